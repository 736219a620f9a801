/*
 * Wraps a non-null claim value string, carried in JSON as that bare string through get and of. The
 * class-level @Unsafe marks it as not safe for log arguments, and equality, hashing and ordering
 * follow the raw string.
 */
package com.palantir.magritte.oidc.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The value of a JWT claim.
 */
@Unsafe
public final class ClaimValue implements Comparable<ClaimValue> {
    private final String value;

    private ClaimValue(@Nonnull String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public String get() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the raw value with nothing added, so printing the object prints the claim
        // itself.
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ClaimValue && value.equals(((ClaimValue) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ClaimValue other) {
        return value.compareTo(other.get());
    }

    public static ClaimValue valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ClaimValue of(@Nonnull String value) {
        return new ClaimValue(value);
    }
}
