package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.config.AgentDestinationConfig;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.extract.OutputOptions;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.security.SecurityConfig;
import com.palantir.magritte.task.ServiceFactory;

import java.util.Optional;

import org.apache.commons.lang3.NotImplementedException;
import org.immutables.value.Value;

/**
 * JSON-polymorphic factory for TargetedDestination instances. Implementations must override one of
 * the two getDestination methods. The args-based default forwards only the security, proxy and
 * output settings to the deprecated three-argument form, which throws NotImplementedException, so
 * overriding neither fails at call time.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface TargetedDestinationDefinition {

    /**
     * Bundles what a destination may need; Immutables generates the builder, and the nested
     * Builder extends it so callers get one through builder().
     */
    @Value.Immutable
    @DoNotLog
    interface GetDestinationArgs {
        Optional<SecurityConfig> securityConfig();

        Optional<ProxyConfiguration> proxyConfiguration();

        Optional<AgentDestinationConfig> agentDestinationConfig();

        Metrics metrics();

        OutputOptions outputOptions();

        ServiceFactory serviceFactory();

        /**
         * Used when the builder sets no value.
         */
        @Value.Default
        default int cacheRequestBatchSize() {
            return 1000;
        }

        class Builder extends ImmutableGetDestinationArgs.Builder {}

        static Builder builder() {
            return new Builder();
        }
    }

    /**
     * @deprecated Use getDestination(GetDestinationArgs args) instead.
     */
    @Deprecated
    default TargetedDestination getDestination(
            Optional<SecurityConfig> _securityConfig,
            Optional<ProxyConfiguration> _proxyConfiguration,
            OutputOptions _outputOptions) {
        throw new NotImplementedException("One of the getDestination methods must be implemented");
    }

    default TargetedDestination getDestination(GetDestinationArgs args) {
        // Agent config, metrics, service factory and cache batch size are dropped on this path, so
        // destinations that need them must override this method.
        return getDestination(args.securityConfig(), args.proxyConfiguration(), args.outputOptions());
    }

    default Optional<AgentDestinationConfigKey> agentDestinationConfigKey() {
        return Optional.empty();
    }
}
