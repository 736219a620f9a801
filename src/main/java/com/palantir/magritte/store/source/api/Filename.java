/*
 * Wraps one non-null String as a value type that is written to and read from JSON as the bare
 * string, through get() and of(), with valueOf() as an alias for of(). Equality, hashing and
 * ordering delegate to the string, so instances work as map keys and sort like their text.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Name of a resource file shipped with a source config; the key of SourceConfig.resources().
 */
@Unsafe
public final class Filename implements Comparable<Filename> {
    @Unsafe
    private final String value;

    private Filename(@Nonnull @Unsafe String value) {
        // Null is rejected here, the single point reached by of(), valueOf() and JSON
        // deserialization.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Unsafe
    public String get() {
        return value;
    }

    @Override
    @Unsafe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // A null or non-Filename argument fails instanceof, so equals returns false rather than
        // throwing.
        return this == other || (other instanceof Filename && equalTo((Filename) other));
    }

    private boolean equalTo(Filename other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Filename other) {
        return value.compareTo(other.get());
    }

    public static Filename valueOf(@Unsafe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Filename of(@Nonnull @Unsafe String value) {
        return new Filename(value);
    }
}
