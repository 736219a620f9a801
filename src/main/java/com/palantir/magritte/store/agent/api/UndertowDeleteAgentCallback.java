/*
 * Declares the callback the DELETE route calls: given the caller's auth header and a set of
 * resource identifiers, it returns a set of delete results.
 */
package com.palantir.magritte.store.agent.api;

import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

public interface UndertowDeleteAgentCallback {
    Set<DeleteResult> deleteResources(
            AuthHeader authHeader, @Unsafe Set<ResourceIdentifier> resourceIds);
}
