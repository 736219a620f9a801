/*
 * Wraps a non-null string so it travels as a bare JSON string: @JsonValue writes get() and the
 * delegating creator of() reads it back. Equality, hash and ordering all follow the wrapped
 * string.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class AuthorizationCode implements Comparable<AuthorizationCode> {
    @DoNotLog
    private final String value;

    private AuthorizationCode(@Nonnull @DoNotLog String value) {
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
        // Returns the raw value, so concatenating this object into a message exposes the code
        // itself; the type is marked do-not-log.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof AuthorizationCode && equalTo((AuthorizationCode) other);
    }

    private boolean equalTo(AuthorizationCode other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AuthorizationCode other) {
        // Lexicographic String order; a null other throws NullPointerException.
        return value.compareTo(other.get());
    }

    /**
     * Same as of(value); lets converters that look for a static valueOf(String) build this type.
     */
    public static AuthorizationCode valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AuthorizationCode of(@Nonnull @DoNotLog String value) {
        return new AuthorizationCode(value);
    }
}
