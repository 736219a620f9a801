/*
 * Metadata read from the "magritte" field of a JSON tree, giving per-path file metadata, optional
 * abort details and an optional incremental state reducer. Jackson picks the concrete class by the
 * "version" property: "1" maps to EmptyMagritteMetadataV1 and "2" to ImmutableMagritteMetadataV2.
 * The accessors are @JsonIgnore, so they are never written as JSON properties.
 */
package com.palantir.magritte.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.config.MapperProvider;
import com.palantir.magritte.metadata.version.v1.EmptyMagritteMetadataV1;
import com.palantir.magritte.metadata.version.v2.ImmutableMagritteMetadataV2;
import com.palantir.magritte.metadata.version.v2.MagritteMetadataV2;

import java.util.Map;
import java.util.Optional;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "version")
@JsonSubTypes(
        value = {@JsonSubTypes.Type(value = EmptyMagritteMetadataV1.class, name = "1"),
                @JsonSubTypes.Type(value = ImmutableMagritteMetadataV2.class, name = "2")})
public interface MagritteMetadata {
    String MAGRITTE_METADATA_KEY = "magritte";

    @JsonIgnore
    Map<String, BasicFileMetadata> getRawMetadata();

    @JsonIgnore
    Optional<BasicFileMetadata> getMetadata(String path);

    @JsonIgnore
    Optional<AbortMetadata> getAbortMetadata();

    @JsonIgnore
    Optional<IncrementalStateReducer> getIncrementalMetadata();

    MagritteMetadata abortWith(AbortMetadata abortMetadata);

    static MagritteMetadata extractMetadataFromJsonNode(JsonNode jsonNode) {
        var hasMetadataField = jsonNode.hasNonNull(MAGRITTE_METADATA_KEY);

        // A missing or JSON-null field, for example {} or {"magritte": null}, yields a fresh V2
        // instance instead of an error.
        if (!hasMetadataField) {
            return MagritteMetadataV2.createMagritteMetadataV2();
        }

        var metadataNode = jsonNode.get(MAGRITTE_METADATA_KEY);
        try {
            // The subtree's version property selects the class, and any parse failure is rethrown
            // wrapped in an unchecked RuntimeException.
            return MapperProvider.getYamlMapper().treeToValue(metadataNode, MagritteMetadata.class);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
