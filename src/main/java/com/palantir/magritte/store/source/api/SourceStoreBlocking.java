/*
 * Gives callers a synchronous HTTP client for the /source-store endpoints. Each abstract method
 * pairs a Java signature with an HTTP method and path template through @ClientEndpoint, and the
 * static of methods build the single implementation. At construction that implementation resolves
 * one EndpointChannel per endpoint, plus the body serializers and deserializers it needs. Every
 * call then fills a fresh Request with the Authorization header, any path parameters and any body,
 * and passes it to callBlocking on the runtime's clients. The Channel overload of of first adapts
 * a plain channel into an endpoint factory, and Factory lets code that reads the @DialogueService
 * annotation create the client from the interface type alone.
 */
package com.palantir.magritte.store.source.api;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.network.egress.api.NetworkEgressPolicyId;
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * The annotation names the nested Factory, so anything that builds clients from this annotation
 * goes through Factory.create and from there into the EndpointChannelFactory overload of of.
 */
@DialogueService(SourceStoreBlocking.Factory.class)
public interface SourceStoreBlocking {

    /**
     * GET with no path parameter and no body. The only input sent is the Authorization header, and
     * the reply body is read as a set of SourceId. Marked deprecated, so each use draws a
     * deprecation warning.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/rids")
    Set<SourceId> getAllSourceIds(AuthHeader authHeader);

    /**
     * PUT that places sourceId in the path and sends request as the body. The reply is read with
     * an empty-body deserializer, and the method returns nothing.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/migrate")
    void migrateToCompass(AuthHeader authHeader, SourceId sourceId, MigrateSourceRequest request);

    /**
     * GET carrying only the Authorization header; the whole reply is read as one
     * SourceMigrationStatusResponse.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/source/migration/status")
    SourceMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader);

    /**
     * Reads data with a POST, carrying the agent id set in the request body rather than in the
     * URL. The result maps agent ids to sets of source ids.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents")
    Map<AgentId, Set<SourceId>> getSourcesForAgents(AuthHeader authHeader, Set<AgentId> agentIds);

    /**
     * GET with no input beyond the Authorization header, returning source ids grouped under
     * SourceType keys.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/types")
    Map<SourceType, Set<SourceId>> getSourcesByType(AuthHeader authHeader);

    /**
     * Fetches descriptions with an unfiltered GET. bulkGetSourceDescription is the variant that
     * takes an explicit id set in a POST body instead.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources/descriptions")
    Map<SourceId, DisplayedSourceDescription> getSourceDescriptions(AuthHeader authHeader);

    /**
     * Single-source read: sourceId fills the {sourceId} path segment, and the reply is one
     * DisplayedSourceDescription.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/description")
    DisplayedSourceDescription getSourceDescription(AuthHeader authHeader, SourceId sourceId);

    /**
     * POST carrying the requested id set as the body. The returned map is keyed by SourceId;
     * whether every requested id appears as a key is decided by the server, not here.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/description/bulk")
    Map<SourceId, DisplayedSourceDescription> bulkGetSourceDescription(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Unfiltered GET of source configs keyed by id. bulkGetSourceConfig is the variant that takes
     * a chosen id set.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/sources")
    Map<SourceId, SourceConfig> getSourceConfigs(AuthHeader authHeader);

    /**
     * GET of one config by its path id. getSourceConfigWithPlaintextSecretValues and
     * getSourceConfigWithEncryptedValues return the same SourceConfig type from different paths
     * and methods.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/config")
    SourceConfig getSourceConfig(AuthHeader authHeader, SourceId sourceId);

    /**
     * Returns the source config with plaintext secret values.
     *
     * <p>The optional credential is sent as the request body.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/source/{sourceId}/v2/getSourceConfigWithPlaintextSecretValues")
    SourceConfig getSourceConfigWithPlaintextSecretValues(AuthHeader authHeader, SourceId sourceId, Optional<Credential> credential);

    /**
     * POST with the id set as the body, returning configs keyed by SourceId. The shape matches
     * bulkGetSourceDescription except for the path and value type.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/config/bulk")
    Map<SourceId, SourceConfig> bulkGetSourceConfig(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * POST with the id set as the body; each returned key maps to a GetSourceApiNameResponse.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/api-names/bulk")
    Map<SourceId, GetSourceApiNameResponse> bulkGetSourceApiNames(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Both sourceId and agentId are path parameters, so reading the same source for two agents
     * hits two distinct URLs. The reply is a single SourceConfig.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/config/{agentId}")
    SourceConfig getSourceConfigWithEncryptedValues(AuthHeader authHeader, SourceId sourceId, AgentId agentId);

    /**
     * PUT of a SourceData body to the bare source path. It returns nothing and reads no response
     * body.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}")
    void updateSource(AuthHeader authHeader, SourceId sourceId, SourceData source);

    /**
     * PUT of a SourceApiName body to the api-name sub-path of the source.
     */
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/api-name")
    void updateSourceApiName(AuthHeader authHeader, SourceId sourceId, SourceApiName sourceApiName);

