package com.palantir.magritte.store.source.api;

import com.palantir.logsafe.Safe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Server-side contract for the delete callback; one result is expected per requested resource.
 */
public interface UndertowDeleteSourceCallback {
    /**
     * Deletes the given resources and returns the result for each of them.
     */
    Set<DeleteResult> deleteResources(AuthHeader authHeader, @Safe Set<ResourceIdentifier> rids);
}
