/*
 * Defines the endpoint through which bootvisors push their currently running processes to the
 * server in one JSON batch.
 */
package com.palantir.magritte.bootvisor.process;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Services used by bootvisors to report their running processes.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface BootvisorRunningProcessesService {

    /**
     * The path names no agent, so any identifying input sits only in the body or the auth header.
     * The call returns no content.
     */
    @POST
    @Path("bootvisor/batch/processes/running/v2")
    @ClientEndpoint(method = "POST", path = "/bootvisor/batch/processes/running/v2")
    void updateRunningProcessesV2(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            UpdateRunningProcessesRequest body);
}
