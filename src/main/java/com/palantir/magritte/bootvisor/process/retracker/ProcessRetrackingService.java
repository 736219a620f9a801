/*
 * Exposes one GET endpoint that returns metadata about an untracked process. The process is looked
 * up by its ID alone, with no agent in the path.
 */
package com.palantir.magritte.bootvisor.process.retracker;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.process.UntrackedProcessMetadataResponse;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Services for retrieving metadata of untracked bootvisor processes.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface ProcessRetrackingService {

    /**
     * The response type is imported from the process package. Unlike getProcessReport, this lookup
     * needs only the process ID and lives under its own untracked path prefix.
     */
    @GET
    @Path("bootvisor/processes/untracked/{processId}/metadata")
    @ClientEndpoint(method = "GET", path = "/bootvisor/processes/untracked/{processId}/metadata")
    UntrackedProcessMetadataResponse getUntrackedProcessMetadata(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("processId") ProcessId processId);
}
