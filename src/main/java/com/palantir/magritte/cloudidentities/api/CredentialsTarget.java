/*
 * Wraps a non-null String naming a credentials target as its own value type. Equality, hashing,
 * ordering, toString and JSON all use the raw string unchanged, so a target serializes as a plain
 * JSON string and reads back from one.
 */
package com.palantir.magritte.cloudidentities.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The target that cloud identity credentials are requested for.
 */
@Safe
public final class CredentialsTarget implements Comparable<CredentialsTarget> {
    private final String value;

    private CredentialsTarget(@Nonnull String value) {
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
        return this == other || (other instanceof CredentialsTarget && value.equals(((CredentialsTarget) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CredentialsTarget other) {
        // Orders by String.compareTo, which compares UTF-16 code units. For example, "Zeta" sorts
        // before "alpha" because 'Z' is 90 and 'a' is 97.
        return value.compareTo(other.get());
    }

    /**
     * Does no parsing, unlike CloudIdentityRid.valueOf: the string is kept exactly as given, and
     * only null is refused.
     */
    public static CredentialsTarget valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CredentialsTarget of(@Nonnull String value) {
        return new CredentialsTarget(value);
    }
}
