/*
 * Wraps the ResourceIdentifier of an agent's telemetry container in a type of its own. JSON
 * carries the identifier directly through get and of, valueOf first parses a string with
 * ResourceIdentifier.valueOf, and every comparison, hash and text form defers to the wrapped
 * identifier.
 */
package com.palantir.magritte.agent.metrics.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resource identifier of an agent's telemetry container.
 */
@Safe
public final class AgentTelemetryContainerRid implements Comparable<AgentTelemetryContainerRid> {
    private final ResourceIdentifier value;

    private AgentTelemetryContainerRid(@Nonnull ResourceIdentifier value) {
        // Both factories reach this check, so a null identifier fails at construction rather than
        // later in equals or hashCode.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public ResourceIdentifier get() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AgentTelemetryContainerRid && value.equals(((AgentTelemetryContainerRid) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(AgentTelemetryContainerRid other) {
        // A null argument throws through other.get(), as Comparable allows.
        return value.compareTo(other.get());
    }

    public static AgentTelemetryContainerRid valueOf(String value) {
        return of(ResourceIdentifier.valueOf(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AgentTelemetryContainerRid of(@Nonnull ResourceIdentifier value) {
        return new AgentTelemetryContainerRid(value);
    }
}
