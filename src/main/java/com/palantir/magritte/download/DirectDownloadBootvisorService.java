/*
 * Declares a JAX-RS GET at create-bootvisor/download that returns a raw octet-stream Response for
 * a hostname and an optional agent name. It is authorised by the Authorization header and can fail
 * with the checked RatelimitException.
 */
package com.palantir.magritte.download;

import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Optional;

@Path("/")
public interface DirectDownloadBootvisorService {

    /**
     * JAX-RS builds the hostname query value through the static Hostname.fromString factory.
     */
    @GET
    @Path("create-bootvisor/download")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    Response download(
            @HeaderParam(HttpHeaders.AUTHORIZATION) AuthHeader auth,
            @QueryParam("hostname") Hostname hostname,
            @QueryParam("agent") Optional<AgentUsername> agent)
            throws RatelimitException;
}
