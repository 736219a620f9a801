/*
 * Wraps a non-null subject string, carried in JSON as the bare string through get and of.
 * Equality, hashing and ordering all come from the text, and toString returns it unchanged.
 */
package com.palantir.magritte.oidc.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The subject of an OIDC token.
 */
@Safe
public final class SubjectName implements Comparable<SubjectName> {
    private final String value;

    private SubjectName(@Nonnull String value) {
        // Null fails fast here; an empty string is still accepted.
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
        return this == other || (other instanceof SubjectName && value.equals(((SubjectName) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SubjectName other) {
        return value.compareTo(other.get());
    }

    public static SubjectName valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SubjectName of(@Nonnull String value) {
        return new SubjectName(value);
    }
}
