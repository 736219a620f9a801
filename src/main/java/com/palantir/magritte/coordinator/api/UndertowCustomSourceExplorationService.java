package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.source.explore.CustomExplorationRequest;
import com.palantir.magritte.source.explore.CustomExplorationResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Similar to FileBased explorations, but Custom / UI created Source Types can be designed to do user-specified things
 * The set of requests is intentionally blank, and defined by the implementation. Any serializable object that is sent
 * to the source can be implemented to accept it.
 */
public interface UndertowCustomSourceExplorationService {
    /**
     * The request and response shapes are left to each implementation, so callers and the source
     * must agree on the payload themselves.
     */
    CustomExplorationResponse customRequest(
            AuthHeader authHeader, SourceId sourceId, CustomExplorationRequest request);
}
