/*
 * Wraps a ResourceIdentifier as a credential id, written to and read from JSON as that identifier
 * itself via get and the DELEGATING creator of. valueOf is the string entry point: it parses
 * through ResourceIdentifier.valueOf and then goes through the same null check as of, so both
 * paths yield the same kind of instance.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of a credential.
 */
@Safe
public final class CredentialId implements Comparable<CredentialId> {
    private final ResourceIdentifier value;

    private CredentialId(@Nonnull ResourceIdentifier value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof CredentialId && value.equals(((CredentialId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CredentialId other) {
        // Ordering and equality both defer to ResourceIdentifier, so two ids compare exactly as
        // their identifiers do.
        return value.compareTo(other.get());
    }

    public static CredentialId valueOf(String value) {
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CredentialId of(@Nonnull ResourceIdentifier value) {
        return new CredentialId(value);
    }
}
