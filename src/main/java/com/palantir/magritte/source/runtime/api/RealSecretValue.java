/*
 * Wraps one non-null string as a distinct type for secret values. Equality, hashing and ordering
 * use the raw string, while toString hides it. In JSON it appears as the bare string through get()
 * and the delegating creator, so JSON output contains the secret itself.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class RealSecretValue implements Comparable<RealSecretValue> {

    @DoNotLog
    private final String value;

    private RealSecretValue(@Nonnull @DoNotLog String value) {
        // Null is rejected here, so equals, hashCode and compareTo can all use value without null
        // checks.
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
        // Returns a redacted placeholder; get() gives the raw secret.
        return "RealSecretValue{value=<REDACTED>}";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof RealSecretValue && equalTo((RealSecretValue) other));
    }

    private boolean equalTo(RealSecretValue other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // Hashes the raw secret, so two instances with the same secret are equal and collide in
        // hashed collections.
        return value.hashCode();
    }

    @Override
    public int compareTo(RealSecretValue other) {
        // Ordering follows the raw strings by String.compareTo, for example "abc" before "abd".
        return value.compareTo(other.get());
    }

    /**
     * Delegates to of; provided for converters that build types through a static valueOf(String).
     */
    public static RealSecretValue valueOf(@DoNotLog String value) {
        return of(value);
    }

    /**
     * JSON input must be a single string; that string is passed whole to of and so is
     * null-checked.
     */
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    public static RealSecretValue of(@Nonnull @DoNotLog String value) {
        return new RealSecretValue(value);
    }
}
