/*
 * Install-time settings with a default for every value except desiredAgentUsername. Immutables
 * generates the immutable class, and Jackson serializes and deserializes through it, so a value
 * left out of the input takes the default shown. The default paths are relative, so they resolve
 * against the working directory. The @DoNotLog marker keeps the whole object out of logs.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.witchcraft.config.InstallConfiguration;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import org.immutables.value.Value;

@DoNotLog
@JsonSerialize(as = ImmutableBootvisorInstallConfiguration.class)
@JsonDeserialize(as = ImmutableBootvisorInstallConfiguration.class)
@Value.Immutable
public interface BootvisorInstallConfiguration extends InstallConfiguration {

    @Value.Default
    @Override
    default String productVersion() {
        // Reads Implementation-Version from the package's manifest, which is absent when the
        // classes are not loaded from a jar with that attribute; "unknown" stands in for it then.
        return Optional.ofNullable(BootvisorInstallConfiguration.class.getPackage().getImplementationVersion())
                .orElse("unknown");
    }

    @Value.Default
    @Override
    default String productName() {
        return "magritte-bootvisor";
    }

    @Value.Default
    @Override
    default int port() {
        return 7032;
    }

    @Value.Default
    @Override
    default String contextPath() {
        return "/magritte-bootvisor";
    }

    @Value.Default
    default TrustStoreConfiguration jarTruststore() {
        return TrustStoreConfiguration.builder().build();
    }

    @Value.Default
    default Path cacheFolder() {
        return Paths.get("var", "data", "cache");
    }

    @Value.Default
    default Path cacheStateFile() {
        // Defaults to a file inside the default cacheFolder; the two are separate settings, so
        // overriding only the folder leaves this path where it was.
        return Paths.get("var", "data", "cache", "index.json");
    }

    @Value.Default
    default Path processesFolder() {
        return Paths.get("var", "data", "processes");
    }

    @Value.Default
    default Path processesStateFile() {
        // Defaults to a file inside the default processesFolder; like the cache pair, each of the
        // two settings can be overridden on its own.
        return Paths.get("var", "data", "processes", "index.json");
    }

    @Value.Default
    default Path binariesFolder() {
        return Paths.get("var", "data", "binaries");
    }

    @Value.Default
    default Path temporaryFolder() {
        return Paths.get("var", "data", "tmp");
    }

    @Value.Default
    default Path logReportingFolder() {
        return Paths.get("var", "log", "log-reporting");
    }

    /**
     * Has no default, so it stays empty unless the configuration supplies it.
     */
    Optional<String> desiredAgentUsername();

    @Value.Default
    default Path authTokenFile() {
        return Paths.get("var", "data", "coordinator-token");
    }

    /**
     * The JSON key is given explicitly rather than derived from the method name.
     */
    @JsonProperty("is-skylab-managed")
    @Value.Default
    default boolean isSkylabManaged() {
        return false;
    }

    @Value.Default
    default boolean autoStartAgent() {
        return true;
    }

    /**
     * Read from the JSON key "encryption-key"; when that key is absent, every path in the nested
     * configuration takes its own default.
     */
    @JsonProperty("encryption-key")
    @Value.Default
    default EncryptionConfiguration sourceEncryptionConfiguration() {
        return EncryptionConfiguration.builder().build();
    }

    static ImmutableBootvisorInstallConfiguration.Builder builder() {
        return ImmutableBootvisorInstallConfiguration.builder();
    }
}
