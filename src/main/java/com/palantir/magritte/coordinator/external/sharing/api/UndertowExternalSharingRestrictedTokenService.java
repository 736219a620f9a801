/*
 * Contract behind the POST restricted-token route: an implementation receives only the caller's
 * auth header and returns the response that the handler serializes.
 */
package com.palantir.magritte.coordinator.external.sharing.api;

import com.palantir.magritte.coordinator.external.api.RestrictedTokenResponse;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowExternalSharingRestrictedTokenService {
    /**
     * Maps to POST /external-sharing-token/restricted-token.
     */
    RestrictedTokenResponse createRestrictedToken(AuthHeader authHeader);
}
