/*
 * Wraps a non-null issuer string in its own type, written and read by Jackson as the bare string
 * through get and of. Equality, hashing and ordering all use that string.
 */
package com.palantir.magritte.oidc.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The issuer of an OIDC token.
 */
@Safe
public final class IssuerName implements Comparable<IssuerName> {
    private final String value;

    private IssuerName(@Nonnull String value) {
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
        return this == other || (other instanceof IssuerName && value.equals(((IssuerName) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(IssuerName other) {
        // Plain String order: uppercase letters sort before lowercase, so "Zed" comes before "abc"
        // ('Z' is 90, 'a' is 97).
        return value.compareTo(other.get());
    }

    public static IssuerName valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static IssuerName of(@Nonnull String value) {
        return new IssuerName(value);
    }
}
