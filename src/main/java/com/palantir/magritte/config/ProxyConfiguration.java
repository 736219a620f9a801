/*
 * Holds an immutable, JSON-bound proxy setting (host, port, type and optional credentials) and
 * converts it into the two forms callers use: a java.net.Proxy through toProxy and a Conjure
 * ProxyConfiguration through asConjure. Both conversions are lazy, so each is computed once per
 * instance, and neither appears in JSON. Immutables runs validate when it builds an instance, so a
 * DIRECT setting fails at build time and never reaches either conversion.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.net.HostAndPort;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Optional;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
@JsonSerialize(as = ImmutableProxyConfiguration.class)
@JsonDeserialize(as = ImmutableProxyConfiguration.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ProxyConfiguration {
    @Unsafe
    public abstract String host();

    @Safe
    public abstract int port();

    /**
     * HTTP is used when the JSON or the builder leaves the type out.
     */
    @Value.Default
    public Proxy.Type type() {
        return Proxy.Type.HTTP;
    }

    public abstract Optional<BasicCredentials> credentials();

    @Value.Check
    protected void validate() {
        // DIRECT means no proxy at all, so it is refused here; leaving the whole proxy
        // configuration out is the way to express no proxy.
        Preconditions.checkState(
                type() != Proxy.Type.DIRECT, "Instead of using type DIRECT, please omit the proxy configuration");
    }

    @JsonIgnore
    @Value.Lazy
    public Proxy toProxy() {
        // createUnresolved does no DNS lookup, so a host that cannot be resolved yet does not fail
        // here; a port outside 0 to 65535 throws IllegalArgumentException.
        return new Proxy(type(), InetSocketAddress.createUnresolved(host(), port()));
    }

    private static com.palantir.conjure.java.api.config.service.BasicCredentials convertCredentials(
            BasicCredentials credentials) {
        return com.palantir.conjure.java.api.config.service.BasicCredentials.of(
                credentials.username(), credentials.password());
    }

    /**
     * The resulting {@link com.palantir.conjure.java.api.config.service.ProxyConfiguration} ignores the
     * {@link #type()}.
     */
    @JsonIgnore
    @Value.Lazy
    public com.palantir.conjure.java.api.config.service.ProxyConfiguration asConjure() {
        // HostAndPort formats the pair as host:port and brackets IPv6 literals, e.g. host
        // proxy.local with port 3128 gives proxy.local:3128, and host ::1 gives [::1]:3128.
        HostAndPort hostAndPort = HostAndPort.fromParts(host(), port());
        // Present credentials select the two-argument factory; without credentials only the
        // address string is passed.
        return credentials()
                .map(credentials -> com.palantir.conjure.java.api.config.service.ProxyConfiguration
                        .of(hostAndPort.toString(), convertCredentials(credentials)))
                .orElseGet(() -> com.palantir.conjure.java.api.config.service.ProxyConfiguration.of(
                        hostAndPort.toString()));
    }

    public static ProxyConfiguration of(String host, int port) {
        return ImmutableProxyConfiguration.builder().host(host).port(port).build();
    }

    public static ProxyConfiguration of(String host, int port, BasicCredentials credentials) {
        return ImmutableProxyConfiguration.builder().host(host).port(port).credentials(credentials).build();
    }
}
