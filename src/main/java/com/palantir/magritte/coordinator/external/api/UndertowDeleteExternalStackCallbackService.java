/*
 * Declares one callback that takes the caller's AuthHeader and a set of resource identifiers
 * marked Safe, and returns a set of DeleteResult values.
 */
package com.palantir.magritte.coordinator.external.api;

import com.palantir.logsafe.Safe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Conjure service for callbacks to delete external stack resources.
 */
public interface UndertowDeleteExternalStackCallbackService {
    Set<DeleteResult> deleteExternalStack(AuthHeader authHeader,
            @Safe Set<ResourceIdentifier> resourceIdentifiers);
}
