/*
 * Types an agent metric name as a wrapper over a String that reads and writes JSON as that string.
 * Two names are equal, hash alike and sort together exactly when their strings do, so the type
 * works as a map key or in sorted sets.
 */
package com.palantir.magritte.agent.metrics.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The name of an agent metric.
 */
@Safe
public final class AgentMetricName implements Comparable<AgentMetricName> {
    private final String value;

    private AgentMetricName(@Nonnull String value) {
        // Null is refused here; empty and whitespace-only strings pass unchanged, with no
        // trimming.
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
        return this == other || (other instanceof AgentMetricName && value.equals(((AgentMetricName) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AgentMetricName other) {
        return value.compareTo(other.get());
    }

    public static AgentMetricName valueOf(String value) {
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentMetricName of(@Nonnull String value) {
        return new AgentMetricName(value);
    }
}
