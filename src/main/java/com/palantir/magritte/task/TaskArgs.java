package com.palantir.magritte.task;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.api.TemporaryFileManager;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.config.ProxyConfiguration;
import com.palantir.magritte.metrics.Metrics;
import com.palantir.magritte.store.source.api.SourceConfig;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.immutables.value.Value;

/**
 * The set of arguments passed to an individual task.
 */
@DoNotLog
@JsonDeserialize(as = ImmutableTaskArgs.class)
@JsonSerialize(as = ImmutableTaskArgs.class)
@Value.Immutable
public interface TaskArgs {

    /**
     * The generated builder rejects direct construction; this subclass is the usable entry point.
     */
    class Builder extends ImmutableTaskArgs.Builder {}

    /**
     * Serialization goes through ImmutableTaskArgs for both directions, so every attribute here
     * must be supported by that generated type.
     */
    Config config();

    /**
     * List of the base URLs to reach the coordinator nodes.
     */
    List<String> coordinatorUrls();

    /**
     * Optional overrides for foundry service urls available to the Magritte agent.
     */
    Optional<TaskFoundryUrls> customFoundryUrlOverrides();

    /**
     * Proxy configuration to use for outbound requests.
     */
    Optional<ProxyConfiguration> proxyConfiguration();

    /**
     * Use to report progress on the state of the operation run.
     */
    Consumer<TaskRunning> statusReporter();

    /**
     * A factory to get services.
     */
    ServiceFactory serviceFactory();

    /**
     * Manages temporary files that might be required to do the work.
     */
    TemporaryFileManager temporaryFileManager();

    /**
     * Allows agents to deserialize a specific source.
     */
    Function<SourceConfig, Source> sourceDeserializer();

    /**
     * An abstraction for reporting metrics.
     */
    Metrics metrics();

    /**
     * Same as new Builder(); both return the subclass declared above.
     */
    static Builder builder() {
        return new Builder();
    }
}
