// Stand-in for the maker's conjure runtime library: a long limited to the range a JSON double holds exactly.
package com.palantir.conjure.java.lib;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

public final class SafeLong implements Comparable<SafeLong> {
    private static final long MAX_SAFE_VALUE = (1L << 53) - 1;
    private static final long MIN_SAFE_VALUE = -MAX_SAFE_VALUE;

    private final long value;

    private SafeLong(long value) {
        if (value < MIN_SAFE_VALUE || value > MAX_SAFE_VALUE) {
            throw new SafeIllegalArgumentException(
                    "SafeLong value must lie within -(2^53 - 1) and 2^53 - 1",
                    SafeArg.of("value", value));
        }
        this.value = value;
    }

    @JsonCreator
    public static SafeLong of(long value) {
        return new SafeLong(value);
    }

    public static SafeLong valueOf(String value) {
        return of(Long.parseLong(value.trim()));
    }

    @JsonValue
    public long longValue() {
        return value;
    }

    public double doubleValue() {
        return value;
    }

    @Override
    public int compareTo(SafeLong other) {
        return Long.compare(value, other.value);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof SafeLong && value == ((SafeLong) other).value);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
