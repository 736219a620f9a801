/*
 * Declares the token endpoints for a source: fetching or registering a token, setting one, and
 * locking or unlocking it. Every route sits under cdata/v0/source/{sourceId}/token. Fetch and set
 * share the same path and are told apart only by POST versus PUT.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface CdataTokenService {

    /**
     * A POST with no body, where the source id alone selects the token. The result comes back as a
     * FetchOrRegisterTokenResponse.
     */
    @POST
    @Path("cdata/v0/source/{sourceId}/token")
    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token")
    FetchOrRegisterTokenResponse fetchOrRegisterToken(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Uses the same path as fetchOrRegisterToken but with PUT. The new token goes in the
     * SetTokenRequest body, and there is no reply body.
     */
    @PUT
    @Path("cdata/v0/source/{sourceId}/token")
    @ClientEndpoint(method = "PUT", path = "/cdata/v0/source/{sourceId}/token")
    void setToken(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            SetTokenRequest setTokenRequest);

    /**
     * Lock and unlock each take their own request body and answer with their own response type, on
     * sibling paths ending in lock and unlock.
     */
    @POST
    @Path("cdata/v0/source/{sourceId}/token/lock")
    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token/lock")
    TokenLockedResponse lockToken(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            LockTokenRequest lockTokenRequest);

    /**
     * The counterpart of lockToken under the same token path, taking an UnlockTokenRequest.
     */
    @POST
    @Path("cdata/v0/source/{sourceId}/token/unlock")
    @ClientEndpoint(method = "POST", path = "/cdata/v0/source/{sourceId}/token/unlock")
    TokenUnlockedResponse unlockToken(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            UnlockTokenRequest unlockTokenRequest);
}
