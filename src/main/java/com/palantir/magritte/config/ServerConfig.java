/*
 * Immutable server settings bound from JSON, where an omitted port or transportEncryption falls
 * back to its default value.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableServerConfig.class)
@JsonSerialize(as = ImmutableServerConfig.class)
public abstract class ServerConfig {
    @Safe
    @JsonProperty("port")
    @Value.Default
    public int port() {
        // Used when port is not given; e.g. createDefault yields port 7000 with no encryption.
        return 7000;
    }

    @Safe
    @JsonProperty("transportEncryption")
    @Value.Default
    public TransportEncryption transportEncryption() {
        // Plain HTTP unless TLS is set explicitly.
        return TransportEncryption.NONE;
    }

    public static ServerConfig create(int port, TransportEncryption transportEncryption) {
        return ImmutableServerConfig.builder()
                .port(port)
                .transportEncryption(transportEncryption)
                .build();
    }

    public static ImmutableServerConfig createDefault() {
        return ImmutableServerConfig.builder().build();
    }
}
