/*
 * Keeps one destination's settings as a raw JSON tree and converts it on demand into whatever
 * class the caller asks for.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.JsonNode;

import org.immutables.value.Value;

@Value.Immutable
public abstract class AgentDestinationConfig {
    protected abstract JsonNode jsonNode();

    @Value.Default
    public <T> T convertTo(Class<T> clazz) {
        // Conversion with the shared YAML mapper runs on every call. A tree that doesn't fit clazz
        // fails with IllegalArgumentException here, not when the config is loaded.
        return MapperProvider.getYamlMapper().convertValue(jsonNode(), clazz);
    }

    @JsonCreator
    public static AgentDestinationConfig of(JsonNode jsonNode) {
        return ImmutableAgentDestinationConfig.builder().jsonNode(jsonNode).build();
    }
}
