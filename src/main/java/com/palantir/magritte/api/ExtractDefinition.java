/*
 * Deprecated description of an extract whose concrete type is chosen from JSON by a "type"
 * property. It names the extract's source, destination and targets, with an optional schedule and
 * completion strategy. The defaults report no extract configuration and no source adapter, and
 * migrateToSourceAdapters builds its map from migrateToSourceAdapter.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.palantir.magritte.config.CronSchedule;
import com.palantir.magritte.extract.ExtractConfig;
import com.palantir.magritte.extract.ExtractDescription;
import com.palantir.magritte.path.completion.PathCompletionStrategy;
import com.palantir.magritte.source.adapter.SourceAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Deprecated
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface ExtractDefinition {
    String name();

    String source();

    String destination();

    /**
     * Copies the name, destination and source and reduces targets to their names. JsonIgnore keeps
     * this out of serialized JSON, and Auxiliary leaves it out of generated equals, hashCode and
     * toString.
     */
    @JsonIgnore
    @Value.Auxiliary
    default ExtractDescription toDescription() {
        return ExtractDescription.builder()
                .name(name())
                .destination(destination())
                .source(source())
                .addAllTargets(targets().stream().map(Target::name).collect(Collectors.toList()))
                .build();
    }

    @Deprecated
    default Optional<ExtractConfig> toExtractConfiguration() {
        return Optional.empty();
    }

    default Optional<SourceAdapter> migrateToSourceAdapter() {
        return Optional.empty();
    }

    default Map<Target, SourceAdapter> migrateToSourceAdapters() {
        Map<Target, SourceAdapter> ret = new HashMap<>();
        // The single adapter is keyed by the first target only. With no adapter the map stays
        // empty, and with an adapter but an empty targets list, get(0) throws
        // IndexOutOfBoundsException.
        migrateToSourceAdapter().ifPresent(sourceAdapter -> ret.put(targets().get(0), sourceAdapter));
        return ret;
    }

    Optional<CronSchedule> cronSchedule();

    List<Target> targets();

    Optional<PathCompletionStrategy> completionStrategy();
}
