/*
 * Declares the one operation RunningExtractsStatusServiceEndpoints serves: running-extract
 * statuses for one agent.
 */
package com.palantir.magritte.extract.api;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

public interface UndertowRunningExtractsStatusService {
    Set<ReportedExtractStatuses> getStatusesForRunningExtracts(AuthHeader authHeader,
            AgentId agentId);
}
