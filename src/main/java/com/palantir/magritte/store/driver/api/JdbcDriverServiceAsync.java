/*
 * Declares an asynchronous client for the JDBC driver store and builds its implementation on top
 * of the endpoint constants in `DialogueJdbcDriverEndpoints`. The static `of` factory creates one
 * implementation that, at construction, binds an `EndpointChannel` per endpoint and prepares each
 * body serializer and deserializer. Each call then builds a `Request` with the Authorization
 * header, path parameters, optional query parameters and body, and hands it to the runtime. The
 * runtime returns a `ListenableFuture` decoded by that endpoint's deserializer. The `Channel`
 * overload adapts a plain channel into an endpoint factory, and `Factory` exposes the same
 * construction through the `DialogueServiceFactory` contract.
 */
package com.palantir.magritte.store.driver.api;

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

/**
Service to store and retrieve JDBC driver bytes by driver name.
*/
@DialogueService(JdbcDriverServiceAsync.Factory.class)
@SuppressWarnings({"unused", "checkstyle:Indentation", "checkstyle:Regexp", "checkstyle:LineLength"})
public interface JdbcDriverServiceAsync {
    // Sends the migration request as the body, with the driver id in the path. The Void future
    // carries no value on success.
    @ClientEndpoint(
            method = "PUT",
            path = "/driver-store/driver/{driverId}/migrate")
    ListenableFuture<Void> migrateToCompass(AuthHeader authHeader, JdbcDriverId driverId, MigrateResourceRequest request);

    // Needs only the auth header, with no path, query or body parameters.
    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/driver/migration/status")
    ListenableFuture<JdbcDriverMigrationStatusResponse> compassMigrationStatus(AuthHeader authHeader);

    // Both optional arguments become query parameters only when present. The driver bytes form the
    // request body and the file name forms the last path segment.
    @Deprecated
    @ClientEndpoint(
            method = "POST",
            path = "/driver-store/driver/upload/{driverFileName}")
    ListenableFuture<JdbcDriverId> uploadJdbcDriver(AuthHeader authHeader, @Unsafe String driverFileName, @Safe Optional<Boolean> verifySignature, @Unsafe Optional<ResourceIdentifier> parentRid, @Unsafe BinaryRequestBody driver);

    // Unlike the deprecated upload, the parent resource is required and always sent. Only
    // `verifySignature` may be left out.
    @ClientEndpoint(
            method = "POST",
            path = "/driver-store/driver/upload/v2/{driverFileName}")
    ListenableFuture<JdbcDriverId> uploadJdbcDriverV2(AuthHeader authHeader, @Unsafe String driverFileName, @Unsafe ResourceIdentifier parentRid, @Safe Optional<Boolean> verifySignature, @Unsafe BinaryRequestBody driver);

    /**
    Deletes a driver
    */
    @ClientEndpoint(
            method = "DELETE",
            path = "/driver-store/driver/{driverId}")
    ListenableFuture<Void> deleteJdbcDriver(AuthHeader authHeader, JdbcDriverId driverId);

    // Returns every stored driver keyed by its id.
    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/drivers")
    ListenableFuture<Map<JdbcDriverId, GetJdbcDriverResponse>> getJdbcDrivers(AuthHeader authHeader);

    /**
    Return all drivers that are entitled to the agent by the agent assignments
    */
    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/drivers/agent/{agentId}")
    ListenableFuture<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>> getAssignedDrivers(AuthHeader authHeader, AgentId agentId);

    // Adds the pairing between the driver and the agent named in the path. It shares its path with
    // `deleteAgentAssignment`.
    @ClientEndpoint(
            method = "PUT",
            path = "/driver-store/driver/{driverId}/agent/{agentId}")
    ListenableFuture<Void> putAgentAssignment(AuthHeader authHeader, JdbcDriverId driverId, AgentId agentId);

    // Removes the pairing, addressing it with the same two path parameters as
    // `putAgentAssignment`.
    @ClientEndpoint(
            method = "DELETE",
            path = "/driver-store/driver/{driverId}/agent/{agentId}")
    ListenableFuture<Void> deleteAgentAssignment(AuthHeader authHeader, JdbcDriverId driverId, AgentId agentId);

    // Returns the set of agents paired with the given driver.
    @ClientEndpoint(
            method = "GET",
            path = "/driver-store/driver/{driverId}/agents")
    ListenableFuture<Set<AgentId>> getAssignedAgents(AuthHeader authHeader, JdbcDriverId driverId);

    // The id set is sent as the body of a POST. The result maps each requested id to its metadata.
    @ClientEndpoint(
            method = "POST",
            path = "/driver-store/driver/metadata")
    ListenableFuture<Map<JdbcDriverId, ResourceMetadata>> getMetadata(AuthHeader authHeader, Set<JdbcDriverId> extractIds);

