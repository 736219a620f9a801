/*
 * Reports whether the exploration runtime is ready for one source, returning an
 * ExplorationRuntimeReadinessResponse from a single GET.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.exploration.api.ExplorationRuntimeReadinessResponse;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ExplorationRuntimeReadinessService {
    @GET
    @Path("exploration/readiness/source/{sourceId}")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/exploration/readiness/source/{sourceId}")
    ExplorationRuntimeReadinessResponse getReadiness(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId);
}
