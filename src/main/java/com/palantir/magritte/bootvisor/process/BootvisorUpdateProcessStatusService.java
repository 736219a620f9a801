/*
 * Gives bootvisors one endpoint for reporting a status event for a single process. The process is
 * named by its ID in the path, and the event is sent as a JSON body.
 */
package com.palantir.magritte.bootvisor.process;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Services for agents/bootvisor to update process state.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface BootvisorUpdateProcessStatusService {

    /**
     * Returns void, so the caller learns only success or failure from the HTTP outcome. Events are
     * posted one process at a time, not batched like updateRunningProcessesV2.
     */
    @POST
    @Path("bootvisor/processes/{processId}/status")
    @ClientEndpoint(method = "POST", path = "/bootvisor/processes/{processId}/status")
    void statusEvent(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("processId") ProcessId processId,
            ProcessStatusEvent body);
}
