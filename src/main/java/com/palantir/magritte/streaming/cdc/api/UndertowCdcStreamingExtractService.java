/*
 * Declares the five operations the CDC endpoints forward to, each taking the caller's auth header
 * first.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.streaming.api.StreamingExtractId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

public interface UndertowCdcStreamingExtractService {
    StreamingExtractId createCdcStreamingExtract(AuthHeader authHeader,
            CreateCdcStreamingExtractRequest createRequest);

    CdcStreamingExtract getCdcStreamingExtract(AuthHeader authHeader,
            StreamingExtractId streamingExtractId);

    /**
     * The endpoint turns an empty result into a 204 reply with no body.
     */
    Optional<CdcStreamingExtract> getCdcStreamingExtractForSource(AuthHeader authHeader,
            SourceId sourceId);

    void updateCdcStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId,
            UpdateCdcStreamingExtractRequest request);

    void deleteCdcStreamingExtract(AuthHeader authHeader,
            StreamingExtractId streamingExtractId);
}
