/*
 * Wraps a non-null string as a certificate alias, with equality, hashing and ordering all taken
 * from that string. Jackson reads and writes it as a bare JSON string through @JsonValue and the
 * delegating @JsonCreator.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The alias of a certificate in a source's bundle.
 */
@Safe
public final class Alias implements Comparable<Alias> {
    private final String value;

    private Alias(@Nonnull String value) {
        // This is the only check: of, valueOf and Jackson all reach it, so a null string throws
        // here instead of producing an Alias.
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
        return this == other || (other instanceof Alias && value.equals(((Alias) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Alias other) {
        // Uses String order, which is case-sensitive, so "B" sorts before "a".
        return value.compareTo(other.get());
    }

    public static Alias valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Alias of(@Nonnull String value) {
        return new Alias(value);
    }
}
