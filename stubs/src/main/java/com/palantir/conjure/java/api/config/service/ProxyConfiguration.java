// Stand-in for the maker's service-config library: an HTTP proxy given as host:port, with optional credentials.
package com.palantir.conjure.java.api.config.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.net.HostAndPort;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.UnsafeArg;
import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public final class ProxyConfiguration {
    private final Optional<String> hostAndPort;
    private final Optional<BasicCredentials> credentials;

    private ProxyConfiguration(Optional<String> hostAndPort, Optional<BasicCredentials> credentials) {
        hostAndPort.ifPresent(value -> {
            HostAndPort parsed = HostAndPort.fromString(value);
            Preconditions.checkArgument(
                    parsed.hasPort() && !parsed.getHost().isEmpty(),
                    "hostAndPort must be of the form host:port",
                    UnsafeArg.of("hostAndPort", value));
        });
        this.hostAndPort = hostAndPort;
        this.credentials = credentials;
    }

    @JsonCreator
    static ProxyConfiguration fromJson(
            @JsonProperty("host-and-port") Optional<String> hostAndPort,
            @JsonProperty("credentials") Optional<BasicCredentials> credentials) {
        return new ProxyConfiguration(
                hostAndPort == null ? Optional.empty() : hostAndPort,
                credentials == null ? Optional.empty() : credentials);
    }

    public static ProxyConfiguration of(String hostAndPort) {
        return new ProxyConfiguration(Optional.of(hostAndPort), Optional.empty());
    }

    public static ProxyConfiguration of(String hostAndPort, BasicCredentials credentials) {
        return new ProxyConfiguration(Optional.of(hostAndPort), Optional.of(credentials));
    }

    @JsonProperty("host-and-port")
    public Optional<String> hostAndPort() {
        return hostAndPort;
    }

    @JsonProperty("credentials")
    public Optional<BasicCredentials> credentials() {
        return credentials;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof ProxyConfiguration
                        && hostAndPort.equals(((ProxyConfiguration) other).hostAndPort)
                        && credentials.equals(((ProxyConfiguration) other).credentials));
    }

    @Override
    public int hashCode() {
        return Objects.hash(hostAndPort, credentials);
    }

    @Override
    public String toString() {
        return "ProxyConfiguration{hostAndPort=" + hostAndPort + ", credentials=" + credentials + "}";
    }
}
