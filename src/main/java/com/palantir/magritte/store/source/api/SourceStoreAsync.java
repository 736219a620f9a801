/*
 * Declares an asynchronous client for the source store's HTTP endpoints and builds its
 * implementation on Dialogue. Each interface method carries the HTTP method and path it maps to in
 * a @ClientEndpoint annotation. The static of(EndpointChannelFactory, ConjureRuntime) returns an
 * anonymous implementation that, when created, resolves one endpoint channel per method, together
 * with the body serializers and response deserializers each method needs, and keeps them in final
 * fields. Each call then builds a request with the Authorization header, any sourceId or agentId
 * path values and an optional serialized body. It hands that request to the runtime's client,
 * which returns a ListenableFuture completed from the deserialized response. The Factory named in
 * @DialogueService and the of(Channel, ConjureRuntime) overload both lead into that same
 * construction.
 */
package com.palantir.magritte.store.source.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.TypeMarker;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.resource.metadata.DisplayOptions;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * A central store for manipulating data on sources.
 */
@DialogueService(SourceStoreAsync.Factory.class)
public interface SourceStoreAsync {
    /** Returns a list of all source IDs. */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/rids")
    com.google.common.util.concurrent.ListenableFuture<Set<com.palantir.magritte.store.source.api.SourceId>>
            getAllSourceIds(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Marked deprecated; it sends a MigrateSourceRequest as the PUT body for the source named by
     * the {sourceId} path segment, and its Void future carries no data, so it signals only
     * completion or failure.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/migrate")
    com.google.common.util.concurrent.ListenableFuture<Void> migrateToCompass(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.store.source.api.MigrateSourceRequest request);

    /** Get the current status of running source migrations. */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/source/migration/status")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceMigrationStatusResponse>
            compassMigrationStatus(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Returns the agent IDs mapped to sourceIds for the sources that mention those agent IDs in their source
     * configuration.
     *
     * @param authHeader the auth header
     * @param agentIds the set of agent IDs that the sources are referred to
     * @return the map which contains in keys the agent IDs from the authorized set and values are sets of sources to
     * which the agent IDs were mapped
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents")
    com.google.common.util.concurrent.ListenableFuture<java.util.Map<
                    com.palantir.magritte.multiple.api.AgentId,
                    Set<com.palantir.magritte.store.source.api.SourceId>>>
            getSourcesForAgents(
                    com.palantir.tokens.auth.AuthHeader authHeader, Set<AgentId> agentIds);

    /** Returns sources by source type. */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/types")
    com.google.common.util.concurrent.ListenableFuture<
                    java.util.Map<
                            com.palantir.magritte.store.source.api.SourceType,
                            Set<com.palantir.magritte.store.source.api.SourceId>>>
            getSourcesByType(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Returns all source descriptions.
     *
     * @deprecated use {@link #bulkGetSourceDescription} instead
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/descriptions")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.store.source.api.DisplayedSourceDescription>>
            getSourceDescriptions(com.palantir.tokens.auth.AuthHeader authHeader);

    /** Returns the description of a particular source. */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/description")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.DisplayedSourceDescription>
            getSourceDescription(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId);

    /**
     * Bulk returns descriptions for sourceIds provided.
     *
     * @param authHeader authHeader
     * @param sourceIds set of source ids
     * @return description for every source id in the set
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/description/bulk")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.store.source.api.DisplayedSourceDescription>>
            bulkGetSourceDescription(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);

    /**
     * Returns a map of sourceId to the stored {@link SourceConfig}.
     *
     * @apiNote Deprecated! Superseded by {@link #bulkGetSourceConfig}.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.store.source.api.SourceConfig>>
            getSourceConfigs(com.palantir.tokens.auth.AuthHeader authHeader);

    /**
     * Returns the associated source configuration for a sourceId.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/config")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceConfig>
            getSourceConfig(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId);

    /**
     * Returns the associated source configuration for a sourceId.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/source/{sourceId}/v2/getSourceConfigWithPlaintextSecretValues")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceConfig>
            getSourceConfigWithPlaintextSecretValues(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            Optional<Credential> credential);

    /**
     * Bulk return a {@link Map} of sourceId to {@link SourceConfig}.
     * @param authHeader authHeader
     * @param sourceIds set of source ids
     * @return {@link SourceConfig} for every source id in the set
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/config/bulk")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.store.source.api.SourceConfig>>
            bulkGetSourceConfig(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);

    /**
     * Bulk returns a Map of sourceId to {@link GetSourceApiNameResponse} for the requested source ids.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/api-names/bulk")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.store.source.api.GetSourceApiNameResponse>>
            bulkGetSourceApiNames(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);

    /**
     * Return the encrypted source configuration for an agent+source combination.
     *
     * @param sourceId the source id for which the configuration will be returned
     * @param agentId the agent id
     * @return the stored {@link SourceConfig}
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/config/{agentId}")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceConfig>
            getSourceConfigWithEncryptedValues(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.multiple.api.AgentId agentId);

    /** Updates a source in the source store. */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}")
    com.google.common.util.concurrent.ListenableFuture<Void> updateSource(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.store.source.api.SourceData source);

    /** Updates the api name for a particular source. */
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/api-name")
    com.google.common.util.concurrent.ListenableFuture<Void> updateSourceApiName(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.store.source.api.SourceApiName sourceApiName);

    /** Updates the configuration for a particular source. */
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/config")
    com.google.common.util.concurrent.ListenableFuture<Void> updateSourceConfig(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.store.source.api.SourceConfig sourceConfig);

    /**
     * Update the description for a particular source.
     *
     * @param sourceId The source identifier.
     */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/description")
    com.google.common.util.concurrent.ListenableFuture<Void> updateSourceDescription(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            @Unsafe String sourceDescription);

    /** Update display settings for a particular source. */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/display-options")
    com.google.common.util.concurrent.ListenableFuture<Void> updateSourceDisplayOptions(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            DisplayOptions displayOptions);

    /** Deletes the source referred to by the given source ID. */
    @ClientEndpoint(method = "DELETE", path = "/source-store/source/{sourceId}")
    @Deprecated(forRemoval = true)
    com.google.common.util.concurrent.ListenableFuture<Void> deleteSource(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId);

    /**
     * Returns the source ID for the created source.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/source/v2")
    @Deprecated
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceId> addSourceV2(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.AddSourceRequestV2 addSourceRequestV2);

    /**
     * Returns the source ID for the created source.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/source/v3")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceId> addSourceV3(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.AddSourceRequestV3 addSourceRequestV3);

    /** Deletes the agent from the source's recommended agent IDs. */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "DELETE", path = "/source-store/source/{sourceId}/agent/{agentId}")
    com.google.common.util.concurrent.ListenableFuture<Void> deleteAgentAssignment(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.multiple.api.AgentId agentId);

    /**
     * Takes a set of source IDs and returns the set of agent IDs assigned to each source, if any.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents/bulk")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    Set<com.palantir.magritte.multiple.api.AgentId>>>
            bulkGetAssignedAgents(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);

    /** Returns a list of recommended agents for a source, if any. */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agents")
    @Deprecated
    com.google.common.util.concurrent.ListenableFuture<Set<com.palantir.magritte.multiple.api.AgentId>>
            getAssignedAgents(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId);

    /** Takes a set of source IDs and returns a mapping of the recommended agent IDs for pcloud sources. */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents/pcloud/bulk")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>>
            bulkGetAssignedPcloudAgents(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);

    /** Gets the Pcloud agents recommended for the source. */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agents/pcloud")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>
            getAssignedPcloudAgents(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId);

    /**
     * Gets a recommended agent for the given sourceId, if any.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agent")
    com.google.common.util.concurrent.ListenableFuture<Optional<com.palantir.magritte.multiple.api.AgentId>>
            getRecommendedAgentForSource(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId);

    /** Gets the {@link RuntimePlatform} that was explicitly set for this source. */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/runtimePlatform")
    com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.RuntimePlatform>
            deprecatedGetRuntimePlatform(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId);

    /**
     * Gets the {@link RuntimePlatform} that was explicitly set for this source, and the expected {@link
     * RuntimePlatform} if the user's {@link RuntimePlatform} setting is set.
     */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/runtimePlatform/v2")
    com.google.common.util.concurrent.ListenableFuture<
                    com.palantir.magritte.store.source.api.RuntimePlatformResponse>
            getRuntimePlatform(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId);

    /**
     * Get the {@link RuntimePlatform} and the expected {@link RuntimePlatform} if the user's {@link RuntimePlatform}
     * setting is set in bulk.
     */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "POST", path = "/source-store/sources/runtime-platform/bulk")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.store.source.api.RuntimePlatformResponse>>
            bulkGetRuntimePlatforms(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);

    /**
     * Sets the {@link RuntimePlatform} for this source.
     */
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/runtimePlatform")
    com.google.common.util.concurrent.ListenableFuture<Void> setRuntimePlatform(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.store.source.api.RuntimePlatformRequest runtimePlatform);

    /** Returns metadata for the given sources. */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/metadata")
    com.google.common.util.concurrent.ListenableFuture<Map<
                    com.palantir.magritte.store.source.api.SourceId,
                    com.palantir.magritte.resource.metadata.ResourceMetadata>>
            getMetadata(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<com.palantir.magritte.store.source.api.SourceId> sourceIds);

    /** Update the {@link RuntimePlatform} for this source. */
    @ClientEndpoint(method = "POST", path = "/source-store/source/{sourceId}/runtimePlatform/update")
    com.google.common.util.concurrent.ListenableFuture<Void> updateRuntimePlatform(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.SourceId sourceId,
            com.palantir.magritte.store.source.api.UpdateRuntimePlatformRequest
                            updateRuntimePlatformRequest);

    /**
     * Returns sources that import the policies from the provided {@code policyIds}.
     *
     * @return a mapping from the policy IDs in {@code policyIds} to the set of sources that import them
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/egress-policies")
    com.google.common.util.concurrent.ListenableFuture<java.util.Map<
                    com.palantir.magritte.network.egress.api.NetworkEgressPolicyId,
                    Set<com.palantir.magritte.store.source.api.SourceId>>>
            getSourcesThatImportEgressPolicies(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    Set<NetworkEgressPolicyId> policyIds);

    /** Extends the agent runtime for source(s). */
    @ClientEndpoint(method = "POST", path = "/source-store/source/agent/extend")
    com.google.common.util.concurrent.ListenableFuture<Void> bulkExtendAgentRuntime(
            com.palantir.tokens.auth.AuthHeader authHeader,
            com.palantir.magritte.store.source.api.ExtendAgentRuntimeRequest request);

    final class Factory
            implements com.palantir.dialogue.DialogueServiceFactory<com.palantir.magritte.store.source.api.SourceStoreAsync> {
        /**
         * Each create call builds a new client instance, so two calls never share channels,
         * serializers or deserializers; callers should keep the result rather than calling create
         * per request.
         */
        @Override
        public com.palantir.magritte.store.source.api.SourceStoreAsync create(
                com.palantir.dialogue.EndpointChannelFactory endpointChannelFactory,
                com.palantir.dialogue.ConjureRuntime runtime) {
            return com.palantir.magritte.store.source.api.SourceStoreAsync.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Builds the client as an anonymous SourceStoreAsync whose field initializers run once, here,
     * at construction. They ask the factory for one EndpointChannel per endpoint constant in
     * DialogueSourceStoreEndpoints and ask the runtime's body serde for each request and response
     * type. Both parameters are final because the anonymous class captures them for those
     * initializers, for each call through _runtime.clients() and for toString.
     */
    public static SourceStoreAsync of(
            final com.palantir.dialogue.EndpointChannelFactory _endpointChannelFactory,
            final com.palantir.dialogue.ConjureRuntime _runtime) {
        // Every field below is final and set during construction, and each endpoint method builds
        // its request in a local builder, so calls read the shared fields but never write them.
        return new SourceStoreAsync() {
            // Plain serde for values that go outside the body; the methods use it to turn the
            // resource identifier wrapped by a SourceId into the text of the {sourceId} path
            // segment.
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Channel for the getAllSourceIds endpoint constant, resolved once when the client is
            // built so each call reuses it instead of resolving the endpoint again.
            private final com.palantir.dialogue.EndpointChannel getAllSourceIdsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getAllSourceIds);

            // Reads the response body as a Set of SourceId; the anonymous TypeMarker subclass
            // keeps the full generic type at runtime, which a plain class literal would erase to a
            // bare Set.
            private final com.palantir.dialogue.Deserializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    getAllSourceIdsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<
                            Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Turns the MigrateSourceRequest argument of migrateToCompass into the PUT request
            // body; the serializer is fixed to that one type by its TypeMarker.
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.store.source.api.MigrateSourceRequest>
                    migrateToCompassSerializer =
                            _runtime.bodySerDe()
                                    .serializer(new TypeMarker<com.palantir.magritte.store.source.api.MigrateSourceRequest>() {});

            // Channel for the migrateToCompass endpoint, whose path holds the {sourceId}
            // placeholder that the method fills before sending.
            private final com.palantir.dialogue.EndpointChannel migrateToCompassChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.migrateToCompass);

            // Empty-body deserializer typed Void, so the migrateToCompass future can only complete
            // with null; callers learn nothing from its value, only whether it completed or
            // failed.
            private final com.palantir.dialogue.Deserializer<Void> migrateToCompassDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Channel for compassMigrationStatus; that request carries only the Authorization
            // header, which is why no serializer field exists for this endpoint.
            private final com.palantir.dialogue.EndpointChannel compassMigrationStatusChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.compassMigrationStatus);

            // Reads the whole reply into one SourceMigrationStatusResponse; any change to that
            // response type must stay readable by this body serde or the returned future fails.
            private final com.palantir.dialogue.Deserializer<
                            com.palantir.magritte.store.source.api.SourceMigrationStatusResponse>
                    compassMigrationStatusDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    com.palantir.magritte.store.source.api.SourceMigrationStatusResponse>() {});

            // Serializes the caller's Set of AgentId as the POST body of getSourcesForAgents, so
            // the whole set goes in one request body rather than in the path.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.multiple.api.AgentId>>
                    getSourcesForAgentsSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.multiple.api.AgentId>>() {});

