/*
 * Answers, through one authenticated JSON GET, whether the on-prem proxy is available.
 */
package com.palantir.magritte.availability.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface AvailabilityService {

    /**
     * Takes no body or path parameter, and the answer comes back in IsAvailableResponse.
     */
    @GET
    @Path("availability/on-prem-proxy")
    @ClientEndpoint(method = "GET", path = "/availability/on-prem-proxy")
    IsAvailableResponse isOnPremProxyAvailable(
            @HeaderParam("Authorization") AuthHeader authHeader);
}
