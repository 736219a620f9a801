/*
 * Keeps agent telemetry session ids as their own type around a String, written to JSON and read
 * from JSON as the plain string. Every instance method, from equality to ordering, behaves as the
 * wrapped string does.
 */
package com.palantir.magritte.agent.metrics.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The identifier of an agent telemetry session.
 */
@Safe
public final class AgentTelemetrySessionId implements Comparable<AgentTelemetrySessionId> {
    private final String value;

    private AgentTelemetrySessionId(@Nonnull String value) {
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
        // Matches only another AgentTelemetrySessionId with an equal string; an AgentMetricName
        // with the same text is not equal.
        return this == other || (other instanceof AgentTelemetrySessionId && value.equals(((AgentTelemetrySessionId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AgentTelemetrySessionId other) {
        return value.compareTo(other.get());
    }

    public static AgentTelemetrySessionId valueOf(String value) {
        // Forwards to of unchanged; no parsing happens.
        return of(value);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentTelemetrySessionId of(@Nonnull String value) {
        return new AgentTelemetrySessionId(value);
    }
}
