/*
 * Wraps a required string that Jackson reads and writes as a bare JSON string, through the
 * delegating creator of and the @JsonValue getter. Equality, hashing and ordering all follow the
 * wrapped string.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class SecretValue implements Comparable<SecretValue> {
    @DoNotLog
    private final String value;

    private SecretValue(@Nonnull@DoNotLog String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Returns the wrapped string itself, unmasked.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SecretValue && equalTo((SecretValue) other));
    }

    private boolean equalTo(SecretValue other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SecretValue other) {
        // Uses String's lexicographic order by UTF-16 code unit. A null other throws
        // NullPointerException.
        return value.compareTo(other.get());
    }

    /**
     * Alias of of, which rejects null through the constructor.
     */
    public static SecretValue valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SecretValue of(@Nonnull@DoNotLog String value) {
        return new SecretValue(value);
    }
}
