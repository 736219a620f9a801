/*
 * Declares JAX-RS endpoints that report the health of sources, either for one source or for a set
 * of sources in a single call. Each call is authorized by the Authorization header.
 */
package com.palantir.magritte.coordinator.source.health.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.sourcehealth.SourceHealthResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Set;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface SourceHealthService {

    /**
     * The source identifier comes from the path and no body is sent, even though the verb is PUT.
     */
    @PUT
    @Path("source-health/source/{sourceId}")
    @ClientEndpoint(method = "PUT", path = "/source-health/source/{sourceId}")
    SourceHealthResponse getSourceHealth(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * The identifiers travel in the JSON body as a Set, so duplicates collapse before sending, and
     * the result is keyed by source identifier.
     */
    @PUT
    @Path("source-health/sources")
    @ClientEndpoint(method = "PUT", path = "/source-health/sources")
    Map<SourceId, SourceHealthResponse> getHealthBySource(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            Set<SourceId> sourceIds);
}
