/*
 * Declares the six cache operations the endpoints forward to, each taking the caller's auth header
 * and a decoded request body. The filter calls return an Optional whose empty case becomes a 204
 * reply, and the two clearing calls return nothing.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.palantir.magritte.api.FileDescription;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;
import java.util.Set;

public interface UndertowFoundryFilesCacheService {
    Optional<FilterResponse> triggerFilterFilesJobV3(
            AuthHeader authHeader, FilterFilesJobRequestV2 filterFilesJobRequestV2);

    Optional<FilterResponse> triggerFilterFilesJobV2(
            AuthHeader authHeader, FilterFilesJobRequestV2 filterFilesJobRequestV2);

    /**
     * Marked deprecated here as well as on its endpoint, whose deprecation message points callers
     * to the second version.
     */
    @Deprecated
    Optional<FilterResponse> triggerFilterFilesJob(AuthHeader authHeader, FilterFilesJobRequest filterFilesJobRequest);

    @Deprecated
    Set<FileDescription> getFilesNotInFoundry(
            AuthHeader authHeader, GetFilesNotInFoundryRequest getFilesNotInFoundryRequest);

    void clearCacheForDatasetAndBranch(AuthHeader authHeader, ClearCacheRequest clearCacheRequest);

    void clearCacheForDatasetAndBranchGlassBreak(AuthHeader authHeader, ClearCacheRequest clearCacheRequest);
}
