/*
 * Runtime settings, read through Jackson into a generated immutable class, with defaults for all
 * values except coordinatorPublicKey and the optional fields. Most entries are polling or
 * reporting intervals and retention limits. The rest decide how the coordinator and its proxy are
 * found. The coordinator is located by coordinatorServiceName in the inherited service-discovery
 * block. The proxy is taken from that service's entry when present and from the block's default
 * proxy otherwise. proxyConfiguration then turns the result into environment-variable form.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.api.config.service.PartialServiceConfiguration;
import com.palantir.conjure.java.api.config.service.ProxyConfiguration;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.exceptions.SafeRuntimeException;
import com.palantir.magritte.bootvisor.files.FileExtension;
import com.palantir.sls.versions.SlsVersion;
import com.palantir.witchcraft.config.RuntimeConfiguration;

import java.time.Duration;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@DoNotLog
@JsonSerialize(as = ImmutableBootvisorRuntimeConfiguration.class)
@JsonDeserialize(as = ImmutableBootvisorRuntimeConfiguration.class)
@Value.Immutable
public interface BootvisorRuntimeConfiguration extends RuntimeConfiguration {

    /**
     * Required: it has no default, so building fails when it is absent.
     */
    String coordinatorPublicKey();

    Optional<String> coordinatorPreSharedSecret();

    @Value.Default
    default Duration processesUpdateInterval() {
        return Duration.ofSeconds(5);
    }

    /**
     * The alias is an extra name accepted when reading JSON, so configurations using the older key
     * still load.
     */
    @JsonAlias("stale-process-remove-interval")
    @Value.Default
    default Duration retentionRunInterval() {
        return Duration.ofMinutes(5);
    }

    @JsonAlias("use-cached-bootstrapper-version")
    Optional<SlsVersion> useCachedBootstrapperVersion();

    @JsonAlias("disable-cache-signature-verification")
    @Value.Default
    default boolean disableCacheSignatureVerification() {
        return false;
    }

    @JsonAlias("process-retention-period")
    @Value.Default
    default Duration retentionPeriod() {
        return Duration.ofDays(30);
    }

    @Value.Default
    default int maximumProcessDirectoriesToRetain() {
        return 10;
    }

    @Value.Default
    default Duration pingInterval() {
        return Duration.ofSeconds(5);
    }

    @Value.Default
    default Duration requestPollingInterval() {
        return Duration.ofSeconds(5);
    }

    @Value.Default
    default Duration tokenPollingInterval() {
        return Duration.ofSeconds(5);
    }

    @Value.Default
    default Duration metricsReportingInterval() {
        return Duration.ofSeconds(30);
    }

    @Value.Default
    default Duration logsReportingInterval() {
        return Duration.ofSeconds(10);
    }

    @Value.Default
    default boolean keepUnverifiedFiles() {
        return false;
    }

    @Value.Default
    @Deprecated
    default Duration initScriptTimeout() {
        return Duration.ofSeconds(20);
    }

    @Value.Default
    default List<FileExtension> allowedManagedFileExtensions() {
        // The empty extension at the end admits files whose names have no extension; "private"
        // matches key files such as the default private key name in EncryptionConfiguration.
        return ImmutableList.of(FileExtension.fromString("jks"),
                FileExtension.fromString("yml"),
                FileExtension.fromString("yaml"),
                FileExtension.fromString("json"),
                FileExtension.fromString("jar"),
                FileExtension.fromString("pem"),
                FileExtension.fromString("txt"),
                FileExtension.fromString("private"),
                FileExtension.fromString("")); // Files without an extension
    }

    @JsonProperty("environment-proxy-configuration")
    @Value.Default
    default Optional<ProxyConfiguration> environmentProxyConfigurationRemoting() {
        // Because this is a default, it is computed at build time whenever no value was supplied,
        // so a configuration without a service-discovery block fails to build unless this value is
        // given explicitly.
        Optional<PartialServiceConfiguration> coordinatorConfig =
                Optional.ofNullable(servicesBlock()
                        .orElseThrow(() -> new SafeRuntimeException("No service-discovery block defined"))
                        .services()
                        .get(coordinatorServiceName()));
        Optional<ProxyConfiguration> proxyConfiguration = coordinatorConfig
            .map(PartialServiceConfiguration::proxyConfiguration)
            .orElseGet(() -> servicesBlock().get().defaultProxyConfiguration());
        return proxyConfiguration;
    }

    @Value.Derived
    default Optional<EnvironmentProxyConfiguration> proxyConfiguration() {
        // Fails if the chosen proxy has no host and port, since fromProxyConfiguration requires
        // one.
        return environmentProxyConfigurationRemoting()
                .map(EnvironmentProxyConfiguration::fromProxyConfiguration);
    }

    @Value.Default
    default String coordinatorServiceName() {
        return "magritte-coordinator";
    }

    /**
     * Needs a service-discovery block that lists the coordinator service with at least one URI;
     * only the first URI is returned, even when several are listed.
     */
    default String coordinatorUri() {
        return servicesBlock()
                .orElseThrow(() -> new SafeRuntimeException("No service-discovery block defined"))
                .services()
                .get(coordinatorServiceName())
                .uris()
                .get(0);
    }

    static ImmutableBootvisorRuntimeConfiguration.Builder builder() {
        return ImmutableBootvisorRuntimeConfiguration.builder();
    }
}
