/*
 * Declares the deprecated token-only GET route for conjure-undertow. It takes the pre-shared
 * secret from the Authorization header and an optional agent query parameter, and returns a bearer
 * token or throws RatelimitException.
 */
package com.palantir.magritte.download;

import com.google.common.net.HttpHeaders;
import com.palantir.conjure.java.undertow.annotations.Handle;
import com.palantir.conjure.java.undertow.annotations.HttpMethod;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.tokens.auth.BearerToken;

import java.util.Optional;

public interface UndertowDirectDownloadBootstrapperService {
    @Deprecated
    @Handle(
            method = HttpMethod.GET,
            path = "/create-agent/token-only")
    BearerToken createAgentToken(
            @Handle.Header(HttpHeaders.AUTHORIZATION) PreSharedSecretHeader preSharedSecret,
            @Handle.QueryParam("agent") Optional<AgentUsername> agent)
            throws RatelimitException;
}
