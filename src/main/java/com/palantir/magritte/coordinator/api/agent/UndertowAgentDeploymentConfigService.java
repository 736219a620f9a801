/*
 * Declares the two operations the agent deployment endpoints forward to; each call receives the
 * caller's auth header and the agent id taken from the request path, and the update returns
 * nothing, so its route answers 204.
 */
package com.palantir.magritte.coordinator.api.agent;

import com.palantir.magritte.coordinator.api.agent.deployment.GetAgentDeploymentConfigResponse;
import com.palantir.magritte.coordinator.api.agent.deployment.UpdateAgentDeploymentConfigRequest;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

/**
* A service that manages deployments for specific agents.
*/
public interface UndertowAgentDeploymentConfigService {
    void updateAgentDeploymentConfig(
            AuthHeader authHeader, AgentId agentId, UpdateAgentDeploymentConfigRequest updateAgentDeploymentConfigRequest);

    GetAgentDeploymentConfigResponse getAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId);
}
