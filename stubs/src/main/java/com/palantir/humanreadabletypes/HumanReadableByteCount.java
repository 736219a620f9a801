// Stand-in for the maker's human-readable-types library: a byte count built from a size unit.
package com.palantir.humanreadabletypes;

public final class HumanReadableByteCount {
    private static final long BYTES_PER_MEBIBYTE = 1024L * 1024L;

    private final long bytes;

    private HumanReadableByteCount(long bytes) {
        this.bytes = bytes;
    }

    public static HumanReadableByteCount mebibytes(long mebibytes) {
        return new HumanReadableByteCount(mebibytes * BYTES_PER_MEBIBYTE);
    }

    public long toBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof HumanReadableByteCount && bytes == ((HumanReadableByteCount) other).bytes);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(bytes);
    }

    @Override
    public String toString() {
        return bytes + " bytes";
    }
}
