/*
 * Wraps a non-null string as a health check type, with value-based equality and hashing and String
 * ordering. Jackson writes and reads it as the bare string.
 */
package com.palantir.magritte.coordinator.api.health;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The type of a coordinator health check.
 */
@Safe
public final class CheckType implements Comparable<CheckType> {
    private final String value;

    private CheckType(@Nonnull String value) {
        // Null is refused here, so of, valueOf and Jackson deserialization all share this one
        // check.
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
        return this == other || (other instanceof CheckType && value.equals(((CheckType) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CheckType other) {
        // Orders by String.compareTo, which compares UTF-16 code units, so "Z" sorts before "a".
        return value.compareTo(other.get());
    }

    public static CheckType valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CheckType of(@Nonnull String value) {
        return new CheckType(value);
    }
}
