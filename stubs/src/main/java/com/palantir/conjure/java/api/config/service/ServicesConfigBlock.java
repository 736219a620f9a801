// Stand-in for the maker's service-config library: the block naming each remote service and a default proxy.
package com.palantir.conjure.java.api.config.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * This stub keeps only the services map and a default proxy; the library's block also carries
 * default security, timeouts and other defaults, and ignoreUnknown drops those keys without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public final class ServicesConfigBlock {
    private final Map<String, PartialServiceConfiguration> services;
    private final Optional<ProxyConfiguration> defaultProxyConfiguration;

    @JsonCreator
    public ServicesConfigBlock(
            @JsonProperty("services") Map<String, PartialServiceConfiguration> services,
            @JsonProperty("proxy-configuration") Optional<ProxyConfiguration> defaultProxyConfiguration) {
        this.services = services == null ? Map.of() : Map.copyOf(services);
        this.defaultProxyConfiguration =
                defaultProxyConfiguration == null ? Optional.empty() : defaultProxyConfiguration;
    }

    @JsonProperty("services")
    public Map<String, PartialServiceConfiguration> services() {
        return services;
    }

    @JsonProperty("proxy-configuration")
    public Optional<ProxyConfiguration> defaultProxyConfiguration() {
        return defaultProxyConfiguration;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof ServicesConfigBlock
                        && services.equals(((ServicesConfigBlock) other).services)
                        && defaultProxyConfiguration.equals(((ServicesConfigBlock) other).defaultProxyConfiguration));
    }

    @Override
    public int hashCode() {
        return Objects.hash(services, defaultProxyConfiguration);
    }

    @Override
    public String toString() {
        return "ServicesConfigBlock{services=" + services + ", defaultProxyConfiguration="
                + defaultProxyConfiguration + "}";
    }
}
