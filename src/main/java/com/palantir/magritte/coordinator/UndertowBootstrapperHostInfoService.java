/*
 * Declares a single call that returns bootstrapper host information for one agent id.
 */
package com.palantir.magritte.coordinator;

import com.palantir.magritte.host.GetBootstrapperHostInfoResponse;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBootstrapperHostInfoService {
    GetBootstrapperHostInfoResponse getHostInfo(AuthHeader authHeader, AgentId agentId);
}
