/*
 * Declares five per-source operations, each taking only the caller's AuthHeader and a SourceId.
 * They cover an authorization URL, authenticate, revoke and two status queries; revoke alone
 * returns nothing.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowCdataOauthSourceService {
    GetAuthorizationUrlResponse getAuthorizationUrl(
            AuthHeader authHeader, SourceId sourceId);

    AuthenticatedResponse authenticate(AuthHeader authHeader, SourceId sourceId);

    void revoke(AuthHeader authHeader, SourceId sourceId);

    GetAuthenticationStatusResponse getAuthenticationStatus(
            AuthHeader authHeader, SourceId sourceId);

    CheckAuthenticationStatusResponse checkAuthenticationStatus(
            AuthHeader authHeader, SourceId sourceId);
}
