/*
 * Wraps a lock identifier string in a type distinct from plain String. It is written to JSON as
 * the bare string through the @JsonValue getter and read back through the delegating of factory.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of a lock on a cdata token.
 */
@Safe
public final class LockId implements Comparable<LockId> {
    private final String value;

    private LockId(@Nonnull String value) {
        // A null value throws here, so every instance holds a non-null string and the equality,
        // hash and ordering methods need no null checks.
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
        return this == other || (other instanceof LockId && value.equals(((LockId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(LockId other) {
        return value.compareTo(other.get());
    }

    public static LockId valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static LockId of(@Nonnull String value) {
        return new LockId(value);
    }
}
