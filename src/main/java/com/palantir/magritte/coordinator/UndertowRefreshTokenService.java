/*
 * Declares one call that returns a refresh-token response for the caller's AuthHeader.
 */
package com.palantir.magritte.coordinator;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowRefreshTokenService {

    RefreshTokenResponse refreshToken(AuthHeader authHeader);
}
