package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class OneTimeAccessSecret implements Comparable<OneTimeAccessSecret> {
    @DoNotLog
    private final String value;

    private OneTimeAccessSecret(@Nonnull @DoNotLog String value) {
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
        // Returns the raw secret, so any string concatenation exposes it. Callers must respect
        // @DoNotLog.
        return String.valueOf(value);
    }

    /**
     * This instance is equal to all instances of {@code OneTimeAccessSecret} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof OneTimeAccessSecret && equalTo((OneTimeAccessSecret) other);
    }

    private boolean equalTo(OneTimeAccessSecret other) {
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
    public int compareTo(OneTimeAccessSecret other) {
        // Orders by lexicographic String comparison, consistent with equals.
        return value.compareTo(other.get());
    }

    /**
     * Construct a new immutable {@code OneTimeAccessSecret} instance.
     * @param value The value for the {@code value} attribute
     * @return An immutable OneTimeAccessSecret instance
     */
    public static OneTimeAccessSecret valueOf(@DoNotLog String value) {
        // Alias of of(), present for frameworks that look up a static valueOf factory; it has the
        // same null rejection.
        return of(value);
    }

    /**
     * Construct a new immutable {@code OneTimeAccessSecret} instance.
     * @param value The value for the {@code value} attribute
     * @return An immutable OneTimeAccessSecret instance
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static OneTimeAccessSecret of(@Nonnull @DoNotLog String value) {
        return new OneTimeAccessSecret(value);
    }
}
