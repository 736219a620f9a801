/*
 * Defines the JAX-RS endpoints for bootvisor host records: reading one agent's host info, reading
 * several at once, and sending host updates through a heartbeat or an older ping. Every call
 * carries the Authorization header and exchanges JSON.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.host.GetBootvisorHostInfoResponse;
import com.palantir.magritte.host.GetHostInfoBulkRequest;
import com.palantir.magritte.host.UpdateBootvisorHostInfoRequest;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

import java.util.Map;
import java.util.Optional;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface BootvisorHostInfoService {

    @ClientEndpoint(method = "GET", path = "/bootvisor/host/{agentId}")
    @GET
    @Path("bootvisor/host/{agentId}")
    GetBootvisorHostInfoResponse getHostInfo(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId);

    // The bulk read is a POST so the requested ids can travel in a GetHostInfoBulkRequest body.
    // Results come back keyed by AgentId.
    @ClientEndpoint(method = "POST", path = "/bootvisor/host/bulk")
    @POST
    @Path("bootvisor/host/bulk")
    Map<AgentId, GetBootvisorHostInfoResponse> getHostInfoBulk(
            @HeaderParam("Authorization") AuthHeader authHeader, GetHostInfoBulkRequest request);

    @ClientEndpoint(method = "POST", path = "/bootvisor/heartbeat")
    @POST
    @Path("bootvisor/heartbeat")
    void heartbeat(@HeaderParam("Authorization") AuthHeader authHeader, UpdateBootvisorHostInfoRequest updateReq);

    // Deprecated. Unlike heartbeat, the update body here is an Optional, so a ping may be sent
    // with no host details at all.
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/bootvisor/ping")
    @POST
    @Path("bootvisor/ping")
    void ping(@HeaderParam("Authorization") AuthHeader authHeader, Optional<UpdateBootvisorHostInfoRequest> updateReq);

}
