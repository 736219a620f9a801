/*
 * Declares the coordinator's agent registry operations: listing and bulk-reading agents; creating,
 * updating, deleting, disabling, enabling and migrating them; recording a public key and version
 * updates; reading resource metadata; and resolving an agent from its token. Each method takes the
 * caller's AuthHeader first. Three calls are marked deprecated, and two of them have newer forms
 * beside them (bulkGetActiveAgents, createAgentV2).
 */
package com.palantir.magritte.coordinator;

import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.AgentInfo;
import com.palantir.magritte.multiple.api.AgentMigrationStatusResponse;
import com.palantir.magritte.multiple.api.CreateAgentRequest;
import com.palantir.magritte.multiple.api.CreateAgentRequestV2;
import com.palantir.magritte.multiple.api.DisableAgentRequest;
import com.palantir.magritte.multiple.api.MigrateAgentRequest;
import com.palantir.magritte.multiple.api.RsaPublicKey;
import com.palantir.magritte.multiple.api.UpdateAgentAndPluginsVersionRequest;
import com.palantir.magritte.multiple.api.UpdateAgentInfo;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface UndertowAgentInfoService {

    Set<AgentId> getAllAgentIds(AuthHeader authHeader);

    /**
     * Returns all active agents.
     */
    @Deprecated
    List<AgentInfo> getActiveAgents(AuthHeader authHeader);

    /**
     * Returns a map keyed by agent id rather than a list like getActiveAgents, so a caller can
     * look up each requested id directly.
     */
    Map<AgentId, AgentInfo> bulkGetActiveAgents(
            AuthHeader authHeader,
            Set<AgentId> agentIds);

    /**
     * Update an agent with the new information provided.
     */
    @Deprecated
    AgentInfo updateAgent(
            AuthHeader authHeader,
            AgentId id,
            UpdateAgentInfo updateAgentInfo);

    /**
     * Deletes an agent.
     */
    void deleteAgent(
            AuthHeader authHeader,
            AgentId id);

    /**
     * Create a new agent with the given information.
     */
    @Deprecated
    AgentId createAgent(
            AuthHeader authHeader,
            @Unsafe Optional<String> request,
            CreateAgentRequest createAgentRequest);

    /**
     * Create a new agent with the given information.
     */
    AgentId createAgentV2(
            AuthHeader authHeader,
            @Unsafe Optional<String> request,
            CreateAgentRequestV2 createAgentRequest);

    void migrateToCompass(
            AuthHeader authHeader,
            AgentId id,
            MigrateAgentRequest agentRequest);

    AgentMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader);

    void updatePublicKey(
        AuthHeader authHeader,
        RsaPublicKey publicKey);

    /**
     * Disabling carries a request body, while enableAgent takes only the id, so the two calls do
     * not carry the same inputs.
     */
    void disableAgent(
            AuthHeader authHeader,
            AgentId agentId,
            DisableAgentRequest disableAgentRequest);

    void enableAgent(
            AuthHeader authHeader,
            AgentId agentId);

    void updateAgentAndPluginVersions(
            AuthHeader authHeader,
            UpdateAgentAndPluginsVersionRequest updateAgentAndPluginVersions);

    /**
     * Reads resource metadata for a whole set of agents in one call, keyed by agent id.
     */
    Map<AgentId, ResourceMetadata> getMetadata(
            AuthHeader authHeader,
            Set<AgentId> agentIds);

    /**
     * The bearer token to resolve is passed separately from the caller's AuthHeader, so the caller
     * and the agent being looked up can be different.
     */
    AgentId lookupAgentIdentity(
            AuthHeader authHeader,
            BearerToken agentToken);

    boolean onPremProxyEnabled(AuthHeader authHeader);
}
