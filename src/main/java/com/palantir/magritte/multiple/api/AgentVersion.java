/*
 * Wraps a non-null version string in its own type, carried in JSON as the bare string through get
 * and of. Equality, hashing and ordering all come from the text, with no parsing of version
 * numbers.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The version of an agent.
 */
@Safe
public final class AgentVersion implements Comparable<AgentVersion> {
    private final String value;

    private AgentVersion(@Nonnull String value) {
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
        return this == other || (other instanceof AgentVersion && value.equals(((AgentVersion) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AgentVersion other) {
        // Ordering is text order, not numeric: "1.10" sorts before "1.9" because at the third
        // character '1' (49) is below '9' (57).
        return value.compareTo(other.get());
    }

    public static AgentVersion valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentVersion of(@Nonnull String value) {
        return new AgentVersion(value);
    }
}
