/*
 * Wraps a file path string in its own type. It is written to JSON as the bare string through the
 * @JsonValue getter and read back through the delegating of factory.
 */
package com.palantir.magritte.coordinator.metadata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The path of a file in a transaction.
 */
@Unsafe
public final class FilePath implements Comparable<FilePath> {
    private final String value;

    private FilePath(@Nonnull String value) {
        // Only null throws here; an empty string is accepted.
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
        return this == other || (other instanceof FilePath && value.equals(((FilePath) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(FilePath other) {
        // Plain String order compares UTF-16 chars, not path segments: a.txt sorts before a/b
        // because '.' precedes '/'.
        return value.compareTo(other.get());
    }

    public static FilePath valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static FilePath of(@Nonnull String value) {
        return new FilePath(value);
    }
}
