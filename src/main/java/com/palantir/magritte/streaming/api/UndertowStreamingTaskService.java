/*
 * Server-side contract behind StreamingTaskServiceEndpoints: each method backs one HTTP operation
 * and takes the caller's AuthHeader first. A returned value is serialized as the response body,
 * while void methods are answered with 204.
 */
package com.palantir.magritte.streaming.api;

import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

public interface UndertowStreamingTaskService {
    StreamingExtractId createStreamingExtract(AuthHeader authHeader, CreateStreamingExtractRequest createRequest);

    void updateStreamingExtract(
            AuthHeader authHeader,
            StreamingExtractId streamingExtractId,
            UpdateStreamingExtractRequest updateRequest);

    void deleteStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Deprecated here and through the matching endpoint's deprecated(), as are rollbackToLegacySdk
     * and getStreamingExtractSdk.
     */
    @Deprecated
    void migrateToNewSdk(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    @Deprecated
    void rollbackToLegacySdk(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    StreamingExtract getStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    @Deprecated
    StreamingExtractSdk getStreamingExtractSdk(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    Map<StreamingExtractId, StreamingExtract> getStreamingExtractsBulk(
            AuthHeader authHeader, Set<StreamingExtractId> streamingExtractIds);

    GetStreamingExtractsForSourcesResponse getStreamingExtractIdsForSources(
            AuthHeader authHeader, GetStreamingExtractsForSourcesRequest request);
}
