/*
 * Asynchronous client for the Maven artifacts service, whose methods return ListenableFuture
 * instead of waiting for the response. The first of method builds an anonymous implementation that
 * creates, once per client, a plain serializer for path values, body serializers and
 * deserializers, and one endpoint channel per enum constant in DialogueMavenArtifactsEndpoints.
 * Each call builds a Request with the Authorization header and the sourceId path parameter, adds a
 * serialized body for the PUT and DELETE calls, and passes it with the matching channel and
 * deserializer to the runtime's clients().call. The of(Channel, ...) overload adapts a plain
 * Channel, and Factory is the hook that the @DialogueService annotation points Dialogue at.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(MavenArtifactsServiceAsync.Factory.class)
public interface MavenArtifactsServiceAsync {
    /**
     * The URL actually sent is rendered by the enum constant's path template, so this method and
     * path must stay in step with DialogueMavenArtifactsEndpoints.putFoundryProvidedArtifacts.
     */
    @ClientEndpoint(method = "PUT", path = "/maven-artifacts/maven-artifact/foundry-provided/{sourceId}")
    ListenableFuture<Void> putFoundryProvidedArtifacts(
            AuthHeader authHeader,
            SourceId sourceId,
            PutFoundryProvidedMavenArtifactsRequest request);

    @ClientEndpoint(method = "GET", path = "/maven-artifacts/maven-artifact/{sourceId}")
    ListenableFuture<GetArtifactsResponse> getArtifacts(AuthHeader authHeader, SourceId sourceId);

    /**
     * Unlike getArtifacts on the same path, this DELETE carries a serialized request body.
     */
    @ClientEndpoint(method = "DELETE", path = "/maven-artifacts/maven-artifact/{sourceId}")
    ListenableFuture<Void> deleteArtifacts(
            AuthHeader authHeader, SourceId sourceId, DeleteMavenArtifactsRequest request);

    /**
     * Everything in the fields below is resolved once when the client is built and then shared by
     * all calls made through it.
     */
    static MavenArtifactsServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new MavenArtifactsServiceAsync() {
            // Turns the source id into the plain-text form needed for a URL path segment, rather
            // than a serialized request body.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<PutFoundryProvidedMavenArtifactsRequest>
                    putFoundryProvidedArtifactsSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<PutFoundryProvidedMavenArtifactsRequest>() {});
            private final EndpointChannel putFoundryProvidedArtifactsChannel =
                    _endpointChannelFactory.endpoint(DialogueMavenArtifactsEndpoints.putFoundryProvidedArtifacts);
            // Both PUT and DELETE resolve to Void and use the empty-body deserializer, so they are
            // expected to answer with no response body.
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
            public ListenableFuture<Void> putFoundryProvidedArtifacts(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    PutFoundryProvidedMavenArtifactsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key "sourceId" is what the endpoint's PathTemplate looks up; sourceId.get()
                // supplies the resource identifier that serializeRid writes as a string.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(putFoundryProvidedArtifactsSerializer.serialize(request));
                // Returns at once; the deserializer runs against the response when it arrives and
                // its result completes the returned future.
                return _runtime
                        .clients()
                        .call(
                                putFoundryProvidedArtifactsChannel,
                                _request.build(),
                                putFoundryProvidedArtifactsDeserializer);
            }

            @Override
            public ListenableFuture<GetArtifactsResponse> getArtifacts(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // GET sends no body, so only the header and path parameter are set before the
                // call.
                return _runtime.clients().call(getArtifactsChannel, _request.build(), getArtifactsDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteArtifacts(
                    AuthHeader authHeader, SourceId sourceId, DeleteMavenArtifactsRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(deleteArtifactsSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(deleteArtifactsChannel, _request.build(), deleteArtifactsDeserializer);
            }

            // Shows only the factory and runtime the client was built from, not the per-endpoint
            // channels or serializers.
            @Override
            public String toString() {
                return "MavenArtifactsServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is used directly; otherwise each
     * endpoint is bound to the channel through clients().bind, which happens once per endpoint
     * while the client's fields are initialised.
     */
    static MavenArtifactsServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return MavenArtifactsServiceAsync.of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return MavenArtifactsServiceAsync.of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<MavenArtifactsServiceAsync> {
        @Override
        public MavenArtifactsServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return MavenArtifactsServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
