/*
 * Catch-all source adapter that keeps only a type name and a free-form property map. Jackson
 * writes the type as the polymorphic type id and writes the map's entries as fields of the same
 * JSON object. It can be carried as configuration, but getFilesAndMetadata always throws, and the
 * message names the type.
 */
package com.palantir.magritte.source.adapter;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonTypeId;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.api.ExtractListener;
import com.palantir.magritte.api.Source;
import com.palantir.magritte.config.Config;
import com.palantir.magritte.destination.DestinationOperations;

import java.util.Map;
import java.util.UUID;

import org.immutables.value.Value;

@DoNotLog
@Value.Immutable
@JsonSerialize(as = ImmutableGenericSourceAdapter.class)
@JsonDeserialize(as = ImmutableGenericSourceAdapter.class)
public abstract class GenericSourceAdapter implements SourceAdapter<Source> {

    @JsonTypeId
    @Value.Parameter
    public abstract String getType();

    @JsonAnyGetter
    @Value.Parameter
    public abstract Map<String, Object> getPropertyValues();

    static GenericSourceAdapter of(String type, Map<String, ?> propertyValues) {
        return ImmutableGenericSourceAdapter.of(type, propertyValues);
    }

    @Override
    public FilesAndMetadataToUpload getFilesAndMetadata(
            UUID _runId,
            Source _source,
            Config _config,
            ExtractListener _extractListener,
            DestinationOperations _destination) {
        // Thrown on every call and all arguments are ignored, so extraction for getType() has to
        // go through another SourceAdapter.
        throw new UnsupportedOperationException(String.format(
                "Either the %s plugin is missing from the classpath, or it does not implement the SourceAdapter interface"
                        + " required by new-style DIUI syncs - it might be that the plugin only supports legacy/Stemma-based"
                        + " extracts",
                this.getType()));
    }
}
