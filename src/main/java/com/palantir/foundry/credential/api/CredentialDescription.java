/*
 * Wraps a credential description string in its own type so it can't be mixed up with other
 * strings, while JSON reads and writes it as the bare string through get and of. Equality, hashing
 * and ordering all defer to the wrapped string, and valueOf only forwards to of.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The description of a named credential.
 */
@Unsafe
public final class CredentialDescription implements Comparable<CredentialDescription> {
    private final String value;

    private CredentialDescription(@Nonnull String value) {
        // Rejects null here, so every instance holds a string; an empty string is still accepted.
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
        return this == other || (other instanceof CredentialDescription && value.equals(((CredentialDescription) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CredentialDescription other) {
        // Ordering is String's lexicographic order by UTF-16 code units, so "Zeta" sorts before
        // "alpha".
        return value.compareTo(other.get());
    }

    public static CredentialDescription valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CredentialDescription of(@Nonnull String value) {
        return new CredentialDescription(value);
    }
}
