/*
 * Fetches OidcMetadata with a single call whose only input is the caller's AuthHeader.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface OidcMetadataService {
    /**
     * Bound to POST even though it takes no request body and no path parameter.
     */
    @POST
    @Path("oidc/metadata")
    @ClientEndpoint(method = "POST", path = "/oidc/metadata")
    OidcMetadata getOidcMetadata(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader);
}
