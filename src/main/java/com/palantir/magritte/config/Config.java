/*
 * Declares the agent's top-level settings, read from JSON properties. The security, server and
 * kerberos sections are optional. The other settings fall back to default methods when no value is
 * given. Destination settings default to an empty set, so lookups need no null checks.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.config.data.DataDirectories;
import com.palantir.magritte.security.SecurityConfig;

import java.time.Duration;
import java.util.Optional;

import org.immutables.value.Value;

public interface Config {
    /**
     * Interface fields are implicitly public static final, so this single logger is shared by
     * every implementation.
     */
    SafeLogger log = SafeLoggerFactory.get(Config.class);

    @JsonProperty("security")
    Optional<SecurityConfig> securityConfig();

    @JsonProperty("server")
    Optional<ServerConfig> serverConfig();

    @JsonProperty("kerberos")
    Optional<KerberosConfig> kerberosConfig();

    @JsonProperty("dataDirectories")
    @Value.Default
    default DataDirectories dataDirectories() {
        return DataDirectories.createDefaultDataDirectories();
    }

    @Value.Default
    default int cacheRequestBatchSize() {
        // Requests are grouped 50,000 at a time unless this is overridden.
        return 50_000;
    }

    @Value.Default
    default boolean forceDisableStreamingCrawls() {
        return false;
    }

    /**
     * The reporting defaults differ: extract and task status every 5 minutes, upload status every
     * minute, bytes uploaded every 5 seconds, and file crawling every 2 minutes.
     */
    @Value.Default
    default Duration extractStatusReportingInterval() {
        return Duration.ofMinutes(5);
    }

    @Value.Default
    default Duration taskStatusReportingInterval() {
        return Duration.ofMinutes(5);
    }

    @Value.Default
    default Duration extractUploadStatusReportingInterval() {
        return Duration.ofMinutes(1);
    }

    @Value.Default
    default Duration bytesUploadedReportingInterval() {
        return Duration.ofSeconds(5);
    }

    @Value.Default
    default Duration fileCrawlingStatusReportingInterval() {
        return Duration.ofMinutes(2);
    }

    @Value.Default
    default AgentAllDestinationsConfig destinations() {
        // An empty destinations map makes forDestination return empty for any key.
        return AgentAllDestinationsConfig.empty();
    }
}
