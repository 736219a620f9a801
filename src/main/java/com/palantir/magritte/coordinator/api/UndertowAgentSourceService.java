package com.palantir.magritte.coordinator.api;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.SourceType;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

/**
 * Service interface for looking up supported source types of an agent.
 */
public interface UndertowAgentSourceService {

    /**
     * Retrieve the source types that each of the supplied {@code agentIds} supports. If an {@link AgentId} is not
     * recognized, then it should not be returned in the mapping of results.
     */
    @Deprecated
    Map<AgentId, Set<SourceType>> getAgentSupportedSourceTypes(AuthHeader authHeader, Set<AgentId> agentIds);

}
