/*
 * Wraps one non-null certificate string as a value type that Jackson writes and reads as a bare
 * JSON string rather than an object. Equality, hashing and ordering all delegate to the wrapped
 * string, and both factories route to the private constructor, which rejects null.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class PemCertificate implements Comparable<PemCertificate> {
    @DoNotLog
    private final String value;

    private PemCertificate(@Nonnull @DoNotLog String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @DoNotLog
    public String get() {
        return value;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    @DoNotLog
    public String toString() {
        // Returns the raw certificate text itself, so printing the object prints its full content.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof PemCertificate && equalTo((PemCertificate) another);
    }

    private boolean equalTo(PemCertificate another) {
        return value.equals(another.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(PemCertificate o) {
        // Lexicographic String order by UTF-16 code units; a null argument throws when its value
        // is read.
        return value.compareTo(o.value);
    }

    public static PemCertificate valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    public static PemCertificate of(@Nonnull @DoNotLog String value) {
        return new PemCertificate(value);
    }
}
