/*
 * Asynchronous client for the media extract service: each of the six interface methods sends one
 * HTTP request and returns a ListenableFuture of the decoded response. The static
 * of(EndpointChannelFactory, ConjureRuntime) builds an anonymous implementation that, at
 * construction, binds each DialogueMediaExtractEndpoints constant to an EndpointChannel and
 * prepares body serializers and deserializers, so per-call work is only building a Request and
 * handing it to runtime.clients().call. The of(Channel, ConjureRuntime) overload adapts a plain
 * Channel into an endpoint factory, and the nested Factory lets the DialogueService annotation
 * create instances through that same first overload. Request state is built fresh per call; the
 * only shared state is the final fields created once per client.
 */
package com.palantir.magritte.media.api;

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
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

@DialogueService(MediaExtractServiceAsync.Factory.class)
public interface MediaExtractServiceAsync {
    @ClientEndpoint(method = "POST", path = "/media/extract")
    ListenableFuture<MediaExtractId> createMediaExtract(
            AuthHeader authHeader, CreateMediaExtractRequest createRequest);

    /**
     * mediaExtractId fills the {mediaExtractId} path segment and updateRequest becomes the body;
     * the response body is empty, so the future completes with null, Void's only value.
     */
    @ClientEndpoint(method = "POST", path = "/media/extract/{mediaExtractId}")
    ListenableFuture<Void> updateMediaExtract(
            AuthHeader authHeader, MediaExtractId mediaExtractId, UpdateMediaExtractRequest updateRequest);

