/*
 * Defines a blocking HTTP client for agent records and builds it on the Dialogue runtime. The
 * first `of` method returns an anonymous implementation. Its fields bind one endpoint channel per
 * interface method and prepare the body serializers and response deserializers once, when the
 * client is built. Every call then builds a new request with the Authorization header, any path
 * parameter, optional header and body. It passes that request to `callBlocking` with the prepared
 * channel and deserializer, so the calling thread waits for the decoded result. The `Channel`
 * overload adapts a plain channel into an endpoint factory, and the nested `Factory` routes the
 * annotation-driven creation through the same `of` method.
 */
package com.palantir.magritte.coordinator;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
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

@SuppressWarnings("checkstyle:TypeName")
@DialogueService(AgentInfoServiceBlocking.Factory.class)
public interface AgentInfoServiceBlocking {
    /**
     * Sends only the auth header and decodes the response body into a set of agent ids.
     */
    @ClientEndpoint(method = "GET", path = "/agents/rids")
    Set<AgentId> getAllAgentIds(AuthHeader authHeader);

    /**
     * Deprecated, but still fully wired below: it gets its own channel and a list deserializer,
     * and it is called like any other endpoint.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/agents")
    List<AgentInfo> getActiveAgents(AuthHeader authHeader);

    /**
     * Uses POST rather than GET so the requested id set can travel as the request body. The
     * response is decoded into a map keyed by agent id.
     */
    @ClientEndpoint(method = "POST", path = "/agents")
    Map<AgentId, AgentInfo> bulkGetActiveAgents(AuthHeader authHeader, Set<AgentId> agentIds);

    /**
     * Deprecated, yet still implemented. The agent id fills the `{agentId}` path segment and the
     * update object becomes the body, so both must be supplied.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}")
    AgentInfo updateAgent(AuthHeader authHeader, AgentId agentId, UpdateAgentInfo updateAgentInfo);

    /**
     * Has no body and no meaningful response: an empty-body deserializer consumes the reply, and
     * the method returns nothing.
     */
    @ClientEndpoint(method = "DELETE", path = "/agent/{agentId}")
    void deleteAgent(AuthHeader authHeader, AgentId agentId);

