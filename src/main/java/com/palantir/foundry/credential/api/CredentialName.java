/*
 * Gives credential names their own type around a String, so JSON carries the bare string in both
 * directions and instances are equal, hash and sort exactly as their strings do.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The name of a named credential.
 */
@Unsafe
public final class CredentialName implements Comparable<CredentialName> {
    private final String value;

    private CredentialName(@Nonnull String value) {
        // Both of and valueOf end here, so passing null to either throws instead of building an
        // empty wrapper.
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
        return this == other || (other instanceof CredentialName && value.equals(((CredentialName) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CredentialName other) {
        return value.compareTo(other.get());
    }

    /**
     * Adds no parsing step, unlike the valueOf of the UUID- and ResourceIdentifier-backed types.
     */
    public static CredentialName valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CredentialName of(@Nonnull String value) {
        return new CredentialName(value);
    }
}
