/*
 * Declares JSON POST endpoints that push extract status keyed by a run resource identifier, and
 * that take a single timestamp for the previously-running-extracts report.
 */
package com.palantir.magritte.extract.status;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.time.OffsetDateTime;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface ExtractsReportingService {
    @POST
    @Path("extracts/report/status/{runRid}")
    @ClientEndpoint(method = "POST", path = "/extracts/report/status/{runRid}")
    void reportStatusForExtract(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("runRid") @Safe ResourceIdentifier reportedRunRid,
            ReportExtractStatusRequest reportedExtractStatus);

    /**
     * Like markPreviouslyRunningExtractsAsDead in ExtractStatusService, the lone OffsetDateTime is
     * the JSON body, sent to a different path.
     */
    @POST
    @Path("extracts/report/report-previous-extracts-dead")
    @ClientEndpoint(method = "POST", path = "/extracts/report/report-previous-extracts-dead")
    void reportPreviouslyRunningExtractsAsDead(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @Safe OffsetDateTime timestamp);
}
