/*
 * Wraps a non-null username string in its own type; Jackson reads and writes it as the bare string
 * through of and get. Equality, hashing and ordering all use the string, and toString returns it
 * unchanged.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The username of an agent.
 */
public final class AgentUsername implements Comparable<AgentUsername> {
    private final String value;

    private AgentUsername(@Nonnull String value) {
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
        // Exact, case-sensitive text match: "Agent" and "agent" are different usernames.
        return this == other || (other instanceof AgentUsername && value.equals(((AgentUsername) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AgentUsername other) {
        return value.compareTo(other.get());
    }

    /**
     * Same as of; it gives the type the static valueOf(String) shape that string-based converters
     * look for.
     */
    public static AgentUsername valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentUsername of(@Nonnull String value) {
        return new AgentUsername(value);
    }
}
