/*
 * Declares the three restart operations that the endpoint handlers forward to, each taking the
 * caller's auth header. restartImmediately is marked @Safe, matching the handler that logs it as a
 * SafeArg.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

import com.palantir.logsafe.Safe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface UndertowSafeRestartService {
    void startRestart(
            AuthHeader authHeader,
            AgentId agentId,
            @Safe Optional<Boolean> restartImmediately);

    void resetRestartProcess(
            AuthHeader authHeader, AgentId agentId);

    Map<AgentId, RestartState> getRestartStates(
            AuthHeader authHeader, Set<AgentId> agentIds);
}
