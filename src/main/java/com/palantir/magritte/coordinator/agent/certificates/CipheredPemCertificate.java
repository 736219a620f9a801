/*
 * Wraps one ciphered PEM certificate string as an immutable value. Jackson writes it as the bare
 * JSON string through @JsonValue and reads it back through the delegating creator of. Construction
 * rejects null, and equals, hashCode, compareTo and toString all defer to the underlying string,
 * so ordering is lexicographic by String.compareTo.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** An object that contains a ciphered PEM certificate. */
@DoNotLog
public final class CipheredPemCertificate implements Comparable<CipheredPemCertificate> {
    @DoNotLog private final String value;

    private CipheredPemCertificate(@Nonnull @DoNotLog String value) {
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
        // Returns the raw string, so concatenating an instance yields the ciphered text itself.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CipheredPemCertificate
                        && equalTo((CipheredPemCertificate) other);
    }

    private boolean equalTo(CipheredPemCertificate other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CipheredPemCertificate other) {
        return value.compareTo(other.get());
    }

    /**
     * Gives string-converting frameworks a conventional factory that applies the same null check
     * as of.
     */
    public static CipheredPemCertificate valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CipheredPemCertificate of(@Nonnull @DoNotLog String value) {
        return new CipheredPemCertificate(value);
    }
}
