/*
 * Sends a caller-built CustomExplorationRequest to one source, named by its SourceId in the path,
 * and returns that source's CustomExplorationResponse as JSON.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.source.explore.CustomExplorationResponse;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface CustomSourceExplorationService {
    @POST
    @Path("explore/custom/{sourceId}/custom-request")
    @ClientEndpoint(method = "POST", path = "/explore/custom/{sourceId}/custom-request")
    CustomExplorationResponse customRequest(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.source.explore.CustomExplorationRequest request);
}
