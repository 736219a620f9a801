package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.exploration.api.ExplorationRuntimeReadinessResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The purpose of this api is allow the Orchestration service to check that an exploration-runtime is ready to serve
 * requests.
 */
public interface UndertowExplorationRuntimeReadinessService {
    /**
     * Deprecated. The readiness check is scoped to a single source given by sourceId.
     */
    @Deprecated
    ExplorationRuntimeReadinessResponse getReadiness(AuthHeader authHeader, SourceId sourceId);
}
