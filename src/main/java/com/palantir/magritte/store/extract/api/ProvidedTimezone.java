/*
 * Wraps one non-null string as its own type without checking it against any list of zones, so any
 * non-null string is accepted. Equality, hashing and ordering are the string's. Jackson reads and
 * writes it as the bare string through of() and get(), and valueOf forwards to of().
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A time zone id, e.g. "Europe/London".
 */
@Safe
public final class ProvidedTimezone implements Comparable<ProvidedTimezone> {
    @Safe
    private final String value;

    private ProvidedTimezone(@Nonnull @Safe String value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Safe
    public String get() {
        return value;
    }

    @Override
    @Safe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ProvidedTimezone && equalTo((ProvidedTimezone) other));
    }

    private boolean equalTo(ProvidedTimezone other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(ProvidedTimezone other) {
        // Plain case-sensitive text order: "America/New_York" sorts before "Europe/London" because
        // 'A' precedes 'E'.
        return value.compareTo(other.get());
    }

    public static ProvidedTimezone valueOf(@Safe String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static ProvidedTimezone of(@Nonnull @Safe String value) {
        return new ProvidedTimezone(value);
    }
}
