/*
 * Wraps a non-null String holding the value of a templated extract parameter, and the class is
 * marked @Unsafe for logging. The JSON form is the bare string, written by get and read by of, and
 * valueOf is the same as of. Values are kept as text, so comparison is lexicographic: "100" sorts
 * before "20".
 */
package com.palantir.magritte.marketplace.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The value of a templated extract parameter.
 */
@Unsafe
public final class ParameterValue implements Comparable<ParameterValue> {
    private final String value;

    private ParameterValue(@Nonnull String value) {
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
        return this == other || (other instanceof ParameterValue && value.equals(((ParameterValue) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ParameterValue other) {
        return value.compareTo(other.get());
    }

    public static ParameterValue valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ParameterValue of(@Nonnull String value) {
        return new ParameterValue(value);
    }
}
