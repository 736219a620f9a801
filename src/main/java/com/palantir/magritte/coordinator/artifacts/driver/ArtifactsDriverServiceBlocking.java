/*
 * Blocking HTTP client for the driver endpoints of a source: list coordinates, upload a driver,
 * and delete drivers. The factory method of(EndpointChannelFactory, ConjureRuntime) builds an
 * anonymous implementation whose fields hold one channel and its serdes per endpoint. Each method
 * puts the Authorization header and the sourceId path parameter on a new request, adds any body,
 * and waits on callBlocking. The two void methods discard the empty result. The Channel overload
 * and the nested Factory are the other ways to build the client.
 */
package com.palantir.magritte.coordinator.artifacts.driver;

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

@DialogueService(value = ArtifactsDriverServiceBlocking.Factory.class)
public interface ArtifactsDriverServiceBlocking {
    /**
     * The only input besides the auth header is the sourceId path segment; no body is sent.
     */
    @ClientEndpoint(method = "GET", path = "/artifacts-drivers/drivers/{sourceId}")
    GetDriverCoordinatesResponse getDriverCoordinates(
            AuthHeader authHeader, SourceId sourceId);

    /**
     * The coordinate is a path segment, and the binary body is marked Unsafe, meaning it must not
     * be logged.
     */
    @ClientEndpoint(method = "PUT", path = "/artifacts-drivers/driver/{sourceId}/{driverCoordinate}")
    void addDriver(
            AuthHeader authHeader,
            SourceId sourceId,
            MavenCoordinate driverCoordinate,
            @Unsafe BinaryRequestBody content);

    /**
     * Unlike the GET at the same path, this DELETE also sends a serialized request body.
     */
    @ClientEndpoint(method = "DELETE", path = "/artifacts-drivers/drivers/{sourceId}")
    void deleteDrivers(
            AuthHeader authHeader,
            SourceId sourceId,
            DeleteDriversRequest request);

    static ArtifactsDriverServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ArtifactsDriverServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final EndpointChannel getDriverCoordinatesChannel = _endpointChannelFactory.endpoint(DialogueArtifactsDriverEndpoints.getDriverCoordinates);
            // The anonymous TypeMarker keeps the generic response type available at runtime for
            // the body serde.
            private final Deserializer<GetDriverCoordinatesResponse> getDriverCoordinatesDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<GetDriverCoordinatesResponse>() {});
            private final EndpointChannel addDriverChannel = _endpointChannelFactory.endpoint(DialogueArtifactsDriverEndpoints.addDriver);
            // The empty-body deserializer lets callBlocking finish once the response arrives,
            // without decoding any content.
            private final Deserializer<Void> addDriverDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            // deleteDrivers is the only endpoint here with a typed request body, so it is the only
            // one that needs a serializer field.
            private final Serializer<DeleteDriversRequest> deleteDriversSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<DeleteDriversRequest>() {});
            private final EndpointChannel deleteDriversChannel = _endpointChannelFactory.endpoint(DialogueArtifactsDriverEndpoints.deleteDrivers);
            private final Deserializer<Void> deleteDriversDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public GetDriverCoordinatesResponse getDriverCoordinates(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() is called without a null check, so a null header fails
                // before sending.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // serializeRid converts the unwrapped id into the path-segment string for
                // {sourceId}.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().callBlocking(getDriverCoordinatesChannel, _request.build(), getDriverCoordinatesDeserializer);
            }

            @Override
            public void addDriver(AuthHeader authHeader, SourceId sourceId, MavenCoordinate driverCoordinate, BinaryRequestBody content) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // A null coordinate becomes the literal segment "null" rather than an exception,
                // because Objects.toString handles null.
                _request.putPathParams("driverCoordinate", Objects.toString(driverCoordinate));
                // The raw binary content is wrapped per call by the runtime's body serde.
                _request.body(_runtime.bodySerDe().serialize(content));
                // The Void result is ignored; the method returns once the call completes, or
                // throws if it fails.
                _runtime.clients().callBlocking(addDriverChannel, _request.build(), addDriverDeserializer);
            }

            @Override
            public void deleteDrivers(AuthHeader authHeader, SourceId sourceId, DeleteDriversRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(deleteDriversSerializer.serialize(request));
                // Waits for the empty response; any failure is raised from callBlocking to the
                // caller.
                _runtime.clients().callBlocking(deleteDriversChannel, _request.build(), deleteDriversDeserializer);
            }

            @Override
            public String toString() {
                return "ArtifactsDriverServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Uses the channel as its own endpoint factory when it implements that interface; otherwise
     * each endpoint is bound to it through clients().bind.
     */
    static ArtifactsDriverServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
     * The runtime creates clients through this class, which is named in the DialogueService
     * annotation, and it delegates to of.
     */
    final class Factory implements DialogueServiceFactory<ArtifactsDriverServiceBlocking> {
        @Override
        public ArtifactsDriverServiceBlocking create(EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return ArtifactsDriverServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

}
