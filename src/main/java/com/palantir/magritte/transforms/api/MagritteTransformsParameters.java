/*
 * Bundles the inputs for a transforms extract (extract, output dataset, cache and upload settings,
 * feature flags, proxy source types) into an immutable value, and converts it to and from a
 * string-keyed map. toTransformsParameters writes each attribute under a fixed key, and from reads
 * those keys back, so both must use the same key constants. from converts each raw value with a
 * shared Jackson mapper. The dataset id travels under the key "output" rather than under its
 * attribute name.
 */
package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.palantir.conjure.java.serialization.ObjectMappers;
import com.palantir.magritte.coordinator.api.foundry.files.cache.CoordinatorCacheConfiguration;
import com.palantir.ri.ResourceIdentifier;

import java.util.Map;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
public abstract class MagritteTransformsParameters {
    /**
     * Converts loosely typed map values, such as nested maps read from JSON, into the typed
     * attributes that from passes to the builder.
     */
    private static final ObjectMapper JSON_MAPPER = ObjectMappers.newClientObjectMapper();
    private static final String TRANSFORMS_EXTRACT = "transformsExtract";
    private static final String OUTPUT = "output";
    private static final String CACHE_CONFIGURATION = "cacheConfiguration";
    private static final String UPLOAD_CONFIGURATION = "uploadConfiguration";
    private static final String CONNECT_PROXY_ENABLED_SOURCE_TYPES = "connectProxyEnabledSourceTypes";
    private static final String ENABLED_FEATURES = "enabledFeatures";
    public static final Set<String> ENABLE_CONNECT_PROXY = Set.of("enable-connect-proxy");

    public abstract TransformsExtract transformsExtract();

    public abstract ResourceIdentifier datasetId();

    public abstract CoordinatorCacheConfiguration cacheConfiguration();

    public abstract TransformsUploadConfiguration uploadConfiguration();

    public abstract Map<String, String> enabledFeatures();

    public abstract Set<String> connectProxyEnabledSourceTypes();

    /**
     * Computed on the first call and cached by the generated immutable class, so repeated calls
     * return the same map instance.
     */
    @Value.Lazy
    public Map<String, Object> toTransformsParameters() {
        return ImmutableMap.of(
                TRANSFORMS_EXTRACT,
                transformsExtract(),
                OUTPUT,
                datasetId(),
                CACHE_CONFIGURATION,
                cacheConfiguration(),
                UPLOAD_CONFIGURATION,
                uploadConfiguration(),
                CONNECT_PROXY_ENABLED_SOURCE_TYPES,
                connectProxyEnabledSourceTypes(),
                ENABLED_FEATURES,
                enabledFeatures());
    }

    /**
     * Rebuilds parameters from a map such as one made by toTransformsParameters, converting each
     * value through Jackson. A missing required key gives null, which the builder's setter rejects
     * with a NullPointerException.
     */
    public static MagritteTransformsParameters from(Map<String, Object> transformsParameters) {
        return ImmutableMagritteTransformsParameters.builder()
                .transformsExtract(JSON_MAPPER.convertValue(transformsParameters.get(TRANSFORMS_EXTRACT), TransformsExtract.class))
                .datasetId(JSON_MAPPER.convertValue(transformsParameters.get(OUTPUT), ResourceIdentifier.class))
                .cacheConfiguration(JSON_MAPPER.convertValue(transformsParameters.get(CACHE_CONFIGURATION), CoordinatorCacheConfiguration.class))
                .uploadConfiguration(JSON_MAPPER.convertValue(transformsParameters.get(UPLOAD_CONFIGURATION), TransformsUploadConfiguration.class))
                .connectProxyEnabledSourceTypes(JSON_MAPPER.convertValue(transformsParameters.getOrDefault(CONNECT_PROXY_ENABLED_SOURCE_TYPES, Set.of()), new TypeReference<Set<String>>() {}))
                .enabledFeatures(JSON_MAPPER.convertValue(transformsParameters.getOrDefault(ENABLED_FEATURES, Map.of()), new TypeReference<Map<String, String>>() {}))
                .build();
    }

    public static ImmutableMagritteTransformsParameters.Builder builder() {
        return ImmutableMagritteTransformsParameters.builder();
    }
}
