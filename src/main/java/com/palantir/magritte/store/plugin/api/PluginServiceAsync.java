/*
 * Exposes the plugin-store operations as an asynchronous client, where each interface method sends
 * one HTTP request and returns a ListenableFuture for the decoded response.
 * of(EndpointChannelFactory, ConjureRuntime) builds an anonymous implementation that, at
 * construction, binds one EndpointChannel per DialoguePluginEndpoints constant and prepares the
 * body serializers and deserializers. Each call then builds a Request with the Authorization
 * header, path and query parameters and any body, and hands it to runtime.clients().call. The
 * of(Channel, ConjureRuntime) overload adapts a plain Channel, and Factory, named in
 * @DialogueService, creates instances through the same of method.
 */
package com.palantir.magritte.store.plugin.api;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.BinaryRequestBody;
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
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.MigrateResourceRequest;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/** Management of plugins. */
@DialogueService(PluginServiceAsync.Factory.class)
@SuppressWarnings({"BanJacksonInDialogueService"})
public interface PluginServiceAsync {
    // The method and path in each @ClientEndpoint mirror the matching DialoguePluginEndpoints
    // constant, but requests are routed by the enum, so a path change has to be made in both
    // places to stay consistent.
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins/rids")
    ListenableFuture<Set<PluginId>> getAllPluginIds(AuthHeader token);

    // pluginId fills the {pluginId} segment and request becomes the body; the Void future
    // completes with null on success because the response is read with the empty-body
    // deserializer.
    @ClientEndpoint(method = "PUT", path = "/plugin-store/plugin/{pluginId}/migrate")
    ListenableFuture<Void> migrateToCompass(AuthHeader token, PluginId pluginId, MigrateResourceRequest request);

    @ClientEndpoint(method = "GET", path = "/plugin-store/plugin/migration/status")
    ListenableFuture<PluginMigrationStatusResponse> compassMigrationStatus(AuthHeader token);

