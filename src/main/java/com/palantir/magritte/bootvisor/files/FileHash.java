package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The hash naming a hashed managed file; the coordinator streams the file by it, and it keys the
 * hashed-file cache index (as a JSON map key, through valueOf and toString).
 */
@Safe
public final class FileHash implements Comparable<FileHash> {
    private final String value;

    private FileHash(@Nonnull @Safe String value) {
        // Null is rejected here, so equals, hashCode and compareTo can use value without null
        // checks.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public String get() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FileHash && value.equals(((FileHash) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(FileHash other) {
        // Plain String ordering of the hash text, which agrees with equals. A null other throws.
        return value.compareTo(other.get());
    }

    public static FileHash valueOf(@Safe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static FileHash of(@Nonnull @Safe String value) {
        return new FileHash(value);
    }
}
