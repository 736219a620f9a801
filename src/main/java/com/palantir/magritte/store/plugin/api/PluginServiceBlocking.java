/*
 * Exposes the plugin-store HTTP API as a blocking Java interface and builds clients that turn each
 * call into a Dialogue request. The annotated interface methods state the HTTP verb and path
 * template for each operation. `of(EndpointChannelFactory, ConjureRuntime)` returns an anonymous
 * implementation that prepares one endpoint channel, plus any serializer and deserializer, per
 * operation when it is constructed. Each method then fills a fresh `Request.Builder` with the auth
 * header, path, query and body values and hands it to `callBlocking`. The `of(Channel, ...)`
 * overload and the nested `Factory` both reach the same builder, so every client is assembled the
 * same way.
 */
package com.palantir.magritte.store.plugin.api;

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

/**
 * Points Dialogue at the nested `Factory`, which builds an instance by calling
 * `of(EndpointChannelFactory, ConjureRuntime)`.
 */
@DialogueService(PluginServiceBlocking.Factory.class)
@SuppressWarnings({
    "checkstyle:finalclass",
    "checkstyle:hideutilityclassconstructor",
    "checkstyle:overloadmethodsdeclarationorder",
})
public interface PluginServiceBlocking {
    // Takes no path or body parameters; the client sends only the Authorization header and decodes
    // the response as a set of plugin ids.
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins/rids")
    Set<PluginId> getAllPluginIds(AuthHeader authHeader);

    // Fills `{pluginId}` from the id and sends `request` as the serialized body of a PUT; the
    // response body must be empty, since it is read with the empty-body deserializer.
    @ClientEndpoint(method = "PUT", path = "/plugin-store/plugin/{pluginId}/migrate")
    void migrateToCompass(AuthHeader authHeader, PluginId pluginId, MigrateResourceRequest request);

