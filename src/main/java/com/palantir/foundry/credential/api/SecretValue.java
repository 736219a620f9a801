package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wrapper for a secret string that is serialized as a bare JSON value. Null is rejected when
 * constructing.
 */
@DoNotLog
public final class SecretValue implements Comparable<SecretValue> {
    @DoNotLog
    private final String value;

    private SecretValue(@Nonnull @DoNotLog String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    /**
     * Prints the wrapped value.
     * @return A string representation of the value
     */
    @DoNotLog
    @Override
    public String toString() {
        // Exposes the raw secret text; string concatenation or formatting will include it.
        return String.valueOf(value);
    }

    /**
     * This instance is equal to all instances of {@code SecretValue} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof SecretValue && equalTo((SecretValue) other);
    }

    private boolean equalTo(SecretValue other) {
        return value.equals(other.value);
    }

    /**
     * Computes a hash code from attributes: {@code value}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SecretValue other) {
        // Lexicographic String order, consistent with equals.
        return value.compareTo(other.get());
    }

    /**
     * Construct a new immutable {@code SecretValue} instance.
     * @param value The value for the {@code value} attribute
     * @return An immutable SecretValue instance
     */
    public static SecretValue valueOf(@DoNotLog String value) {
        // Same behaviour as of(), including null rejection, for frameworks that look up valueOf.
        return of(value);
    }

    /**
     * Construct a new immutable {@code SecretValue} instance.
     * @param value The value for the {@code value} attribute
     * @return An immutable SecretValue instance
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SecretValue of(@Nonnull @DoNotLog String value) {
        return new SecretValue(value);
    }
}
