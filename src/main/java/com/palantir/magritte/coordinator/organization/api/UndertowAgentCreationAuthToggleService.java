/*
 * Contract the agent-creation authorization routes forward to. The @Safe annotations mark each
 * identifier parameter as safe to log, in line with the SafeArg the GET handler records. The two
 * check methods return nothing, and their handlers reply 204.
 */
package com.palantir.magritte.coordinator.organization.api;

import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowAgentCreationAuthToggleService {
    /**
     * Maps to POST /agent-creation-auth/auth-against-coordinator-rid.
     */
    void checkAuthAgainstCoordinatorRid(AuthHeader authHeader, @Safe ResourceIdentifier coordinatorRid);

    /**
     * Maps to POST /agent-creation-auth/auth-against-organization-rid.
     */
    void checkAuthAgainstOrgRid(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);

    /**
     * Maps to GET /agent-creation-auth/auth-status/{organizationRid}.
     */
    GetAuthStatusResponse getAuthStatus(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);
}
