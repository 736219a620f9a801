/*
 * Declares one PUT endpoint that stores an authorization code for a source. The source id comes
 * from the path, and the code arrives in an UpsertAuthorizationCodeRequest JSON body.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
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

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface CdataOauthVerifierService {
    /**
     * Returns no body, so the caller sees only the HTTP status.
     */
    @PUT
    @Path("cdata/v0/source/{sourceId}/authorization-code")
    @ClientEndpoint(method = "PUT", path = "/cdata/v0/source/{sourceId}/authorization-code")
    void upsertAuthorizationCode(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader authHeader,
            @PathParam("sourceId") SourceId sourceId,
            UpsertAuthorizationCodeRequest upsertAuthorizationCodeRequest);
}
