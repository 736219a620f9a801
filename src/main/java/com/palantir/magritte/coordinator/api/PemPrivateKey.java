/*
 * Wraps one non-null string as a value type marked DoNotLog, serialized to and from a bare JSON
 * string rather than an object. Jackson reads through of and writes through get, so JSON text
 * round-trips unchanged. Equality, hashing and ordering all delegate to the wrapped string.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class PemPrivateKey implements Comparable<PemPrivateKey> {

    @DoNotLog
    private final String value;

    private PemPrivateKey(@Nonnull @DoNotLog String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return this.value;
    }

    @Override
    @DoNotLog
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PemPrivateKey && equalTo((PemPrivateKey) other));
    }

    private boolean equalTo(PemPrivateKey other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(PemPrivateKey other) {
        // Orders by the string's lexicographic compareTo, which compares UTF-16 code units, so "B"
        // sorts before "a".
        return value.compareTo(other.get());
    }

    public static PemPrivateKey valueOf(@DoNotLog String value) {
        return of(value);
    }

    /**
     * DELEGATING mode makes Jackson pass the whole JSON value, a plain string, to this method; a
     * null value is rejected by the constructor.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static PemPrivateKey of(@Nonnull @DoNotLog String value) {
        return new PemPrivateKey(value);
    }
}
