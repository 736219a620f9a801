/*
 * Wraps a non-null string as an authentication id that is compared, hashed and ordered by that
 * string. Jackson carries it as a plain JSON string through @JsonValue and the delegating
 * @JsonCreator.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of an authentication of a cdata driver.
 */
@Safe
public final class AuthenticationId implements Comparable<AuthenticationId> {
    private final String value;

    private AuthenticationId(@Nonnull String value) {
        // The sole null check: every factory and Jackson creation passes through it, so get never
        // returns null.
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
        // Equal only to another AuthenticationId with the identical string; an Alias holding the
        // same text is not equal.
        return this == other || (other instanceof AuthenticationId && value.equals(((AuthenticationId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AuthenticationId other) {
        // compareTo returns 0 exactly when the strings are equal, which keeps it consistent with
        // equals.
        return value.compareTo(other.get());
    }

    public static AuthenticationId valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AuthenticationId of(@Nonnull String value) {
        return new AuthenticationId(value);
    }
}