    /**
     * PUT of the full SourceConfig as the body. It shares its path with the GET in
     * getSourceConfig; only the HTTP method tells the two apart.
     */
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/config")
    void updateSourceConfig(AuthHeader authHeader, SourceId sourceId, SourceConfig sourceConfig);

    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/description")
    void updateSourceDescription(
            AuthHeader authHeader, SourceId sourceId, @Unsafe String sourceDescription);

    /**
     * PUT of DisplayOptions to the display-options sub-path; returns nothing.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/display-options")
    void updateSourceDisplayOptions(AuthHeader authHeader, SourceId sourceId, DisplayOptions displayOptions);

    /**
     * Marked for removal: a DELETE on the bare source path with no body.
     */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "DELETE", path = "/source-store/source/{sourceId}")
    void deleteSource(AuthHeader authHeader, SourceId sourceId);

    /**
     * POST with an AddSourceRequestV2 body; the reply body is read back as a SourceId and
     * returned.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/source-store/source/v2")
    SourceId addSourceV2(AuthHeader authHeader, AddSourceRequestV2 addSourceRequestV2);

    /**
     * Same shape as addSourceV2, but at the v3 path with an AddSourceRequestV3 body, and not
     * deprecated.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/source/v3")
    SourceId addSourceV3(AuthHeader authHeader, AddSourceRequestV3 addSourceRequestV3);

    /**
     * Marked for removal: a DELETE with both ids in the path and no body.
     */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "DELETE", path = "/source-store/source/{sourceId}/agent/{agentId}")
    void deleteAgentAssignment(AuthHeader authHeader, SourceId sourceId, AgentId agentId);

    /**
     * POST of a source id set, returning a map from each SourceId key to a set of AgentId.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents/bulk")
    Map<SourceId, Set<AgentId>> bulkGetAssignedAgents(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * GET of the agent ids for the one source named in the path.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agents")
    Set<AgentId> getAssignedAgents(AuthHeader authHeader, SourceId sourceId);

    /**
     * POST of a source id set. Each returned value is a GetAssignedPcloudAgentsResponse, not the
     * plain id set that bulkGetAssignedAgents returns.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/agents/pcloud/bulk")
    Map<SourceId, GetAssignedPcloudAgentsResponse> bulkGetAssignedPcloudAgents(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Single-source counterpart of bulkGetAssignedPcloudAgents, with the id in the path instead of
     * the body.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agents/pcloud")
    GetAssignedPcloudAgentsResponse getAssignedPcloudAgents(AuthHeader authHeader, SourceId sourceId);

    /**
     * The return type is Optional, so callers must handle the case where no agent comes back
     * rather than expect a value.
     */
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/agent")
    Optional<AgentId> getRecommendedAgentForSource(AuthHeader authHeader, SourceId sourceId);

    /** @deprecated This will be removed in a future release. */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/runtimePlatform")
    RuntimePlatform deprecatedGetRuntimePlatform(AuthHeader authHeader, SourceId sourceId);

    /** @deprecated This will be removed in a future release. */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "GET", path = "/source-store/source/{sourceId}/runtimePlatform/v2")
    RuntimePlatformResponse getRuntimePlatform(AuthHeader authHeader, SourceId sourceId);

    /** @deprecated This will be removed in a future release. */
    @Deprecated(forRemoval = true)
    @ClientEndpoint(method = "POST", path = "/source-store/sources/runtime-platform/bulk")
    Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * PUT of a RuntimePlatformRequest to the same runtimePlatform path that
     * deprecatedGetRuntimePlatform reads with GET.
     */
    @ClientEndpoint(method = "PUT", path = "/source-store/source/{sourceId}/runtimePlatform")
    void setRuntimePlatform(AuthHeader authHeader, SourceId sourceId, RuntimePlatformRequest runtimePlatform);

    /**
     * POST so the id set can travel as the body; returns ResourceMetadata keyed by SourceId.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/metadata")
    Map<SourceId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * POST to the runtimePlatform/update sub-path, which is separate from the PUT in
     * setRuntimePlatform; the body is an UpdateRuntimePlatformRequest.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/source/{sourceId}/runtimePlatform/update")
    void updateRuntimePlatform(AuthHeader authHeader, SourceId sourceId, UpdateRuntimePlatformRequest updateRuntimePlatformRequest);

    /**
     * POST of a set of egress policy ids; the reply maps NetworkEgressPolicyId keys to sets of
     * SourceId.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/sources/egress-policies")
    Map<NetworkEgressPolicyId, Set<SourceId>> getSourcesThatImportEgressPolicies(AuthHeader authHeader, Set<NetworkEgressPolicyId> policyIds);

    /**
     * POST of one ExtendAgentRuntimeRequest. It returns nothing and reads no response body.
     */
    @ClientEndpoint(method = "POST", path = "/source-store/source/agent/extend")
    void bulkExtendAgentRuntime(AuthHeader authHeader, ExtendAgentRuntimeRequest request);

    /**
     * Builds the client over an endpoint factory. Every field initializer below runs once, while
     * this anonymous object is constructed. So endpoint(...) is called once per endpoint, and all
     * serializers exist before the instance is returned. Calls afterwards only read these final
     * fields.
     */
    static SourceStoreBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // The anonymous implementation captures _endpointChannelFactory and _runtime. Every method
        // reaches the transport through _runtime.clients(), and toString reports both.
        return new SourceStoreBlocking() {
            // Used only to turn SourceId path values into text through serializeRid.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Each endpoint gets its own EndpointChannel from the like-named constant in
            // DialogueSourceStoreEndpoints. It also gets a Serializer when it sends a body and a
            // Deserializer for its reply. Fields are tied to methods only by their name prefix, so
            // adding an endpoint means adding its fields here and using them in its method.
            private final EndpointChannel getAllSourceIdsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getAllSourceIds);
            // The anonymous TypeMarker subclass keeps the full generic type Set<SourceId>
            // available at run time, so the body serde can read the element type. A plain class
            // literal would lose it.
            private final Deserializer<Set<SourceId>> getAllSourceIdsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() {});
            // A Serializer is created only for endpoints that send a body. That is why
            // getAllSourceIds above has a channel and deserializer but no serializer.
            private final Serializer<MigrateSourceRequest> migrateToCompassSerializer = _runtime.bodySerDe().serializer(new TypeMarker<MigrateSourceRequest>() {});
            private final EndpointChannel migrateToCompassChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.migrateToCompass);
            // Endpoints with no return value use the empty-body deserializer, typed Void. The
            // calling method discards its result.
            private final Deserializer<Void> migrateToCompassDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel compassMigrationStatusChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.compassMigrationStatus);
            private final Deserializer<SourceMigrationStatusResponse> compassMigrationStatusDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceMigrationStatusResponse>() {});
            // Serializer instances are separate per method even where the types repeat, as with
            // the many Set<SourceId> serializers below. Each method uses only its own.
            private final Serializer<Set<AgentId>> getSourcesForAgentsSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {});
            private final EndpointChannel getSourcesForAgentsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourcesForAgents);
            private final Deserializer<Map<AgentId, Set<SourceId>>> getSourcesForAgentsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, Set<SourceId>>>() {});
            private final EndpointChannel getSourcesByTypeChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourcesByType);
            private final Deserializer<Map<SourceType, Set<SourceId>>> getSourcesByTypeDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceType, Set<SourceId>>>() {});
            private final EndpointChannel getSourceDescriptionsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourceDescriptions);
            private final Deserializer<Map<SourceId, DisplayedSourceDescription>> getSourceDescriptionsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, DisplayedSourceDescription>>() {});
            private final EndpointChannel getSourceDescriptionChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourceDescription);
            private final Deserializer<DisplayedSourceDescription> getSourceDescriptionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<DisplayedSourceDescription>() {});
            // One of several identical Set<SourceId> serializers, one per bulk endpoint that posts
            // an id set.
            private final Serializer<Set<SourceId>> bulkGetSourceDescriptionSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetSourceDescriptionChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.bulkGetSourceDescription);
            private final Deserializer<Map<SourceId, DisplayedSourceDescription>> bulkGetSourceDescriptionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, DisplayedSourceDescription>>() {});
            private final EndpointChannel getSourceConfigsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourceConfigs);
            private final Deserializer<Map<SourceId, SourceConfig>> getSourceConfigsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, SourceConfig>>() {});
            private final EndpointChannel getSourceConfigChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourceConfig);
            private final Deserializer<SourceConfig> getSourceConfigDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceConfig>() {});
            // The whole Optional<Credential> is the serialized type. An empty Optional is still
            // handed to this serializer, and its encoding is left to the body serde.
            private final Serializer<Optional<Credential>> getSourceConfigWithPlaintextSecretValuesSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Optional<Credential>>() {});
            private final EndpointChannel getSourceConfigWithPlaintextSecretValuesChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourceConfigWithPlaintextSecretValues);
            private final Deserializer<SourceConfig> getSourceConfigWithPlaintextSecretValuesDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceConfig>() {});
            private final Serializer<Set<SourceId>> bulkGetSourceConfigSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetSourceConfigChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.bulkGetSourceConfig);
            private final Deserializer<Map<SourceId, SourceConfig>> bulkGetSourceConfigDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, SourceConfig>>() {});
            private final Serializer<Set<SourceId>> bulkGetSourceApiNamesSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetSourceApiNamesChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.bulkGetSourceApiNames);
            private final Deserializer<Map<SourceId, GetSourceApiNameResponse>> bulkGetSourceApiNamesDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, GetSourceApiNameResponse>>() {});
            // No serializer: this GET sends its two ids in the path only.
            private final EndpointChannel getSourceConfigWithEncryptedValuesChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourceConfigWithEncryptedValues);
            private final Deserializer<SourceConfig> getSourceConfigWithEncryptedValuesDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceConfig>() {});
            private final Serializer<SourceData> updateSourceSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SourceData>() {});
            private final EndpointChannel updateSourceChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.updateSource);
            private final Deserializer<Void> updateSourceDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<SourceApiName> updateSourceApiNameSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SourceApiName>() {});
            private final EndpointChannel updateSourceApiNameChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.updateSourceApiName);
            private final Deserializer<Void> updateSourceApiNameDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<SourceConfig> updateSourceConfigSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SourceConfig>() {});
            private final EndpointChannel updateSourceConfigChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.updateSourceConfig);
            private final Deserializer<Void> updateSourceConfigDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            // Serializer for a bare String, used as the entire description body.
            private final Serializer<String> updateSourceDescriptionSerializer = _runtime.bodySerDe().serializer(new TypeMarker<String>() {});
            private final EndpointChannel updateSourceDescriptionChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.updateSourceDescription);
            private final Deserializer<Void> updateSourceDescriptionDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<DisplayOptions> updateSourceDisplayOptionsSerializer = _runtime.bodySerDe().serializer(new TypeMarker<DisplayOptions>() {});
            private final EndpointChannel updateSourceDisplayOptionsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.updateSourceDisplayOptions);
            private final Deserializer<Void> updateSourceDisplayOptionsDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            // DELETE endpoints have no serializer because they send no body.
            private final EndpointChannel deleteSourceChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.deleteSource);
            private final Deserializer<Void> deleteSourceDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<AddSourceRequestV2> addSourceV2Serializer = _runtime.bodySerDe().serializer(new TypeMarker<AddSourceRequestV2>() {});
            private final EndpointChannel addSourceV2Channel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.addSourceV2);
            // The add endpoints read their reply as a SourceId.
            private final Deserializer<SourceId> addSourceV2Deserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceId>() {});
            private final Serializer<AddSourceRequestV3> addSourceV3Serializer = _runtime.bodySerDe().serializer(new TypeMarker<AddSourceRequestV3>() {});
            private final EndpointChannel addSourceV3Channel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.addSourceV3);
            private final Deserializer<SourceId> addSourceV3Deserializer = _runtime.bodySerDe().deserializer(new TypeMarker<SourceId>() {});
            private final EndpointChannel deleteAgentAssignmentChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.deleteAgentAssignment);
            private final Deserializer<Void> deleteAgentAssignmentDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<Set<SourceId>> bulkGetAssignedAgentsSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetAssignedAgentsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.bulkGetAssignedAgents);
            private final Deserializer<Map<SourceId, Set<AgentId>>> bulkGetAssignedAgentsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, Set<AgentId>>>() {});
            private final EndpointChannel getAssignedAgentsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getAssignedAgents);
            private final Deserializer<Set<AgentId>> getAssignedAgentsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {});
            private final Serializer<Set<SourceId>> bulkGetAssignedPcloudAgentsSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetAssignedPcloudAgentsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.bulkGetAssignedPcloudAgents);
            private final Deserializer<Map<SourceId, GetAssignedPcloudAgentsResponse>> bulkGetAssignedPcloudAgentsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, GetAssignedPcloudAgentsResponse>>() {});
            private final EndpointChannel getAssignedPcloudAgentsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getAssignedPcloudAgents);
            private final Deserializer<GetAssignedPcloudAgentsResponse> getAssignedPcloudAgentsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<GetAssignedPcloudAgentsResponse>() {});
            private final EndpointChannel getRecommendedAgentForSourceChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getRecommendedAgentForSource);
            // Deserializes into Optional<AgentId>; the caller receives whatever Optional this
            // yields from the reply.
            private final Deserializer<Optional<AgentId>> getRecommendedAgentForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Optional<AgentId>>() {});
            private final EndpointChannel deprecatedGetRuntimePlatformChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.deprecatedGetRuntimePlatform);
            private final Deserializer<RuntimePlatform> deprecatedGetRuntimePlatformDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<RuntimePlatform>() {});
            private final EndpointChannel getRuntimePlatformChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getRuntimePlatform);
            private final Deserializer<RuntimePlatformResponse> getRuntimePlatformDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<RuntimePlatformResponse>() {});
            private final Serializer<Set<SourceId>> bulkGetRuntimePlatformsSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel bulkGetRuntimePlatformsChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.bulkGetRuntimePlatforms);
            private final Deserializer<Map<SourceId, RuntimePlatformResponse>> bulkGetRuntimePlatformsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, RuntimePlatformResponse>>() {});
            private final Serializer<RuntimePlatformRequest> setRuntimePlatformSerializer = _runtime.bodySerDe().serializer(new TypeMarker<RuntimePlatformRequest>() {});
            private final EndpointChannel setRuntimePlatformChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.setRuntimePlatform);
            private final Deserializer<Void> setRuntimePlatformDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<Set<SourceId>> getMetadataSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});
            private final EndpointChannel getMetadataChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getMetadata);
            private final Deserializer<Map<SourceId, ResourceMetadata>> getMetadataDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<SourceId, ResourceMetadata>>() {});
            private final Serializer<UpdateRuntimePlatformRequest> updateRuntimePlatformSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateRuntimePlatformRequest>() {});
            private final EndpointChannel updateRuntimePlatformChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.updateRuntimePlatform);
            private final Deserializer<Void> updateRuntimePlatformDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<Set<NetworkEgressPolicyId>> getSourcesThatImportEgressPoliciesSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<NetworkEgressPolicyId>>() {});
            private final EndpointChannel getSourcesThatImportEgressPoliciesChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.getSourcesThatImportEgressPolicies);
            private final Deserializer<Map<NetworkEgressPolicyId, Set<SourceId>>> getSourcesThatImportEgressPoliciesDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<NetworkEgressPolicyId, Set<SourceId>>>() {});
            private final Serializer<ExtendAgentRuntimeRequest> bulkExtendAgentRuntimeSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ExtendAgentRuntimeRequest>() {});
            private final EndpointChannel bulkExtendAgentRuntimeChannel = _endpointChannelFactory.endpoint(DialogueSourceStoreEndpoints.bulkExtendAgentRuntime);
            // Last of the per-endpoint fields. All are final and set once, so nothing in this
            // object changes after construction.
            private final Deserializer<Void> bulkExtendAgentRuntimeDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public Set<SourceId> getAllSourceIds(AuthHeader authHeader) {
                // Every method starts from a fresh builder, so no header, path parameter or body
                // carries over from one call into the next.
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(). A null authHeader throws
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Blocks the calling thread until the reply is read through the deserializer.
                // Nothing is caught here, so any exception from callBlocking reaches the caller.
                return _runtime.clients().callBlocking(getAllSourceIdsChannel, _request.build(), getAllSourceIdsDeserializer);
            }

            @Override
            public void migrateToCompass(AuthHeader authHeader, SourceId sourceId, MigrateSourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // sourceId.get() yields the wrapped identifier, and serializeRid renders it as the
                // text for the {sourceId} segment. A null sourceId throws here, before the call.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The request object is passed to its serializer unchanged; null handling is left
                // to the serializer.
                _request.body(migrateToCompassSerializer.serialize(request));
                // The Void result of the empty-body deserializer is discarded. The call still
                // blocks until the reply arrives, and failures still propagate.
                _runtime.clients().callBlocking(migrateToCompassChannel, _request.build(), migrateToCompassDeserializer);
            }

            @Override
            public SourceMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().callBlocking(compassMigrationStatusChannel, _request.build(), compassMigrationStatusDeserializer);
            }

            @Override
            public Map<AgentId, Set<SourceId>> getSourcesForAgents(AuthHeader authHeader, Set<AgentId> agentIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The agent id set is the body. An empty set is still sent, and the server decides
                // what comes back for it.
                _request.body(getSourcesForAgentsSerializer.serialize(agentIds));
                return _runtime.clients().callBlocking(getSourcesForAgentsChannel, _request.build(), getSourcesForAgentsDeserializer);
            }

            @Override
            public Map<SourceType, Set<SourceId>> getSourcesByType(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only the header is set, so the channel's endpoint descriptor alone fixes the
                // method and path.
                return _runtime.clients().callBlocking(getSourcesByTypeChannel, _request.build(), getSourcesByTypeDeserializer);
            }

            @Override
            public Map<SourceId, DisplayedSourceDescription> getSourceDescriptions(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().callBlocking(getSourceDescriptionsChannel, _request.build(), getSourceDescriptionsDeserializer);
            }

            @Override
            public DisplayedSourceDescription getSourceDescription(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same rid rendering as in migrateToCompass; this GET then sends no body.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().callBlocking(getSourceDescriptionChannel, _request.build(), getSourceDescriptionDeserializer);
            }

            @Override
            public Map<SourceId, DisplayedSourceDescription> bulkGetSourceDescription(AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceDescriptionSerializer.serialize(sourceIds));
                // Returns the deserialized map directly, without copying or filtering it.
                return _runtime.clients().callBlocking(bulkGetSourceDescriptionChannel, _request.build(), bulkGetSourceDescriptionDeserializer);
            }

            @Override
            public Map<SourceId, SourceConfig> getSourceConfigs(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().callBlocking(getSourceConfigsChannel, _request.build(), getSourceConfigsDeserializer);
            }

            @Override
            public SourceConfig getSourceConfig(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Differs from getSourceConfigWithPlaintextSecretValues only in its channel and in
                // sending no body.
                return _runtime.clients().callBlocking(getSourceConfigChannel, _request.build(), getSourceConfigDeserializer);
            }

            @Override
            public SourceConfig getSourceConfigWithPlaintextSecretValues(AuthHeader authHeader, SourceId sourceId, Optional<Credential> credential) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The body is set even when credential is empty, so this POST always carries a
                // body.
                _request.body(getSourceConfigWithPlaintextSecretValuesSerializer.serialize(credential));
                return _runtime.clients().callBlocking(getSourceConfigWithPlaintextSecretValuesChannel, _request.build(), getSourceConfigWithPlaintextSecretValuesDeserializer);
            }

            @Override
            public Map<SourceId, SourceConfig> bulkGetSourceConfig(AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceConfigSerializer.serialize(sourceIds));
                // Same request shape as bulkGetSourceDescription; only the channel and reply type
                // differ.
                return _runtime.clients().callBlocking(bulkGetSourceConfigChannel, _request.build(), bulkGetSourceConfigDeserializer);
            }

            @Override
            public Map<SourceId, GetSourceApiNameResponse> bulkGetSourceApiNames(AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetSourceApiNamesSerializer.serialize(sourceIds));
                return _runtime.clients().callBlocking(bulkGetSourceApiNamesChannel, _request.build(), bulkGetSourceApiNamesDeserializer);
            }

            @Override
            public SourceConfig getSourceConfigWithEncryptedValues(AuthHeader authHeader, SourceId sourceId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // agentId is rendered with Objects.toString rather than serializeRid, so its text
                // is whatever AgentId.toString returns. A null agentId becomes the literal segment
                // "null" instead of throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().callBlocking(getSourceConfigWithEncryptedValuesChannel, _request.build(), getSourceConfigWithEncryptedValuesDeserializer);
            }

            @Override
            public void updateSource(AuthHeader authHeader, SourceId sourceId, SourceData source) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceSerializer.serialize(source));
                // The Void reply is discarded; only an exception signals failure.
                _runtime.clients().callBlocking(updateSourceChannel, _request.build(), updateSourceDeserializer);
            }

            @Override
            public void updateSourceApiName(AuthHeader authHeader, SourceId sourceId, SourceApiName sourceApiName) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceApiNameSerializer.serialize(sourceApiName));
                _runtime.clients().callBlocking(updateSourceApiNameChannel, _request.build(), updateSourceApiNameDeserializer);
            }

            @Override
            public void updateSourceConfig(AuthHeader authHeader, SourceId sourceId, SourceConfig sourceConfig) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceConfigSerializer.serialize(sourceConfig));
                // Sends the whole SourceConfig as given; nothing is merged with the stored value
                // on this side.
                _runtime.clients().callBlocking(updateSourceConfigChannel, _request.build(), updateSourceConfigDeserializer);
            }

            @Override
            public void updateSourceDescription(AuthHeader authHeader, SourceId sourceId, @Unsafe String sourceDescription) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The description string itself is the whole body, written by the String
                // serializer.
                _request.body(updateSourceDescriptionSerializer.serialize(sourceDescription));
                _runtime.clients().callBlocking(updateSourceDescriptionChannel, _request.build(), updateSourceDescriptionDeserializer);
            }

            @Override
            public void updateSourceDisplayOptions(AuthHeader authHeader, SourceId sourceId, DisplayOptions displayOptions) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateSourceDisplayOptionsSerializer.serialize(displayOptions));
                // Like the other void PUTs, success means callBlocking returned without throwing.
                _runtime.clients().callBlocking(updateSourceDisplayOptionsChannel, _request.build(), updateSourceDisplayOptionsDeserializer);
            }

            @Override
            public void deleteSource(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // No body on this DELETE; only the header and the path parameter are sent.
                _runtime.clients().callBlocking(deleteSourceChannel, _request.build(), deleteSourceDeserializer);
            }

            @Override
            public SourceId addSourceV2(AuthHeader authHeader, AddSourceRequestV2 addSourceRequestV2) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(addSourceV2Serializer.serialize(addSourceRequestV2));
                // Returns the SourceId read from the reply straight to the caller.
                return _runtime.clients().callBlocking(addSourceV2Channel, _request.build(), addSourceV2Deserializer);
            }

            @Override
            public SourceId addSourceV3(AuthHeader authHeader, AddSourceRequestV3 addSourceRequestV3) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(addSourceV3Serializer.serialize(addSourceRequestV3));
                // Identical to addSourceV2 apart from the channel and the request type.
                return _runtime.clients().callBlocking(addSourceV3Channel, _request.build(), addSourceV3Deserializer);
            }

            @Override
            public void deleteAgentAssignment(AuthHeader authHeader, SourceId sourceId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Same Objects.toString rendering of agentId as in
                // getSourceConfigWithEncryptedValues, with the same result for null.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _runtime.clients().callBlocking(deleteAgentAssignmentChannel, _request.build(), deleteAgentAssignmentDeserializer);
            }

            @Override
            public Map<SourceId, Set<AgentId>> bulkGetAssignedAgents(AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetAssignedAgentsSerializer.serialize(sourceIds));
                // Posts the id set and returns the agents map as the deserializer produced it.
                return _runtime.clients().callBlocking(bulkGetAssignedAgentsChannel, _request.build(), bulkGetAssignedAgentsDeserializer);
            }

            @Override
            public Set<AgentId> getAssignedAgents(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // GET with the id in the path; the reply is read as a set of AgentId.
                return _runtime.clients().callBlocking(getAssignedAgentsChannel, _request.build(), getAssignedAgentsDeserializer);
            }

            @Override
            public Map<SourceId, GetAssignedPcloudAgentsResponse> bulkGetAssignedPcloudAgents(AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetAssignedPcloudAgentsSerializer.serialize(sourceIds));
                // Same request shape as bulkGetAssignedAgents, with a different channel and value
                // type.
                return _runtime.clients().callBlocking(bulkGetAssignedPcloudAgentsChannel, _request.build(), bulkGetAssignedPcloudAgentsDeserializer);
            }

            @Override
            public GetAssignedPcloudAgentsResponse getAssignedPcloudAgents(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().callBlocking(getAssignedPcloudAgentsChannel, _request.build(), getAssignedPcloudAgentsDeserializer);
            }

            @Override
            public Optional<AgentId> getRecommendedAgentForSource(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The Optional comes straight from the deserializer; this method adds no null or
                // empty handling of its own.
                return _runtime.clients().callBlocking(getRecommendedAgentForSourceChannel, _request.build(), getRecommendedAgentForSourceDeserializer);
            }

            @Override
            public RuntimePlatform deprecatedGetRuntimePlatform(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Reads the RuntimePlatform type from the base runtimePlatform path, whereas
                // getRuntimePlatform reads RuntimePlatformResponse from the v2 path.
                return _runtime.clients().callBlocking(deprecatedGetRuntimePlatformChannel, _request.build(), deprecatedGetRuntimePlatformDeserializer);
            }

            @Override
            public RuntimePlatformResponse getRuntimePlatform(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Uses the v2 channel; the request is built the same way as in
                // deprecatedGetRuntimePlatform.
                return _runtime.clients().callBlocking(getRuntimePlatformChannel, _request.build(), getRuntimePlatformDeserializer);
            }

            @Override
            public Map<SourceId, RuntimePlatformResponse> bulkGetRuntimePlatforms(AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetRuntimePlatformsSerializer.serialize(sourceIds));
                // Posts the id set and returns RuntimePlatformResponse values keyed by SourceId.
                return _runtime.clients().callBlocking(bulkGetRuntimePlatformsChannel, _request.build(), bulkGetRuntimePlatformsDeserializer);
            }

            @Override
            public void setRuntimePlatform(AuthHeader authHeader, SourceId sourceId, RuntimePlatformRequest runtimePlatform) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(setRuntimePlatformSerializer.serialize(runtimePlatform));
                // PUT to the same path that deprecatedGetRuntimePlatform reads with GET; the
                // method returns nothing.
                _runtime.clients().callBlocking(setRuntimePlatformChannel, _request.build(), setRuntimePlatformDeserializer);
            }

            @Override
            public Map<SourceId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getMetadataSerializer.serialize(sourceIds));
                // Although named as a getter, this sends a POST whose body is the id set.
                return _runtime.clients().callBlocking(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            @Override
            public void updateRuntimePlatform(AuthHeader authHeader, SourceId sourceId, UpdateRuntimePlatformRequest updateRuntimePlatformRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(updateRuntimePlatformSerializer.serialize(updateRuntimePlatformRequest));
                // Uses its own channel and serializer, so it is independent of setRuntimePlatform
                // even though both change the runtime platform path family.
                _runtime.clients().callBlocking(updateRuntimePlatformChannel, _request.build(), updateRuntimePlatformDeserializer);
            }

            @Override
            public Map<NetworkEgressPolicyId, Set<SourceId>> getSourcesThatImportEgressPolicies(AuthHeader authHeader, Set<NetworkEgressPolicyId> policyIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getSourcesThatImportEgressPoliciesSerializer.serialize(policyIds));
                // The policy id set is the body; the map is returned as deserialized.
                return _runtime.clients().callBlocking(getSourcesThatImportEgressPoliciesChannel, _request.build(), getSourcesThatImportEgressPoliciesDeserializer);
            }

            @Override
            public void bulkExtendAgentRuntime(AuthHeader authHeader, ExtendAgentRuntimeRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkExtendAgentRuntimeSerializer.serialize(request));
                // Last endpoint method; like the other void methods, it discards the empty-body
                // result.
                _runtime.clients().callBlocking(bulkExtendAgentRuntimeChannel, _request.build(), bulkExtendAgentRuntimeDeserializer);
            }

            // Reports only the factory and runtime; no header, id or body from any call is
            // included.
            @Override
            public String toString() {
                return "SourceStoreBlocking{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Accepts any Channel. If it also implements EndpointChannelFactory, its own endpoint method
     * supplies the per-endpoint channels; otherwise each endpoint is bound onto this one channel.
     */
    static SourceStoreBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // The instanceof check sends factory-capable channels straight to the other overload, so
        // their own endpoint method is used instead of the generic bind below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // The wrapper's endpoint method runs once per endpoint, during field setup in the other
        // overload, not on each call.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Delegates to the runtime's clients to pair this channel with the given endpoint
                // descriptor.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Final and without fields; create is its only method, and it forwards to of.
     */
    final class Factory implements DialogueServiceFactory<SourceStoreBlocking> {
        @Override
        public SourceStoreBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Same result as calling of directly with the factory and runtime.
            return SourceStoreBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
