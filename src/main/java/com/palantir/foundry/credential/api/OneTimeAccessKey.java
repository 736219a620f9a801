/*
 * Holds the UUID under which a one-time access secret is issued, serialised to JSON as the UUID
 * itself and read back through of. valueOf parses text with UUID.fromString, so equality, hashing
 * and ordering work on the UUID value rather than the text.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The key under which a one-time access secret is issued.
 */
@Safe
public final class OneTimeAccessKey implements Comparable<OneTimeAccessKey> {
    private final UUID value;

    private OneTimeAccessKey(@Nonnull UUID value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public UUID get() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof OneTimeAccessKey && value.equals(((OneTimeAccessKey) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(OneTimeAccessKey other) {
        // UUID.compareTo compares the most significant 64 bits as a signed long, then the least
        // significant, so this order can differ from the order of the strings.
        return value.compareTo(other.get());
    }

    public static OneTimeAccessKey valueOf(String value) {
        // UUID.fromString throws IllegalArgumentException on malformed text; upper- and lower-case
        // hex forms of the same UUID yield equal keys.
        return of(UUID.fromString(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static OneTimeAccessKey of(@Nonnull UUID value) {
        return new OneTimeAccessKey(value);
    }
}