    /**
    Service to store and retrieve JDBC driver bytes by driver name.
    */
    static JdbcDriverServiceAsync of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        // Every field below is initialized once when `of` runs, so channels and serializers are
        // created up front and shared by all later calls on this instance.
        return new JdbcDriverServiceAsync() {
            // Converts plain values such as strings, booleans and resource identifiers into the
            // text used for path and query parameters.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Serializes the migration request into the PUT body. It is built once because
            // type-marker lookup is needed only per type, not per call.
            private final Serializer<MigrateResourceRequest> migrateToCompassSerializer = _runtime.bodySerDe().serializer(new TypeMarker<MigrateResourceRequest>() {});
            // Binding here calls the factory's `endpoint` once per endpoint for the life of this
            // client.
            private final EndpointChannel migrateToCompassChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.migrateToCompass);
            // Endpoints returning Void use the empty-body deserializer rather than a type-based
            // one.
            private final Deserializer<Void> migrateToCompassDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel compassMigrationStatusChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.compassMigrationStatus);
            // Decodes the status response body into `JdbcDriverMigrationStatusResponse` through
            // the runtime's body serializer.
            private final Deserializer<JdbcDriverMigrationStatusResponse> compassMigrationStatusDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<JdbcDriverMigrationStatusResponse>() {});

            private final EndpointChannel uploadJdbcDriverChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.uploadJdbcDriver);
            // Both upload variants decode the response body into the new driver's id.
            private final Deserializer<JdbcDriverId> uploadJdbcDriverDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<JdbcDriverId>() {});

            private final EndpointChannel uploadJdbcDriverV2Channel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.uploadJdbcDriverV2);
            private final Deserializer<JdbcDriverId> uploadJdbcDriverV2Deserializer = _runtime.bodySerDe().deserializer(new TypeMarker<JdbcDriverId>() {});

            private final EndpointChannel deleteJdbcDriverChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.deleteJdbcDriver);
            private final Deserializer<Void> deleteJdbcDriverDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getJdbcDriversChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getJdbcDrivers);
            // The `TypeMarker` anonymous subclass keeps the full generic map type, so keys and
            // values are decoded as `JdbcDriverId` and `GetJdbcDriverResponse`.
            private final Deserializer<Map<JdbcDriverId, GetJdbcDriverResponse>> getJdbcDriversDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<JdbcDriverId, GetJdbcDriverResponse>>() {});

            private final EndpointChannel getAssignedDriversChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getAssignedDrivers);
            private final Deserializer<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>> getAssignedDriversDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>>() {});

            private final EndpointChannel putAgentAssignmentChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.putAgentAssignment);
            private final Deserializer<Void> putAgentAssignmentDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteAgentAssignmentChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.deleteAgentAssignment);
            private final Deserializer<Void> deleteAgentAssignmentDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getAssignedAgentsChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getAssignedAgents);
            private final Deserializer<Set<AgentId>> getAssignedAgentsDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {});

            // This is the only body serializer besides `migrateToCompass`'s, because `getMetadata`
            // is the only other call with a typed request body.
            private final Serializer<Set<JdbcDriverId>> getMetadataSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<JdbcDriverId>>() {});
            private final EndpointChannel getMetadataChannel = _endpointChannelFactory.endpoint(DialogueJdbcDriverEndpoints.getMetadata);
            // Decodes the metadata map keyed by driver id.
            private final Deserializer<Map<JdbcDriverId, ResourceMetadata>> getMetadataDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<JdbcDriverId, ResourceMetadata>>() {});

            @Override
            public ListenableFuture<Void> migrateToCompass(AuthHeader authHeader, JdbcDriverId driverId, MigrateResourceRequest request) {
                // Builder steps may come in any order before `build`. Each call uses a fresh
                // builder, so requests share no mutable state.
                Request.Builder _request = Request.builder();
                // Uses the header object's string form. A null `authHeader` throws here before any
                // request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // `Objects.toString` turns a null id into the text "null" rather than throwing.
                // The key must match the template variable "driverId".
                _request.putPathParams("driverId", Objects.toString(driverId));
                _request.body(migrateToCompassSerializer.serialize(request));
                // Returns at once. The future completes when the runtime has sent the request and
                // the deserializer has read the response.
                return _runtime.clients().call(migrateToCompassChannel, _request.build(), migrateToCompassDeserializer);
            }

            @Override
            public ListenableFuture<JdbcDriverMigrationStatusResponse> compassMigrationStatus(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Sends only the Authorization header, since the status path has no variables.
                return _runtime.clients().call(compassMigrationStatusChannel, _request.build(), compassMigrationStatusDeserializer);
            }

            @Override
            @Deprecated
            public ListenableFuture<JdbcDriverId> uploadJdbcDriver(AuthHeader authHeader, @Unsafe String driverFileName, @Safe Optional<Boolean> verifySignature, @Unsafe Optional<ResourceIdentifier> parentRid, @Unsafe BinaryRequestBody driver) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The file name goes through the plain serializer before becoming the path
                // segment.
                _request.putPathParams("driverFileName", _plainSerDe.serializeString(driverFileName));
                // The caller's binary body is passed through the runtime's body serializer as the
                // raw request content.
                _request.body(_runtime.bodySerDe().serialize(driver));
                // An empty Optional leaves `verifySignature` out of the query string entirely,
                // rather than sending a default value.
                if (verifySignature.isPresent()) {
                    _request.putQueryParams("verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }

                // Same rule for `parentRid`: it is added only when present, serialized as a
                // resource identifier string.
                if (parentRid.isPresent()) {
                    _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid.get()));
                }

                return _runtime.clients().call(uploadJdbcDriverChannel, _request.build(), uploadJdbcDriverDeserializer);
            }

            @Override
            public ListenableFuture<JdbcDriverId> uploadJdbcDriverV2(AuthHeader authHeader, @Unsafe String driverFileName, @Unsafe ResourceIdentifier parentRid, @Safe Optional<Boolean> verifySignature, @Unsafe BinaryRequestBody driver) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // With "x.jar", a parent r and no `verifySignature`, the request becomes POST
                // /driver-store/driver/upload/v2/x.jar?parentRid= followed by r's serialized form.
                _request.putPathParams("driverFileName", _plainSerDe.serializeString(driverFileName));
                _request.body(_runtime.bodySerDe().serialize(driver));
                if (verifySignature.isPresent()) {
                    _request.putQueryParams("verifySignature", _plainSerDe.serializeBoolean(verifySignature.get()));
                }

                // Added unconditionally because `parentRid` is a required argument here.
                _request.putQueryParams("parentRid", _plainSerDe.serializeRid(parentRid));
                return _runtime.clients().call(uploadJdbcDriverV2Channel, _request.build(), uploadJdbcDriverV2Deserializer);
            }

            @Override
            public ListenableFuture<Void> deleteJdbcDriver(AuthHeader authHeader, JdbcDriverId driverId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // DELETE carries no body, only the driver id path parameter.
                _request.putPathParams("driverId", Objects.toString(driverId));
                return _runtime.clients().call(deleteJdbcDriverChannel, _request.build(), deleteJdbcDriverDeserializer);
            }

            @Override
            public ListenableFuture<Map<JdbcDriverId, GetJdbcDriverResponse>> getJdbcDrivers(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // No parameters beyond the header, so the path is the fixed /driver-store/drivers.
                return _runtime.clients().call(getJdbcDriversChannel, _request.build(), getJdbcDriversDeserializer);
            }

            @Override
            public ListenableFuture<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>> getAssignedDrivers(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key "agentId" fills the only variable of the assigned-drivers template.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().call(getAssignedDriversChannel, _request.build(), getAssignedDriversDeserializer);
            }

            @Override
            public ListenableFuture<Void> putAgentAssignment(AuthHeader authHeader, JdbcDriverId driverId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Both keys must be set. The template needs both "driverId" and "agentId" to
                // render /driver-store/driver/{driverId}/agent/{agentId}.
                _request.putPathParams("driverId", Objects.toString(driverId));
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().call(putAgentAssignmentChannel, _request.build(), putAgentAssignmentDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteAgentAssignment(AuthHeader authHeader, JdbcDriverId driverId, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same two parameters as `putAgentAssignment`, because the two endpoints share a
                // path and differ only by method.
                _request.putPathParams("driverId", Objects.toString(driverId));
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients().call(deleteAgentAssignmentChannel, _request.build(), deleteAgentAssignmentDeserializer);
            }

            @Override
            public ListenableFuture<Set<AgentId>> getAssignedAgents(AuthHeader authHeader, JdbcDriverId driverId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills the single driver variable of the agents path.
                _request.putPathParams("driverId", Objects.toString(driverId));
                return _runtime.clients().call(getAssignedAgentsChannel, _request.build(), getAssignedAgentsDeserializer);
            }

            @Override
            public ListenableFuture<Map<JdbcDriverId, ResourceMetadata>> getMetadata(AuthHeader authHeader, Set<JdbcDriverId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The id set is serialized as the body. An empty set is still sent, and the
                // decoded result is whatever map the response holds.
                _request.body(getMetadataSerializer.serialize(extractIds));
                return _runtime.clients().call(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            @Override
            public String toString() {
                // Reports the factory and runtime used to build this client. No request or header
                // data is included.
                return "JdbcDriverServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
    Service to store and retrieve JDBC driver bytes by driver name.
    */
    static JdbcDriverServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
        // A channel that already implements `EndpointChannelFactory` is used directly, so its own
        // per-endpoint binding applies.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        // Otherwise the plain channel is wrapped in a factory that binds each endpoint on request.
        // This happens once per endpoint, because `of` creates all channels at construction.
        return of(new EndpointChannelFactory() {
            @java.lang.Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // `bind` pairs the shared channel with one endpoint's method, path and names,
                // yielding that endpoint's `EndpointChannel`.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    // Named by the `@DialogueService` annotation on the interface, so code that reads that
    // annotation can create the client through `create`.
    final class Factory implements DialogueServiceFactory<JdbcDriverServiceAsync>{
        @java.lang.Override
        public JdbcDriverServiceAsync create(EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            // Delegates to the factory overload, producing the same implementation as calling `of`
            // directly.
            return JdbcDriverServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
