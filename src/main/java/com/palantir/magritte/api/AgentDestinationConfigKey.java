/*
 * Wraps one key string as an immutable value, and of builds it in a single call.
 */
package com.palantir.magritte.api;

import org.immutables.value.Value;

@Value.Immutable
public interface AgentDestinationConfigKey {
    String key();

    static AgentDestinationConfigKey of(String key) {
        return ImmutableAgentDestinationConfigKey.builder().key(key).build();
    }
}
