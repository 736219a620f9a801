/*
 * Declares a JAX-RS client interface with one authenticated GET that returns the newest bootvisor
 * release as a VersionResponse parsed from JSON, with the caller's Authorization header sent on
 * every call.
 */
package com.palantir.magritte.bootvisor.version;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.coordinator.VersionResponse;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface BootvisorLatestVersionService {

    @ClientEndpoint(method = "GET", path = "/bootvisor/latest-version")
    @GET
    @Path("bootvisor/latest-version")
    VersionResponse latestVersion(@HeaderParam("Authorization") AuthHeader authHeader);

}
