/*
 * Immutable heartbeat timing settings that Jackson reads and writes through the generated
 * implementation; any value not set in the builder or the JSON falls back to the default returned
 * here (30 and 120 seconds).
 */
package com.palantir.magritte.coordinator;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@JsonSerialize(as = ImmutableAgentHealthConfiguration.class)
@JsonDeserialize(as = ImmutableAgentHealthConfiguration.class)
@Value.Immutable
public abstract class AgentHealthConfiguration {

    @Value.Default
    public int agentHeartBeatIntervalInSeconds() {
        return 30;
    }

    @Value.Default
    public int heartBeatTimeoutInSeconds() {
        return 120;
    }


    /**
     * The generated builder's constructor throws unless the object is this subclass, so callers
     * create one here or through builder().
     */
    public static class Builder extends ImmutableAgentHealthConfiguration.Builder {
    }

    public static AgentHealthConfiguration.Builder builder() {
        return new AgentHealthConfiguration.Builder();
    }
}
