/*
 * Asynchronous HTTP client for an agent registry service: each interface method corresponds to one
 * REST endpoint on agents and returns a ListenableFuture that completes with the decoded response.
 * Callers get an instance through either static of method or through the nested Factory, and every
 * route ends in the two-argument of, which builds an anonymous implementation. That implementation
 * binds one EndpointChannel per endpoint when it is constructed, together with the serializer and
 * deserializer that endpoint needs, and keeps them in final fields that every later call reuses.
 * Each method then builds a Request with the Authorization header and any path parameter, optional
 * header or body, and hands it to the runtime's clients along with that endpoint's channel and
 * deserializer.
 */
package com.palantir.magritte.coordinator;

import com.google.common.util.concurrent.ListenableFuture;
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
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Names Factory as the way to build this client from an EndpointChannelFactory and a
 * ConjureRuntime; Factory.create simply delegates to the two-argument of.
 */
@DialogueService(AgentInfoServiceAsync.Factory.class)
public interface AgentInfoServiceAsync {
    /**
     * Every method takes the AuthHeader first, and its toString form is sent as the Authorization
     * header. This GET sends no body, and the response is decoded as a Set of AgentId.
     */
    @ClientEndpoint(method = "GET", path = "/agents/rids")
    ListenableFuture<Set<AgentId>> getAllAgentIds(AuthHeader authorization);

