/*
 * Asynchronous HTTP client for three endpoints that list, upload and delete drivers for a source,
 * built on the Dialogue runtime. The factory method of(EndpointChannelFactory, ConjureRuntime)
 * builds an anonymous implementation. Its final fields resolve each endpoint's channel, serializer
 * and deserializer once. Each call builds a request with the Authorization header and the sourceId
 * path parameter, adds a body where the endpoint has one, and returns the ListenableFuture from
 * the runtime. The Channel overload adapts a plain channel, and the nested Factory serves the
 * DialogueService annotation.
 */
package com.palantir.magritte.coordinator.artifacts.driver;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.artifacts.api.maven.MavenCoordinate;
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
import com.palantir.logsafe.Unsafe;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(value = ArtifactsDriverServiceAsync.Factory.class)
public interface ArtifactsDriverServiceAsync {
    /**
     * This GET sends no body; the only input beyond the auth header is the sourceId path segment.
     */
    @ClientEndpoint(method = "GET", path = "/artifacts-drivers/drivers/{sourceId}")
    ListenableFuture<GetDriverCoordinatesResponse> getDriverCoordinates(
            AuthHeader authHeader, SourceId sourceId);

    /**
     * The driver coordinate goes in the path. The body is raw binary content marked Unsafe,
     * meaning it must not be logged.
     */
    @ClientEndpoint(method = "PUT", path = "/artifacts-drivers/driver/{sourceId}/{driverCoordinate}")
    ListenableFuture<Void> addDriver(
            AuthHeader authHeader,
            SourceId sourceId,
            MavenCoordinate driverCoordinate,
            @Unsafe BinaryRequestBody content);

    /**
     * This DELETE sends a serialized DeleteDriversRequest body along with the sourceId path
     * parameter.
     */
    @ClientEndpoint(method = "DELETE", path = "/artifacts-drivers/drivers/{sourceId}")
    ListenableFuture<Void> deleteDrivers(
            AuthHeader authHeader,
            SourceId sourceId,
            DeleteDriversRequest request);

    static ArtifactsDriverServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ArtifactsDriverServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel getDriverCoordinatesChannel = _endpointChannelFactory.endpoint(DialogueArtifactsDriverEndpoints.getDriverCoordinates);
            // The TypeMarker subclass keeps the generic response type at runtime so the serde can
            // decode GetDriverCoordinatesResponse.
            private final Deserializer<GetDriverCoordinatesResponse> getDriverCoordinatesDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<GetDriverCoordinatesResponse>() {});
            private final EndpointChannel addDriverChannel = _endpointChannelFactory.endpoint(DialogueArtifactsDriverEndpoints.addDriver);
            // Void endpoints use the empty-body deserializer, so their futures complete with null
            // once the response arrives.
            private final Deserializer<Void> addDriverDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            // Only deleteDrivers needs a typed serializer. getDriverCoordinates has no body, and
            // the binary body of addDriver is wrapped at call time.
            private final Serializer<DeleteDriversRequest> deleteDriversSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<DeleteDriversRequest>() {});
            private final EndpointChannel deleteDriversChannel = _endpointChannelFactory.endpoint(DialogueArtifactsDriverEndpoints.deleteDrivers);
            private final Deserializer<Void> deleteDriversDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<GetDriverCoordinatesResponse> getDriverCoordinates(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // sourceId.get() unwraps the id, and serializeRid renders it as the string that
                // fills the {sourceId} segment.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(getDriverCoordinatesChannel, _request.build(), getDriverCoordinatesDeserializer);
            }

            @Override
            public ListenableFuture<Void> addDriver(AuthHeader authHeader, SourceId sourceId, MavenCoordinate driverCoordinate, BinaryRequestBody content) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Objects.toString uses the string "null" for a null coordinate instead of
                // throwing; otherwise MavenCoordinate's toString becomes the path segment.
                _request.putPathParams("driverCoordinate", Objects.toString(driverCoordinate));
                // The caller's BinaryRequestBody is turned into the request body by the runtime's
                // body serde, not by a typed serializer.
                _request.body(_runtime.bodySerDe().serialize(content));
                return _runtime.clients().call(addDriverChannel, _request.build(), addDriverDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteDrivers(AuthHeader authHeader, SourceId sourceId, DeleteDriversRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The typed serializer writes the request object, so this DELETE carries a body.
                _request.body(deleteDriversSerializer.serialize(request));
                return _runtime.clients().call(deleteDriversChannel, _request.build(), deleteDriversDeserializer);
            }

            @Override
            public String toString() {
                return "ArtifactsDriverServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Reuses the channel directly when it is already an EndpointChannelFactory; otherwise it binds
     * every endpoint to that channel through clients().bind.
     */
    static ArtifactsDriverServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Instantiated by the runtime through the DialogueService annotation; it forwards to the
     * factory overload of of.
     */
    final class Factory implements DialogueServiceFactory<ArtifactsDriverServiceAsync> {
        @Override
        public ArtifactsDriverServiceAsync create(EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ArtifactsDriverServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

}
