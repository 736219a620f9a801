/*
 * Declares the four extract-status operations that ExtractStatusServiceEndpoints forwards HTTP
 * requests to, each taking the caller's auth header first.
 */
package com.palantir.magritte.extract.api;

import com.palantir.logsafe.Safe;
import com.palantir.tokens.auth.AuthHeader;

import java.time.OffsetDateTime;

public interface UndertowExtractStatusService {
    void reportStatusForTransformsExtract(AuthHeader authHeader, ExtractRunId runId, ReportedExtractStatus status);

    void reportStatusForAgentExtract(AuthHeader authHeader, ExtractRunId runId, ReportedExtractStatus status);

    void markPreviouslyRunningExtractsAsDead(AuthHeader authHeader, @Safe OffsetDateTime cutoffTime);

    ReportedExtractStatus getLatestStatus(AuthHeader authHeader, ExtractRunId runId);
}
