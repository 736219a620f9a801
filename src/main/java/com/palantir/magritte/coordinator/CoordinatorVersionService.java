/*
 * Exposes two authenticated GET endpoints, version and latest-bootstrapper-version. Both return a
 * VersionResponse, the same type the bootvisor latest-version endpoint returns.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface CoordinatorVersionService {

    @ClientEndpoint(method = "GET", path = "/version")
    @GET
    @Path("version")
    VersionResponse getVersion(@HeaderParam("Authorization") AuthHeader authHeader);

    @ClientEndpoint(method = "GET", path = "/latest-bootstrapper-version")
    @GET
    @Path("latest-bootstrapper-version")
    VersionResponse getLatestBootstrapperVersion(@HeaderParam("Authorization") AuthHeader authHeader);

}
