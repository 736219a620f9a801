package com.palantir.magritte.bootvisor.config;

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

/**
 * Service for interacting with Bootvisor configuration.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface BootvisorConfigurationService {

    /**
     * Update the configuration for an agent (bootvisor).
     */
    @POST
    @Path("bootvisor/{agentId}/configuration")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/configuration")
    void updateConfiguration(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId,
            BootvisorConfigurationYamls body);

    /**
     * Retrieve the stored configuration for an agent (bootvisor).
     */
    @GET
    @Path("bootvisor/{agentId}/configuration")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/configuration")
    BootvisorConfigurationYamls getConfiguration(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);

    /**
     * Update the provided ServiceConfigs for a given agentId.
     */
    @POST
    @Path("bootvisor/{agentId}/config")
    @ClientEndpoint(method = "POST", path = "/bootvisor/{agentId}/config")
    void update(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId,
            ServiceConfigs body);

    /**
     * Retrieve the list of service configurations for a given agentId.
     */
    @GET
    @Path("bootvisor/{agentId}/config")
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/config")
    ServiceConfigs get(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId);
}
