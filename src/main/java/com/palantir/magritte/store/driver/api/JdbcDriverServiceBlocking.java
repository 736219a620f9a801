/*
 * Declares a blocking HTTP client for a driver store: each interface method is tied by
 * @ClientEndpoint to an HTTP verb and path template, and the static of factories build an
 * implementation that turns each call into a Dialogue Request and waits for the decoded reply. The
 * implementation is a local class inside of(EndpointChannelFactory, ConjureRuntime) that creates,
 * when it is constructed, one EndpointChannel per endpoint plus the serializers and deserializers
 * those endpoints need. Each method then fills the Authorization header, path parameters, optional
 * query parameters and body before handing the request to callBlocking. The of(Channel,
 * ConjureRuntime) overload and the nested Factory both funnel into that same construction path.
 */
package com.palantir.magritte.store.driver.api;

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
 * The annotation names Factory as the class Dialogue uses to create instances of this interface,
 * so instances built that way are the same adapter that of returns.
 */
@DialogueService(JdbcDriverServiceBlocking.Factory.class)
public interface JdbcDriverServiceBlocking {
    /**
     * Sends the MigrateResourceRequest as the request body, with the driver id filling {driverId};
     * nothing is returned because the reply is read with an empty-body deserializer.
     */
    @ClientEndpoint(
            method = "PUT",
            path = "/driver-store/driver/{driverId}/migrate")
    void migrateToCompass(
            AuthHeader authHeader,
            JdbcDriverId driverId,
            MigrateResourceRequest body);

    /**
     * Takes no path, query or body values, only the Authorization header.
     */
    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/driver/migration/status")
    JdbcDriverMigrationStatusResponse compassMigrationStatus(
            AuthHeader authHeader);

    @Deprecated
    @ClientEndpoint(
            method = "POST",
            path = "/driver-store/driver/upload/{driverFileName}")
    JdbcDriverId uploadJdbcDriver(
            AuthHeader authHeader,
            @Unsafe String driverFileName,
            @Safe Optional<Boolean> verifySignature,
            @Unsafe Optional<ResourceIdentifier> parentRid,
            @Unsafe BinaryRequestBody driver);

    /**
     * Unlike uploadJdbcDriver, parentRid is a required argument here and is always sent as a query
     * parameter; verifySignature stays optional.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/driver-store/driver/upload/v2/{driverFileName}")
    JdbcDriverId uploadJdbcDriverV2(
            AuthHeader authHeader,
            @Unsafe String driverFileName,
            @Unsafe ResourceIdentifier parentRid,
            @Safe Optional<Boolean> verifySignature,
            @Unsafe BinaryRequestBody driver);

    /**
     * Addresses the driver only through the {driverId} path segment and expects an empty reply.
     */
    @ClientEndpoint(
            method = "DELETE",
            path = "/driver-store/driver/{driverId}")
    void deleteJdbcDriver(
            AuthHeader authHeader,
            JdbcDriverId driverId);

    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/drivers")
    Map<JdbcDriverId, GetJdbcDriverResponse> getJdbcDrivers(
            AuthHeader authHeader);

    /**
     * Returns the drivers assigned to one agent, keyed by driver id; the agent id fills {agentId}.
     */
    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/drivers/agent/{agentId}")
    Map<JdbcDriverId, GetAssignedJdbcDriverResponse> getAssignedDrivers(
            AuthHeader authHeader,
            AgentId agentId);

    /**
     * PUT and DELETE below share the same path template and differ only in verb, so the pair adds
     * or removes the same driver–agent link.
     */
    @ClientEndpoint(
            method = "PUT",
            path = "/driver-store/driver/{driverId}/agent/{agentId}")
    void putAgentAssignment(
            AuthHeader authHeader,
            JdbcDriverId driverId,
            AgentId agentId);

    @ClientEndpoint(
            method = "DELETE",
            path = "/driver-store/driver/{driverId}/agent/{agentId}")
    void deleteAgentAssignment(
            AuthHeader authHeader,
            JdbcDriverId driverId,
            AgentId agentId);

    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/driver/{driverId}/agents")
    Set<AgentId> getAssignedAgents(
            AuthHeader authHeader,
            JdbcDriverId driverId);

