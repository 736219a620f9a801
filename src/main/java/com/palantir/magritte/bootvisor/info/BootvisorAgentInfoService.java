/*
 * Exposes bootvisor agent lookups over JSON: listing agent IDs, fetching one agent's status,
 * fetching all statuses without a filter, and a bulk query for a chosen set of IDs. Three of the
 * four endpoints are deprecated.
 */
package com.palantir.magritte.bootvisor.info;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Set;

/**
 * Services for getting information about bootvisors/agents.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface BootvisorAgentInfoService {

    /**
     * Returns agent IDs as a Set, so the response has no duplicates and no defined order.
     */
    @GET
    @Path("bootvisors")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisors")
    Set<AgentId> getBootvisorAgents(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Looks up the status of the single agent named by the agentId path segment.
     */
    @GET
    @Path("bootvisor/status/{agentId}")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/status/{agentId}")
    GetBootvisorStatusResponse getStatus(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Returns the same map shape as bulkGetStatuses, but it takes no selection of agents.
     */
    @GET
    @Path("bootvisor/status")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/status")
    Map<AgentId, GetBootvisorStatusResponse> getAllStatuses(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Uses POST so the requested ID set can travel as a JSON body. The result maps each agent ID
     * to its status.
     */
    @POST
    @Path("bootvisor/status")
    @ClientEndpoint(method = "POST", path = "/bootvisor/status")
    Map<AgentId, GetBootvisorStatusResponse> bulkGetStatuses(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            Set<AgentId> body);
}
