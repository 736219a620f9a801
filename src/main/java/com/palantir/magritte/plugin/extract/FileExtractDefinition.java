/*
 * Legacy extract definition that pairs an optional subfolder and a shared list of file processors
 * with one or more routes, each naming a target and its own processors. Targets are read off the
 * routes. Migration turns every route into a file-based source adapter config whose processors are
 * the shared ones followed by the route's own.
 */
package com.palantir.magritte.plugin.extract;

import com.google.common.collect.ImmutableList;
import com.palantir.logsafe.exceptions.SafeIllegalStateException;
import com.palantir.magritte.api.ExtractDefinition;
import com.palantir.magritte.api.FileProcessor;
import com.palantir.magritte.api.Route;
import com.palantir.magritte.api.Target;
import com.palantir.magritte.source.Subfolder;
import com.palantir.magritte.source.adapter.FileBasedSourceAdapterConfig;
import com.palantir.magritte.source.adapter.SourceAdapter;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.immutables.value.Value;

/**
 * The deprecated extract definition encapsulating the logic for the deprecated source adapters.
 */
@Deprecated
public interface FileExtractDefinition extends ExtractDefinition {

    Optional<Subfolder> subfolder();

    List<FileProcessor> processors();

    List<Route> routes();

    @Override
    default List<Target> targets() {
        return routes().stream().map(Route::target).collect(Collectors.toList());
    }

    @Value.Check
    default void checkRoutes() {
        // Runs as an Immutables check when an instance is built, so a definition with no routes
        // can't be constructed.
        if (routes().isEmpty()) {
            throw new SafeIllegalStateException("routes in the extract definition shouldn't be empty");
        }
    }

    @Override
    default Map<Target, SourceAdapter> migrateToSourceAdapters() {
        // Collectors.toMap throws IllegalStateException if two routes share a target.
        return routes().stream().collect(Collectors.toMap(Route::target, this::migrateRoute));
    }

    default SourceAdapter migrateRoute(Route route) {
        List<FileProcessor> allProcessors = ImmutableList.<FileProcessor>builder()
                .addAll(processors())
                .addAll(route.processors())
                .build();

        return FileBasedSourceAdapterConfig.Default.builder()
                .subfolder(subfolder())
                .processors(allProcessors)
                .build();
    }
}
