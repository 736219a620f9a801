/*
 * Blocking client for the media extract service: each of the six methods sends one HTTP request
 * and waits on the calling thread for the decoded response. Apart from the call mode it mirrors
 * MediaExtractServiceAsync: of(EndpointChannelFactory, ConjureRuntime) binds each
 * DialogueMediaExtractEndpoints constant and prepares serializers and deserializers once, and each
 * method builds a fresh Request with the Authorization header, any mediaExtractId path parameter
 * and any body, then passes it to runtime.clients().callBlocking. of(Channel, ConjureRuntime)
 * wraps a plain Channel, and Factory serves the DialogueService annotation. Both clients share the
 * endpoint constants, so a path or method change must touch DialogueMediaExtractEndpoints and both
 * annotation sets.
 */
package com.palantir.magritte.media.api;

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

/**
 * Factory is the hook through which annotation-driven construction builds this blocking client.
 */
@DialogueService(MediaExtractServiceBlocking.Factory.class)
public interface MediaExtractServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/media/extract")
    MediaExtractId createMediaExtract(AuthHeader authHeader, CreateMediaExtractRequest createRequest);

    @ClientEndpoint(method = "POST", path = "/media/extract/{mediaExtractId}")
    void updateMediaExtract(
            AuthHeader authHeader, MediaExtractId mediaExtractId, UpdateMediaExtractRequest updateRequest);

    /**
     * Returns once callBlocking has returned; the empty response is decoded to Void and dropped.
     */
    @ClientEndpoint(method = "DELETE", path = "/media/extract/{mediaExtractId}")
    void deleteMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId);

    @ClientEndpoint(method = "GET", path = "/media/extract/{mediaExtractId}")
    MediaExtract getMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId);

    @ClientEndpoint(method = "POST", path = "/media/extracts/get-bulk")
    Map<MediaExtractId, MediaExtract> getMediaExtractsBulk(
            AuthHeader authHeader, Set<MediaExtractId> mediaExtractIds);

    @ClientEndpoint(method = "POST", path = "/media/extracts/get-for-sources")
    GetMediaExtractsForSourcesResponse getMediaExtractIdsForSources(
            AuthHeader authHeader, GetMediaExtractsForSourcesRequest request);

    /**
     * Field initializers run once per instance, so each call costs only request building; both
     * arguments are dereferenced immediately, so a null one fails at construction.
     */
    static MediaExtractServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new MediaExtractServiceBlocking() {
            // Only path ids pass through this serializer; request and response bodies use
            // bodySerDe.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass preserves the full generic type so the runtime
            // selects a serializer for exactly this request class.
            private final Serializer<CreateMediaExtractRequest> createMediaExtractSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<CreateMediaExtractRequest>() {});
            // Each EndpointChannel fixes the path template, method and tags of one operation, so
            // the methods below only add parameters and body.
            private final EndpointChannel createMediaExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueMediaExtractEndpoints.createMediaExtract);
            private final Deserializer<MediaExtractId> createMediaExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<MediaExtractId>() {});

            private final Serializer<UpdateMediaExtractRequest> updateMediaExtractSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<UpdateMediaExtractRequest>() {});
            private final EndpointChannel updateMediaExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueMediaExtractEndpoints.updateMediaExtract);
            // Update and delete responses have no body; the empty-body deserializer yields Void,
            // which the void methods drop.
            private final Deserializer<Void> updateMediaExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // No serializer for delete, since it sends no body.
            private final EndpointChannel deleteMediaExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueMediaExtractEndpoints.deleteMediaExtract);
            private final Deserializer<Void> deleteMediaExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getMediaExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueMediaExtractEndpoints.getMediaExtract);
            private final Deserializer<MediaExtract> getMediaExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<MediaExtract>() {});

            // The bulk body is the id set itself, and the matching deserializer reads back a map
            // keyed by MediaExtractId.
            private final Serializer<Set<MediaExtractId>> getMediaExtractsBulkSerializer =
                    _runtime
                            .bodySerDe()
                            .serializer(new TypeMarker<Set<MediaExtractId>>() {});
            private final EndpointChannel getMediaExtractsBulkChannel =
                    _endpointChannelFactory.endpoint(DialogueMediaExtractEndpoints.getMediaExtractsBulk);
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
            public MediaExtractId createMediaExtract(AuthHeader authHeader, CreateMediaExtractRequest createRequest) {
                // The builder is local to the call, so concurrent calls build separate requests.
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException on toString() before any request
                // goes out.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(createMediaExtractSerializer.serialize(createRequest));
                // Waits on this thread and returns the deserialized id; body serialization above
                // already ran, so its errors throw before any request is made.
                return _runtime
                        .clients()
                        .callBlocking(
                                createMediaExtractChannel,
                                _request.build(),
                                createMediaExtractDeserializer);
            }

            @Override
            public void updateMediaExtract(
                    AuthHeader authHeader,
                    MediaExtractId mediaExtractId,
                    UpdateMediaExtractRequest updateRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the mediaExtractId variable of the endpoint's PathTemplate;
                // serializeRid renders the unwrapped id as the segment text.
                _request.putPathParams(
                        "mediaExtractId",
                        _plainSerDe.serializeRid(mediaExtractId.get()));
                _request.body(updateMediaExtractSerializer.serialize(updateRequest));
                // The Void result is discarded, but the call still blocks, so the method returns
                // only after the response has been handled.
                _runtime
                        .clients()
                        .callBlocking(
                                updateMediaExtractChannel,
                                _request.build(),
                                updateMediaExtractDeserializer);
            }

            @Override
            public void deleteMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams(
                        "mediaExtractId",
                        _plainSerDe.serializeRid(mediaExtractId.get()));
                // No body is attached, matching the DELETE endpoint.
                _runtime
                        .clients()
                        .callBlocking(
                                deleteMediaExtractChannel,
                                _request.build(),
                                deleteMediaExtractDeserializer);
            }

            @Override
            public MediaExtract getMediaExtract(AuthHeader authHeader, MediaExtractId mediaExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams(
                        "mediaExtractId",
                        _plainSerDe.serializeRid(mediaExtractId.get()));
                // Same path encoding as update and delete, so for one id all three hit the same
                // path.
                return _runtime
                        .clients()
                        .callBlocking(
                                getMediaExtractChannel, _request.build(), getMediaExtractDeserializer);
            }

            @Override
            public Map<MediaExtractId, MediaExtract> getMediaExtractsBulk(AuthHeader authHeader, Set<MediaExtractId> mediaExtractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole id set is the body; the reply is decoded into a map keyed by
                // MediaExtractId.
                _request.body(getMediaExtractsBulkSerializer.serialize(mediaExtractIds));
                return _runtime
                        .clients()
                        .callBlocking(
                                getMediaExtractsBulkChannel,
                                _request.build(),
                                getMediaExtractsBulkDeserializer);
            }

            @Override
            public GetMediaExtractsForSourcesResponse getMediaExtractIdsForSources(
                    AuthHeader authHeader, GetMediaExtractsForSourcesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The request object becomes the body of a POST even though this lookup only
                // reads.
                _request.body(getMediaExtractIdsForSourcesSerializer.serialize(request));
                return _runtime
                        .clients()
                        .callBlocking(
                                getMediaExtractIdsForSourcesChannel,
                                _request.build(),
                                getMediaExtractIdsForSourcesDeserializer);
            }

            // Shows the captured factory and runtime so instances can be told apart in logs.
            @Override
            public String toString() {
                return "MediaExtractServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + "}";
            }
        };
    }

    /**
     * A Channel that already implements EndpointChannelFactory is used as is by the first
     * overload.
     */
    static MediaExtractServiceBlocking of(
            Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint is bound through runtime.clients().bind, once for each of the
        // six endpoints at construction.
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
     * Stateless adapter from DialogueService-driven construction to of(EndpointChannelFactory,
     * ConjureRuntime).
     */
    final class Factory
            implements DialogueServiceFactory<MediaExtractServiceBlocking> {
        @Override
        public MediaExtractServiceBlocking create(
                EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
            return MediaExtractServiceBlocking.of(_endpointChannelFactory, _runtime);
        }
    }
}
