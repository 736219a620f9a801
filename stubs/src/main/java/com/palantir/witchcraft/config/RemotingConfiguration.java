// Stand-in for the maker's server framework (witchcraft): settings for the clients the framework builds
// (conjureClients()). Read from install.yml key "remoting".
package com.palantir.witchcraft.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.time.Duration;
import java.util.Objects;
import java.util.Optional;

public final class RemotingConfiguration {
    private final Duration connectTimeout;

    @JsonCreator
    public RemotingConfiguration(@JsonProperty("connect-timeout") Duration connectTimeout) {
        this.connectTimeout = Optional.ofNullable(connectTimeout).orElse(Duration.ofSeconds(10));
    }

    @JsonProperty("connect-timeout")
    public Duration connectTimeout() {
        return connectTimeout;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RemotingConfiguration
                && connectTimeout.equals(((RemotingConfiguration) other).connectTimeout);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(connectTimeout);
    }

    @Override
    public String toString() {
        return "RemotingConfiguration{connectTimeout=" + connectTimeout + "}";
    }
}
