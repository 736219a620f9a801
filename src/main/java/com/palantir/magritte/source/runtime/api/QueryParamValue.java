/*
 * Wraps one non-null string as a distinct type for query parameter values. Equality, hashing and
 * ordering all come from that string. In JSON it appears as a bare string, written through get()
 * and read back through the delegating creator.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
public final class QueryParamValue implements Comparable<QueryParamValue> {

    @DoNotLog
    private final String value;

    private QueryParamValue(@Nonnull @DoNotLog String value) {
        // Null is rejected at construction with a null-pointer exception, so the other methods
        // never need to handle a null value.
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
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof QueryParamValue && equalTo((QueryParamValue) other));
    }

    private boolean equalTo(QueryParamValue other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(QueryParamValue other) {
        // Compares by String.compareTo, so "10" sorts before "9": values are ordered as text, not
        // as numbers.
        return value.compareTo(other.get());
    }

    /**
     * Same as of; the name valueOf matches what string-to-type converters look for, such as those
     * that bind request parameters.
     */
    public static QueryParamValue valueOf(@DoNotLog String value) {
        return of(value);
    }

    /**
     * Reads a JSON string directly into the wrapper; a JSON value that is not a string fails to
     * bind.
     */
    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING)
    public static QueryParamValue of(@Nonnull @DoNotLog String value) {
        return new QueryParamValue(value);
    }
}
