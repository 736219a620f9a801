/*
 * Describes, as a JAX-RS interface, the coordinator endpoints for agent health: health for every
 * known agent or a chosen set, one agent's health and ban status, shared configuration, heartbeats
 * in two request shapes, and asking an agent to ping a host. Every method takes the caller's
 * Authorization header first, and bodies and responses travel as JSON.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.AgentStatusV2;
import com.palantir.magritte.multiple.api.BannedStatusByAgentIdResponse;
import com.palantir.magritte.multiple.api.GetAgentHealthResponse;
import com.palantir.magritte.multiple.api.PingHostFromAgentRequest;
import com.palantir.magritte.multiple.api.PingHostFromAgentResponse;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Map;
import java.util.Set;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface AgentHealthService {

    // GET and POST share batch/agent/healthstatus and differ only by HTTP method. This GET takes
    // no body and covers the agents the server already knows, so a path change here must be
    // matched in the POST below.
    @ClientEndpoint(method = "GET", path = "/batch/agent/healthstatus")
    @GET
    @Path("batch/agent/healthstatus")
    Map<AgentId, GetAgentHealthResponse> healthCheckStatusForKnownAgents(@HeaderParam("Authorization") AuthHeader authHeader);

    // The Set body is sent as a JSON array of ids, so duplicate ids collapse before the request is
    // built.
    @ClientEndpoint(method = "POST", path = "/batch/agent/healthstatus")
    @POST
    @Path("batch/agent/healthstatus")
    Map<AgentId, GetAgentHealthResponse> healthCheckStatusForAgents(@HeaderParam("Authorization") AuthHeader authHeader, Set<AgentId> request);

    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/healthstatus")
    @GET
    @Path("agent/{agentId}/healthstatus")
    GetAgentHealthResponse healthCheckStatusByAgentId(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId);

    @ClientEndpoint(method = "GET", path = "/agent/configuration")
    @GET
    @Path("agent/configuration")
    AgentHealthConfiguration configuration(@HeaderParam("Authorization") AuthHeader authHeader);

    @ClientEndpoint(method = "POST", path = "/agent/heartbeat")
    @POST
    @Path("agent/heartbeat")
    void heartBeat(@HeaderParam("Authorization") AuthHeader authHeader, AgentStatus request);

    // heartBeatV2 posts the AgentStatusV2 shape to its own path, agent/heartbeat2, beside the
    // AgentStatus heartbeat. Neither heartbeat returns a body.
    @ClientEndpoint(method = "POST", path = "/agent/heartbeat2")
    @POST
    @Path("agent/heartbeat2")
    void heartBeatV2(@HeaderParam("Authorization") AuthHeader authHeader, AgentStatusV2 request);

    // The agentId goes in the path and the ping target in the JSON body. This path has one more
    // segment than agent/ping in BootstrapperPingService, so the two routes do not overlap.
    @ClientEndpoint(method = "POST", path = "/agent/ping/{agentId}")
    @POST
    @Path("agent/ping/{agentId}")
    PingHostFromAgentResponse pingHostFromAgent(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId, PingHostFromAgentRequest request);

    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/bannedstatus")
    @GET
    @Path("agent/{agentId}/bannedstatus")
    BannedStatusByAgentIdResponse bannedStatusByAgentId(@HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId);

}
