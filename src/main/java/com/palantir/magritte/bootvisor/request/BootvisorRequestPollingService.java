/*
 * Lets an agent poll for a pending operation with one authenticated GET that carries no other
 * parameters.
 */
package com.palantir.magritte.bootvisor.request;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

/**
 * Services used by agents/bootvisor for requesting pending operations.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface BootvisorRequestPollingService {

    /**
     * No agent ID is passed, so the only per-caller input is the Authorization header. Each call
     * returns a single BootvisorRequestV2.
     */
    @GET
    @Path("bootvisor/requests/v2")
    @ClientEndpoint(method = "GET", path = "/bootvisor/requests/v2")
    BootvisorRequestV2 getPendingRequestV2(
            @HeaderParam(value = "Authorization") com.palantir.tokens.auth.AuthHeader authHeader);
}
