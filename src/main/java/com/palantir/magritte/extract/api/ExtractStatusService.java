/*
 * Declares a JAX-RS interface for recording and reading the status of extract runs, where every
 * call carries an Authorization header and exchanges JSON. Two POST endpoints accept a
 * ReportedExtractStatus for a run id, one under a transforms path and one under the plain run
 * path. A third POST takes only a timestamp, and a GET returns the latest status stored for a run.
 */
package com.palantir.magritte.extract.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.time.OffsetDateTime;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface ExtractStatusService {

    /**
     * Both report endpoints take the run id from the URL and the status as the JSON body; this one
     * differs from reportStatusForAgentExtract only by the extra transforms path segment.
     */
    @POST
    @Path("extract-status/transforms/run/{runId}")
    @ClientEndpoint(method = "POST", path = "/extract-status/transforms/run/{runId}")
    void reportStatusForTransformsExtract(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("runId") ExtractRunId runId,
            ReportedExtractStatus extractStatus);

    @POST
    @Path("extract-status/run/{runId}")
    @ClientEndpoint(method = "POST", path = "/extract-status/run/{runId}")
    void reportStatusForAgentExtract(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("runId") ExtractRunId runId,
            ReportedExtractStatus reportedExtractStatus);

    @POST
    @Path("extract-status/mark-previous-extracts-dead")
    @ClientEndpoint(method = "POST", path = "/extract-status/mark-previous-extracts-dead")
    void markPreviouslyRunningExtractsAsDead(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @Safe OffsetDateTime timestamp);

    /**
     * Reads back one ReportedExtractStatus from the same {runId} path that
     * reportStatusForAgentExtract posts to, with /latest appended.
     */
    @GET
    @Path("extract-status/run/{runId}/latest")
    @ClientEndpoint(method = "GET", path = "/extract-status/run/{runId}/latest")
    ReportedExtractStatus getLatestStatus(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("runId") ExtractRunId runId);
}
