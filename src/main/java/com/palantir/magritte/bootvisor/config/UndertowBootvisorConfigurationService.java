/*
 * Declares the four operations the configuration routes call, each keyed by agent ID with the
 * caller's auth header; two deprecated ones use BootvisorConfigurationYamls and two use
 * ServiceConfigs.
 */
package com.palantir.magritte.bootvisor.config;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

public interface UndertowBootvisorConfigurationService {
    @Deprecated
    void updateConfiguration(AuthHeader authHeader, AgentId agentId, BootvisorConfigurationYamls configurationFiles);

    @Deprecated
    BootvisorConfigurationYamls getConfiguration(AuthHeader authHeader, AgentId agentId);

    void update(AuthHeader authHeader, AgentId agentId, ServiceConfigs configFiles);

    ServiceConfigs get(AuthHeader authHeader, AgentId agentId);
}
