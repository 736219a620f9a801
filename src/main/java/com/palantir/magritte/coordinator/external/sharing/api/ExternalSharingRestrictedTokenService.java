/*
 * Declares a single JSON endpoint that issues a restricted token for the caller.
 */
package com.palantir.magritte.coordinator.external.sharing.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.coordinator.external.api.RestrictedTokenResponse;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

/**
 * Sole purpose of this service is to create restricted tokens.
 */
@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface ExternalSharingRestrictedTokenService {
    /**
     * It takes no body; the only input is the caller's Authorization header, and the response type
     * comes from the external.api package.
     */
    @POST
    @Path("external-sharing-token/restricted-token")
    @ClientEndpoint(method = "POST", path = "/external-sharing-token/restricted-token")
    RestrictedTokenResponse createRestrictedToken(@HeaderParam("Authorization") AuthHeader authHeader);
}
