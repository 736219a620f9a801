package com.palantir.magritte.store.source.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.tokens.auth.AuthHeader;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Path("/")
public interface SourceStore {

    /**
     * Returns a list of SourceId for all Sources
     *
     * @return A Set of SourceIds of all Datasources in the store.
     * @deprecated Please use lightweight endpoints for loading a project or getting all sources
     * such as getSourceDescriptions() which returns a map containing just SourceId and short DisplayedSourceDescription
     * or getSourceConfigs() which returns a map containing just SourceId and SourceConfig.
     */
    @GET
    @Path("source-store/sources/rids")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/rids")
    Set<SourceId> getAllSourceIds(@HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * Migrate the Source provided.
     *
     * @param sourceId
     *
     * @return void
     */
    @PUT
    @Path("source-store/source/{sourceId}/migrate")
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/migrate")
    void migrateToCompass(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            MigrateSourceRequest migrateSourceRequest);

    /**
     * Returns the status of all source in Compass migrations.
     *
     * @return SourceMigrationStatusResponse - status and progress of migration
     *   SourceMigrationStatusResponse object {
     *       status;
     *       progress;  // progress to show for Magritte-api sources
     *       magrittePluginProgress;      // Magritte plugins being migrated from Magritte-api
     *       futurePluginProgress;        // Magritte plugin ap-futures migrated from Compass Artifacts
     *   }
     */
    @GET
    @Path("source-store/source/migration/status")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/source/migration/status")
    SourceMigrationStatusResponse compassMigrationStatus(@HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * Returns a map of {AgentId -> Set<SourceId>}. Returns an empty map if given a set of empty AgentIds
     */
    @POST
    @Path("source-store/sources/agents")
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents")
    Map<AgentId, Set<SourceId>> getSourcesForAgents(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<AgentId> agentIds);

    /**
     * Returns a map of {Source Type -> Set<SourceId>} objects to organize the source-store into a
     * map with key SourceType and values being the Set of Sources of a specific type.
     *
     * @return Map of SourceType to set of SourceIds within a store.
     * @deprecated Use getSourceConfigs() instead
     */
    @GET
    @Path("source-store/sources/types")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/types")
    Map<SourceType, Set<SourceId>> getSourcesByType(@HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * Returns a map of {SourceId -> DisplayedSourceDescription} objects for all sources in the source-store.
     *
     * DisplayedSourceDescription {
     *     sourceLabel
     *     sourceDescriptionForDisplay
     *     sourceIds
     * }
     * @return map of all SourceIds and their short DisplayedSourceDescription.
     */
    @GET
    @Path("source-store/sources/descriptions")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/descriptions")
    Map<SourceId, DisplayedSourceDescription> getSourceDescriptions(
            @HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * Returns the DisplayedSourceDescription for a source.
     *
     * @return DisplayedSourceDescription for given source
     */
    @GET
    @Path("source-store/source/{sourceId}/description")
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/description")
    DisplayedSourceDescription getSourceDescription(
        @HeaderParam("Authorization") AuthHeader mgmtToken,
        @PathParam("sourceId") SourceId sourceId);

    /**
     * Get description for multiple sources
     *
     * @return Map of SourceId to DisplayedSourceDescription
     */
    @POST
    @Path("source-store/sources/description/bulk")
    @ClientEndpoint(method = "POST", path = "/source-store/sources/description/bulk")
    Map<SourceId, DisplayedSourceDescription> bulkGetSourceDescription(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<SourceId> sourceIds);

    /**
     * Returns a map of {SourceId -> Source Config} objects for all sources in the source-store.
     *
     * @return Map of Sources and Configs
     * @deprecated Use specific endpoints for loading a project or getting all source configs
     * such as bulkGetSourceConfig() which returns a map containing just SourceId and SourceConfig.
     */
    @GET
    @Path("source-store/sources")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources")
    Map<SourceId, SourceConfig> getSourceConfigs(@HeaderParam("Authorization") AuthHeader mgmtToken);

    /**
     * Returns the Config for a source.
     *
     * @return SourceConfig with plaintext values and secret references for provided sourceId
     */
    @GET
    @Path("source-store/source/{sourceId}/config")
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/config")
    SourceConfig getSourceConfig(
        @HeaderParam("Authorization") AuthHeader mgmtToken,
        @PathParam("sourceId") SourceId sourceId);

    /**
     * Returns the Config for a source. Secrets are not redacted.
     * @return SourceConfig with plaintext values for the given sourceId
     */
    @POST
    @Path("source-store/source/{sourceId}/v2/getSourceConfigWithPlaintextSecretValues")
    @ClientEndpoint(method = "POST", path = "/source-store/source/{sourceId}/v2/getSourceConfigWithPlaintextSecretValues")
    SourceConfig getSourceConfigWithPlaintextSecretValues(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            Optional<Credential> credential);

    /**
     * Get config for multiple sources
     * @return Map of SourceId -> SourceConfig, with raw secret values
     */
    @POST
    @Path("source-store/sources/config/bulk")
    @ClientEndpoint(method = "POST", path = "/source-store/sources/config/bulk")
    Map<SourceId, SourceConfig> bulkGetSourceConfig(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<SourceId> sourceIds);

    /**
     * Bulk lookup of source API names. It uses POST only so that the id set can be sent as a body.
     * It does not modify anything.
     */
    @POST
    @Path("source-store/sources/api-names/bulk")
    @ClientEndpoint(method = "POST", path = "/source-store/sources/api-names/bulk")
    Map<SourceId, GetSourceApiNameResponse> bulkGetSourceApiNames(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<SourceId> sourceIds);

    /**
     * Returns the Config for a source without redacting the plaintext value of some secrets (such as an individual
     * basic credential password or http request headers) but will still redact others (such as private keys for source
     * app authentication).
     *
     * @return SourceConfig with plaintext values and secret references for provided sourceId
     */
    @GET
    @Path("source-store/source/{sourceId}/config/{agentId}")
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/config/{agentId}")
    SourceConfig getSourceConfigWithEncryptedValues(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            @PathParam("agentId") AgentId agentId);

    /**
     * Updates the source fully with new configs and connection details.
     * @param sourceId RID of the desired Datasource
     */
    @PUT
    @Path("source-store/source/{sourceId}")
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}")
    void updateSource(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            SourceData sourceData);

    /**
     * Updates the source API name.
     * @param sourceId RID of the desired Datasource
     */
    @PUT
    @Path("source-store/source/{sourceId}/api-name")
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/api-name")
    void updateSourceApiName(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            SourceApiName apiName);

    /**
     * Updates the source with new Config details.
     * @param sourceId RID of the desired Datasource
     */
    @PUT
    @Path("source-store/source/{sourceId}/config")
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/config")
    void updateSourceConfig(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            SourceConfig sourceConfig);

    /**
     * Updates a Source to have a new description.
     *
     * @param sourceId RID of the desired Datasource
     * @param description new Source description
     */
    @PUT
    @Path("source-store/source/{sourceId}/description")
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/description")
    void updateSourceDescription(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            @Unsafe String description);

    /**
     * Updates a Source to have new display and metadata options.
     *
     * @param sourceId RID of the desired Datasource
     * @param displayOptions new Source options and metadata
     */
    @PUT
    @Path("source-store/source/{sourceId}/display-options")
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/display-options")
    void updateSourceDisplayOptions(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            DisplayOptions displayOptions);


    /**
     * Deletes a instance of source provided authorization.
     * @param sourceId RID of the desired Datasource
     *
     * @return no entity, response code determines success or failure
     */
    @DELETE
    @Path("source-store/source/{sourceId}")
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/source-store/source/{sourceId}")
    void deleteSource(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Add a Datasource to an Agent.
     *
     * @param addSourceRequestV2 contains necessary SourceData or SourceId.
     *
     * @return SourceId RID of the newly added Source from SourceData or existing Sourceid
     */
    @POST
    @Path("source-store/source/v2")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/source-store/source/v2")
    SourceId addSourceV2(
        @HeaderParam("Authorization") AuthHeader mgmtToken,
        AddSourceRequestV2 addSourceRequestV2);

    /**
     * Successor to the deprecated addSourceV2 endpoint. It posts to a separate v3 path, so older
     * clients keep their v2 behaviour while this one is in use.
     */
    @POST
    @Path("source-store/source/v3")
    @ClientEndpoint(method = "POST", path = "/source-store/source/v3")
    SourceId addSourceV3(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            AddSourceRequestV3 addSourceRequestV3);

    /**
     * Deletes Agent assignment for a given Source.
     * @param sourceId RID of the desired Datasource
     * @param agentId RID of the desired Magritte Agent.
     *
     * @return no entity, response code determines success or failure
     */
    @DELETE
    @Path("source-store/source/{sourceId}/agent/{agentId}")
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/source-store/source/{sourceId}/agent/{agentId}")
    void deleteAgentAssignment(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            @PathParam("agentId") AgentId agentId);

    /**
     * Get assigned agents for multiple sources.
     *
     * @return Map of sourceId to Set of assigned agents
     */
    @POST
    @Path("source-store/sources/agents/bulk")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents/bulk")
    Map<SourceId, Set<AgentId>> bulkGetAssignedAgents(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<SourceId> sourceIds);

    /**
     * Returns Set of all Agents assigned to specified Source.
     *
     * @param sourceId RID of the desired Datasource
     *
     * @return Set of all assigned Magritte Agents.
     */
    @GET
    @Path("source-store/source/{sourceId}/agents")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agents")
    Set<AgentId> getAssignedAgents(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Get assigned pcloud agents for a batch of sourceIds
     * @return Map of sourceId -> AssignedPcloudAgentsResponse
     */
    @POST
    @Path("source-store/sources/agents/pcloud/bulk")
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents/pcloud/bulk")
    Map<SourceId, GetAssignedPcloudAgentsResponse> bulkGetAssignedPcloudAgents(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<SourceId> sourceIds);


    /**
     * Get assigned pcloud agents for a single sourceId
     * @return AssignedPcloudAgentsResponse
     */
    @GET
    @Path("source-store/source/{sourceId}/agents/pcloud")
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agents/pcloud")
    GetAssignedPcloudAgentsResponse getAssignedPcloudAgents(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId);


    /**
     * Returns a RecommendedAgentId. Returns empty Optional if no Recommended AgentId is found.
     *
     * @param sourceId RID of the desired Datasource
     *
     * @return AgentId or None.
     */
    @GET
    @Path("source-store/source/{sourceId}/agent")
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agent")
    Optional<AgentId> getRecommendedAgentForSource(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId);


    /**
     * @return RuntimePlatform object for a given SourceId.
     * @deprecated Please use {@link SourceStore#getRuntimePlatform}
     */
    @GET
    @Path("source-store/source/{sourceId}/runtimePlatform")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/runtimePlatform")
    RuntimePlatform deprecatedGetRuntimePlatform(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * @return RuntimePlatformResponse containing plugin version and agent if available
     */
    @GET
    @Path("source-store/source/{sourceId}/runtimePlatform/v2")
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/runtimePlatform/v2")
    RuntimePlatformResponse getRuntimePlatform(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId);

    /**
     * Deprecated bulk form of getRuntimePlatform, which is itself deprecated. It uses POST only to
     * carry the id set in the body.
     */
    @POST
    @Path("source-store/sources/runtime-platform/bulk")
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/source-store/sources/runtime-platform/bulk")
    Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<SourceId> sourceIds);

    /**
     * Sets the runtime platform through PUT on the same path the deprecated getter reads. This is
     * separate from updateRuntimePlatform below, which takes a desired-state request through POST
     * on a /update subpath.
     */
    @PUT
    @Path("source-store/source/{sourceId}/runtimePlatform")
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/runtimePlatform")
    void setRuntimePlatform(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            RuntimePlatformRequest request);

    /**
     * Returns a map of {SourceId -> ResourceMetadata} objects for a given Set of SourceIds.
     * <p>
     * ResourceMetadata {
     *     createdAt
     *     createdBy
     *     updatedAt
     *     updatedBy
     *     markings
     * }
     *
     * @return map of ResourceMetadata for the collection of Sources.
     */
    @POST
    @Path("source-store/sources/metadata")
    @ClientEndpoint(method = "POST", path = "/source-store/sources/metadata")
    Map<SourceId, ResourceMetadata> getMetadata(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<SourceId> sourceIds);

    /**
     * Update the RuntimePlatform for a particular source
     *
     * @param sourceId Rid of the source
     * @param desiredState the way the user of the source wants to select desired agent and plugin versions.
     */
    @POST
    @Path("source-store/source/{sourceId}/runtimePlatform/update")
    @ClientEndpoint(method = "POST", path = "/source-store/source/{sourceId}/runtimePlatform/update")
    void updateRuntimePlatform(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            @PathParam("sourceId") SourceId sourceId,
            UpdateRuntimePlatformRequest desiredState);

    /**
     * Get the sources that reference egress policies.
     */
    @POST
    @Path("source-store/sources/egress-policies")
    @ClientEndpoint(method = "POST", path = "/source-store/sources/egress-policies")
    Map<NetworkEgressPolicyId, Set<SourceId>> getSourcesThatImportEgressPolicies(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            Set<NetworkEgressPolicyId> egressPolicyIds);

    /**
     * Update backoff information from rescheduler in case a user hosted agent runtime is offline. Extend
     * back off timeout so that rescheduler does not permanently fail the job.
     */
    @POST
    @Path("source-store/source/agent/extend")
    @ClientEndpoint(method = "POST", path = "/source-store/source/agent/extend")
    void bulkExtendAgentRuntime(
            @HeaderParam("Authorization") AuthHeader mgmtToken,
            ExtendAgentRuntimeRequest request);
}
