/*
 * Declares a single authenticated POST to refresh-token that sends no body and returns a
 * RefreshTokenResponse. The current credential travels only in the Authorization header.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface RefreshTokenService {

    @ClientEndpoint(method = "POST", path = "/refresh-token")
    @POST
    @Path("refresh-token")
    RefreshTokenResponse refreshToken(@HeaderParam("Authorization") AuthHeader authHeader);

}
