package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An address of the host the bootvisor runs on, in textual form.
 */
public final class IpAddress implements Comparable<IpAddress> {
    private final String value;

    private IpAddress(@Nonnull String value) {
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
        // Equality is an exact text match, so different spellings of the same address, such as
        // "::1" and "0:0:0:0:0:0:0:1", are not equal.
        return this == other || (other instanceof IpAddress && value.equals(((IpAddress) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(IpAddress other) {
        return value.compareTo(other.get());
    }

    public static IpAddress valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static IpAddress of(@Nonnull String value) {
        return new IpAddress(value);
    }
}
