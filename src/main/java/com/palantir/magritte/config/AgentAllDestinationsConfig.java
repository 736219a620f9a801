/*
 * Holds per-destination agent settings keyed by plain strings. Jackson fills it from a JSON object
 * through fromMap, and callers read one entry at a time with a destination key.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.palantir.magritte.api.AgentDestinationConfigKey;

import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public abstract class AgentAllDestinationsConfig {
    protected abstract Map<String, AgentDestinationConfig> configPerDestination();

    public Optional<AgentDestinationConfig> forDestination(AgentDestinationConfigKey agentDestinationConfigKey) {
        // Looks up by the key's string form. A key with no entry gives Optional.empty instead of
        // null.
        return Optional.ofNullable(configPerDestination().get(agentDestinationConfigKey.key()));
    }

    public static AgentAllDestinationsConfig empty() {
        return ImmutableAgentAllDestinationsConfig.builder().build();
    }

    @JsonCreator
    public static AgentAllDestinationsConfig fromMap(Map<String, AgentDestinationConfig> map) {
        // The generated builder copies the entries into an immutable map, so a null key or value
        // fails here.
        return ImmutableAgentAllDestinationsConfig.builder()
                .putAllConfigPerDestination(map)
                .build();
    }
}
