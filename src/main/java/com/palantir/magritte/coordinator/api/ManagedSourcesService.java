/*
 * Lists managed sources keyed by SourceType. One GET returns each type's SourceManifest and the
 * other returns each type's ManagedPluginArtifactsMetadata.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ManagedSourcesService {
    /**
     * Takes no path or body parameter, so the caller's only input is the Authorization header.
     */
    @GET
    @Path("managed-sources/sources")
    @ClientEndpoint(method = "GET", path = "/managed-sources/sources")
    Map<com.palantir.magritte.store.source.api.SourceType, SourceManifest>
            getSources(@HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader);
    /**
     * Its route adds a "/metadata" segment to the getSources route. Both return maps keyed by
     * SourceType, but nothing here ties the key sets of the two maps together.
     */
    @GET
    @Path("managed-sources/sources/metadata")
    @ClientEndpoint(method = "GET", path = "/managed-sources/sources/metadata")
    Map<
            com.palantir.magritte.store.source.api.SourceType,
            ManagedPluginArtifactsMetadata> getSourcePluginArtifactsMetadata(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader);
}