    /**
     * Deprecated, but still bound below with its own channel and deserializer; it returns a List,
     * while bulkGetActiveAgents returns a Map keyed by AgentId.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/agents")
    ListenableFuture<List<AgentInfo>> getActiveAgents(AuthHeader authorization);

    /**
     * This is a POST because the requested ids travel as the request body; the reply is decoded as
     * a map from AgentId to AgentInfo.
     */
    @ClientEndpoint(method = "POST", path = "/agents")
    ListenableFuture<Map<AgentId, AgentInfo>> bulkGetActiveAgents(AuthHeader authorization, Set<AgentId> body);

    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}")
    ListenableFuture<AgentInfo> updateAgent(AuthHeader authorization, AgentId agentId, UpdateAgentInfo body);

    /**
     * The result is a Void future: the response is read with the empty-body deserializer, so
     * success completes it with null and no value is decoded.
     */
    @ClientEndpoint(method = "DELETE", path = "/agent/{agentId}")
    ListenableFuture<Void> deleteAgent(AuthHeader authorization, AgentId agentId);

    /**
     * Deprecated. createAgentV2 posts a CreateAgentRequestV2 to /agent/v2 with the same optional
     * external-host header and the same AgentId result.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/agent")
    ListenableFuture<AgentId> createAgent(AuthHeader authorization, @Unsafe Optional<String> palantirExternalHost,
            CreateAgentRequest body);

    @ClientEndpoint(method = "POST", path = "/agent/v2")
    ListenableFuture<AgentId> createAgentV2(AuthHeader authorization, @Unsafe Optional<String> palantirExternalHost,
            CreateAgentRequestV2 body);

    /**
     * This PUT carries both a path id and a MigrateAgentRequest body; compassMigrationStatus below
     * is a separate GET that takes no agent id.
     */
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}/migrate")
    ListenableFuture<Void> migrateToCompass(AuthHeader authorization, AgentId agentId, MigrateAgentRequest body);

    @ClientEndpoint(method = "GET", path = "/agent/migration/status")
    ListenableFuture<AgentMigrationStatusResponse> compassMigrationStatus(AuthHeader authorization);

    /**
     * No agent id appears in the path, so the request carries only the Authorization header and
     * the RsaPublicKey body.
     */
    @ClientEndpoint(method = "PUT", path = "/agent/public-key")
    ListenableFuture<Void> updatePublicKey(AuthHeader authorization, RsaPublicKey publicKey);

    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/disable")
    ListenableFuture<Void> disableAgent(AuthHeader authorization, AgentId agentId, DisableAgentRequest body);

    /**
     * Unlike disableAgent, this POST sends no body, so it has no serializer field.
     */
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/enable")
    ListenableFuture<Void> enableAgent(AuthHeader authorization, AgentId agentId);

    @ClientEndpoint(method = "PUT", path = "/agent/versions")
    ListenableFuture<Void> updateAgentAndPluginVersions(
            AuthHeader authorization, UpdateAgentAndPluginsVersionRequest body);

    /**
     * Same request shape as bulkGetActiveAgents, a POST whose body is a set of AgentId, but the
     * reply is decoded as a map to ResourceMetadata.
     */
    @ClientEndpoint(method = "POST", path = "/agents/metadata")
    ListenableFuture<Map<AgentId, ResourceMetadata>> getMetadata(AuthHeader authorization, Set<AgentId> body);

    /**
     * The BearerToken to resolve is sent in the body, separately from the caller's own token in
     * the Authorization header.
     */
    @ClientEndpoint(method = "POST", path = "/agents/identity")
    ListenableFuture<AgentId> lookupAgentIdentity(AuthHeader authorization, BearerToken body);

    @ClientEndpoint(method = "GET", path = "/agent/on-prem-proxy/enabled")
    ListenableFuture<Boolean> onPremProxyEnabled(AuthHeader authorization);

    /**
     * Adapts a plain Channel to an EndpointChannelFactory, so both entry points share one
     * implementation.
     */
    static AgentInfoServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used directly, which skips
        // the per-endpoint bind through the runtime.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise the channel is wrapped: the anonymous factory's endpoint method runs while the
        // client's fields initialize, so every bind happens during construction and none happens
        // per request.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Binds the shared channel to a single Endpoint through the runtime's clients,
                // producing the EndpointChannel that later calls for that endpoint run against.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Builds the working client. The anonymous class captures _endpointChannelFactory and
     * _runtime, and it uses them both to set up its fields and on every call.
     */
    static AgentInfoServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentInfoServiceAsync() {
            // Used only to encode the optional external-host header value in createAgent and
            // createAgentV2.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Field initializers run in textual order when the anonymous instance is created.
            // Constructing one client therefore performs one endpoint lookup for each of the 16
            // endpoints up front, and an exception from any lookup aborts construction.
            private final EndpointChannel getAllAgentIdsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.getAllAgentIds);

            // The anonymous TypeMarker subclass keeps the full generic type Set<AgentId> available
            // at runtime, which a plain class literal could not do because of erasure. Every typed
            // serializer and deserializer here is built the same way.
            private final Deserializer<Set<AgentId>> getAllAgentIdsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel getActiveAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.getActiveAgents);

            private final Deserializer<List<AgentInfo>> getActiveAgentsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<List<AgentInfo>>() {});

            // Serializers exist only for endpoints that send a body; GET endpoints and the
            // body-less POST and DELETE endpoints have just a channel and a deserializer.
            private final Serializer<Set<AgentId>> bulkGetActiveAgentsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel bulkGetActiveAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.bulkGetActiveAgents);

            private final Deserializer<Map<AgentId, AgentInfo>> bulkGetActiveAgentsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, AgentInfo>>() {});

            private final Serializer<UpdateAgentInfo> updateAgentSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpdateAgentInfo>() {});

            private final EndpointChannel updateAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.updateAgent);

            private final Deserializer<AgentInfo> updateAgentDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AgentInfo>() {});

            private final EndpointChannel deleteAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.deleteAgent);

            // Void endpoints use emptyBodyDeserializer instead of a TypeMarker, because there is
            // no response type to decode.
            private final Deserializer<Void> deleteAgentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<CreateAgentRequest> createAgentSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<CreateAgentRequest>() {});

            private final EndpointChannel createAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.createAgent);

            // createAgent, createAgentV2 and lookupAgentIdentity each hold their own AgentId
            // deserializer, even though the type is the same; each endpoint owns its own set of
            // fields.
            private final Deserializer<AgentId> createAgentDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AgentId>() {});

            private final Serializer<CreateAgentRequestV2> createAgentV2Serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<CreateAgentRequestV2>() {});

            private final EndpointChannel createAgentV2Channel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.createAgentV2);

            private final Deserializer<AgentId> createAgentV2Deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AgentId>() {});

            private final Serializer<MigrateAgentRequest> migrateToCompassSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<MigrateAgentRequest>() {});

            private final EndpointChannel migrateToCompassChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.migrateToCompass);

            private final Deserializer<Void> migrateToCompassDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel compassMigrationStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.compassMigrationStatus);

            private final Deserializer<AgentMigrationStatusResponse> compassMigrationStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AgentMigrationStatusResponse>() {});

            private final Serializer<RsaPublicKey> updatePublicKeySerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<RsaPublicKey>() {});

            private final EndpointChannel updatePublicKeyChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.updatePublicKey);

            private final Deserializer<Void> updatePublicKeyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<DisableAgentRequest> disableAgentSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<DisableAgentRequest>() {});

            private final EndpointChannel disableAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.disableAgent);

            private final Deserializer<Void> disableAgentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel enableAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.enableAgent);

            private final Deserializer<Void> enableAgentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<UpdateAgentAndPluginsVersionRequest> updateAgentAndPluginVersionsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpdateAgentAndPluginsVersionRequest>() {});

            private final EndpointChannel updateAgentAndPluginVersionsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.updateAgentAndPluginVersions);

            private final Deserializer<Void> updateAgentAndPluginVersionsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<Set<AgentId>> getMetadataSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel getMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.getMetadata);

            private final Deserializer<Map<AgentId, ResourceMetadata>> getMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, ResourceMetadata>>() {});

            private final Serializer<BearerToken> lookupAgentIdentitySerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<BearerToken>() {});

            private final EndpointChannel lookupAgentIdentityChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.lookupAgentIdentity);

            private final Deserializer<AgentId> lookupAgentIdentityDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AgentId>() {});

            private final EndpointChannel onPremProxyEnabledChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentInfoEndpoints.onPremProxyEnabled);

            private final Deserializer<Boolean> onPremProxyEnabledDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Boolean>() {});

            @Override
            public ListenableFuture<Set<AgentId>> getAllAgentIds(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                // Each call uses a fresh builder, so concurrent calls share only the final fields.
                // A null authorization throws NullPointerException here, on the calling thread,
                // before any request exists and before a future is returned.
                _request.putHeaderParams("Authorization", authorization.toString());
                // The runtime's clients run the built request on this endpoint's channel and
                // decode the response into the returned future with the matching deserializer.
                return _runtime.clients().call(getAllAgentIdsChannel, _request.build(), getAllAgentIdsDeserializer);
            }

            @Override
            public ListenableFuture<List<AgentInfo>> getActiveAgents(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                return _runtime.clients().call(getActiveAgentsChannel, _request.build(), getActiveAgentsDeserializer);
            }

            @Override
            public ListenableFuture<Map<AgentId, AgentInfo>> bulkGetActiveAgents(
                    AuthHeader authorization, Set<AgentId> body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // serialize is called here on the calling thread, before the call is started, so
                // the Set is turned into a request body as part of building the request.
                _request.body(bulkGetActiveAgentsSerializer.serialize(body));
                return _runtime
                        .clients()
                        .call(bulkGetActiveAgentsChannel, _request.build(), bulkGetActiveAgentsDeserializer);
            }

            @Override
            public ListenableFuture<AgentInfo> updateAgent(
                    AuthHeader authorization, AgentId agentId, UpdateAgentInfo body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The key agentId matches the {agentId} placeholder in this endpoint's path.
                // Objects.toString yields the id's string form, and for a null agentId it yields
                // the text null instead of throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _request.body(updateAgentSerializer.serialize(body));
                return _runtime.clients().call(updateAgentChannel, _request.build(), updateAgentDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteAgent(AuthHeader authorization, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().call(deleteAgentChannel, _request.build(), deleteAgentDeserializer);
            }

            @Override
            public ListenableFuture<AgentId> createAgent(
                    AuthHeader authorization, Optional<String> palantirExternalHost, CreateAgentRequest body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // An empty Optional leaves the external-host header off entirely; a present value
                // is encoded through _plainSerDe and sent as that header. The Optional itself must
                // not be null, or isPresent throws.
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }

                _request.body(createAgentSerializer.serialize(body));
                return _runtime.clients().call(createAgentChannel, _request.build(), createAgentDeserializer);
            }

            @Override
            public ListenableFuture<AgentId> createAgentV2(
                    AuthHeader authorization, Optional<String> palantirExternalHost, CreateAgentRequestV2 body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                if (palantirExternalHost.isPresent()) {
                    _request.putHeaderParams(
                            "Palantir-External-Host", _plainSerDe.serializeString(palantirExternalHost.get()));
                }

                // Identical to createAgent apart from the request type and the serializer, channel
                // and deserializer it uses.
                _request.body(createAgentV2Serializer.serialize(body));
                return _runtime.clients().call(createAgentV2Channel, _request.build(), createAgentV2Deserializer);
            }

            @Override
            public ListenableFuture<Void> migrateToCompass(
                    AuthHeader authorization, AgentId agentId, MigrateAgentRequest body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                _request.body(migrateToCompassSerializer.serialize(body));
                return _runtime.clients().call(migrateToCompassChannel, _request.build(), migrateToCompassDeserializer);
            }

            @Override
            public ListenableFuture<AgentMigrationStatusResponse> compassMigrationStatus(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                return _runtime
                        .clients()
                        .call(compassMigrationStatusChannel, _request.build(), compassMigrationStatusDeserializer);
            }

            @Override
            public ListenableFuture<Void> updatePublicKey(AuthHeader authorization, RsaPublicKey publicKey) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The parameter is named publicKey rather than body, but it is sent as the request
                // body exactly as the other methods send theirs.
                _request.body(updatePublicKeySerializer.serialize(publicKey));
                return _runtime
                        .clients()
                        .call(updatePublicKeyChannel, _request.build(), updatePublicKeyDeserializer);
            }

            @Override
            public ListenableFuture<Void> disableAgent(
                    AuthHeader authorization, AgentId agentId, DisableAgentRequest body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                _request.body(disableAgentSerializer.serialize(body));
                // Header, path parameter and body all go on the same builder before build, so the
                // request is complete when it is handed to the runtime.
                return _runtime.clients().call(disableAgentChannel, _request.build(), disableAgentDeserializer);
            }

            @Override
            public ListenableFuture<Void> enableAgent(AuthHeader authorization, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().call(enableAgentChannel, _request.build(), enableAgentDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateAgentAndPluginVersions(
                    AuthHeader authorization, UpdateAgentAndPluginsVersionRequest body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.body(updateAgentAndPluginVersionsSerializer.serialize(body));
                return _runtime
                        .clients()
                        .call(
                                updateAgentAndPluginVersionsChannel,
                                _request.build(),
                                updateAgentAndPluginVersionsDeserializer);
            }

            @Override
            public ListenableFuture<Map<AgentId, ResourceMetadata>> getMetadata(
                    AuthHeader authorization, Set<AgentId> body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.body(getMetadataSerializer.serialize(body));
                return _runtime.clients().call(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            @Override
            public ListenableFuture<AgentId> lookupAgentIdentity(AuthHeader authorization, BearerToken body) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                _request.body(lookupAgentIdentitySerializer.serialize(body));
                // The future completes with the AgentId decoded from the response to the token
                // posted in the body.
                return _runtime.clients().call(lookupAgentIdentityChannel, _request.build(), lookupAgentIdentityDeserializer);
            }

            @Override
            public ListenableFuture<Boolean> onPremProxyEnabled(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The future holds the Boolean decoded from the response body by the
                // TypeMarker<Boolean> deserializer.
                return _runtime.clients().call(onPremProxyEnabledChannel, _request.build(), onPremProxyEnabledDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the captured factory and runtime, not the per-endpoint fields, so two
                // clients built from the same inputs print identically.
                return "AgentInfoServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<AgentInfoServiceAsync> {
        @Override
        public AgentInfoServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
