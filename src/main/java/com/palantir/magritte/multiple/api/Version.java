/*
 * Wraps a non-null version string, written and read by Jackson as the bare string through get and
 * of. Equality, hashing and ordering all use the raw text.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The version of a plugin.
 */
@Safe
public final class Version implements Comparable<Version> {
    private final String value;

    private Version(@Nonnull String value) {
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
        return this == other || (other instanceof Version && value.equals(((Version) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Version other) {
        // Lexicographic by UTF-16 code units, so "10" sorts before "9" since '1' (49) is below '9'
        // (57).
        return value.compareTo(other.get());
    }

    public static Version valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Version of(@Nonnull String value) {
        return new Version(value);
    }
}
