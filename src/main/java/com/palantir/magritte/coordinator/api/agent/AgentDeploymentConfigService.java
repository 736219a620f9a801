/*
 * Exposes the deployment config of one agent through two JAX-RS endpoints. Both use the path
 * agents/{agentId}/deployment/config and differ only by HTTP method: PUT writes the config from a
 * JSON body and GET reads it back. Both take the caller's Authorization header and the agent id
 * from the path.
 */
package com.palantir.magritte.coordinator.api.agent;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.coordinator.api.agent.deployment.GetAgentDeploymentConfigResponse;
import com.palantir.magritte.coordinator.api.agent.deployment.UpdateAgentDeploymentConfigRequest;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Used to update or get an agent's deployment config
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface AgentDeploymentConfigService {
    /**
     * PUT sends the update request as the JSON body and returns nothing, so a caller sees the
     * result only through a later GET.
     */
    @PUT
    @Path("agents/{agentId}/deployment/config")
    @ClientEndpoint(method = "PUT", path = "/agents/{agentId}/deployment/config")
    void updateAgentDeploymentConfig(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe,
            @PathParam("agentId") AgentId agentId,
            UpdateAgentDeploymentConfigRequest updates);

    @GET
    @Path("agents/{agentId}/deployment/config")
    @ClientEndpoint(method = "GET", path = "/agents/{agentId}/deployment/config")
    GetAgentDeploymentConfigResponse getAgentDeploymentConfig(
            @HeaderParam("Authorization") AuthHeader authHeaderJwe,
            @PathParam("agentId") AgentId agentId);
}
