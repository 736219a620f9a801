/*
 * Declares the JAX-RS contract through which extract progress is reported, keyed by the extract
 * name in the URL path. Both calls are JSON PUTs, take the caller's Authorization header and
 * return nothing.
 */
package com.palantir.magritte.coordinator;

import com.palantir.magritte.extract.ExtractQueueItem;
import com.palantir.magritte.monitoring.GroupUploadStatus;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Collection;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface UpdateExtractStatusService {

    /**
     * Deprecated route that takes a collection of per-group upload statuses for the named extract.
     */
    @Deprecated
    @Path("reporting/extracts/{extractName}/group-status")
    @PUT
    void updateGroupStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractName") String extractName,
            Collection<GroupUploadStatus> groups);

    /**
     * Sends a whole ExtractQueueItem for the named extract in place of a list of group statuses.
     */
    @Path("reporting/extracts/{extractName}")
    @PUT
    void updateExtractStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("extractName") String extractName,
            ExtractQueueItem extractQueueItem);
}