    /**
     * Although it only reads, this endpoint uses POST and carries the requested id set in the
     * request body instead of the path or query.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/driver-store/driver/metadata")
    Map<JdbcDriverId, ResourceMetadata> getMetadata(
            AuthHeader authHeader,
            Set<JdbcDriverId> extractIds);

    /**
     * Every field of the adapter is initialized when the adapter is created, so each endpoint is
     * bound to a channel once here and reused by every later call. Work done per call is limited
     * to building the Request.
     */
    static JdbcDriverServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // Captures both factory arguments from the enclosing method; toString reports them.
        final class JdbcDriverServiceBlockingAsyncAdapter implements JdbcDriverServiceBlocking {
            /**
             * Converts path and query values such as strings, booleans and resource identifiers
             * into their text form.
             */
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            /**
             * Only migrateToCompass and getMetadata send typed bodies, so only they hold a
             * Serializer field; the upload methods pass raw bytes through bodySerDe().serialize
             * instead.
             */
            private final Serializer<MigrateResourceRequest> migrateToCompassSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<MigrateResourceRequest>() {});
            private final EndpointChannel migrateToCompassChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.migrateToCompass);
            /**
             * Void endpoints use an empty-body deserializer, which produces no value for the
             * caller.
             */
            private final Deserializer<Void> migrateToCompassDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel compassMigrationStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.compassMigrationStatus);
            private final Deserializer<JdbcDriverMigrationStatusResponse> compassMigrationStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<JdbcDriverMigrationStatusResponse>() {});

            private final EndpointChannel uploadJdbcDriverChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.uploadJdbcDriver);
            private final Deserializer<JdbcDriverId> uploadJdbcDriverDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<JdbcDriverId>() {});

            /**
             * The V2 upload keeps its own channel and deserializer even though the decoded type
             * matches the first upload, because its channel is bound to a different endpoint.
             */
            private final EndpointChannel uploadJdbcDriverV2Channel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.uploadJdbcDriverV2);
            private final Deserializer<JdbcDriverId> uploadJdbcDriverV2Deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<JdbcDriverId>() {});

            private final EndpointChannel deleteJdbcDriverChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.deleteJdbcDriver);
            private final Deserializer<Void> deleteJdbcDriverDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getJdbcDriversChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getJdbcDrivers);
            private final Deserializer<Map<JdbcDriverId, GetJdbcDriverResponse>> getJdbcDriversDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<JdbcDriverId, GetJdbcDriverResponse>>() {});

            private final EndpointChannel getAssignedDriversChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getAssignedDrivers);
            private final Deserializer<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>>
                    getAssignedDriversDeserializer = _runtime.bodySerDe().deserializer(
                    new TypeMarker<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>>() {});

            private final EndpointChannel putAgentAssignmentChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.putAgentAssignment);
            private final Deserializer<Void> putAgentAssignmentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteAgentAssignmentChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.deleteAgentAssignment);
            private final Deserializer<Void> deleteAgentAssignmentDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getAssignedAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getAssignedAgents);
            private final Deserializer<Set<AgentId>> getAssignedAgentsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {});

            private final Serializer<Set<JdbcDriverId>> getMetadataSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<JdbcDriverId>>() {});
            private final EndpointChannel getMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getMetadata);
            private final Deserializer<Map<JdbcDriverId, ResourceMetadata>> getMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<JdbcDriverId, ResourceMetadata>>() {});

            @Override
            public void migrateToCompass(AuthHeader authHeader, JdbcDriverId driverId, MigrateResourceRequest body) {
                // A fresh builder per call keeps requests from concurrent callers apart; the
                // adapter's fields are never changed after construction.
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form, sent as is.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString turns a null id into the text "null" instead of throwing. The
                // key must match the {driverId} placeholder in the endpoint path.
                _request.putPathParams("driverId", Objects.toString(driverId));
                _request.body(migrateToCompassSerializer.serialize(body));
                // Blocks until the reply arrives; the Void result is discarded.
                _runtime.clients()
                        .<Void>callBlocking(migrateToCompassChannel, _request.build(), migrateToCompassDeserializer);
            }

            @Override
            public JdbcDriverMigrationStatusResponse compassMigrationStatus(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // callBlocking sends the request on the bound channel and decodes the reply with
                // the matching deserializer before returning.
                return _runtime
                        .clients()
                        .<JdbcDriverMigrationStatusResponse>callBlocking(
                                compassMigrationStatusChannel, _request.build(), compassMigrationStatusDeserializer);
            }

            @Override
            public JdbcDriverId uploadJdbcDriver(
                    AuthHeader authHeader,
                    String driverFileName,
                    Optional<Boolean> verifySignature,
                    Optional<ResourceIdentifier> parentRid,
                    BinaryRequestBody driver) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The file name is added as a path parameter through PlainSerDe rather than
                // Objects.toString, so a null name is not turned into the text "null".
                _request.putPathParams("driverFileName", _plainSerDe.serializeString(driverFileName));
                // The driver bytes go in as a binary body, unlike the typed bodies built with the
                // serializer fields.
                _request.body(_runtime.bodySerDe().serialize(driver));
                // An empty Optional adds no verifySignature parameter at all. For example,
                // Optional.of(true) adds verifySignature with the text form of true, while
                // Optional.empty() leaves the query string without it.
                if (verifySignature.isPresent()) {
                    _request.putQueryParams(
                            "verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }
                // The same rule applies to parentRid: it is sent only when present.
                if (parentRid.isPresent()) {
                    _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid.get()));
                }
                return _runtime
                        .clients()
                        .<JdbcDriverId>callBlocking(
                                uploadJdbcDriverChannel, _request.build(), uploadJdbcDriverDeserializer);
            }

            @Override
            public JdbcDriverId uploadJdbcDriverV2(
                    AuthHeader authHeader,
                    String driverFileName,
                    ResourceIdentifier parentRid,
                    Optional<Boolean> verifySignature,
                    BinaryRequestBody driver) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("driverFileName", _plainSerDe.serializeString(driverFileName));
                // The body is set before the query parameters, which is harmless because the
                // builder collects all parts and only build() assembles them.
                _request.body(_runtime.bodySerDe().serialize(driver));
                if (verifySignature.isPresent()) {
                    _request.putQueryParams(
                            "verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }
                // Sent without a presence check, since this method takes the identifier directly
                // rather than as an Optional.
                _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid));
                return _runtime
                        .clients()
                        .<JdbcDriverId>callBlocking(
                                uploadJdbcDriverV2Channel, _request.build(), uploadJdbcDriverV2Deserializer);
            }

            @Override
            public void deleteJdbcDriver(AuthHeader authHeader, JdbcDriverId driverId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("driverId", Objects.toString(driverId));
                // The call is made only for its effect; the empty reply is read and dropped.
                _runtime
                        .clients()
                        .<Void>callBlocking(deleteJdbcDriverChannel, _request.build(), deleteJdbcDriverDeserializer);
            }

            @Override
            public Map<JdbcDriverId, GetJdbcDriverResponse> getJdbcDrivers(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .<Map<JdbcDriverId, GetJdbcDriverResponse>>callBlocking(
                                getJdbcDriversChannel, _request.build(), getJdbcDriversDeserializer);
            }

            @Override
            public Map<JdbcDriverId, GetAssignedJdbcDriverResponse> getAssignedDrivers(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The agent id goes into the {agentId} path segment; there is no request body.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime
                        .clients()
                        .<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>>callBlocking(
                                getAssignedDriversChannel, _request.build(), getAssignedDriversDeserializer);
            }

            @Override
            public void putAgentAssignment(AuthHeader authHeader, JdbcDriverId driverId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("driverId", Objects.toString(driverId));
                // Both ids are path parameters, and their keys must match the two placeholders in
                // the endpoint path.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _runtime
                        .clients()
                        .<Void>callBlocking(
                                putAgentAssignmentChannel, _request.build(), putAgentAssignmentDeserializer);
            }

            @Override
            public void deleteAgentAssignment(AuthHeader authHeader, JdbcDriverId driverId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("driverId", Objects.toString(driverId));
                // Same parameters as putAgentAssignment; only the bound channel, and therefore the
                // verb, differs.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _runtime
                        .clients()
                        .<Void>callBlocking(
                                deleteAgentAssignmentChannel, _request.build(), deleteAgentAssignmentDeserializer);
            }

            @Override
            public Set<AgentId> getAssignedAgents(AuthHeader authHeader, JdbcDriverId driverId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The reply is decoded as a Set, so the caller receives agent ids without
                // duplicates.
                _request.putPathParams("driverId", Objects.toString(driverId));
                return _runtime
                        .clients()
                        .<Set<AgentId>>callBlocking(
                                getAssignedAgentsChannel, _request.build(), getAssignedAgentsDeserializer);
            }

            @Override
            public Map<JdbcDriverId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<JdbcDriverId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The id set is serialized into the POST body; an empty set is still sent as a
                // body.
                _request.body(getMetadataSerializer.serialize(extractIds));
                return _runtime
                        .clients()
                        .<Map<JdbcDriverId, ResourceMetadata>>callBlocking(
                                getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            @Override
            public String toString() {
                // Prints the factory and runtime captured from the enclosing of call, not any
                // per-endpoint state.
                return "JdbcDriverServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime
                        + "}";
            }
        }
        return new JdbcDriverServiceBlockingAsyncAdapter();
    }

    /**
     * Adapts a plain Channel. If the channel already implements EndpointChannelFactory it is used
     * directly, which skips the wrapper below.
     */
    static JdbcDriverServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return JdbcDriverServiceBlocking.of((EndpointChannelFactory) _channel, _runtime);
        }
        // Each endpoint is bound to the shared channel through the runtime's clients, so every
        // endpoint sends its traffic over the same Channel.
        return JdbcDriverServiceBlocking.of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // This is called once for each endpoint field while the adapter is being
                // constructed, not once per request.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<JdbcDriverServiceBlocking> {
        @Override
        public JdbcDriverServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return JdbcDriverServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
