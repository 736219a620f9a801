/*
 * Declares one read-only JAX-RS endpoint that returns telemetry details for a single source. It
 * carries the JAX-RS routing annotations and a ClientEndpoint annotation that repeats the same
 * HTTP method and path.
 */
package com.palantir.magritte.source.telemetry;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.telemetry.source.api.GetSourceTelemetryDetailsResponse;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

/**
 * The root path joined to each method's relative path gives the full route, which matches the
 * ClientEndpoint path with its leading slash.
 */
@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface SourceTelemetryService {
    /**
     * The sourceId path segment is bound to a SourceId, and the caller's credentials travel in the
     * Authorization header.
     */
    @GET
    @Path("source/telemetry/{sourceId}/details")
    @ClientEndpoint(method = "GET", path = "/source/telemetry/{sourceId}/details")
    GetSourceTelemetryDetailsResponse getTelemetryDetails(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);
}