            // Channel for getSourcesForAgents, a POST whose path has no placeholders, so the
            // method sets no path parameters.
            private final com.palantir.dialogue.EndpointChannel getSourcesForAgentsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourcesForAgents);

            // Reads the reply as a map from AgentId to the set of SourceIds found for it; per the
            // interface doc, keys come from the authorized subset, so callers cannot count on
            // every requested agent id being a key.
            private final com.palantir.dialogue.Deserializer<
                            java.util.Map<
                                    com.palantir.magritte.multiple.api.AgentId,
                                    Set<com.palantir.magritte.store.source.api.SourceId>>>
                    getSourcesForAgentsDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    java.util.Map<
                                            com.palantir.magritte.multiple.api.AgentId,
                                            Set<com.palantir.magritte.store.source.api.SourceId>>>() {});

            // Channel for the deprecated getSourcesByType GET, which takes nothing beyond the
            // Authorization header.
            private final com.palantir.dialogue.EndpointChannel getSourcesByTypeChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourcesByType);

            // Reads the reply as a map from SourceType to the set of SourceIds of that type; the
            // nested generic type is kept intact by the anonymous TypeMarker.
            private final com.palantir.dialogue.Deserializer<
                            java.util.Map<
                                    com.palantir.magritte.store.source.api.SourceType,
                                    Set<com.palantir.magritte.store.source.api.SourceId>>>
                    getSourcesByTypeDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    java.util.Map<
                                            com.palantir.magritte.store.source.api.SourceType,
                                            Set<com.palantir.magritte.store.source.api.SourceId>>>() {});

            // Channel for the deprecated getSourceDescriptions GET, which fetches descriptions
            // without naming any sources in the request.
            private final com.palantir.dialogue.EndpointChannel getSourceDescriptionsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourceDescriptions);

            // Reads a map from SourceId to DisplayedSourceDescription; it has the same type as
            // bulkGetSourceDescriptionDeserializer but is a separate instance tied to its own
            // endpoint.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.store.source.api.DisplayedSourceDescription>>
                    getSourceDescriptionsDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.store.source.api.DisplayedSourceDescription>>() {});

            // Channel for getSourceDescription, a GET whose path names one source through the
            // {sourceId} placeholder.
            private final com.palantir.dialogue.EndpointChannel getSourceDescriptionChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourceDescription);

            // Reads a single DisplayedSourceDescription, the same value type that the bulk and
            // listing description endpoints return as map values.
            private final com.palantir.dialogue.Deserializer<
                            com.palantir.magritte.store.source.api.DisplayedSourceDescription>
                    getSourceDescriptionDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    com.palantir.magritte.store.source.api.DisplayedSourceDescription>() {});

            // Serializes the requested Set of SourceId into the POST body; several other fields
            // below hold serializers of this same type, each kept separately for its own endpoint
            // so one can change without touching the others.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    bulkGetSourceDescriptionSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Channel for bulkGetSourceDescription, the POST that the interface points to in place
            // of getSourceDescriptions.
            private final com.palantir.dialogue.EndpointChannel bulkGetSourceDescriptionChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.bulkGetSourceDescription);

            // Reads the bulk reply as a map from SourceId to DisplayedSourceDescription, keyed by
            // the ids that were sent in the body.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.store.source.api.DisplayedSourceDescription>>
                    bulkGetSourceDescriptionDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.store.source.api.DisplayedSourceDescription>>() {});

            // Channel for the deprecated getSourceConfigs GET, which returns configs without a
            // list of requested ids.
            private final com.palantir.dialogue.EndpointChannel getSourceConfigsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourceConfigs);

            // Reads a map from SourceId to SourceConfig for the deprecated listing endpoint;
            // bulkGetSourceConfigDeserializer has the same type but serves the bulk POST.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.store.source.api.SourceConfig>>
                    getSourceConfigsDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.store.source.api.SourceConfig>>() {});

            // Channel for getSourceConfig, a GET that identifies the source only through the
            // {sourceId} path segment.
            private final com.palantir.dialogue.EndpointChannel getSourceConfigChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourceConfig);

            // Reads one SourceConfig; updateSourceConfigSerializer accepts this same type, so a
            // value read here has the shape that update expects.
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.store.source.api.SourceConfig>
                    getSourceConfigDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceConfig>() {});

            // Serializes the caller's Optional of Credential as the POST body, so the credential,
            // when given, travels in the body rather than in a header or the path.
            private final com.palantir.dialogue.Serializer<Optional<Credential>>
                    getSourceConfigWithPlaintextSecretValuesSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Optional<Credential>>() {});

            // Channel for getSourceConfigWithPlaintextSecretValues, a POST under the source's
            // path; the POST method lets the credential go in a body while the source stays in the
            // path.
            private final com.palantir.dialogue.EndpointChannel getSourceConfigWithPlaintextSecretValuesChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourceConfigWithPlaintextSecretValues);

            // Reads the reply as a SourceConfig, the same type read by getSourceConfigDeserializer
            // and getSourceConfigWithEncryptedValuesDeserializer, each held separately per
            // endpoint.
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.store.source.api.SourceConfig>
                    getSourceConfigWithPlaintextSecretValuesDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceConfig>() {});

            // Serializes the Set of SourceId sent by bulkGetSourceConfig; an empty set is still
            // serialized, since nothing in this client checks the size.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    bulkGetSourceConfigSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Channel for bulkGetSourceConfig, the POST that the interface doc names as the
            // successor of getSourceConfigs.
            private final com.palantir.dialogue.EndpointChannel bulkGetSourceConfigChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.bulkGetSourceConfig);

            // Reads the bulk reply as a map from SourceId to SourceConfig for the ids that were
            // sent.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.store.source.api.SourceConfig>>
                    bulkGetSourceConfigDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.store.source.api.SourceConfig>>() {});

            // Serializes the Set of SourceId whose api names are requested in the body of
            // bulkGetSourceApiNames.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    bulkGetSourceApiNamesSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Channel for bulkGetSourceApiNames, a POST with no path placeholders.
            private final com.palantir.dialogue.EndpointChannel bulkGetSourceApiNamesChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.bulkGetSourceApiNames);

            // Reads a map from SourceId to GetSourceApiNameResponse; each value is a response
            // object rather than a bare SourceApiName, so callers unwrap it per entry.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.store.source.api.GetSourceApiNameResponse>>
                    bulkGetSourceApiNamesDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.store.source.api.GetSourceApiNameResponse>>() {});

            // Channel for getSourceConfigWithEncryptedValues, whose path holds two placeholders,
            // {sourceId} and {agentId}, both filled by the method.
            private final com.palantir.dialogue.EndpointChannel getSourceConfigWithEncryptedValuesChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourceConfigWithEncryptedValues);

            // Reads the reply as a SourceConfig, the same type as the plaintext variant, so the
            // type alone does not tell callers which endpoint produced a value.
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.store.source.api.SourceConfig>
                    getSourceConfigWithEncryptedValuesDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceConfig>() {});

            // Serializes the SourceData argument of the deprecated updateSource into the PUT body.
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.store.source.api.SourceData>
                    updateSourceSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceData>() {});

            // Channel for updateSource, a PUT on the bare source path, the same path that
            // deleteSourceChannel targets with DELETE.
            private final com.palantir.dialogue.EndpointChannel updateSourceChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.updateSource);

            // Void deserializer, so updateSource reports only completion or failure.
            private final com.palantir.dialogue.Deserializer<Void> updateSourceDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the SourceApiName argument as the PUT body of updateSourceApiName.
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.store.source.api.SourceApiName>
                    updateSourceApiNameSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceApiName>() {});

            // Channel for updateSourceApiName, a PUT under the source's path ending in api-name.
            private final com.palantir.dialogue.EndpointChannel updateSourceApiNameChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.updateSourceApiName);

            // Void deserializer for updateSourceApiName; the future's value is always null on
            // success.
            private final com.palantir.dialogue.Deserializer<Void> updateSourceApiNameDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the SourceConfig sent by updateSourceConfig; it accepts the same type
            // that getSourceConfigDeserializer produces.
            private final com.palantir.dialogue.Serializer<com.palantir.magritte.store.source.api.SourceConfig>
                    updateSourceConfigSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceConfig>() {});

            // Channel for updateSourceConfig, a PUT on the same config path that
            // getSourceConfigChannel reads with GET.
            private final com.palantir.dialogue.EndpointChannel updateSourceConfigChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.updateSourceConfig);

            // Void deserializer for updateSourceConfig.
            private final com.palantir.dialogue.Deserializer<Void> updateSourceConfigDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the raw description String through the body serde, so it is encoded the
            // way any other body type is, not written by the plain serde.
            private final com.palantir.dialogue.Serializer<String> updateSourceDescriptionSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<String>() {});

            // Channel for updateSourceDescription, which the interface marks deprecated for
            // removal.
            private final com.palantir.dialogue.EndpointChannel updateSourceDescriptionChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.updateSourceDescription);

            // Void deserializer for updateSourceDescription.
            private final com.palantir.dialogue.Deserializer<Void> updateSourceDescriptionDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the DisplayOptions argument, a type from the resource metadata package
            // rather than the source api package, into the PUT body.
            private final com.palantir.dialogue.Serializer<DisplayOptions> updateSourceDisplayOptionsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<DisplayOptions>() {});

            // Channel for updateSourceDisplayOptions, a PUT under the source's display-options
            // path.
            private final com.palantir.dialogue.EndpointChannel updateSourceDisplayOptionsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.updateSourceDisplayOptions);

            // Void deserializer for updateSourceDisplayOptions.
            private final com.palantir.dialogue.Deserializer<Void> updateSourceDisplayOptionsDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Channel for deleteSource, a DELETE that sends no body, which is why there is no
            // serializer for it.
            private final com.palantir.dialogue.EndpointChannel deleteSourceChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.deleteSource);

            // Void deserializer for deleteSource; the future completes with null once the delete
            // call finishes.
            private final com.palantir.dialogue.Deserializer<Void> deleteSourceDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the AddSourceRequestV2 body of the deprecated addSourceV2.
            private final com.palantir.dialogue.Serializer<
                            com.palantir.magritte.store.source.api.AddSourceRequestV2>
                    addSourceV2Serializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<com.palantir.magritte.store.source.api.AddSourceRequestV2>() {});

            // Channel for addSourceV2, a POST to the v2 source path, separate from the v3 channel
            // below.
            private final com.palantir.dialogue.EndpointChannel addSourceV2Channel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.addSourceV2);

            // Reads the SourceId assigned to the newly created source by the v2 endpoint.
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.store.source.api.SourceId>
                    addSourceV2Deserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceId>() {});

            // Serializes the AddSourceRequestV3 body of addSourceV3; the V2 and V3 requests are
            // distinct types with separate serializers.
            private final com.palantir.dialogue.Serializer<
                            com.palantir.magritte.store.source.api.AddSourceRequestV3>
                    addSourceV3Serializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<com.palantir.magritte.store.source.api.AddSourceRequestV3>() {});

            // Channel for addSourceV3, a POST to the v3 source path.
            private final com.palantir.dialogue.EndpointChannel addSourceV3Channel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.addSourceV3);

            // Reads the SourceId of the created source, the same result type as the v2 endpoint.
            private final com.palantir.dialogue.Deserializer<com.palantir.magritte.store.source.api.SourceId>
                    addSourceV3Deserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<com.palantir.magritte.store.source.api.SourceId>() {});

            // Channel for deleteAgentAssignment, a DELETE whose path holds both {sourceId} and
            // {agentId} and which sends no body.
            private final com.palantir.dialogue.EndpointChannel deleteAgentAssignmentChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.deleteAgentAssignment);

            // Void deserializer for deleteAgentAssignment.
            private final com.palantir.dialogue.Deserializer<Void> deleteAgentAssignmentDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the Set of SourceId whose assigned agents bulkGetAssignedAgents requests.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    bulkGetAssignedAgentsSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Channel for bulkGetAssignedAgents, a deprecated POST.
            private final com.palantir.dialogue.EndpointChannel bulkGetAssignedAgentsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.bulkGetAssignedAgents);

            // Reads a map from SourceId to the set of AgentIds assigned to it, the reverse
            // direction of getSourcesForAgentsDeserializer, which maps agents to sources.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    Set<com.palantir.magritte.multiple.api.AgentId>>>
                    bulkGetAssignedAgentsDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            Set<com.palantir.magritte.multiple.api.AgentId>>>() {});

            // Channel for the deprecated getAssignedAgents GET, which names one source in the
            // path.
            private final com.palantir.dialogue.EndpointChannel getAssignedAgentsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getAssignedAgents);

            // Reads the single source's agents as a Set of AgentId; per the interface doc, a
            // source with none may yield an empty set.
            private final com.palantir.dialogue.Deserializer<Set<com.palantir.magritte.multiple.api.AgentId>>
                    getAssignedAgentsDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Set<com.palantir.magritte.multiple.api.AgentId>>() {});

            // Serializes the Set of SourceId sent by bulkGetAssignedPcloudAgents.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    bulkGetAssignedPcloudAgentsSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Channel for bulkGetAssignedPcloudAgents, a POST on the bulk agents path with a
            // pcloud segment.
            private final com.palantir.dialogue.EndpointChannel bulkGetAssignedPcloudAgentsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.bulkGetAssignedPcloudAgents);

            // Reads a map from SourceId to GetAssignedPcloudAgentsResponse, one response object
            // per requested source.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>>
                    bulkGetAssignedPcloudAgentsDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>>() {});

            // Channel for getAssignedPcloudAgents, the single-source GET counterpart of the bulk
            // pcloud endpoint.
            private final com.palantir.dialogue.EndpointChannel getAssignedPcloudAgentsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getAssignedPcloudAgents);

            // Reads one GetAssignedPcloudAgentsResponse, the same value type that the bulk
            // endpoint places in its map.
            private final com.palantir.dialogue.Deserializer<
                            com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>
                    getAssignedPcloudAgentsDeserializer =
                            _runtime.bodySerDe()
                                    .deserializer(new TypeMarker<
                                            com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>() {});

            // Channel for getRecommendedAgentForSource, a GET on the singular agent path under the
            // source.
            private final com.palantir.dialogue.EndpointChannel getRecommendedAgentForSourceChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getRecommendedAgentForSource);

            // Reads an Optional of AgentId, so the result type allows for a source that has no
            // recommended agent.
            private final com.palantir.dialogue.Deserializer<
                            Optional<com.palantir.magritte.multiple.api.AgentId>>
                    getRecommendedAgentForSourceDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Optional<com.palantir.magritte.multiple.api.AgentId>>() {});

            // Channel for deprecatedGetRuntimePlatform, which targets the runtimePlatform path
            // without the v2 suffix.
            private final com.palantir.dialogue.EndpointChannel deprecatedGetRuntimePlatformChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.deprecatedGetRuntimePlatform);

            // Reads a bare RuntimePlatform, unlike the v2 endpoint, which returns a
            // RuntimePlatformResponse.
            private final com.palantir.dialogue.Deserializer<
                            com.palantir.magritte.store.source.api.RuntimePlatform>
                    deprecatedGetRuntimePlatformDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<com.palantir.magritte.store.source.api.RuntimePlatform>() {});

            // Channel for getRuntimePlatform, which targets the v2 runtimePlatform path.
            private final com.palantir.dialogue.EndpointChannel getRuntimePlatformChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getRuntimePlatform);

            // Reads a RuntimePlatformResponse, per the interface doc both the explicitly set
            // platform and the expected one.
            private final com.palantir.dialogue.Deserializer<
                            com.palantir.magritte.store.source.api.RuntimePlatformResponse>
                    getRuntimePlatformDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    com.palantir.magritte.store.source.api.RuntimePlatformResponse>() {});

            // Serializes the Set of SourceId sent by bulkGetRuntimePlatforms.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    bulkGetRuntimePlatformsSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Channel for bulkGetRuntimePlatforms, a POST on the bulk runtime-platform path.
            private final com.palantir.dialogue.EndpointChannel bulkGetRuntimePlatformsChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.bulkGetRuntimePlatforms);

            // Reads a map from SourceId to RuntimePlatformResponse, the bulk form of
            // getRuntimePlatformDeserializer's result.
            private final com.palantir.dialogue.Deserializer<
                            Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.store.source.api.RuntimePlatformResponse>>
                    bulkGetRuntimePlatformsDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.store.source.api.RuntimePlatformResponse>>() {});

            // Serializes the RuntimePlatformRequest body of setRuntimePlatform; it is a different
            // type from the UpdateRuntimePlatformRequest used by updateRuntimePlatform.
            private final com.palantir.dialogue.Serializer<
                            com.palantir.magritte.store.source.api.RuntimePlatformRequest>
                    setRuntimePlatformSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<
                                    com.palantir.magritte.store.source.api.RuntimePlatformRequest>() {});

            // Channel for setRuntimePlatform, a PUT on the same runtimePlatform path that the
            // deprecated GET reads.
            private final com.palantir.dialogue.EndpointChannel setRuntimePlatformChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.setRuntimePlatform);

            // Void deserializer for setRuntimePlatform.
            private final com.palantir.dialogue.Deserializer<Void> setRuntimePlatformDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the Set of SourceId whose metadata getMetadata requests.
            private final com.palantir.dialogue.Serializer<Set<com.palantir.magritte.store.source.api.SourceId>>
                    getMetadataSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {});

            // Channel for getMetadata, a POST on the sources metadata path.
            private final com.palantir.dialogue.EndpointChannel getMetadataChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getMetadata);

            // Reads a map from SourceId to ResourceMetadata, a type from the resource metadata
            // package.
            private final com.palantir.dialogue.Deserializer<
                            java.util.Map<
                                    com.palantir.magritte.store.source.api.SourceId,
                                    com.palantir.magritte.resource.metadata.ResourceMetadata>>
                    getMetadataDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    java.util.Map<
                                            com.palantir.magritte.store.source.api.SourceId,
                                            com.palantir.magritte.resource.metadata.ResourceMetadata>>() {});

            // Serializes the UpdateRuntimePlatformRequest body of updateRuntimePlatform.
            private final com.palantir.dialogue.Serializer<
                            com.palantir.magritte.store.source.api.UpdateRuntimePlatformRequest>
                    updateRuntimePlatformSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<
                                    com.palantir.magritte.store.source.api.UpdateRuntimePlatformRequest>() {});

            // Channel for updateRuntimePlatform, a POST on the runtimePlatform update path,
            // separate from setRuntimePlatform's PUT.
            private final com.palantir.dialogue.EndpointChannel updateRuntimePlatformChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.updateRuntimePlatform);

            // Void deserializer for updateRuntimePlatform.
            private final com.palantir.dialogue.Deserializer<Void> updateRuntimePlatformDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Serializes the Set of NetworkEgressPolicyId sent by
            // getSourcesThatImportEgressPolicies; it is the only serializer here keyed on policy
            // ids.
            private final com.palantir.dialogue.Serializer<Set<NetworkEgressPolicyId>>
                    getSourcesThatImportEgressPoliciesSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<Set<NetworkEgressPolicyId>>() {});

            // Channel for getSourcesThatImportEgressPolicies, a POST on the egress-policies path.
            private final com.palantir.dialogue.EndpointChannel getSourcesThatImportEgressPoliciesChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.getSourcesThatImportEgressPolicies);

            // Reads a map from each policy id to the set of SourceIds that import it, matching the
            // interface's return type.
            private final com.palantir.dialogue.Deserializer<
                            Map<NetworkEgressPolicyId, Set<com.palantir.magritte.store.source.api.SourceId>>>
                    getSourcesThatImportEgressPoliciesDeserializer = _runtime.bodySerDe()
                            .deserializer(new TypeMarker<
                                    Map<
                                            NetworkEgressPolicyId,
                                            Set<com.palantir.magritte.store.source.api.SourceId>>>() {});

            // Serializes the ExtendAgentRuntimeRequest body of bulkExtendAgentRuntime; the sources
            // it covers travel inside that request object, not in the path.
            private final com.palantir.dialogue.Serializer<
                            com.palantir.magritte.store.source.api.ExtendAgentRuntimeRequest>
                    bulkExtendAgentRuntimeSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<
                                    com.palantir.magritte.store.source.api.ExtendAgentRuntimeRequest>() {});

            // Channel for bulkExtendAgentRuntime, a POST on the agent extend path with no
            // placeholders.
            private final com.palantir.dialogue.EndpointChannel bulkExtendAgentRuntimeChannel =
                    _endpointChannelFactory.endpoint(
                            com.palantir.magritte.store.source.api.DialogueSourceStoreEndpoints.bulkExtendAgentRuntime);

            // Void deserializer for bulkExtendAgentRuntime, the last endpoint's response handling.
            private final com.palantir.dialogue.Deserializer<Void> bulkExtendAgentRuntimeDeserializer =
                    _runtime.bodySerDe().<Void>emptyBodyDeserializer();

            // Sends a GET with only the Authorization header and returns a future of the Set of
            // SourceId. The steps here are the pattern every endpoint method below follows: new
            // builder, header, any path values and body, then a call on the endpoint's own channel
            // with its own deserializer.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Set<com.palantir.magritte.store.source.api.SourceId>>
                    getAllSourceIds(com.palantir.tokens.auth.AuthHeader authHeader) {
                // A new builder for each call, kept local, so concurrent calls never mix headers,
                // path values or bodies.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // The AuthHeader's string form is sent as the Authorization header; a null
                // authHeader throws NullPointerException here in the caller's thread, before
                // anything is sent, rather than failing the future.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // call returns immediately with a ListenableFuture; the deserializer passed here
                // is what turns the response body into the future's value.
                return _runtime
                        .clients()
                        .call(getAllSourceIdsChannel, _request.build(), getAllSourceIdsDeserializer);
            }

            // Fills the {sourceId} path segment, serializes the MigrateSourceRequest as the body
            // and sends a PUT; the future completes with null when the call succeeds.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> migrateToCompass(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.store.source.api.MigrateSourceRequest request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // sourceId.get() unwraps the resource identifier, and the plain serde renders it
                // as path text; a null sourceId throws NullPointerException here, before the
                // request is built.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The body is serialized here, when the method is called, with the field
                // serializer typed to MigrateSourceRequest.
                _request.body(migrateToCompassSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(migrateToCompassChannel, _request.build(), migrateToCompassDeserializer);
            }

            // Sends a header-only GET and deserializes the reply into a
            // SourceMigrationStatusResponse.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceMigrationStatusResponse>
                    compassMigrationStatus(com.palantir.tokens.auth.AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .call(
                                compassMigrationStatusChannel,
                                _request.build(),
                                compassMigrationStatusDeserializer);
            }

            // Posts the agentIds set as the body and returns the agent-to-sources map; there is no
            // path parameter, so only the header and body are set.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<java.util.Map<
                            com.palantir.magritte.multiple.api.AgentId,
                            Set<com.palantir.magritte.store.source.api.SourceId>>>
                    getSourcesForAgents(
                            com.palantir.tokens.auth.AuthHeader authHeader, Set<AgentId> agentIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // An empty agentIds set is still serialized and sent, since nothing here checks
                // its size before the call.
                _request.body(getSourcesForAgentsSerializer.serialize(agentIds));
                return _runtime
                        .clients()
                        .call(getSourcesForAgentsChannel, _request.build(), getSourcesForAgentsDeserializer);
            }

            // Sends a header-only GET and returns the map from SourceType to the SourceIds of that
            // type.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<
                            java.util.Map<
                                    com.palantir.magritte.store.source.api.SourceType,
                                    Set<com.palantir.magritte.store.source.api.SourceId>>>
                    getSourcesByType(com.palantir.tokens.auth.AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .call(getSourcesByTypeChannel, _request.build(), getSourcesByTypeDeserializer);
            }

            // Sends a header-only GET and returns descriptions keyed by SourceId; the interface
            // points to bulkGetSourceDescription in place of this call.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.store.source.api.DisplayedSourceDescription>>
                    getSourceDescriptions(com.palantir.tokens.auth.AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .call(
                                getSourceDescriptionsChannel,
                                _request.build(),
                                getSourceDescriptionsDeserializer);
            }

            // Puts the source's identifier into the path and sends a GET with no body for one
            // DisplayedSourceDescription.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<
                            com.palantir.magritte.store.source.api.DisplayedSourceDescription>
                    getSourceDescription(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                getSourceDescriptionChannel,
                                _request.build(),
                                getSourceDescriptionDeserializer);
            }

            // Posts the requested SourceId set as the body and returns the description map; unlike
            // getSourceDescription, the ids travel in the body, not the path.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.store.source.api.DisplayedSourceDescription>>
                    bulkGetSourceDescription(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceDescriptionSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .call(
                                bulkGetSourceDescriptionChannel,
                                _request.build(),
                                bulkGetSourceDescriptionDeserializer);
            }

            // Sends a header-only GET and returns a map from SourceId to SourceConfig, without
            // naming any sources in the request.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.store.source.api.SourceConfig>>
                    getSourceConfigs(com.palantir.tokens.auth.AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .call(getSourceConfigsChannel, _request.build(), getSourceConfigsDeserializer);
            }

            // Puts the source's identifier into the path and sends a GET for that source's
            // SourceConfig.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceConfig>
                    getSourceConfig(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(getSourceConfigChannel, _request.build(), getSourceConfigDeserializer);
            }

            // Combines a path value and a body: {sourceId} names the source, and the Optional
            // credential is serialized as the POST body.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceConfig>
                    getSourceConfigWithPlaintextSecretValues(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId,
                            Optional<Credential> credential) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The Optional is passed to its serializer as given, so the method has no separate
                // branch for a present or an empty credential.
                _request.body(getSourceConfigWithPlaintextSecretValuesSerializer.serialize(credential));
                return _runtime
                        .clients()
                        .call(
                                getSourceConfigWithPlaintextSecretValuesChannel,
                                _request.build(),
                                getSourceConfigWithPlaintextSecretValuesDeserializer);
            }

            // Posts the SourceId set as the body and returns a map from SourceId to SourceConfig
            // for those ids.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.store.source.api.SourceConfig>>
                    bulkGetSourceConfig(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceConfigSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .call(bulkGetSourceConfigChannel, _request.build(), bulkGetSourceConfigDeserializer);
            }

            // Posts the SourceId set and returns a map from SourceId to GetSourceApiNameResponse.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.store.source.api.GetSourceApiNameResponse>>
                    bulkGetSourceApiNames(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceApiNamesSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .call(
                                bulkGetSourceApiNamesChannel,
                                _request.build(),
                                bulkGetSourceApiNamesDeserializer);
            }

            // Fills both path placeholders, {sourceId} and {agentId}, and sends a GET with no body
            // for that pair's SourceConfig.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceConfig>
                    getSourceConfigWithEncryptedValues(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId,
                            com.palantir.magritte.multiple.api.AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Unlike sourceId, agentId is rendered with Objects.toString, that is, with its
                // own toString; for a null agentId this yields the text "null" in the path instead
                // of throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime
                        .clients()
                        .call(
                                getSourceConfigWithEncryptedValuesChannel,
                                _request.build(),
                                getSourceConfigWithEncryptedValuesDeserializer);
            }

            // Fills {sourceId}, serializes the SourceData as the PUT body and returns a Void
            // future.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> updateSource(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.store.source.api.SourceData source) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceSerializer.serialize(source));
                return _runtime.clients().call(updateSourceChannel, _request.build(), updateSourceDeserializer);
            }

            // Fills {sourceId}, serializes the SourceApiName as the PUT body and returns a Void
            // future.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> updateSourceApiName(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.store.source.api.SourceApiName sourceApiName) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceApiNameSerializer.serialize(sourceApiName));
                return _runtime
                        .clients()
                        .call(updateSourceApiNameChannel, _request.build(), updateSourceApiNameDeserializer);
            }

            // Fills {sourceId}, serializes the SourceConfig as the PUT body and returns a Void
            // future.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> updateSourceConfig(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.store.source.api.SourceConfig sourceConfig) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceConfigSerializer.serialize(sourceConfig));
                return _runtime
                        .clients()
                        .call(updateSourceConfigChannel, _request.build(), updateSourceConfigDeserializer);
            }

            // Fills {sourceId} and sends the description String as the PUT body through the body
            // serde; the interface marks this parameter @Unsafe for logsafe.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> updateSourceDescription(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    String sourceDescription) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceDescriptionSerializer.serialize(sourceDescription));
                return _runtime
                        .clients()
                        .call(
                                updateSourceDescriptionChannel,
                                _request.build(),
                                updateSourceDescriptionDeserializer);
            }

            // Fills {sourceId}, serializes the DisplayOptions as the PUT body and returns a Void
            // future.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> updateSourceDisplayOptions(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    DisplayOptions displayOptions) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceDisplayOptionsSerializer.serialize(displayOptions));
                return _runtime
                        .clients()
                        .call(
                                updateSourceDisplayOptionsChannel,
                                _request.build(),
                                updateSourceDisplayOptionsDeserializer);
            }

            // Fills {sourceId} and sends a DELETE with no body; the returned future is completed
            // with null by the empty-body deserializer.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> deleteSource(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(deleteSourceChannel, _request.build(), deleteSourceDeserializer);
            }

            // Posts the AddSourceRequestV2 and returns the new source's SourceId; it sets no path
            // values because the source does not exist yet.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceId>
                    addSourceV2(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.AddSourceRequestV2 addSourceRequestV2) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(addSourceV2Serializer.serialize(addSourceRequestV2));
                return _runtime.clients().call(addSourceV2Channel, _request.build(), addSourceV2Deserializer);
            }

            // Posts the AddSourceRequestV3 and returns the new source's SourceId; it differs from
            // addSourceV2 only in its request type, channel and path.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.SourceId>
                    addSourceV3(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.AddSourceRequestV3 addSourceRequestV3) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(addSourceV3Serializer.serialize(addSourceRequestV3));
                return _runtime.clients().call(addSourceV3Channel, _request.build(), addSourceV3Deserializer);
            }

            // Fills {sourceId} and {agentId} and sends a DELETE with no body.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> deleteAgentAssignment(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.multiple.api.AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The same Objects.toString rendering as in getSourceConfigWithEncryptedValues, so
                // both agent endpoints encode the agent id the same way.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime
                        .clients()
                        .call(
                                deleteAgentAssignmentChannel,
                                _request.build(),
                                deleteAgentAssignmentDeserializer);
            }

            // Posts the SourceId set and returns a map from SourceId to the set of assigned
            // AgentIds.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            Set<com.palantir.magritte.multiple.api.AgentId>>>
                    bulkGetAssignedAgents(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetAssignedAgentsSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .call(
                                bulkGetAssignedAgentsChannel,
                                _request.build(),
                                bulkGetAssignedAgentsDeserializer);
            }

            // Fills {sourceId} and sends a GET for that source's Set of AgentId.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Set<com.palantir.magritte.multiple.api.AgentId>>
                    getAssignedAgents(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                getAssignedAgentsChannel,
                                _request.build(),
                                getAssignedAgentsDeserializer);
            }

            // Posts the SourceId set and returns a map from SourceId to
            // GetAssignedPcloudAgentsResponse.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>>
                    bulkGetAssignedPcloudAgents(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetAssignedPcloudAgentsSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .call(
                                bulkGetAssignedPcloudAgentsChannel,
                                _request.build(),
                                bulkGetAssignedPcloudAgentsDeserializer);
            }

            // Fills {sourceId} and sends a GET for one GetAssignedPcloudAgentsResponse.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.GetAssignedPcloudAgentsResponse>
                    getAssignedPcloudAgents(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                getAssignedPcloudAgentsChannel,
                                _request.build(),
                                getAssignedPcloudAgentsDeserializer);
            }

            // Fills {sourceId} and sends a GET whose result is an Optional of AgentId.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Optional<com.palantir.magritte.multiple.api.AgentId>>
                    getRecommendedAgentForSource(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                getRecommendedAgentForSourceChannel,
                                _request.build(),
                                getRecommendedAgentForSourceDeserializer);
            }

            // Fills {sourceId} and sends a GET to the path without the v2 suffix, returning a bare
            // RuntimePlatform.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<com.palantir.magritte.store.source.api.RuntimePlatform>
                    deprecatedGetRuntimePlatform(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                deprecatedGetRuntimePlatformChannel,
                                _request.build(),
                                deprecatedGetRuntimePlatformDeserializer);
            }

            // Fills {sourceId} and sends a GET to the v2 path, returning a RuntimePlatformResponse
            // rather than a bare RuntimePlatform.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<
                            com.palantir.magritte.store.source.api.RuntimePlatformResponse>
                    getRuntimePlatform(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            com.palantir.magritte.store.source.api.SourceId sourceId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                getRuntimePlatformChannel,
                                _request.build(),
                                getRuntimePlatformDeserializer);
            }

            // Posts the SourceId set and returns a map from SourceId to RuntimePlatformResponse.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.store.source.api.RuntimePlatformResponse>>
                    bulkGetRuntimePlatforms(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetRuntimePlatformsSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .call(
                                bulkGetRuntimePlatformsChannel,
                                _request.build(),
                                bulkGetRuntimePlatformsDeserializer);
            }

            // Fills {sourceId} and sends the RuntimePlatformRequest as a PUT body;
            // updateRuntimePlatform below uses POST, a different path and a different request
            // type.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> setRuntimePlatform(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.store.source.api.RuntimePlatformRequest
                                    runtimePlatform) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(setRuntimePlatformSerializer.serialize(runtimePlatform));
                return _runtime
                        .clients()
                        .call(
                                setRuntimePlatformChannel,
                                _request.build(),
                                setRuntimePlatformDeserializer);
            }

            // Posts the SourceId set and returns a map from SourceId to ResourceMetadata.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<java.util.Map<
                            com.palantir.magritte.store.source.api.SourceId,
                            com.palantir.magritte.resource.metadata.ResourceMetadata>>
                    getMetadata(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getMetadataSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .call(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            // Fills {sourceId} and posts the UpdateRuntimePlatformRequest to the update path,
            // returning a Void future.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> updateRuntimePlatform(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.SourceId sourceId,
                    com.palantir.magritte.store.source.api.UpdateRuntimePlatformRequest
                                    updateRuntimePlatformRequest) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateRuntimePlatformSerializer.serialize(updateRuntimePlatformRequest));
                return _runtime
                        .clients()
                        .call(
                                updateRuntimePlatformChannel,
                                _request.build(),
                                updateRuntimePlatformDeserializer);
            }

            // Posts the set of NetworkEgressPolicyIds and returns, for each policy, the SourceIds
            // that import it.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<java.util.Map<
                            com.palantir.magritte.network.egress.api.NetworkEgressPolicyId,
                            Set<com.palantir.magritte.store.source.api.SourceId>>>
                    getSourcesThatImportEgressPolicies(
                            com.palantir.tokens.auth.AuthHeader authHeader,
                            Set<NetworkEgressPolicyId> policyIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getSourcesThatImportEgressPoliciesSerializer.serialize(policyIds));
                return _runtime
                        .clients()
                        .call(
                                getSourcesThatImportEgressPoliciesChannel,
                                _request.build(),
                                getSourcesThatImportEgressPoliciesDeserializer);
            }

            // Posts the ExtendAgentRuntimeRequest and returns a Void future; it sets no path
            // values, so which sources are affected depends only on the request body.
            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> bulkExtendAgentRuntime(
                    com.palantir.tokens.auth.AuthHeader authHeader,
                    com.palantir.magritte.store.source.api.ExtendAgentRuntimeRequest request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkExtendAgentRuntimeSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                bulkExtendAgentRuntimeChannel,
                                _request.build(),
                                bulkExtendAgentRuntimeDeserializer);
            }

            // Shows only the two captured construction arguments; the per-endpoint channels and
            // serde objects are left out of the text.
            @Override
            public String toString() {
                return "SourceStoreAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    /**
     * Entry point for callers holding a plain Channel; either branch ends in the
     * EndpointChannelFactory overload, so the same fields are built in both cases.
     */
    public static SourceStoreAsync of(
            final com.palantir.dialogue.Channel _channel, final com.palantir.dialogue.ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory resolves endpoints itself, so it is
        // used directly and not wrapped.
        if (_channel instanceof com.palantir.dialogue.EndpointChannelFactory) {
            // The cast selects the other overload at compile time; without it this call would
            // resolve to this same method and recurse until the stack overflowed.
            return of((com.palantir.dialogue.EndpointChannelFactory) _channel, _runtime);
        } else {
            // Otherwise the channel is wrapped in a factory that the EndpointChannelFactory
            // overload uses just as it would a real one.
            return of(
                    new com.palantir.dialogue.EndpointChannelFactory() {
                        // Called only by the field initializers of the client built in the other
                        // overload, so it runs once per endpoint when the client is created, not
                        // on each request.
                        @Override
                        public com.palantir.dialogue.EndpointChannel endpoint(
                                com.palantir.dialogue.Endpoint endpoint) {
                            // bind pairs the one shared channel with a single endpoint; every
                            // endpoint field therefore sends over the same underlying channel.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }
}