    /**
     * Deprecated predecessor of `createAgentV2`. Both accept an optional external-host value that
     * is sent as a header only when present.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/agent")
    AgentId createAgent(AuthHeader authHeader, @Unsafe Optional<String> palantirExternalHost, CreateAgentRequest request);

    @ClientEndpoint(method = "POST", path = "/agent/v2")
    AgentId createAgentV2(AuthHeader authHeader, @Unsafe Optional<String> palantirExternalHost, CreateAgentRequestV2 request);

    /**
     * Sends the agent id in the path and the request object as the body, and expects an empty
     * response body.
     */
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}/migrate")
    void migrateToCompass(AuthHeader authHeader, AgentId agentId, MigrateAgentRequest request);

    @ClientEndpoint(method = "GET", path = "/agent/migration/status")
    AgentMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader);

    /**
     * Sends the key object as the request body with no path parameter, so it targets whichever
     * agent the server associates with the caller's credentials.
     */
    @ClientEndpoint(method = "PUT", path = "/agent/public-key")
    void updatePublicKey(AuthHeader authHeader, RsaPublicKey publicKey);

    /**
     * The disable request body is sent on top of the path id, while `enableAgent` below sends the
     * id alone with no body.
     */
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/disable")
    void disableAgent(AuthHeader authHeader, AgentId agentId, DisableAgentRequest request);

    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/enable")
    void enableAgent(AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "PUT", path = "/agent/versions")
    void updateAgentAndPluginVersions(AuthHeader authHeader, UpdateAgentAndPluginsVersionRequest request);

    /**
     * Shaped like `bulkGetActiveAgents`: a POST with the id set as body, but decoded into metadata
     * per agent instead.
     */
    @ClientEndpoint(method = "POST", path = "/agents/metadata")
    Map<AgentId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<AgentId> agentIds);

    /**
     * The agent's token is sent as the JSON-serialized request body, not as a header. It is kept
     * apart from the caller's own Authorization header.
     */
    @ClientEndpoint(method = "POST", path = "/agents/identity")
    AgentId lookupAgentIdentity(AuthHeader authHeader, BearerToken agentToken);

    /**
     * The response body is decoded as a boxed `Boolean` and unboxed on return, so a null decoded
     * value would throw on unboxing.
     */
    @ClientEndpoint(method = "GET", path = "/agent/on-prem-proxy/enabled")
    boolean onPremProxyEnabled(AuthHeader authHeader);

    /**
     * Builds the client from a factory that already knows how to produce per-endpoint channels.
     * All the fields below run their initializers in declaration order as the anonymous object is
     * created, so `_endpointChannelFactory.endpoint` is invoked once per endpoint here rather than
     * on each call.
     */
    static AgentInfoServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, com.palantir.dialogue.ConjureRuntime _runtime) {
        return new AgentInfoServiceBlocking() {
            // Used only to encode the optional external-host header value in the two create
            // methods.
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // A channel bound to this one endpoint descriptor. It is reused by every
            // `getAllAgentIds` call for the lifetime of the client.
            private final com.palantir.dialogue.EndpointChannel getAllAgentIdsChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.getAllAgentIds);

            // The anonymous `TypeMarker` subclass captures the full generic type `Set<AgentId>`,
            // so the runtime can decode the element type rather than a raw `Set`.
            private final com.palantir.dialogue.Deserializer<Set<AgentId>> getAllAgentIdsDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<Set<AgentId>>() {});

            private final com.palantir.dialogue.EndpointChannel getActiveAgentsChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.getActiveAgents);

            private final com.palantir.dialogue.Deserializer<List<AgentInfo>> getActiveAgentsDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<List<AgentInfo>>() {});

            // Separate serializer and deserializer fields are kept per endpoint even when types
            // repeat. For example, `getMetadataSerializer` also serializes `Set<AgentId>`.
            private final com.palantir.dialogue.Serializer<Set<AgentId>> bulkGetActiveAgentsSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<Set<AgentId>>() {});

            private final com.palantir.dialogue.EndpointChannel bulkGetActiveAgentsChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.bulkGetActiveAgents);

            private final com.palantir.dialogue.Deserializer<Map<AgentId, AgentInfo>> bulkGetActiveAgentsDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<Map<AgentId, AgentInfo>>() {});

            private final com.palantir.dialogue.Serializer<UpdateAgentInfo> updateAgentSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<UpdateAgentInfo>() {});

            private final com.palantir.dialogue.EndpointChannel updateAgentChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.updateAgent);

            private final com.palantir.dialogue.Deserializer<AgentInfo> updateAgentDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<AgentInfo>() {});

            private final com.palantir.dialogue.EndpointChannel deleteAgentChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.deleteAgent);

            // Void endpoints use the runtime's empty-body deserializer, so the call succeeds only
            // when the reply carries no body to decode.
            private final com.palantir.dialogue.Deserializer<Void> deleteAgentDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final com.palantir.dialogue.Serializer<CreateAgentRequest> createAgentSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<CreateAgentRequest>() {});

            private final com.palantir.dialogue.EndpointChannel createAgentChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.createAgent);

            private final com.palantir.dialogue.Deserializer<AgentId> createAgentDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<AgentId>() {});

            private final com.palantir.dialogue.Serializer<CreateAgentRequestV2> createAgentV2Serializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<CreateAgentRequestV2>() {});

            private final com.palantir.dialogue.EndpointChannel createAgentV2Channel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.createAgentV2);

            // Both create endpoints and `lookupAgentIdentity` decode a single `AgentId`, each
            // through its own deserializer instance.
            private final com.palantir.dialogue.Deserializer<AgentId> createAgentV2Deserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<AgentId>() {});

            private final com.palantir.dialogue.Serializer<MigrateAgentRequest> migrateToCompassSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<MigrateAgentRequest>() {});

            private final com.palantir.dialogue.EndpointChannel migrateToCompassChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.migrateToCompass);

            private final com.palantir.dialogue.Deserializer<Void> migrateToCompassDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final com.palantir.dialogue.EndpointChannel compassMigrationStatusChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.compassMigrationStatus);

            private final com.palantir.dialogue.Deserializer<AgentMigrationStatusResponse> compassMigrationStatusDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<AgentMigrationStatusResponse>() {});

            private final com.palantir.dialogue.Serializer<RsaPublicKey> updatePublicKeySerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<RsaPublicKey>() {});

            private final com.palantir.dialogue.EndpointChannel updatePublicKeyChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.updatePublicKey);

            private final com.palantir.dialogue.Deserializer<Void> updatePublicKeyDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final com.palantir.dialogue.Serializer<DisableAgentRequest> disableAgentSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<DisableAgentRequest>() {});

            private final com.palantir.dialogue.EndpointChannel disableAgentChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.disableAgent);

            private final com.palantir.dialogue.Deserializer<Void> disableAgentDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final com.palantir.dialogue.EndpointChannel enableAgentChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.enableAgent);

            private final com.palantir.dialogue.Deserializer<Void> enableAgentDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final com.palantir.dialogue.Serializer<UpdateAgentAndPluginsVersionRequest> updateAgentAndPluginVersionsSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<UpdateAgentAndPluginsVersionRequest>() {});

            private final com.palantir.dialogue.EndpointChannel updateAgentAndPluginVersionsChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.updateAgentAndPluginVersions);

            private final com.palantir.dialogue.Deserializer<Void> updateAgentAndPluginVersionsDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final com.palantir.dialogue.Serializer<Set<AgentId>> getMetadataSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<Set<AgentId>>() {});

            private final com.palantir.dialogue.EndpointChannel getMetadataChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.getMetadata);

            private final com.palantir.dialogue.Deserializer<Map<AgentId, ResourceMetadata>> getMetadataDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<Map<AgentId, ResourceMetadata>>() {});

            private final com.palantir.dialogue.Serializer<BearerToken> lookupAgentIdentitySerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<BearerToken>() {});

            private final com.palantir.dialogue.EndpointChannel lookupAgentIdentityChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.lookupAgentIdentity);

            private final com.palantir.dialogue.Deserializer<AgentId> lookupAgentIdentityDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<AgentId>() {});

            private final com.palantir.dialogue.EndpointChannel onPremProxyEnabledChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueAgentInfoEndpoints.onPremProxyEnabled);

            // Deserializes into a boxed `Boolean` because generic type markers cannot hold a
            // primitive.
            private final com.palantir.dialogue.Deserializer<Boolean> onPremProxyEnabledDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<Boolean>() {});

            @Override
            public Set<AgentId> getAllAgentIds(AuthHeader authHeader) {
                // A new builder per call means no header, path or body state leaks between
                // concurrent calls. Only the immutable fields are shared.
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // Calls `toString()` directly, so a null auth header throws a
                // `NullPointerException` before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // `callBlocking` runs the request on the bound channel and decodes the body with
                // the given deserializer, holding the calling thread until that finishes.
                return _runtime.clients().callBlocking(getAllAgentIdsChannel, _request.build(), getAllAgentIdsDeserializer);
            }

            @Override
            public List<AgentInfo> getActiveAgents(AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().callBlocking(getActiveAgentsChannel, _request.build(), getActiveAgentsDeserializer);
            }

            @Override
            public Map<AgentId, AgentInfo> bulkGetActiveAgents(AuthHeader authHeader, Set<AgentId> agentIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The id set is serialized eagerly into the request body before the call, so the
                // whole set is encoded even when it is empty.
                _request.body(bulkGetActiveAgentsSerializer.serialize(agentIds));
                return _runtime.clients().callBlocking(bulkGetActiveAgentsChannel, _request.build(), bulkGetActiveAgentsDeserializer);
            }

            @Override
            public AgentInfo updateAgent(AuthHeader authHeader, AgentId agentId, UpdateAgentInfo updateAgentInfo) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // `Objects.toString` turns a null agent id into the text "null" instead of
                // throwing, so that text would be placed in the `{agentId}` segment.
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                _request.body(updateAgentSerializer.serialize(updateAgentInfo));
                return _runtime.clients().callBlocking(updateAgentChannel, _request.build(), updateAgentDeserializer);
            }

            @Override
            public void deleteAgent(AuthHeader authHeader, AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                // The deserializer still runs even though the result is discarded, which makes the
                // call wait for and check the empty reply.
                _runtime.clients().callBlocking(deleteAgentChannel, _request.build(), deleteAgentDeserializer);
            }

            @Override
            public AgentId createAgent(AuthHeader authHeader, @Unsafe Optional<String> palantirExternalHost, CreateAgentRequest request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // An empty Optional omits the header entirely rather than sending an empty value.
                // A present value is passed through the plain serializer first.
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams("Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }
                // The body is attached after the headers, but the builder does not depend on this
                // order. Only the final `build()` freezes the request.
                _request.body(createAgentSerializer.serialize(request));
                return _runtime.clients().callBlocking(createAgentChannel, _request.build(), createAgentDeserializer);
            }

            @Override
            public AgentId createAgentV2(AuthHeader authHeader, @Unsafe Optional<String> palantirExternalHost, CreateAgentRequestV2 request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                if (palantirExternalHost.isPresent()) {
                    // Same conditional header logic as `createAgent`. Only the request type, body
                    // serializer, channel and deserializer differ between the two create calls.
                    _request.putHeaderParams("Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }
                _request.body(createAgentV2Serializer.serialize(request));
                return _runtime.clients().callBlocking(createAgentV2Channel, _request.build(), createAgentV2Deserializer);
            }

            @Override
            public void migrateToCompass(AuthHeader authHeader, AgentId agentId, MigrateAgentRequest request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                _request.body(migrateToCompassSerializer.serialize(request));
                // Returns nothing, but any error raised by `callBlocking` propagates to the
                // caller.
                _runtime.clients().callBlocking(migrateToCompassChannel, _request.build(), migrateToCompassDeserializer);
            }

            @Override
            public AgentMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().callBlocking(compassMigrationStatusChannel, _request.build(), compassMigrationStatusDeserializer);
            }

            @Override
            public void updatePublicKey(AuthHeader authHeader, RsaPublicKey publicKey) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(updatePublicKeySerializer.serialize(publicKey));
                // No path parameter is set here, matching the fixed `/agent/public-key` path.
                _runtime.clients().callBlocking(updatePublicKeyChannel, _request.build(), updatePublicKeyDeserializer);
            }

            @Override
            public void disableAgent(AuthHeader authHeader, AgentId agentId, DisableAgentRequest request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                _request.body(disableAgentSerializer.serialize(request));
                _runtime.clients().callBlocking(disableAgentChannel, _request.build(), disableAgentDeserializer);
            }

            @Override
            public void enableAgent(AuthHeader authHeader, AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                // Sends no body at all; there is no serializer field for this endpoint.
                _runtime.clients().callBlocking(enableAgentChannel, _request.build(), enableAgentDeserializer);
            }

            @Override
            public void updateAgentAndPluginVersions(AuthHeader authHeader, UpdateAgentAndPluginsVersionRequest request) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(updateAgentAndPluginVersionsSerializer.serialize(request));
                _runtime.clients().callBlocking(updateAgentAndPluginVersionsChannel, _request.build(), updateAgentAndPluginVersionsDeserializer);
            }

            @Override
            public Map<AgentId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<AgentId> agentIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getMetadataSerializer.serialize(agentIds));
                // Returns whatever map the response decodes to; ids missing from the reply are
                // simply absent keys, with no check made here.
                return _runtime.clients().callBlocking(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            @Override
            public AgentId lookupAgentIdentity(AuthHeader authHeader, BearerToken agentToken) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The bearer token travels as serialized body content through its own serializer,
                // so this request carries two credentials: the caller's header and the agent
                // token.
                _request.body(lookupAgentIdentitySerializer.serialize(agentToken));
                return _runtime.clients().callBlocking(lookupAgentIdentityChannel, _request.build(), lookupAgentIdentityDeserializer);
            }

            @Override
            public boolean onPremProxyEnabled(AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The decoded `Boolean` is auto-unboxed to satisfy the primitive `boolean` return
                // type.
                return _runtime.clients().callBlocking(onPremProxyEnabledChannel, _request.build(), onPremProxyEnabledDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the factory and runtime that the client was built from, not the
                // per-endpoint channels or serializers.
                return "AgentInfoServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Accepts any `Channel`. If it can already produce endpoint channels it is used as is, and
     * otherwise it is wrapped so the main `of` method can be shared.
     */
    static AgentInfoServiceBlocking of(Channel _channel, com.palantir.dialogue.ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // The anonymous factory is consulted once per endpoint during field initialization of the
        // client built below.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Binds the shared channel to a specific endpoint through the runtime's
                        // clients. Every endpoint therefore ends up on the same underlying
                        // channel.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements com.palantir.dialogue.DialogueServiceFactory<AgentInfoServiceBlocking> {
        @Override
        public AgentInfoServiceBlocking create(EndpointChannelFactory endpointChannelFactory, com.palantir.dialogue.ConjureRuntime runtime) {
            // Delegates straight to the factory-based `of`, so clients built this way match ones
            // built by hand.
            return AgentInfoServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
