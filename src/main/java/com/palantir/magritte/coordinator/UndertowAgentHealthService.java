/*
 * Declares the coordinator's agent health operations. They read health results for all known
 * agents, for a chosen set of agents or for one agent, and take agent heartbeats in two status
 * formats. They also ask an agent to ping a host and report whether an agent is banned. Every
 * method takes the caller's AuthHeader first.
 */
package com.palantir.magritte.coordinator;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.AgentStatusV2;
import com.palantir.magritte.multiple.api.BannedStatusByAgentIdResponse;
import com.palantir.magritte.multiple.api.GetAgentHealthResponse;
import com.palantir.magritte.multiple.api.PingHostFromAgentRequest;
import com.palantir.magritte.multiple.api.PingHostFromAgentResponse;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

public interface UndertowAgentHealthService {

    /**
     * Takes no agent set, unlike healthCheckStatusForAgents, so the implementation decides which
     * agents appear as keys.
     */
    Map<AgentId, GetAgentHealthResponse> healthCheckStatusForKnownAgents(
        AuthHeader authHeader);

    Map<AgentId, GetAgentHealthResponse> healthCheckStatusForAgents(AuthHeader authHeader,
            Set<AgentId> agentIds);

    GetAgentHealthResponse healthCheckStatusByAgentId(
        AuthHeader authHeader, AgentId agentId);

    AgentHealthConfiguration configuration(AuthHeader authHeader);

    void heartBeat(AuthHeader authHeader, AgentStatus status);

    void heartBeatV2(AuthHeader authHeader, AgentStatusV2 status);

    PingHostFromAgentResponse pingHostFromAgent(
            AuthHeader authHeader,
            AgentId agentId,
            PingHostFromAgentRequest req);

    BannedStatusByAgentIdResponse bannedStatusByAgentId(
          AuthHeader authHeader,
          AgentId agentId);

}
