/*
 * Declares one JSON GET endpoint that takes an agent id in the path and an Authorization header,
 * and returns a set of ReportedExtractStatuses.
 */
package com.palantir.magritte.extract.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Set;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface RunningExtractsStatusService {
    /**
     * The result is a Set, so callers should rely on no order among the returned entries; no query
     * parameters are sent.
     */
    @GET
    @Path("extract-status/agent/{agentId}/running-only")
    @ClientEndpoint(method = "GET", path = "/extract-status/agent/{agentId}/running-only")
    Set<ReportedExtractStatuses> getStatusesForRunningExtracts(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);
}
