/*
 * Represents event params that carry no data: a fieldless value whose only instance is the shared
 * INSTANCE, exposed through of.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
public final class AgentSuccessfullyRestartedUnsafeParams {
    private AgentSuccessfullyRestartedUnsafeParams() {}

    @Override
    @Safe
    public String toString() {
        return "AgentSuccessfullyRestartedUnsafeParams{}";
    }

    private static final AgentSuccessfullyRestartedUnsafeParams INSTANCE = new AgentSuccessfullyRestartedUnsafeParams();

    /**
     * In PROPERTIES mode with no parameters, Jackson maps any JSON object to INSTANCE and ignores
     * unknown properties.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static AgentSuccessfullyRestartedUnsafeParams of() {
        return INSTANCE;
    }
}
