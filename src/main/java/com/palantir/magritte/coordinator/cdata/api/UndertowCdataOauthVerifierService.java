/*
 * Declares one operation that hands an UpsertAuthorizationCodeRequest for a SourceId to its
 * implementation, with no return value.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowCdataOauthVerifierService {
    void upsertAuthorizationCode(
            AuthHeader authHeader,
            SourceId sourceId,
            UpsertAuthorizationCodeRequest request);
}
