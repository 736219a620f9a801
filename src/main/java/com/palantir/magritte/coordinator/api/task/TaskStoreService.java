/*
 * Declares the task store's JSON endpoints. Tasks are written one at a time or in bulk, and each
 * write returns a JobSpecRid. That rid is also the key for deletion and what the per-source
 * listing yields. Metadata for a source is stored through its own endpoint, keyed by the source
 * id.
 */
package com.palantir.magritte.coordinator.api.task;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.task.JobSpecRid;
import com.palantir.magritte.task.PutTaskRequest;
import com.palantir.magritte.task.SourceMetadataForTasks;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Set;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface TaskStoreService {
    /**
     * Returns the JobSpecRid assigned to the stored task. Keep it, because deleteTask takes that
     * rid rather than the request.
     */
    @POST
    @Path("task-store/task")
    @ClientEndpoint(method = "POST", path = "/task-store/task")
    JobSpecRid putTask(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, PutTaskRequest putTaskRequest);

    /**
     * Both the input and the result are Sets, which carry no order, so a returned rid cannot be
     * matched to its request by position. Equal requests also collapse into one before they are
     * sent.
     */
    @POST
    @Path("task-store/tasks")
    @ClientEndpoint(method = "POST", path = "/task-store/tasks")
    Set<JobSpecRid> putTasks(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, Set<PutTaskRequest> putTaskRequests);

    /**
     * Removes a task by the rid in its path; no body is sent and none is returned.
     */
    @DELETE
    @Path("task-store/task/{jobSpecRid}")
    @ClientEndpoint(method = "DELETE", path = "/task-store/task/{jobSpecRid}")
    void deleteTask(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader, @PathParam("jobSpecRid") JobSpecRid rid);

    /**
     * Lists, as a Set, the rids of the tasks held for the given source.
     */
    @GET
    @Path("task-store/tasks/source/{sourceId}")
    @ClientEndpoint(method = "GET", path = "/task-store/tasks/source/{sourceId}")
    Set<JobSpecRid> getTasksForSource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Writes the metadata for a source from the JSON body. The source id comes from the path, not
     * from the body.
     */
    @POST
    @Path("task-store/source-metadata/{sourceId}")
    @ClientEndpoint(method = "POST", path = "/task-store/source-metadata/{sourceId}")
    void putSourceMetadataForTasks(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            SourceMetadataForTasks sourceMetadataForTasks);
}
