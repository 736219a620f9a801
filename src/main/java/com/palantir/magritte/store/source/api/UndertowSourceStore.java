package com.palantir.magritte.store.source.api;

import com.palantir.foundry.credential.api.Credential;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Server-side contract for the source store; each method maps to one endpoint, and deprecated ones
 * are kept so existing callers still work.
 */
public interface UndertowSourceStore {
    /**
     * Return all source ids.
     */
    @Deprecated
    Set<SourceId> getAllSourceIds(AuthHeader authHeader);

    /**
     * Migrates a Source to Compass.
     */
    @Deprecated
    void migrateToCompass(AuthHeader authHeader, SourceId sourceId, MigrateSourceRequest request);

    /**
     * Get the status of the Compass migration.
     */
    @Deprecated
    SourceMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader);

    /**
     * Returns the assigned sources for each agent.
     */
    Map<AgentId, Set<SourceId>> getSourcesForAgents(AuthHeader authHeader, Set<AgentId> agentIds);

    /**
     * Returns a map from each SourceType to its Sources.
     */
    @Deprecated
    Map<SourceType, Set<SourceId>> getSourcesByType(AuthHeader authHeader);

    /**
     * Returns a map from source id to its {@link DisplayedSourceDescription}.
     */
    @Deprecated
    Map<SourceId, DisplayedSourceDescription> getSourceDescriptions(AuthHeader authHeader);

    /**
     * Returns the {@link DisplayedSourceDescription} with the given id.
     */
    DisplayedSourceDescription getSourceDescription(AuthHeader authHeader, SourceId sourceId);

    /**
     * Bulk form of getSourceDescription; the map is keyed by the requested ids.
     */
    Map<SourceId, DisplayedSourceDescription> bulkGetSourceDescription(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Returns a map from source id to its configuration.
     */
    @Deprecated
    Map<SourceId, SourceConfig> getSourceConfigs(AuthHeader authHeader);

    /**
     * Returns the stored configuration; the plaintext and encrypted variants below are the ones
     * that expose secret values.
     */
    SourceConfig getSourceConfig(AuthHeader authHeader, SourceId sourceId);

    /**
     * Returns the configuration of the given Source with plaintext values for all the secrets.
     */
    SourceConfig getSourceConfigWithPlaintextSecretValues(
            AuthHeader authHeader, SourceId sourceId, Optional<Credential> userCredential);

    /**
     * Bulk form of getSourceConfig keyed by source id.
     */
    Map<SourceId, SourceConfig> bulkGetSourceConfig(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Returns the API name response for each requested source, keyed by source id.
     */
    Map<SourceId, GetSourceApiNameResponse> bulkGetSourceApiNames(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Returns the configuration of the given Source with its secret values encrypted for the given agent.
     */
    SourceConfig getSourceConfigWithEncryptedValues(AuthHeader authHeader, SourceId sourceId, AgentId agentId);

    /**
     * Update Source metadata.
     */
    @Deprecated
    void updateSource(AuthHeader authHeader, SourceId sourceId, SourceData sourceData);

    /**
     * Updates the {@link SourceApiName} of an existing Source.
     */
    void updateSourceApiName(AuthHeader authHeader, SourceId sourceId, SourceApiName value);

    /**
     * Update the Source Config of an existing Source.
     */
    void updateSourceConfig(AuthHeader authHeader, SourceId sourceId, SourceConfig sourceConfig);

    /**
     * Update a description of an existing Source.
     */
    @Deprecated
    void updateSourceDescription(AuthHeader authHeader, SourceId sourceId, @Unsafe String description);

    /**
     * Update the display options of an existing Source.
     */
    @Deprecated
    void updateSourceDisplayOptions(AuthHeader authHeader, SourceId sourceId, DisplayOptions displayOptions);

    /**
     * Delete a Source from Source Store.
     */
    @Deprecated
    void deleteSource(AuthHeader authHeader, SourceId sourceId);

    /**
     * Add a Source to Source Store.
     */
    @Deprecated
    SourceId addSourceV2(AuthHeader authHeader, AddSourceRequestV2 addSourceRequest);

    /**
     * Add a Source to Source Store.
     */
    SourceId addSourceV3(AuthHeader authHeader, AddSourceRequestV3 addSourceRequest);

    /**
     * Delete an Agent assignment from a Source.
     */
    @Deprecated
    void deleteAgentAssignment(AuthHeader authHeader, SourceId sourceId, AgentId agentId);

    /**
     * Returns a map from sourceId to its assigned agent ids.
     */
    @Deprecated
    Map<SourceId, Set<AgentId>> bulkGetAssignedAgents(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Returns the assigned agent ids for a specified source.
     */
    @Deprecated
    Set<AgentId> getAssignedAgents(AuthHeader authHeader, SourceId sourceId);

    /**
     * Bulk form of getAssignedPcloudAgents; the result is keyed by the requested source ids.
     */
    Map<SourceId, GetAssignedPcloudAgentsResponse> bulkGetAssignedPcloudAgents(AuthHeader authHeader,
            Set<SourceId> sourceIds);

    /**
     * Single-source form of bulkGetAssignedPcloudAgents.
     */
    GetAssignedPcloudAgentsResponse getAssignedPcloudAgents(AuthHeader authHeader, SourceId sourceId);

    /**
     * Returns a recommended agent for the specified source id.
     */
    Optional<AgentId> getRecommendedAgentForSource(AuthHeader authHeader, SourceId sourceId);

    /**
     * Get the runtime platform that can be used to connect to a given Source.
     */
    @Deprecated
    RuntimePlatform deprecatedGetRuntimePlatform(AuthHeader authHeader, SourceId sourceId);

    /**
     * Get the runtime platform that can be used to connect to a given Source.
     */
    @Deprecated
    RuntimePlatformResponse getRuntimePlatform(AuthHeader authHeader, SourceId sourceId);

    /**
     * Get the runtime platforms that can be used to connect to the given Sources.
     */
    @Deprecated
    Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Set the runtime platform that should be used to connect to a given Source.
     */
    void setRuntimePlatform(AuthHeader authHeader, SourceId sourceId, RuntimePlatformRequest setRuntimeRequest);

    /**
     * Returns a map from sourceId to its associated {@link ResourceMetadata}.
     */
    Map<SourceId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Update the runtime platform of a given Source.
     */
    void updateRuntimePlatform(AuthHeader authHeader, SourceId sourceId, UpdateRuntimePlatformRequest runtimeRequest);

    /**
     * Returns a map from NetworkEgressPolicyId to SourceIds for Sources that import them.
     */
    Map<NetworkEgressPolicyId, Set<SourceId>> getSourcesThatImportEgressPolicies(
            AuthHeader authHeader, Set<NetworkEgressPolicyId> request);

    /**
     * Bulk extend agent runtime information.
     */
    void bulkExtendAgentRuntime(AuthHeader authHeader, ExtendAgentRuntimeRequest request);
}
