/*
 * Provides a read-only JSON endpoint that returns a detailed report for one process. The process
 * is scoped by both its owning agent ID and its process ID.
 */
package com.palantir.magritte.bootvisor.process;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * APIs for retrieving detailed information about a bootvisor process.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface BootvisorProcessStatusService {

    /**
     * The agentId and processId path segments must both be present for the path to match. They
     * appear in the same order as the method parameters, and the header carries the caller's
     * token.
     */
    @GET
    @Path("bootvisor/{agentId}/processes/{processId}/report")
    @ClientEndpoint(method = "GET", path = "/bootvisor/{agentId}/processes/{processId}/report")
    ProcessReport getProcessReport(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("agentId") AgentId agentId,
            @PathParam("processId") ProcessId processId);
}
