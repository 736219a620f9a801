/*
 * Declares the single call the event history route forwards to, with the caller's auth header.
 */
package com.palantir.magritte.bootvisor.config;

import com.palantir.tokens.auth.AuthHeader;

public interface UndertowAgentEventLogService {
    AgentEventHistoryResponse getAgentEventHistory(
            AuthHeader authHeader, AgentEventHistoryRequest agentEventHistoryRequest);
}
