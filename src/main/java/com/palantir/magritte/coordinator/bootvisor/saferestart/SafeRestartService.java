/*
 * Declares the endpoints that drive an agent's restart process: starting it, resetting it, and
 * reading restart states for many agents in one call. Starting takes an optional
 * restartImmediately query flag. A deprecated two-argument overload forwards to the three-argument
 * start with that flag left empty.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Every path sits under the root, and methods default to JSON for both request and response
 * bodies.
 */
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface SafeRestartService {

    /**
     * Asks the agent to start its restart process.
     */
    @POST
    @Path("agent/{agentId}/startRestartProcess")
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/startRestartProcess")
    void startRestart(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId,
            @Safe @QueryParam("restartImmediately") Optional<Boolean> restartImmediately);

    @Deprecated
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/startRestartProcess")
    default void startRestart(AuthHeader authHeader, AgentId agentId) {
        startRestart(authHeader, agentId, Optional.empty());
    }

    /**
     * Resets the agent's restart process; it takes no body and returns none.
     */
    @POST
    @Path("agent/{agentId}/resetRestartProcess")
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/resetRestartProcess")
    void resetRestartProcess(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, @PathParam("agentId") AgentId agentId);

    /**
     * A read done over POST because the agent ids travel as a JSON Set in the body. The reply maps
     * agent ids to their RestartState.
     */
    @POST
    @Path("agent/restart-states")
    @ClientEndpoint(method = "POST", path = "/agent/restart-states")
    Map<AgentId, RestartState> getRestartStates(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, Set<AgentId> agentIds);
}
