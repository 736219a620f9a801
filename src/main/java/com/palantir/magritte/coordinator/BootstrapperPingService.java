/*
 * Declares a JAX-RS client interface through which a bootstrapper posts its current host details
 * to agent/ping as JSON with the Authorization header. The call returns no body.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.magritte.host.UpdateBootstrapperHostInfoRequest;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

@Path("/")
@Consumes({"application/json"})
@Produces({"application/json"})
public interface BootstrapperPingService {

    @ClientEndpoint(method = "POST", path = "/agent/ping")
    @POST
    @Path("agent/ping")
    void ping(@HeaderParam("Authorization") AuthHeader authHeader, UpdateBootstrapperHostInfoRequest request);

}
