/*
 * Declares the four operations that CdataTokenServiceEndpoints forwards to, one per HTTP endpoint.
 * setToken returns nothing, which matches its 204 reply, while the other three return a response
 * that the endpoint serializes.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowCdataTokenService {
    FetchOrRegisterTokenResponse fetchOrRegisterToken(
            AuthHeader authHeader, SourceId sourceId);

    void setToken(AuthHeader authHeader, SourceId sourceId, SetTokenRequest request);

    TokenLockedResponse lockToken(
            AuthHeader authHeader, SourceId sourceId, LockTokenRequest request);

    TokenUnlockedResponse unlockToken(
            AuthHeader authHeader, SourceId sourceId, UnlockTokenRequest request);
}
