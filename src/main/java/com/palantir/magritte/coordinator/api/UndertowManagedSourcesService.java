package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.store.source.api.SourceType;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;

/**
 * The API that the coordinator exposes for providing information about the available managed source types.
 */
public interface UndertowManagedSourcesService {
    /**
     * Provides a mapping of all the available managed source types to their specifications.
     */
    Map<SourceType, SourceManifest> getSources(AuthHeader authHeader);

    /**
     * Provides a mapping of all the available managed source types to the versioning details of their plugin
     * artifacts, if any are available. This should include all manifests returned by {@code getSources}, but there may
     * not be plugin artifacts for every source type.
     */
    Map<SourceType, ManagedPluginArtifactsMetadata> getSourcePluginArtifactsMetadata(AuthHeader authHeader);
}
