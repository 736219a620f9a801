/*
 * Declares a deprecated JAX-RS resource at the root path with two authenticated GET methods that
 * return plain text, each timed through the metrics annotation.
 */
package com.palantir.magritte.coordinator;

import com.codahale.metrics.annotation.Timed;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

@Deprecated
@Path("/")
public interface CoordinatorService {

    /**
     * Served at /extracts, since the class-level path is the root.
     */
    @Deprecated
    @Timed
    @GET
    @Path("extracts")
    @Produces(MediaType.TEXT_PLAIN)
    String retrieveExtracts(
            @HeaderParam("Authorization") AuthHeader authHeader);

    @Deprecated
    @Timed
    @GET
    @Path("ping")
    @Produces(MediaType.TEXT_PLAIN)
    String ping(@HeaderParam("Authorization") AuthHeader authHeader);
}
