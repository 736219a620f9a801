/*
 * Exposes one read-only endpoint that returns the cache configuration the coordinator uses. It
 * needs nothing from the caller but the Authorization header.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache.config;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.coordinator.api.foundry.files.cache.CacheConfigurationResponse;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * JSON is declared for both directions, though the single GET sends no body. Its relative path
 * resolves under the root path /.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface FoundryFilesCacheConfigurationService {

    /**
     * Returns the cache configuration used by the coordinator.
     * @return The configuration of the cache in the coordinator
     */
    @GET
    @Path("foundry-files-cache/configuration")
    @ClientEndpoint(method = "GET", path = "/foundry-files-cache/configuration")
    CacheConfigurationResponse getConfiguration(@HeaderParam("Authorization") AuthHeader authHeaderJwe);
}
