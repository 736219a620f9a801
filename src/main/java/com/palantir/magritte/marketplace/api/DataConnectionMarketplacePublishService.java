/*
 * Declares a single authenticated JSON POST endpoint that sends a
 * PublishDataConnectionBlockVersionRequest to marketplace/publish and returns a
 * PublishDataConnectionBlockVersionResponse.
 */
package com.palantir.magritte.marketplace.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

@Consumes("application/json")
@Produces("application/json")
@Path("/")
public interface DataConnectionMarketplacePublishService {
    /**
     * Creates a new block version for the data connection block.
     */
    @POST
    @Path("marketplace/publish")
    @ClientEndpoint(method = "POST", path = "/marketplace/publish")
    PublishDataConnectionBlockVersionResponse publishDataConnectionBlockVersion(
            @HeaderParam("Authorization") AuthHeader authHeader,
            PublishDataConnectionBlockVersionRequest request);
}
