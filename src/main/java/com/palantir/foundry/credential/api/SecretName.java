/*
 * Names a secret that a source configuration refers to, as a distinct type over a String; JSON
 * holds the bare string, and of and valueOf both build instances through the same null-checking
 * constructor.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The name of a secret that a source configuration refers to.
 */
@Safe
public final class SecretName implements Comparable<SecretName> {
    private final String value;

    private SecretName(@Nonnull String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public String get() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the raw name, so string concatenation and logging show exactly the stored text.
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SecretName && value.equals(((SecretName) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(SecretName other) {
        // Sorting uses String.compareTo, so case matters: "Key" comes before "key".
        return value.compareTo(other.get());
    }

    public static SecretName valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static SecretName of(@Nonnull String value) {
        return new SecretName(value);
    }
}
