/*
 * SecretValue wraps a secret string so that toString prints a fixed redacted text, while get() and
 * JSON serialization expose the raw value. Jackson reads it from a bare JSON string through of and
 * writes it back as that string through get. Equality, hashing and ordering all use the raw
 * string.
 */
package com.palantir.magritte.api;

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

    private SecretValue(@Nonnull @DoNotLog String value) {
        // Rejecting null here means value is never null, so equals, hashCode and compareTo need no
        // null handling.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @Nonnull
    @DoNotLog
    @JsonValue
    public String get() {
        // Because of JsonValue, Jackson serializes the object as this bare string, so the secret
        // appears in plain form in JSON output.
        return this.value;
    }

    /**
     * Returns a redacted placeholder; use {@link #get()} to obtain the raw secret.
     */
    @Nonnull
    @DoNotLog
    @Override
    public String toString() {
        // Never includes the value, so string concatenation or logging of the object shows only
        // this fixed text.
        return "SecretValue{value=<REDACTED>}";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof SecretValue && equalTo((SecretValue) other));
    }

    private boolean equalTo(SecretValue other) {
        return this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public int compareTo(SecretValue other) {
        // Orders by String.compareTo on the raw strings. A null other throws NullPointerException.
        return this.value.compareTo(other.get());
    }

    /** Creates a {@link SecretValue} value. */
    public static SecretValue valueOf(@Nonnull @DoNotLog String value) {
        // Plain alias of of(), so both paths share the constructor's null check.
        return of(value);
    }

    /** Creates a {@link SecretValue} value. */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SecretValue of(@Nonnull @DoNotLog String value) {
        return new SecretValue(value);
    }
}
