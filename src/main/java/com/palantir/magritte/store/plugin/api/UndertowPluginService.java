package com.palantir.magritte.store.plugin.api;

import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.MigrateResourceRequest;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface UndertowPluginService {

    /**
     * Get plugin IDs.
     */
    Set<PluginId> getAllPluginIds(AuthHeader authHeader);

    /**
     * Migrate plugin to compass.
     */
    void migrateToCompass(AuthHeader authHeader, PluginId pluginId, MigrateResourceRequest request);

    /**
     * Compass migration status of plugins.
     */
    PluginMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader);

    /**
     * Upload a plugin; the compass parent is optional.
     */
    @Deprecated
    PluginId uploadPlugin(AuthHeader authHeader, @Unsafe String pluginFileName, @Safe Optional<Boolean> verifySignature, @Unsafe Optional<ResourceIdentifier> parentRid, @Unsafe InputStream plugin);

    /**
     * Upload a plugin under the given compass parent.
     */
    PluginId uploadPluginV2(AuthHeader authHeader, @Unsafe String pluginFileName, @Unsafe ResourceIdentifier parentRid, @Safe Optional<Boolean> verifySignature, @Unsafe InputStream plugin);

    /**
     * Delete the plugin with the specified id.
     */
    void deletePlugin(AuthHeader authHeader, PluginId pluginId);

    /**
     * Get information about all plugins.
     */
    Map<PluginId, GetPluginResponse> getPlugins(AuthHeader authHeader);

    /**
     * Get plugins assigned to an agent.
     */
    Map<PluginId, GetAssignedPluginResponse> getAssignedPlugins(AuthHeader authHeader, AgentId agentId);

    /**
     * Put agent plugin assignment.
     */
    void putAgentAssignment(AuthHeader authHeader, PluginId pluginId, AgentId agentId);

    /**
     * Delete agent plugin assignment.
     */
    void deleteAgentAssignment(AuthHeader authHeader, PluginId pluginId, AgentId agentId);

    /**
     * Get agents assigned to a plugin.
     */
    Set<AgentId> getAssignedAgents(AuthHeader authHeader, PluginId pluginId);

    /**
     * Get the metadata of the given plugins.
     */
    Map<PluginId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<PluginId> pluginIds);
}
