/*
 * Wraps one string as a typed ordering-column value, read and written by Jackson as a plain JSON
 * string. Equality, hashing and ordering all come from that string. Construction goes through of
 * or valueOf, and both reach the constructor's null check.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
public final class CdcOrderingColumnValue implements Comparable<CdcOrderingColumnValue> {
    @Unsafe
    private final String value;

    private CdcOrderingColumnValue(@Nonnull @Unsafe String value) {
        // Rejecting null here lets equals, hashCode and compareTo use value without guarding.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Unsafe
    public String get() {
        return value;
    }

    @Override
    @Unsafe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof CdcOrderingColumnValue && equalTo((CdcOrderingColumnValue) other));
    }

    private boolean equalTo(CdcOrderingColumnValue other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(CdcOrderingColumnValue other) {
        // Plain lexicographic String order, so "10" sorts before "9" because '1' comes before '9'.
        return value.compareTo(other.get());
    }

    public static CdcOrderingColumnValue valueOf(@Unsafe String value) {
        // Behaves exactly like of, with no parsing, trimming or other change to the string.
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static CdcOrderingColumnValue of(@Nonnull @Unsafe String value) {
        return new CdcOrderingColumnValue(value);
    }
}
