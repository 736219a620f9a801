/*
 * Declares a JSON endpoint that takes an agent event history request and returns the matching
 * history response, authorized through the Authorization header.
 */
package com.palantir.magritte.bootvisor.config;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface AgentEventLogService {

    /**
     * POST lets the query travel as a JSON body rather than as path or query parameters.
     */
    @POST
    @Path("agent/history")
    @ClientEndpoint(method = "POST", path = "/agent/history")
    AgentEventHistoryResponse getAgentEventHistory(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            AgentEventHistoryRequest body);
}
