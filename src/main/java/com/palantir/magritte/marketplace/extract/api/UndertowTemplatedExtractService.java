/*
 * Defines the delegate contract for the templated extract routes. The void methods are answered
 * with 204 once they return, and an empty result from getTemplatedExtract is also answered with
 * 204.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

public interface UndertowTemplatedExtractService {
    void createOrUpdateTemplatedExtract(AuthHeader authHeader, ExtractId extractId, PutTemplatedExtractRequest request);

    void deleteTemplatedExtract(AuthHeader authHeader, ExtractId extractId);

    Optional<TemplatedExtract> getTemplatedExtract(AuthHeader authHeader, ExtractId extractId);
}
