/*
 * Holds a byte count as a long, written to JSON as the bare number and read back through of; no
 * range check is made, so negative values are kept as given.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import javax.annotation.Nullable;

/**
 * A size in bytes, written to JSON as the bare number.
 */
public final class FileSize {
    private final long bytes;

    private FileSize(long bytes) {
        this.bytes = bytes;
    }

    @JsonValue
    public long bytes() {
        return bytes;
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static FileSize of(long bytes) {
        return new FileSize(bytes);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FileSize && bytes == ((FileSize) other).bytes);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(bytes);
    }

    @Override
    public String toString() {
        // Appends a unit, e.g. 2048 gives "2048 bytes".
        return bytes + " bytes";
    }
}
