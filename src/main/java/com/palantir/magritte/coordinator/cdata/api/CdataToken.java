/*
 * String wrapper for a token that serializes as the plain string and is rebuilt from one by of(),
 * which rejects null; equals, hashCode and compareTo all delegate to the string.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class CdataToken implements Comparable<CdataToken> {
    @DoNotLog
    private final String value;

    private CdataToken(@Nonnull @DoNotLog String value) {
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
        // Yields the token itself rather than a redacted form, so any log line that formats this
        // object carries the token.
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof CdataToken && equalTo((CdataToken) other);
    }

    private boolean equalTo(CdataToken other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CdataToken other) {
        // Uses other.get() rather than the field, with the same result; ordering is by UTF-16 code
        // unit, so uppercase letters sort before lowercase.
        return value.compareTo(other.get());
    }

    public static CdataToken valueOf(@DoNotLog String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CdataToken of(@Nonnull @DoNotLog String value) {
        return new CdataToken(value);
    }
}
