package com.palantir.magritte.bootvisor.info;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

/**
 * The server-side contract behind BootvisorAgentInfoServiceEndpoints; each method backs exactly
 * one endpoint.
 */
public interface UndertowBootvisorAgentInfoService {

    /**
     * @deprecated Unused, may be removed in 10.x
     */
    @Deprecated
    Set<AgentId> getBootvisorAgents(AuthHeader authHeader);

    /**
     * @deprecated Unused, may be removed in 10.x
     */
    @Deprecated
    GetBootvisorStatusResponse getStatus(AuthHeader authHeader, AgentId agentId);

    /**
     * @deprecated Use bulkGetStatuses instead
     */
    @Deprecated
    Map<AgentId, GetBootvisorStatusResponse> getAllStatuses(AuthHeader authHeader);

    /**
     * Receives the deduplicated id set read from the POST body; the map it returns is written back
     * as the response.
     */
    Map<AgentId, GetBootvisorStatusResponse> bulkGetStatuses(AuthHeader authHeader, Set<AgentId> request);
}
