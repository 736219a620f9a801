/*
 * Declares JSON endpoints that store, read and remove Maven artifacts attached to a source. Each
 * call is keyed by the sourceId path segment and carries the caller's Authorization header.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface MavenArtifactsService {
    /**
     * This writes under a foundry-provided path segment, while the read and delete below share a
     * path without it.
     */
    @PUT
    @Path("maven-artifacts/maven-artifact/foundry-provided/{sourceId}")
    @ClientEndpoint(method = "PUT", path = "/maven-artifacts/maven-artifact/foundry-provided/{sourceId}")
    void putFoundryProvidedArtifacts(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            PutFoundryProvidedMavenArtifactsRequest _request);

    @GET
    @Path("maven-artifacts/maven-artifact/{sourceId}")
    @ClientEndpoint(method = "GET", path = "/maven-artifacts/maven-artifact/{sourceId}")
    GetArtifactsResponse getArtifacts(
            @HeaderParam("Authorization") AuthHeader authHeader, @PathParam("sourceId") SourceId sourceId);

    /**
     * This uses the same path as the GET above and is told apart only by its HTTP method; unlike
     * most DELETE calls, it also sends a request body.
     */
    @DELETE
    @Path("maven-artifacts/maven-artifact/{sourceId}")
    @ClientEndpoint(method = "DELETE", path = "/maven-artifacts/maven-artifact/{sourceId}")
    void deleteArtifacts(
            @HeaderParam("Authorization") AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            DeleteMavenArtifactsRequest _request);
}
