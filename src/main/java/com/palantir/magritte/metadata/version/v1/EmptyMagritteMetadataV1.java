/*
 * Supplies a MagritteMetadata value that holds nothing: every query returns an empty map or an
 * empty Optional. create hands back the single shared instance of the generated Immutables
 * singleton, and deserialization ignores unknown JSON properties and ends at that same instance.
 */
package com.palantir.magritte.metadata.version.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.logger.SafeLogger;
import com.palantir.logsafe.logger.SafeLoggerFactory;
import com.palantir.magritte.api.BasicFileMetadata;
import com.palantir.magritte.metadata.AbortMetadata;
import com.palantir.magritte.metadata.IncrementalStateReducer;
import com.palantir.magritte.metadata.MagritteMetadata;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Metadata carrying no file entries, no incremental state and no abort state.
 */
@Value.Immutable(singleton = true)
@JsonDeserialize(as = ImmutableEmptyMagritteMetadataV1.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EmptyMagritteMetadataV1 implements MagritteMetadata {
    private static final SafeLogger log = SafeLoggerFactory.get(EmptyMagritteMetadataV1.class);

    /**
     * Returns the same shared instance on every call, so any two empty values are identical as
     * well as equal.
     */
    public static EmptyMagritteMetadataV1 create() {
        return ImmutableEmptyMagritteMetadataV1.of();
    }

    @Override
    public Map<String, BasicFileMetadata> getRawMetadata() {
        return Collections.emptyMap();
    }

    @Override
    public Optional<BasicFileMetadata> getMetadata(String _relativePath) {
        return Optional.empty();
    }

    @Override
    public Optional<AbortMetadata> getAbortMetadata() {
        return Optional.empty();
    }

    @Override
    public Optional<IncrementalStateReducer> getIncrementalMetadata() {
        return Optional.empty();
    }

    @Override
    public MagritteMetadata abortWith(AbortMetadata _abortMetadata) {
        // The abort state is dropped: the call is logged at error level and this unchanged
        // instance comes back, so getAbortMetadata stays empty afterwards.
        log.error("abortWith called on EmptyMagritteMetadataV1, returning the same instance");
        return this;
    }
}
