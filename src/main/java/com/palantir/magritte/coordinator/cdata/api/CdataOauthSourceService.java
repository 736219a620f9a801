/*
 * Declares the OAuth endpoints for a source; each is keyed by the source id in the path and sends
 * no request body. The authorization-URL and authenticate calls live under
 * explore/cdata/oauth/{sourceId}. Revoke and both status calls add a source segment, so the two
 * groups have distinct route prefixes.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface CdataOauthSourceService {
    /**
     * Returns the source's authorization URL in a JSON response.
     */
    @GET
    @Path("explore/cdata/oauth/{sourceId}/authorization-url")
    @ClientEndpoint(method = "GET", path = "/explore/cdata/oauth/{sourceId}/authorization-url")
    GetAuthorizationUrlResponse getAuthorizationUrl(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * A POST with no body, so the source id alone tells the server what to authenticate.
     */
    @POST
    @Path("explore/cdata/oauth/{sourceId}/authenticate")
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/{sourceId}/authenticate")
    AuthenticatedResponse authenticate(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Revocation returns nothing, so success shows only in the HTTP status.
     */
    @POST
    @Path("explore/cdata/oauth/source/{sourceId}/revoke")
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/source/{sourceId}/revoke")
    void revoke(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Shares its path with checkAuthenticationStatus. This GET and that POST are separate
     * endpoints, each with its own response type.
     */
    @GET
    @Path("explore/cdata/oauth/source/{sourceId}/status")
    @ClientEndpoint(method = "GET", path = "/explore/cdata/oauth/source/{sourceId}/status")
    GetAuthenticationStatusResponse getAuthenticationStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * The POST twin of getAuthenticationStatus on the same path, answered with
     * CheckAuthenticationStatusResponse. Changing either the path or the method would merge or
     * break the pair.
     */
    @POST
    @Path("explore/cdata/oauth/source/{sourceId}/status")
    @ClientEndpoint(method = "POST", path = "/explore/cdata/oauth/source/{sourceId}/status")
    CheckAuthenticationStatusResponse checkAuthenticationStatus(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);
}
