// Stand-in for the maker's service-config library: how to reach one remote service (its URIs and proxy).
package com.palantir.conjure.java.api.config.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * This stub keeps only uris and proxy-configuration; the library's class also holds per-service
 * security, timeouts and other settings, and ignoreUnknown here drops those JSON keys without
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public final class PartialServiceConfiguration {
    private final List<String> uris;
    private final Optional<ProxyConfiguration> proxyConfiguration;

    @JsonCreator
    public PartialServiceConfiguration(
            @JsonProperty("uris") List<String> uris,
            @JsonProperty("proxy-configuration") Optional<ProxyConfiguration> proxyConfiguration) {
        this.uris = uris == null ? List.of() : List.copyOf(uris);
        this.proxyConfiguration = proxyConfiguration == null ? Optional.empty() : proxyConfiguration;
    }

    @JsonProperty("uris")
    public List<String> uris() {
        return uris;
    }

    @JsonProperty("proxy-configuration")
    public Optional<ProxyConfiguration> proxyConfiguration() {
        return proxyConfiguration;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof PartialServiceConfiguration
                        && uris.equals(((PartialServiceConfiguration) other).uris)
                        && proxyConfiguration.equals(((PartialServiceConfiguration) other).proxyConfiguration));
    }

    @Override
    public int hashCode() {
        return Objects.hash(uris, proxyConfiguration);
    }

    @Override
    public String toString() {
        return "PartialServiceConfiguration{uris=" + uris + ", proxyConfiguration=" + proxyConfiguration + "}";
    }
}
