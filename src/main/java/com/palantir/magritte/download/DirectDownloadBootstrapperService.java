/*
 * Declares a deprecated JAX-RS GET at create-agent/token-only. It exchanges a pre-shared secret
 * carried in the Authorization header, plus an optional agent query parameter, for a bearer token
 * returned as JSON. It can fail with the checked RatelimitException.
 */
package com.palantir.magritte.download;

import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.tokens.auth.BearerToken;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;

import java.util.Optional;

@Path("/")
public interface DirectDownloadBootstrapperService {

    @GET
    @Path("create-agent/token-only")
    @Produces(MediaType.APPLICATION_JSON)
    @Deprecated
    BearerToken createAgentToken(
            @HeaderParam(HttpHeaders.AUTHORIZATION) PreSharedSecretHeader preSharedSecret,
            @QueryParam("agent") Optional<AgentUsername> agent)
            throws RatelimitException;
}
