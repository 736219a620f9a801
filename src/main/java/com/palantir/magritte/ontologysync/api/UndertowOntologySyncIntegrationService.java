/*
 * Declares the five operations that OntologySyncIntegrationServiceEndpoints routes HTTP requests
 * to, each given the caller's AuthHeader and a SourceId parsed from the path.
 */
package com.palantir.magritte.ontologysync.api;

import com.palantir.magritte.store.source.api.SourceId;

/**
 * Service implementation served through {@link OntologySyncIntegrationServiceEndpoints}.
 */
public interface UndertowOntologySyncIntegrationService {

    DiscoveredOntologyResponse getDiscoveredOntology(
            com.palantir.tokens.auth.AuthHeader authHeader,
            SourceId sourceId,
            GetDiscoveredOntologyRequest getDiscoveredOntologyRequest);

    /**
     * The endpoint answers 204 once this returns without throwing.
     */
    void refreshDiscoveredOntology(
            com.palantir.tokens.auth.AuthHeader authHeader,
            SourceId sourceId,
            RefreshDiscoveredOntologyRequest refreshDiscoveredOntologyRequest);

    /**
     * Served by GET on the same path that setEnabledOntology serves by POST.
     */
    EnabledOntologyResponse getEnabledOntology(
            com.palantir.tokens.auth.AuthHeader authHeader,
            SourceId sourceId);

    void setEnabledOntology(
            com.palantir.tokens.auth.AuthHeader authHeader,
            SourceId sourceId,
            EnabledOntologyRequest enabledOntologyRequest);

    DeployedOntologyStateResponse getDeployedOntologyState(
            com.palantir.tokens.auth.AuthHeader authHeader,
            SourceId sourceId);
}
