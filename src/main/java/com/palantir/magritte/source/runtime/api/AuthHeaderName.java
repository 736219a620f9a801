/*
 * Wraps one non-null string in a type of its own, so it can't be passed where another
 * string-backed value is expected. Equality, hashing and ordering all come from the string.
 * Jackson writes and reads it as that bare string through get() and of(), and valueOf is only an
 * alias.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class AuthHeaderName implements Comparable<AuthHeaderName> {
    @Safe
    private final String value;

    private AuthHeaderName(@Nonnull @Safe String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Safe
    public String get() {
        return value;
    }

    @Override
    @Safe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // An instance of another wrapper with the same string, such as a QueryParamName, is never
        // equal to this one, because the instanceof test rejects it.
        return this == other || (other instanceof AuthHeaderName && equalTo((AuthHeaderName) other));
    }

    private boolean equalTo(AuthHeaderName other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AuthHeaderName other) {
        return value.compareTo(other.get());
    }

    public static AuthHeaderName valueOf(@Safe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AuthHeaderName of(@Nonnull @Safe String value) {
        return new AuthHeaderName(value);
    }
}
