/*
 * Sets, reads and removes one default maintenance window per agent. All three calls use the same
 * path keyed by agent id and differ only by HTTP method. Each sends the caller's AuthHeader as the
 * Authorization header, and bodies are JSON.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Optional;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface AgentMaintenanceWindowService {
    /**
     * The MaintenanceWindow parameter has no annotation, so it is the JSON body. The method
     * returns nothing, so a caller must use getDefaultMaintenanceWindow to read the stored value
     * back.
     */
    @PUT
    @Path("agent/maintenance/window/{agentId}")
    @ClientEndpoint(method = "PUT", path = "/agent/maintenance/window/{agentId}")
    void setDefaultMaintenanceWindow(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") com.palantir.magritte.multiple.api.AgentId agentId,
            MaintenanceWindow request);

    /**
     * An agent with no default window comes back as an empty Optional, not null, so callers must
     * handle that case.
     */
    @GET
    @Path("agent/maintenance/window/{agentId}")
    @ClientEndpoint(method = "GET", path = "/agent/maintenance/window/{agentId}")
    Optional<MaintenanceWindow> getDefaultMaintenanceWindow(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") com.palantir.magritte.multiple.api.AgentId agentId);

    @DELETE
    @Path("agent/maintenance/window/{agentId}")
    @ClientEndpoint(method = "DELETE", path = "/agent/maintenance/window/{agentId}")
    void removeDefaultMaintenanceWindow(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") com.palantir.magritte.multiple.api.AgentId agentId);
}
