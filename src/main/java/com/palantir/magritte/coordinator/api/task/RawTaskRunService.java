/*
 * Declares a JAX-RS contract that servers and clients can both bind to. Each method is an HTTP
 * POST whose JSON body carries the command for the agent named in the URL path, and whose JSON
 * reply reports the outcome.
 */
package com.palantir.magritte.coordinator.api.task;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.StartTaskResponse;
import com.palantir.magritte.task.StopTaskResponse;
import com.palantir.magritte.task.TaskPack;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

/**
 * Sends start and stop task commands to an agent.
 */
@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface RawTaskRunService {
    /**
     * The TaskPack is the request body, serialized as JSON. The caller's credentials go in the
     * Authorization header, and the agent id fills the {agentId} path segment.
     */
    @POST
    @Path("agent/{agentId}/command/start-task")
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/command/start-task")
    StartTaskResponse startTask(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId,
            TaskPack taskPack);

    /**
     * Stopping takes only a TaskRunId in the body, so the run to stop is picked by its id rather
     * than by sending the TaskPack again.
     */
    @POST
    @Path("agent/{agentId}/command/stop-task")
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/command/stop-task")
    StopTaskResponse stopTask(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId,
            TaskRunId taskRunId);
}
