/*
 * Declares bootvisor host information calls: reading it for one agent or in bulk, keyed by agent
 * id, and sending updates through heartbeat. The deprecated ping takes its update as an Optional,
 * so a caller may omit it, whereas heartbeat takes the request directly.
 */
package com.palantir.magritte.coordinator;

import com.palantir.magritte.host.GetBootvisorHostInfoResponse;
import com.palantir.magritte.host.GetHostInfoBulkRequest;
import com.palantir.magritte.host.UpdateBootvisorHostInfoRequest;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Optional;

public interface UndertowBootvisorHostInfoService {
    GetBootvisorHostInfoResponse getHostInfo(AuthHeader authHeader, AgentId agentId);

    Map<AgentId, GetBootvisorHostInfoResponse> getHostInfoBulk(AuthHeader authHeader,
                                                               GetHostInfoBulkRequest request);

    void heartbeat(AuthHeader authHeader, UpdateBootvisorHostInfoRequest request);

    @Deprecated
    void ping(AuthHeader authHeader, Optional<UpdateBootvisorHostInfoRequest> request);
}
