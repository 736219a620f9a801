/*
 * Contract the three Maven artifact routes forward to, receiving sourceId already parsed from the
 * path; the handlers answer 204 for the two void methods.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowMavenArtifactsService {
    /**
     * Maps to PUT /maven-artifacts/maven-artifact/foundry-provided/{sourceId}.
     */
    void putFoundryProvidedArtifacts(AuthHeader authHeader, SourceId sourceId, PutFoundryProvidedMavenArtifactsRequest request);

    /**
     * Maps to GET /maven-artifacts/maven-artifact/{sourceId}.
     */
    GetArtifactsResponse getArtifacts(AuthHeader authHeader, SourceId sourceId);

    /**
     * Maps to DELETE /maven-artifacts/maven-artifact/{sourceId}.
     */
    void deleteArtifacts(AuthHeader authHeader, SourceId sourceId, DeleteMavenArtifactsRequest request);
}
