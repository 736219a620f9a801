package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The API that the coordinator exposes for issuing OIDC id tokens from a client_id and client secret. This is an
 * endpoint defined by the OIDC specification, but here uses Conjure to allow defining the SourceId in a standard
 * json body.
 */
public interface UndertowOidcTokenService {
    /**
     * The source is passed as an explicit parameter instead of being inferred from the client
     * credentials.
     */
    IdTokenResponse token(AuthHeader authHeader, SourceId sourceId, IdTokenRequest request);
}
