package com.palantir.magritte.coordinator;

import com.palantir.tokens.auth.AuthHeader;

/**
 * The only argument is the auth header, named target.
 */
public interface UndertowRefreshTokenService {

    RefreshTokenResponse refreshToken(AuthHeader target);
}
