/*
 * Contract the source health endpoints call into, with one lookup for a single source id and one
 * batch lookup returning results keyed by id, each given the caller's auth header.
 */
package com.palantir.magritte.coordinator.source.health.api;

import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

public interface UndertowSourceHealthService {
    com.palantir.magritte.sourcehealth.SourceHealthResponse getSourceHealth(AuthHeader authHeader, com.palantir.magritte.store.source.api.SourceId sourceId);

    Map<com.palantir.magritte.store.source.api.SourceId, com.palantir.magritte.sourcehealth.SourceHealthResponse> getHealthBySource(AuthHeader authHeader, Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);
}
