/*
 * Declares the three calls the maintenance-window endpoints forward to: set, get and remove an
 * agent's default window, each taking the caller's auth header and agent id. Get returns an
 * Optional, which the GET endpoint maps to 204 when empty.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Optional;

@SuppressWarnings({"AbbreviationAsWordInName", "AvoidShadowingLibraryClass", "ConfusingOverload"})
public interface UndertowAgentMaintenanceWindowService {
    void setDefaultMaintenanceWindow(AuthHeader authHeader, AgentId agentId, MaintenanceWindow window);

    Optional<MaintenanceWindow> getDefaultMaintenanceWindow(AuthHeader authHeader, AgentId agentId);

    void removeDefaultMaintenanceWindow(AuthHeader authHeader, AgentId agentId);
}