    // Carries only the Authorization header; the response is decoded into a
    // `PluginMigrationStatusResponse`.
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugin/migration/status")
    PluginMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader);

    // The file name fills the `{pluginFileName}` path segment and the raw bytes are the body;
    // `verifySignature` and `parentRid` become query parameters only when present, so an empty
    // `Optional` leaves them out of the URL.
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/{pluginFileName}")
    PluginId uploadPlugin(
            AuthHeader authHeader,
            @Unsafe String pluginFileName,
            @Safe Optional<Boolean> verifySignature,
            @Unsafe Optional<ResourceIdentifier> parentRid,
            @Unsafe BinaryRequestBody plugin);

    // Differs from `uploadPlugin` in taking `parentRid` as a required value that is always sent as
    // a query parameter. Its parameter order also differs: `parentRid` now comes before
    // `verifySignature`.
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/upload/v2/{pluginFileName}")
    PluginId uploadPluginV2(
            AuthHeader authHeader,
            @Unsafe String pluginFileName,
            @Unsafe ResourceIdentifier parentRid,
            @Safe Optional<Boolean> verifySignature,
            @Unsafe BinaryRequestBody plugin);

    // Fills `{pluginId}` in a DELETE; the response body must be empty.
    @ClientEndpoint(method = "DELETE", path = "/plugin-store/plugin/{pluginId}")
    void deletePlugin(AuthHeader authHeader, PluginId pluginId);

    // Returns every plugin keyed by id, decoded straight from the response body.
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins")
    Map<PluginId, GetPluginResponse> getPlugins(AuthHeader authHeader);

    // Fills `{agentId}` and returns the plugins assigned to that agent, keyed by plugin id.
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugins/agent/{agentId}")
    Map<PluginId, GetAssignedPluginResponse> getAssignedPlugins(AuthHeader authHeader, AgentId agentId);

    // Sets both `{pluginId}` and `{agentId}`; for ids `p1` and `a1` the path becomes
    // `/plugin-store/plugin/p1/agent/a1`.
    @ClientEndpoint(method = "PUT", path = "/plugin-store/plugin/{pluginId}/agent/{agentId}")
    void putAgentAssignment(AuthHeader authHeader, PluginId pluginId, AgentId agentId);

    // Uses the same two-segment path as `putAgentAssignment`, but with DELETE.
    @ClientEndpoint(method = "DELETE", path = "/plugin-store/plugin/{pluginId}/agent/{agentId}")
    void deleteAgentAssignment(AuthHeader authHeader, PluginId pluginId, AgentId agentId);

    // Inverse lookup of `getAssignedPlugins`: given a plugin, returns the set of agent ids
    // assigned to it.
    @ClientEndpoint(method = "GET", path = "/plugin-store/plugin/{pluginId}/agents")
    Set<AgentId> getAssignedAgents(AuthHeader authHeader, PluginId pluginId);

    // Sends the requested ids as a serialized request body rather than as path or query values,
    // which is why this lookup uses POST.
    @ClientEndpoint(method = "POST", path = "/plugin-store/plugin/metadata")
    Map<PluginId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<PluginId> extractIds);

    // Every field below is initialised once, when the anonymous instance is created, so each
    // endpoint is requested from the factory exactly once per client. The channels, serializers
    // and deserializers are then reused by all later calls on that instance.
    static PluginServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new PluginServiceBlocking() {
            // Encodes path and query values such as file names, booleans and resource ids; the
            // auth header and the `Objects.toString` path values do not pass through it.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Each operation is given its own endpoint channel, paired with a deserializer typed
            // to that method's return value.
            private final EndpointChannel getAllPluginIdsChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.getAllPluginIds);

            // The anonymous `TypeMarker` subclass captures the full generic type `Set<PluginId>`
            // so that the body deserializer can rebuild the parameterized set.
            private final Deserializer<Set<PluginId>> getAllPluginIdsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<PluginId>>() {});

            // Built once, here, and reused on every `migrateToCompass` call to turn the request
            // object into a body.
            private final Serializer<MigrateResourceRequest> migrateToCompassSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<MigrateResourceRequest>() {});

            private final EndpointChannel migrateToCompassChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.migrateToCompass);

            // The empty-body deserializer is used because the method returns `void`; the same
            // holds for `deletePlugin`, `putAgentAssignment` and `deleteAgentAssignment`.
            private final Deserializer<Void> migrateToCompassDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel compassMigrationStatusChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.compassMigrationStatus);

            private final Deserializer<PluginMigrationStatusResponse> compassMigrationStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PluginMigrationStatusResponse>() {});

            private final EndpointChannel uploadPluginChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.uploadPlugin);

            private final Deserializer<PluginId> uploadPluginDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PluginId>() {});

            private final EndpointChannel uploadPluginV2Channel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.uploadPluginV2);

            // Although it targets the same `PluginId` type, this deserializer is kept separate
            // from `uploadPluginDeserializer`, so the two upload paths share no objects.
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
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<PluginId, GetAssignedPluginResponse>>() {});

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

            // `getMetadata` is the only operation besides `migrateToCompass` that serializes a
            // structured body; both uploads pass their binary body through `bodySerDe().serialize`
            // instead.
            private final Serializer<Set<PluginId>> getMetadataSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<PluginId>>() {});

            private final EndpointChannel getMetadataChannel =
                    _endpointChannelFactory.endpoint(DialoguePluginEndpoints.getMetadata);

            private final Deserializer<Map<PluginId, ResourceMetadata>> getMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<PluginId, ResourceMetadata>>() {});

            @Override
            public Set<PluginId> getAllPluginIds(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                // The header value is `authHeader.toString()`, so a null `authHeader` throws
                // `NullPointerException` before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients()
                        .callBlocking(
                                getAllPluginIdsChannel,
                                _request.build(),
                                getAllPluginIdsDeserializer);
            }

            @Override
            public void migrateToCompass(AuthHeader authHeader, PluginId pluginId, MigrateResourceRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The path value comes from `Objects.toString`, which turns a null id into the
                // text `"null"` rather than throwing.
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                // The body is serialized before `callBlocking`, so a serialization failure
                // surfaces here without any network call.
                _request.body(migrateToCompassSerializer.serialize(request));
                _runtime.clients()
                        .callBlocking(
                                migrateToCompassChannel,
                                _request.build(),
                                migrateToCompassDeserializer);
            }

            @Override
            public PluginMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients()
                        .callBlocking(
                                compassMigrationStatusChannel,
                                _request.build(),
                                compassMigrationStatusDeserializer);
            }

            @Override
            public PluginId uploadPlugin(
                    AuthHeader authHeader,
                    String pluginFileName,
                    Optional<Boolean> verifySignature,
                    Optional<ResourceIdentifier> parentRid,
                    BinaryRequestBody plugin) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key `"pluginFileName"` must match the `{pluginFileName}` placeholder in the
                // endpoint path for the segment to be filled.
                _request.putPathParams("pluginFileName", _plainSerDe.serializeString(pluginFileName));
                // The plugin bytes go through the runtime's binary body handling and not through a
                // typed serializer.
                _request.body(_runtime.bodySerDe().serialize(plugin));
                // With `Optional.of(false)` the query gets `verifySignature=false`; with
                // `Optional.empty()` the parameter is omitted. A null `Optional` itself throws on
                // `isPresent`.
                if (verifySignature.isPresent()) {
                    _request.putQueryParams("verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }
                // As with `verifySignature`, the resource id is written as a query parameter only
                // when supplied.
                if (parentRid.isPresent()) {
                    _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid.get()));
                }
                return _runtime.clients()
                        .callBlocking(
                                uploadPluginChannel,
                                _request.build(),
                                uploadPluginDeserializer);
            }

            @Override
            public PluginId uploadPluginV2(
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
                    _request.putQueryParams("verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }
                // Runs unconditionally, unlike in `uploadPlugin`, so a null `parentRid` reaches
                // `serializeRid` instead of being skipped.
                _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid));
                return _runtime.clients()
                        .callBlocking(
                                uploadPluginV2Channel,
                                _request.build(),
                                uploadPluginV2Deserializer);
            }

            @Override
            public void deletePlugin(AuthHeader authHeader, PluginId pluginId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                // Any result of the blocking call is discarded; errors from the call still
                // propagate to the caller.
                _runtime.clients()
                        .callBlocking(
                                deletePluginChannel,
                                _request.build(),
                                deletePluginDeserializer);
            }

            @Override
            public Map<PluginId, GetPluginResponse> getPlugins(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients()
                        .callBlocking(
                                getPluginsChannel,
                                _request.build(),
                                getPluginsDeserializer);
            }

            @Override
            public Map<PluginId, GetAssignedPluginResponse> getAssignedPlugins(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only `{agentId}` is filled here; `{pluginId}` is not part of this endpoint's
                // path.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients()
                        .callBlocking(
                                getAssignedPluginsChannel,
                                _request.build(),
                                getAssignedPluginsDeserializer);
            }

            @Override
            public void putAgentAssignment(AuthHeader authHeader, PluginId pluginId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Both placeholders must be set, because the path template contains `{pluginId}`
                // as well as `{agentId}`.
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                _request.putPathParams("agentId", Objects.toString(agentId));
                _runtime.clients()
                        .callBlocking(
                                putAgentAssignmentChannel,
                                _request.build(),
                                putAgentAssignmentDeserializer);
            }

            @Override
            public void deleteAgentAssignment(AuthHeader authHeader, PluginId pluginId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Builds the same parameters as `putAgentAssignment`; only the channel, and so the
                // HTTP verb, differs.
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                _request.putPathParams("agentId", Objects.toString(agentId));
                _runtime.clients()
                        .callBlocking(
                                deleteAgentAssignmentChannel,
                                _request.build(),
                                deleteAgentAssignmentDeserializer);
            }

            @Override
            public Set<AgentId> getAssignedAgents(AuthHeader authHeader, PluginId pluginId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Keyed by the same `pluginId` placeholder as `deletePlugin` and
                // `migrateToCompass`.
                _request.putPathParams("pluginId", Objects.toString(pluginId));
                return _runtime.clients()
                        .callBlocking(
                                getAssignedAgentsChannel,
                                _request.build(),
                                getAssignedAgentsDeserializer);
            }

            @Override
            public Map<PluginId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<PluginId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole id set becomes the request body; an empty set is still serialized and
                // sent, with no special case.
                _request.body(getMetadataSerializer.serialize(extractIds));
                return _runtime.clients()
                        .callBlocking(
                                getMetadataChannel,
                                _request.build(),
                                getMetadataDeserializer);
            }

            @Override
            public String toString() {
                // Includes the channel factory and runtime but not any auth header, since headers
                // exist only on each per-call request.
                return "PluginServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + '}';
            }
        };
    }

    static PluginServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements `EndpointChannelFactory` is used directly, with no
        // extra wrapping layer.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Any other channel is wrapped in an adapter so that it can serve the factory-based
        // overload.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Binds the plain channel to a single endpoint; the eager field
                        // initialisers call this once for each of the twelve operations when the
                        // client is built.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    @SuppressWarnings("FinalClass")
    final class Factory implements DialogueServiceFactory<PluginServiceBlocking> {
        @Override
        public PluginServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to the factory-based overload, so instances from this path are built
            // exactly like those from a direct `of` call.
            return PluginServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
