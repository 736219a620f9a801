/*
 * Wraps a non-null String as a host name that Jackson writes and reads as a bare JSON string.
 * valueOf and of both reach the constructor, where null throws. equals, hashCode, compareTo and
 * toString all use the raw text unchanged, so "Host" and "host" are different values, and "Host"
 * sorts first because 'H' (72) is below 'h' (104).
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A name of the host the bootvisor runs on.
 */
public final class Hostname implements Comparable<Hostname> {
    private final String value;

    private Hostname(@Nonnull String value) {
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
        return this == other || (other instanceof Hostname && value.equals(((Hostname) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Hostname other) {
        return value.compareTo(other.get());
    }

    public static Hostname valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Hostname of(@Nonnull String value) {
        return new Hostname(value);
    }
}
