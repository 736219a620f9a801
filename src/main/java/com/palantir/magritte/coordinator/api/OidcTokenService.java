/*
 * Issues an IdTokenResponse for one source: the SourceId goes in the path and the IdTokenRequest
 * is the JSON body of a POST.
 */
package com.palantir.magritte.coordinator.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;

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
public interface OidcTokenService {
    /**
     * The caller's AuthHeader travels in the Authorization header, separately from the
     * IdTokenRequest body.
     */
    @POST
    @Path("oidc/token/{sourceId}")
    @ClientEndpoint(method = "POST", path = "/oidc/token/{sourceId}")
    IdTokenResponse token(
            @HeaderParam(HttpHeaders.AUTHORIZATION) com.palantir.tokens.auth.AuthHeader authHeader,
            @PathParam("sourceId") com.palantir.magritte.store.source.api.SourceId sourceId,
            IdTokenRequest request);
}