    @ClientEndpoint(method = "DELETE", path = "/media/extract/{mediaExtractId}")
    ListenableFuture<Void> deleteMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId);

    @ClientEndpoint(method = "GET", path = "/media/extract/{mediaExtractId}")
    ListenableFuture<MediaExtract> getMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId);

    @ClientEndpoint(method = "POST", path = "/media/extracts/get-bulk")
    ListenableFuture<Map<MediaExtractId, MediaExtract>> getMediaExtractsBulk(
            AuthHeader authHeader, Set<MediaExtractId> mediaExtractIds);

    @ClientEndpoint(method = "POST", path = "/media/extracts/get-for-sources")
    ListenableFuture<GetMediaExtractsForSourcesResponse> getMediaExtractIdsForSources(
            AuthHeader authHeader, GetMediaExtractsForSourcesRequest request);

    /**
     * Every field initializer below runs once when the anonymous instance is created, so endpoint
     * binding and serializer lookup happen once per client rather than per call; both arguments
     * are dereferenced right away, so a null one throws at construction.
     */
    static MediaExtractServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new MediaExtractServiceAsync() {
            // Used only to render path ids into strings through serializeRid; bodies go through
            // bodySerDe instead.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the generic type past erasure so the runtime
            // can pick a serializer for exactly CreateMediaExtractRequest.
            private final Serializer<CreateMediaExtractRequest> createMediaExtractSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<CreateMediaExtractRequest>() {});
            // Binding here fixes this channel's path template, method and tags; calls through it
            // supply only parameters and body.
            private final EndpointChannel createMediaExtractChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueMediaExtractEndpoints.createMediaExtract);
            private final Deserializer<MediaExtractId> createMediaExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<MediaExtractId>() {});

            private final Serializer<UpdateMediaExtractRequest> updateMediaExtractSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<UpdateMediaExtractRequest>() {});
            private final EndpointChannel updateMediaExtractChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueMediaExtractEndpoints.updateMediaExtract);
            // Update and delete responses carry no body, so they use an empty-body deserializer
            // whose Void result is null.
            private final Deserializer<Void> updateMediaExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // Delete sends no body, so it has a channel and deserializer but no serializer.
            private final EndpointChannel deleteMediaExtractChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueMediaExtractEndpoints.deleteMediaExtract);
            private final Deserializer<Void> deleteMediaExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getMediaExtractChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueMediaExtractEndpoints.getMediaExtract);
            private final Deserializer<MediaExtract> getMediaExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<MediaExtract>() {});

            // The id set itself is the bulk request body, and the reply is decoded as a map keyed
            // by the same id type.
            private final Serializer<Set<MediaExtractId>> getMediaExtractsBulkSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<Set<MediaExtractId>>() {});
            private final EndpointChannel getMediaExtractsBulkChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueMediaExtractEndpoints.getMediaExtractsBulk);
            private final Deserializer<Map<MediaExtractId, MediaExtract>>
                    getMediaExtractsBulkDeserializer =
                            _runtime
                                    .bodySerDe()
                                    .deserializer(
                                            new TypeMarker<Map<MediaExtractId, MediaExtract>>() {});

            private final Serializer<GetMediaExtractsForSourcesRequest>
                    getMediaExtractIdsForSourcesSerializer =
                            _runtime
                                    .bodySerDe()
                                    .serializer(
                                            new TypeMarker<GetMediaExtractsForSourcesRequest>() {});
            private final EndpointChannel getMediaExtractIdsForSourcesChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueMediaExtractEndpoints.getMediaExtractIdsForSources);
            private final Deserializer<GetMediaExtractsForSourcesResponse>
                    getMediaExtractIdsForSourcesDeserializer =
                            _runtime
                                    .bodySerDe()
                                    .deserializer(
                                            new TypeMarker<GetMediaExtractsForSourcesResponse>() {});

            @Override
            public ListenableFuture<MediaExtractId> createMediaExtract(
                    AuthHeader authHeader, CreateMediaExtractRequest createRequest) {
                // A new builder per call means concurrent calls never share request state.
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(); a null authHeader throws
                // NullPointerException here, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(createMediaExtractSerializer.serialize(createRequest));
                // call returns a future at once and the deserializer runs when the response
                // arrives; body serialization already happened above, so errors there throw
                // synchronously instead of failing the future.
                return _runtime
                        .clients()
                        .call(
                                createMediaExtractChannel,
                                _request.build(),
                                createMediaExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateMediaExtract(
                    AuthHeader authHeader,
                    MediaExtractId mediaExtractId,
                    UpdateMediaExtractRequest updateRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must equal the variable name in the endpoint's PathTemplate;
                // mediaExtractId.get() unwraps the id and serializeRid renders it as the segment
                // text.
                _request.putPathParams(
                        "mediaExtractId",
                        _plainSerDe.serializeRid(mediaExtractId.get()));
                _request.body(updateMediaExtractSerializer.serialize(updateRequest));
                return _runtime
                        .clients()
                        .call(
                                updateMediaExtractChannel,
                                _request.build(),
                                updateMediaExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteMediaExtract(
                    AuthHeader authHeader, MediaExtractId mediaExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams(
                        "mediaExtractId",
                        _plainSerDe.serializeRid(mediaExtractId.get()));
                // No body is attached, matching the DELETE endpoint.
                return _runtime
                        .clients()
                        .call(
                                deleteMediaExtractChannel,
                                _request.build(),
                                deleteMediaExtractDeserializer);
            }

            @Override
            public ListenableFuture<MediaExtract> getMediaExtract(
                    AuthHeader authHeader, MediaExtractId mediaExtractId) {
                // Same path parameter encoding as update and delete, so for a given id all three
                // address the same path.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams(
                        "mediaExtractId",
                        _plainSerDe.serializeRid(mediaExtractId.get()));
                return _runtime
                        .clients()
                        .call(
                                getMediaExtractChannel,
                                _request.build(),
                                getMediaExtractDeserializer);
            }

            @Override
            public ListenableFuture<Map<MediaExtractId, MediaExtract>> getMediaExtractsBulk(
                    AuthHeader authHeader, Set<MediaExtractId> mediaExtractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole id set goes in the body; getMediaExtractsBulkDeserializer decodes the
                // reply into a map keyed by MediaExtractId.
                _request.body(getMediaExtractsBulkSerializer.serialize(mediaExtractIds));
                return _runtime
                        .clients()
                        .call(
                                getMediaExtractsBulkChannel,
                                _request.build(),
                                getMediaExtractsBulkDeserializer);
            }

            @Override
            public ListenableFuture<GetMediaExtractsForSourcesResponse> getMediaExtractIdsForSources(
                    AuthHeader authHeader, GetMediaExtractsForSourcesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getMediaExtractIdsForSourcesSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                getMediaExtractIdsForSourcesChannel,
                                _request.build(),
                                getMediaExtractIdsForSourcesDeserializer);
            }

            // Prints the captured factory and runtime, which tells client instances apart in logs.
            @Override
            public String toString() {
                return "MediaExtractServiceAsync{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + "}";
            }
        };
    }

    /**
     * Accepts any Channel; one that already implements EndpointChannelFactory goes straight to the
     * first overload without wrapping.
     */
    static MediaExtractServiceAsync of(
            Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint is bound through runtime.clients().bind; the first overload asks
        // for six endpoints during construction, so six bindings per client.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Stateless adapter that routes DialogueService-driven construction to
     * of(EndpointChannelFactory, ConjureRuntime).
     */
    final class Factory
            implements DialogueServiceFactory<MediaExtractServiceAsync> {
        @Override
        public MediaExtractServiceAsync create(
                EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
            return MediaExtractServiceAsync.of(_endpointChannelFactory, _runtime);
        }
    }
}
