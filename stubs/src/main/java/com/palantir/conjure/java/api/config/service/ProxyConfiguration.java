// Stand-in for the maker's service-config library: a proxy (HTTP by default) given as host:port, with optional
// credentials; a DIRECT one has no address.
package com.palantir.conjure.java.api.config.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.net.HostAndPort;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.UnsafeArg;
import java.net.Proxy;
import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public final class ProxyConfiguration {
    private final Optional<String> hostAndPort;
    private final Optional<BasicCredentials> credentials;
    /**
     * This field is typed as java.net.Proxy.Type, which has DIRECT, HTTP and SOCKS. The library's
     * class declares its own Type enum, which also has MESH, so a MESH proxy cannot be expressed
     * in this stub.
     */
    private final Proxy.Type type;

    private ProxyConfiguration(Optional<String> hostAndPort, Optional<BasicCredentials> credentials, Proxy.Type type) {
        Preconditions.checkArgument(
                hostAndPort.isPresent() == (type != Proxy.Type.DIRECT),
                "hostAndPort must be given for a proxy, and only then",
                SafeArg.of("type", type));
        hostAndPort.ifPresent(value -> {
            HostAndPort parsed = HostAndPort.fromString(value);
            Preconditions.checkArgument(
                    parsed.hasPort() && !parsed.getHost().isEmpty(),
                    "hostAndPort must be of the form host:port",
                    UnsafeArg.of("hostAndPort", value));
        });
        this.hostAndPort = hostAndPort;
        this.credentials = credentials;
        this.type = type;
    }

    @JsonCreator
    static ProxyConfiguration fromJson(
            @JsonProperty("host-and-port") Optional<String> hostAndPort,
            @JsonProperty("credentials") Optional<BasicCredentials> credentials,
            @JsonProperty("type") Proxy.Type type) {
        return new ProxyConfiguration(
                hostAndPort == null ? Optional.empty() : hostAndPort,
                credentials == null ? Optional.empty() : credentials,
                type == null ? Proxy.Type.HTTP : type);
    }

    public static ProxyConfiguration of(String hostAndPort) {
        return new ProxyConfiguration(Optional.of(hostAndPort), Optional.empty(), Proxy.Type.HTTP);
    }

    public static ProxyConfiguration of(String hostAndPort, BasicCredentials credentials) {
        return new ProxyConfiguration(Optional.of(hostAndPort), Optional.of(credentials), Proxy.Type.HTTP);
    }

    @JsonProperty("host-and-port")
    public Optional<String> hostAndPort() {
        return hostAndPort;
    }

    @JsonProperty("credentials")
    public Optional<BasicCredentials> credentials() {
        return credentials;
    }

    @JsonProperty("type")
    public Proxy.Type type() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof ProxyConfiguration
                        && hostAndPort.equals(((ProxyConfiguration) other).hostAndPort)
                        && credentials.equals(((ProxyConfiguration) other).credentials)
                        && type == ((ProxyConfiguration) other).type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hostAndPort, credentials, type);
    }

    @Override
    public String toString() {
        return "ProxyConfiguration{hostAndPort=" + hostAndPort + ", credentials=" + credentials + ", type=" + type + "}";
    }
}