    /**
     * This endpoint is no longer used - please use uploadPluginV2 instead.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/{pluginFileName}")
    ListenableFuture<PluginId> uploadPlugin(
            AuthHeader token,
            @Unsafe String pluginFileName,
            @Safe Optional<Boolean> verifySignature,
            @Unsafe Optional<ResourceIdentifier> parentRid,
            @Unsafe BinaryRequestBody plugin);

    // Unlike uploadPlugin, parentRid is required here and comes before verifySignature in the
    // parameter list; it is still sent as a query parameter, while the plugin bytes form the
    // request body.
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/v2/{pluginFileName}")
    ListenableFuture<PluginId> uploadPluginV2(
            AuthHeader token,
            @Unsafe String pluginFileName,
            @Unsafe ResourceIdentifier parentRid,
            @Safe Optional<Boolean> verifySignature,
            @Unsafe BinaryRequestBody plugin);

    // The delete and assignment methods return Void futures, so normal completion is the only
    // result they report.
    @ClientEndpoint(method = "DELETE", path = "/plugin-store/plugin/{pluginId}")
    ListenableFuture<Void> deletePlugin(AuthHeader token, PluginId pluginId);

    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins")
    ListenableFuture<Map<PluginId, GetPluginResponse>> getPlugins(AuthHeader token);

    // Puts agentId in the path and returns that agent's plugins keyed by PluginId.
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins/agent/{agentId}")
    ListenableFuture<Map<PluginId, GetAssignedPluginResponse>> getAssignedPlugins(
            AuthHeader token, AgentId agentId);

    @ClientEndpoint(method = "PUT", path = "/plugin-store/plugin/{pluginId}/agent/{agentId}")
    ListenableFuture<Void> putAgentAssignment(AuthHeader token, PluginId pluginId, AgentId agentId);

    @ClientEndpoint(method = "DELETE", path = "/plugin-store/plugin/{pluginId}/agent/{agentId}")
    ListenableFuture<Void> deleteAgentAssignment(AuthHeader token, PluginId pluginId, AgentId agentId);

    @ClientEndpoint(method = "GET", path = "/plugin-store/plugin/{pluginId}/agents")
    ListenableFuture<Set<AgentId>> getAssignedAgents(AuthHeader token, PluginId pluginId);

    // Reads metadata for many plugins in one request: extractIds is serialized as the POST body,
    // and the reply is a map from PluginId to ResourceMetadata.
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/metadata")
    ListenableFuture<Map<PluginId, ResourceMetadata>> getMetadata(AuthHeader token, Set<PluginId> extractIds);

    // Every channel, serializer and deserializer field below is final and created once when this
    // runs, so endpoint binding and type resolution happen at construction rather than on each
    // call, and the returned object serves any number of requests.
    @SuppressWarnings({
        "checkstyle:designforextension",
        "checkstyle:OverloadMethodsDeclarationOrder",
        "TooManyMethods"
    })
    static PluginServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PluginServiceAsync() {
            // Encodes path and query values (strings, booleans, resource identifiers) as plain
            // text, separately from the body serializers.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel getAllPluginIdsChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.getAllPluginIds);
            // The anonymous TypeMarker subclass keeps the full generic type Set<PluginId> despite
            // erasure, so the deserializer knows the element type.
            private final Deserializer<Set<PluginId>> getAllPluginIdsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<PluginId>>() {});
            private final Serializer<MigrateResourceRequest> migrateToCompassSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<MigrateResourceRequest>() {});
            private final EndpointChannel migrateToCompassChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.migrateToCompass);
            // Operations with a Void result use the empty-body deserializer, so no response body
            // is decoded into an object.
            private final Deserializer<Void> migrateToCompassDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel compassMigrationStatusChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.compassMigrationStatus);
            private final Deserializer<PluginMigrationStatusResponse> compassMigrationStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PluginMigrationStatusResponse>() {});
            private final EndpointChannel uploadPluginChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.uploadPlugin);
            // uploadPlugin and uploadPluginV2 each get their own PluginId deserializer, even
            // though both decode the same type.
            private final Deserializer<PluginId> uploadPluginDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PluginId>() {});
            private final EndpointChannel uploadPluginV2Channel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.uploadPluginV2);
            private final Deserializer<PluginId> uploadPluginV2Deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PluginId>() {});
            private final EndpointChannel deletePluginChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.deletePlugin);
            private final Deserializer<Void> deletePluginDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getPluginsChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.getPlugins);
            private final Deserializer<Map<PluginId, GetPluginResponse>> getPluginsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<PluginId, GetPluginResponse>>() {});
            private final EndpointChannel getAssignedPluginsChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.getAssignedPlugins);
            private final Deserializer<Map<PluginId, GetAssignedPluginResponse>> getAssignedPluginsDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<PluginId, GetAssignedPluginResponse>>() {});
            private final EndpointChannel putAgentAssignmentChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.putAgentAssignment);
            private final Deserializer<Void> putAgentAssignmentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel deleteAgentAssignmentChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.deleteAgentAssignment);
            private final Deserializer<Void> deleteAgentAssignmentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getAssignedAgentsChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.getAssignedAgents);
            private final Deserializer<Set<AgentId>> getAssignedAgentsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {});
            // migrateToCompass and getMetadata are the only operations with a typed request body,
            // so they own the only two Serializer fields; the upload bodies are binary and go
            // through bodySerDe().serialize directly.
            private final Serializer<Set<PluginId>> getMetadataSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<PluginId>>() {});
            private final EndpointChannel getMetadataChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.getMetadata);
            private final Deserializer<Map<PluginId, ResourceMetadata>> getMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<PluginId, ResourceMetadata>>() {});

            @Override
            public ListenableFuture<Set<PluginId>> getAllPluginIds(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                // The header value is whatever AuthHeader.toString() returns, and every method
                // sets Authorization first, this same way.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Sends the built request on this endpoint's channel and returns a future that
                // completes with the body decoded by the given deserializer.
                return _runtime.clients().call(getAllPluginIdsChannel, _request.build(), getAllPluginIdsDeserializer);
            }

            @Override
            public ListenableFuture<Void> migrateToCompass(
                    AuthHeader authHeader, PluginId pluginId, MigrateResourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString gives the path text for the id and turns a null id into the
                // string "null" rather than throwing; the key must equal the template variable
                // pluginId.
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                // The body is serialized here, synchronously, before the call is started.
                _request.body(migrateToCompassSerializer.serialize(request));
                return _runtime.clients()
                        .call(migrateToCompassChannel, _request.build(), migrateToCompassDeserializer);
            }

            @Override
            public ListenableFuture<PluginMigrationStatusResponse> compassMigrationStatus(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients()
                        .call(
                                compassMigrationStatusChannel,
                                _request.build(),
                                compassMigrationStatusDeserializer);
            }

            // Implements the older upload, where parentRid is optional, so a request may carry
            // neither query parameter, one of them, or both.
            @Override
            public ListenableFuture<PluginId> uploadPlugin(
                    AuthHeader authHeader,
                    String pluginFileName,
                    Optional<Boolean> verifySignature,
                    Optional<ResourceIdentifier> parentRid,
                    BinaryRequestBody plugin) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The file name goes in as plain path text, and the template places it as the last
                // segment after upload/.
                _request.putPathParams("pluginFileName", _plainSerDe.serializeString(pluginFileName));
                // The caller's BinaryRequestBody becomes the request body through bodySerDe with
                // no typed serializer.
                _request.body(_runtime.bodySerDe().serialize(plugin));
                // An empty Optional leaves out the verifySignature query parameter entirely rather
                // than sending false; Optional.of(true) adds verifySignature with the serialized
                // true.
                if (verifySignature.isPresent()) {
                    _request.putQueryParams(
                            "verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }
                // The same rule holds for parentRid: when it is absent, no parentRid query
                // parameter is sent.
                if (parentRid.isPresent()) {
                    _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid.get()));
                }
                return _runtime.clients().call(uploadPluginChannel, _request.build(), uploadPluginDeserializer);
            }

            @Override
            public ListenableFuture<PluginId> uploadPluginV2(
                    AuthHeader authHeader,
                    String pluginFileName,
                    ResourceIdentifier parentRid,
                    Optional<Boolean> verifySignature,
                    BinaryRequestBody plugin) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("pluginFileName", _plainSerDe.serializeString(pluginFileName));
                _request.body(_runtime.bodySerDe().serialize(plugin));
                if (verifySignature.isPresent()) {
                    _request.putQueryParams(
                            "verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }
                // Always added in the v2 call, since parentRid is not optional here.
                _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid));
                return _runtime.clients().call(uploadPluginV2Channel, _request.build(), uploadPluginV2Deserializer);
            }

            @Override
            public ListenableFuture<Void> deletePlugin(AuthHeader authHeader, PluginId pluginId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Uses the same id encoding as migrateToCompass, in a DELETE that carries only a
                // path parameter and no body.
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                return _runtime.clients().call(deletePluginChannel, _request.build(), deletePluginDeserializer);
            }

            @Override
            public ListenableFuture<Map<PluginId, GetPluginResponse>> getPlugins(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().call(getPluginsChannel, _request.build(), getPluginsDeserializer);
            }

            @Override
            public ListenableFuture<Map<PluginId, GetAssignedPluginResponse>> getAssignedPlugins(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // agentId is the single path variable here, rendered after plugins/agent/.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients()
                        .call(getAssignedPluginsChannel, _request.build(), getAssignedPluginsDeserializer);
            }

            @Override
            public ListenableFuture<Void> putAgentAssignment(
                    AuthHeader authHeader, PluginId pluginId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Both keys must be set for the template's two variables; the order of these two
                // puts does not matter because fill looks values up by name.
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients()
                        .call(putAgentAssignmentChannel, _request.build(), putAgentAssignmentDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteAgentAssignment(
                    AuthHeader authHeader, PluginId pluginId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                // Takes the same parameters as putAgentAssignment; only the endpoint, and
                // therefore the HTTP method, differs.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients()
                        .call(deleteAgentAssignmentChannel, _request.build(), deleteAgentAssignmentDeserializer);
            }

            @Override
            public ListenableFuture<Set<AgentId>> getAssignedAgents(AuthHeader authHeader, PluginId pluginId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                return _runtime.clients()
                        .call(getAssignedAgentsChannel, _request.build(), getAssignedAgentsDeserializer);
            }

            @Override
            public ListenableFuture<Map<PluginId, ResourceMetadata>> getMetadata(
                    AuthHeader authHeader, Set<PluginId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The id set is the whole request; nothing checks its size first, so an empty set
                // is serialized and sent as is.
                _request.body(getMetadataSerializer.serialize(extractIds));
                return _runtime.clients().call(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            // Prints only the factory and runtime; this object keeps no per-call data such as
            // tokens, so none can appear here.
            @Override
            public String toString() {
                return "PluginServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    // Accepts any Channel: one that already implements EndpointChannelFactory is used directly,
    // and otherwise each endpoint is bound to this single channel through runtime.clients().bind.
    static PluginServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(final Endpoint endpoint) {
                        // Runs once for each of the twelve endpoints, while the implementation's
                        // channel fields are initialized, and not once per request.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    // Named by the @DialogueService annotation on the interface; create only forwards to
    // of(EndpointChannelFactory, ConjureRuntime), so both routes build the same implementation.
    final class Factory implements DialogueServiceFactory<PluginServiceAsync> {
        @Override
        public PluginServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return PluginServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
