/*
 * Blocking client for the Maven artifacts service: each method waits for the response and returns
 * the decoded value, or nothing for the PUT and DELETE calls. The of(EndpointChannelFactory, ...)
 * method creates, per client, the serializers, deserializers and one endpoint channel for each
 * DialogueMavenArtifactsEndpoints constant, and every call reuses them. A call puts the
 * Authorization header and sourceId path parameter on a new Request, serializes a body when the
 * endpoint takes one, and hands the request to clients().callBlocking. The of(Channel, ...)
 * overload wraps a plain Channel, and Factory lets Dialogue create the client through
 * @DialogueService.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(MavenArtifactsServiceBlocking.Factory.class)
public interface MavenArtifactsServiceBlocking {
    /**
     * Path and method must match the enum constant's path template, which is what builds the
     * request URL.
     */
    @ClientEndpoint(method = "PUT", path = "/maven-artifacts/maven-artifact/foundry-provided/{sourceId}")
    void putFoundryProvidedArtifacts(
            AuthHeader authHeader,
            SourceId sourceId,
            PutFoundryProvidedMavenArtifactsRequest request);

    @ClientEndpoint(method = "GET", path = "/maven-artifacts/maven-artifact/{sourceId}")
    GetArtifactsResponse getArtifacts(AuthHeader authHeader, SourceId sourceId);

    /**
     * The DELETE shares its path with getArtifacts and takes a request body.
     */
    @ClientEndpoint(method = "DELETE", path = "/maven-artifacts/maven-artifact/{sourceId}")
    void deleteArtifacts(AuthHeader authHeader, SourceId sourceId, DeleteMavenArtifactsRequest request);

    /**
     * Channels, serializers and deserializers are created once here, when the client is
     * constructed, not on each call.
     */
    static MavenArtifactsServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new MavenArtifactsServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<PutFoundryProvidedMavenArtifactsRequest>
                    putFoundryProvidedArtifactsSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<PutFoundryProvidedMavenArtifactsRequest>() {});
            private final EndpointChannel putFoundryProvidedArtifactsChannel =
                    _endpointChannelFactory.endpoint(DialogueMavenArtifactsEndpoints.putFoundryProvidedArtifacts);
            // The endpoint's Void result is read with the empty-body deserializer, meaning no
            // response body is expected.
            private final Deserializer<Void> putFoundryProvidedArtifactsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getArtifactsChannel =
                    _endpointChannelFactory.endpoint(DialogueMavenArtifactsEndpoints.getArtifacts);
            private final Deserializer<GetArtifactsResponse> getArtifactsDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetArtifactsResponse>() {});
            private final Serializer<DeleteMavenArtifactsRequest> deleteArtifactsSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<DeleteMavenArtifactsRequest>() {});
            private final EndpointChannel deleteArtifactsChannel =
                    _endpointChannelFactory.endpoint(DialogueMavenArtifactsEndpoints.deleteArtifacts);
            private final Deserializer<Void> deleteArtifactsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void putFoundryProvidedArtifacts(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    PutFoundryProvidedMavenArtifactsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // "sourceId" must equal the variable name in the endpoint's PathTemplate, which
                // fills the URL segment from this value.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(putFoundryProvidedArtifactsSerializer.serialize(request));
                // callBlocking holds the calling thread until the response arrives; the resulting
                // Void is discarded because the method returns nothing.
                _runtime
                        .clients()
                        .callBlocking(
                                putFoundryProvidedArtifactsChannel,
                                _request.build(),
                                putFoundryProvidedArtifactsDeserializer);
            }

            @Override
            public GetArtifactsResponse getArtifacts(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Waits for the GET response and returns it decoded as GetArtifactsResponse.
                return _runtime
                        .clients()
                        .callBlocking(getArtifactsChannel, _request.build(), getArtifactsDeserializer);
            }

            @Override
            public void deleteArtifacts(AuthHeader authHeader, SourceId sourceId, DeleteMavenArtifactsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(deleteArtifactsSerializer.serialize(request));
                // Blocks until the DELETE response is back, ignoring the empty result.
                _runtime
                        .clients()
                        .callBlocking(deleteArtifactsChannel, _request.build(), deleteArtifactsDeserializer);
            }

            // Reports the factory and runtime the client was created with.
            @Override
            public String toString() {
                return "MavenArtifactsServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Uses the channel as an EndpointChannelFactory when it already is one; otherwise a wrapper
     * binds each endpoint to the channel with clients().bind as the client's channel fields are
     * set up.
     */
    static MavenArtifactsServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return MavenArtifactsServiceBlocking.of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return MavenArtifactsServiceBlocking.of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<MavenArtifactsServiceBlocking> {
        @Override
        public MavenArtifactsServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return MavenArtifactsServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
