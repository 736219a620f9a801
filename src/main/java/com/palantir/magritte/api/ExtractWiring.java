package com.palantir.magritte.api;

import com.palantir.logsafe.UnsafeArg;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.config.Config;

import java.util.function.Supplier;

@Deprecated
public interface ExtractWiring<S extends Source, E extends ExtractDefinition> {
    SafeLogger log = SafeLoggerFactory.get(ExtractWiring.class);

    /**
     * Provides an extract with a specific source.
     */
    @Deprecated
    Extract getExtract(
            S source, E extractDefinition, Destination<? extends Target> finalDestination, Config config);

    /**
     * Provides an extract with a source supplier, which may supply live-reloaded sources. By default it falls back to
     * the extract for the currently supplied source.
     */
    default Extract getExtract(
            Supplier<S> sourceSupplier,
            E extractDefinition,
            Destination<? extends Target> finalDestination,
            Config config) {
        // The fallback resolves the supplier once, so the extract keeps that source instance and
        // does not see later reloads.
        log.warn(
                "{} does not support live-reloading Alta sources, plugin should override the new getExtract method.",
                UnsafeArg.of("extractDefinition", extractDefinition.getClass()));
        // The source is fetched from the supplier only here, at extract construction.
        return getExtract(sourceSupplier.get(), extractDefinition, finalDestination, config);
    }

    Class<S> getSourceType();

    Class<E> getExtractDefinitionType();
}
