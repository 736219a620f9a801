/*
 * Declares a JAX-RS client interface with one authenticated GET that fetches the host information
 * recorded for a bootstrapper. The agent is addressed by the AgentId placed in the
 * agent/{agentId}/host path, and the result is returned as a GetBootstrapperHostInfoResponse.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.host.GetBootstrapperHostInfoResponse;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface BootstrapperHostInfoService {

    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/host")
    @GET
    @Path("agent/{agentId}/host")
    GetBootstrapperHostInfoResponse getHostInfo(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("agentId") AgentId agentId);

}
