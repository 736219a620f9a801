/*
 * Carries no data: one shared instance stands for the parameter block, and Jackson maps any JSON
 * object onto it through of(), ignoring unknown properties. Equality is not overridden, so
 * instances compare by identity, and of() always returns the same instance.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
@SuppressWarnings({"unused", "Immutable"})
public final class AgentRestartRequestEventUnsafeParams {
    private AgentRestartRequestEventUnsafeParams() {}

    @Override
    @Safe
    public String toString() {
        return "AgentRestartRequestEventUnsafeParams{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static AgentRestartRequestEventUnsafeParams of() {
        return INSTANCE;
    }

    // Initialized during class initialization, before any caller can reach of().
    private static final AgentRestartRequestEventUnsafeParams INSTANCE = new AgentRestartRequestEventUnsafeParams();
}
