/*
 * Declares the endpoints through which a task run's status is reported back. Each is a JSON POST
 * keyed by the run id in the URL path, and neither returns a body.
 */
package com.palantir.magritte.coordinator.api.task;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.task.ReportedTaskStatus;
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

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface TaskRunStatusService {
    /**
     * Takes the ReportedTaskStatus as the JSON request body and the run id from the {runId}
     * segment. The void return means the caller gets only the HTTP status.
     */
    @POST
    @Path("agent/task/{runId}/status")
    @ClientEndpoint(method = "POST", path = "/agent/task/{runId}/status")
    void reportStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("runId") TaskRunId runId,
            ReportedTaskStatus reportedTaskStatus);

    /**
     * Takes the same arguments and payload as reportStatus and differs only by the extra
     * transforms segment in the path, so the two must keep distinct routes.
     */
    @POST
    @Path("agent/task/transforms/{runId}/status")
    @ClientEndpoint(method = "POST", path = "/agent/task/transforms/{runId}/status")
    void reportStatusForTransformsTask(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("runId") TaskRunId runId,
            ReportedTaskStatus reportedTaskStatus);
}
