/*
 * Wraps one ciphered PEM-encoded private key string as an immutable value, written by Jackson as a
 * plain JSON string and read back through the delegating creator of. A null value is rejected at
 * construction. Equality, hashing, ordering and toString all come from the wrapped string.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** An object that contains a ciphered PEM-encoded private key. */
@DoNotLog
public final class CipheredPemPrivateKey implements Comparable<CipheredPemPrivateKey> {
    @DoNotLog private final String value;

    private CipheredPemPrivateKey(@Nonnull @DoNotLog String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    @Override
    @DoNotLog
    public String toString() {
        // Yields the ciphered key text itself, not a placeholder.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CipheredPemPrivateKey
                        && equalTo((CipheredPemPrivateKey) other);
    }

    private boolean equalTo(CipheredPemPrivateKey other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CipheredPemPrivateKey other) {
        // Reads the other value through get(), so a null argument throws NullPointerException.
        return value.compareTo(other.get());
    }

    /**
     * Delegates to of, so the null check still applies.
     */
    public static CipheredPemPrivateKey valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CipheredPemPrivateKey of(@Nonnull @DoNotLog String value) {
        return new CipheredPemPrivateKey(value);
    }
}
