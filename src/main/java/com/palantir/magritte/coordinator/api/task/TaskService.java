/*
 * Declares read-only lookups over GET: the status of one task run, and the tasks running on one
 * agent. Each is selected by a path segment and answered as JSON.
 */
package com.palantir.magritte.coordinator.api.task;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.RunningTasksResponse;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface TaskService {
    /**
     * A GET with no body, where the run id is the only selector. The reply is the same
     * ReportedTaskStatus type that status reporters send in.
     */
    @GET
    @Path("task/{runId}/status")
    @ClientEndpoint(method = "GET", path = "/task/{runId}/status")
    ReportedTaskStatus getTaskStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, @PathParam("runId") TaskRunId runId);

    /**
     * Lists by agent rather than by run, so the {agentId} segment decides which agent's running
     * tasks come back in the RunningTasksResponse.
     */
    @GET
    @Path("task/agent/{agentId}/running-tasks")
    @ClientEndpoint(method = "GET", path = "/task/agent/{agentId}/running-tasks")
    RunningTasksResponse getRunningTasks(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, @PathParam("agentId") AgentId agentId);
}
