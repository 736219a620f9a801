/*
 * Defines the contract the reporting handlers call after parsing a request. Implementations do the
 * reporting work, and a normal return makes the handler answer 204 with no body.
 */
package com.palantir.magritte.extract.status;

import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.time.OffsetDateTime;

public interface UndertowExtractsReportingService {
    void reportStatusForExtract(
            AuthHeader authHeader, @Safe ResourceIdentifier runRid, ReportExtractStatusRequest request);

    void reportPreviouslyRunningExtractsAsDead(AuthHeader authHeader, @Safe OffsetDateTime cutoffTime);
}
