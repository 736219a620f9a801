/*
 * Asynchronous HTTP client for a streaming-extract service, built on the Dialogue library: each
 * interface method is tied by its @ClientEndpoint annotation to one HTTP method and path, and a
 * static factory returns an anonymous implementation. That implementation prepares one
 * EndpointChannel per endpoint, plus body serializers and deserializers, when it is constructed.
 * Each call then only assembles a Request (Authorization header, an optional path parameter, an
 * optional JSON body) and passes it to the runtime's client, which returns a ListenableFuture. A
 * Channel-based overload adapts a plain channel into an EndpointChannelFactory, and the nested
 * Factory is what the @DialogueService annotation points to.
 */
package com.palantir.magritte.streaming.api;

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

/**
 * Names the nested Factory class, so Dialogue tooling that reads this annotation can build the
 * client through Factory.create, which delegates to the same static of method used directly.
 */
@DialogueService(StreamingTaskServiceAsync.Factory.class)
public interface StreamingTaskServiceAsync {
    /**
     * Sends the request object as the POST body and resolves to the identifier the server returns,
     * decoded by the deserializer created for StreamingExtractId.
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extract")
    ListenableFuture<StreamingExtractId> createStreamingExtract(AuthHeader authHeader,
            CreateStreamingExtractRequest createRequest);

    /**
     * The {streamingExtractId} placeholder is filled from the id argument, while the update
     * payload travels as the body; the future completes with no value (Void).
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}")
    ListenableFuture<Void> updateStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId,
            UpdateStreamingExtractRequest updateRequest);

    /**
     * DELETE carries no body; only the path id and the auth header are sent.
     */
    @ClientEndpoint(method = "DELETE", path = "/streaming/extract/{streamingExtractId}")
    ListenableFuture<Void> deleteStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Deprecated, but still wired like the other bodiless POSTs: the path id goes in, and an empty
     * response is expected.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}/migrateToNewSdk")
    ListenableFuture<Void> migrateToNewSdk(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    @Deprecated
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}/rollbackToLegacySdk")
    ListenableFuture<Void> rollbackToLegacySdk(AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Plain GET for a single extract; the response body is decoded into StreamingExtract.
     */
    @ClientEndpoint(method = "GET", path = "/streaming/extract/{streamingExtractId}")
    ListenableFuture<StreamingExtract> getStreamingExtract(AuthHeader authHeader,
            StreamingExtractId streamingExtractId);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/streaming/extract/{streamingExtractId}/sdk")
    ListenableFuture<StreamingExtractSdk> getStreamingExtractSdk(AuthHeader authHeader,
            StreamingExtractId streamingExtractId);

    /**
     * Uses POST rather than GET so that the set of ids can be sent as a JSON body instead of being
     * packed into the URL; the reply is decoded as a map keyed by id.
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extracts/get-bulk")
    ListenableFuture<Map<StreamingExtractId, StreamingExtract>> getStreamingExtractsBulk(AuthHeader authHeader,
            Set<StreamingExtractId> streamingExtractIds);

    /**
     * Request and response are both whole objects; no path parameters are involved.
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extracts/get-for-sources")
    ListenableFuture<GetStreamingExtractsForSourcesResponse> getStreamingExtractIdsForSources(AuthHeader authHeader,
            GetStreamingExtractsForSourcesRequest request);

    /**
     * Every channel, serializer and deserializer below is a field initializer, so the endpoint
     * binding and type resolution run once when the client is built, not on each call. Later
     * method calls only reuse these fields.
     */
    static StreamingTaskServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new StreamingTaskServiceAsync() {
            // Shared by every method that has a path id; it renders the id's inner value as a
            // plain path-segment string.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The empty anonymous TypeMarker subclass keeps the full generic type at runtime,
            // which is how bodySerDe chooses the JSON mapping for this type.
            private final Serializer<CreateStreamingExtractRequest> createStreamingExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<CreateStreamingExtractRequest>() {});

            private final EndpointChannel createStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.createStreamingExtract);

            private final Deserializer<StreamingExtractId> createStreamingExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StreamingExtractId>() {});

            private final Serializer<UpdateStreamingExtractRequest> updateStreamingExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpdateStreamingExtractRequest>() {});

            private final EndpointChannel updateStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.updateStreamingExtract);

            // Void endpoints use the empty-body deserializer, so the future completes with null
            // instead of trying to parse JSON.
            private final Deserializer<Void> updateStreamingExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.deleteStreamingExtract);

            private final Deserializer<Void> deleteStreamingExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel migrateToNewSdkChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.migrateToNewSdk);

            private final Deserializer<Void> migrateToNewSdkDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel rollbackToLegacySdkChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.rollbackToLegacySdk);

            private final Deserializer<Void> rollbackToLegacySdkDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getStreamingExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtract);

            private final Deserializer<StreamingExtract> getStreamingExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StreamingExtract>() {});

            private final EndpointChannel getStreamingExtractSdkChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtractSdk);

            private final Deserializer<StreamingExtractSdk> getStreamingExtractSdkDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StreamingExtractSdk>() {});

            // Declared with the generic Set type, so the whole collection is written as one JSON
            // array body.
            private final Serializer<Set<StreamingExtractId>> getStreamingExtractsBulkSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<StreamingExtractId>>() {});

            private final EndpointChannel getStreamingExtractsBulkChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtractsBulk);

            // The nested generic type inside the TypeMarker lets the deserializer build both the
            // map keys and the values as their typed wrappers, not as raw strings or maps.
            private final Deserializer<Map<StreamingExtractId, StreamingExtract>> getStreamingExtractsBulkDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<StreamingExtractId, StreamingExtract>>() {});

            private final Serializer<GetStreamingExtractsForSourcesRequest>
                    getStreamingExtractIdsForSourcesSerializer = _runtime.bodySerDe()
                            .serializer(new TypeMarker<GetStreamingExtractsForSourcesRequest>() {});

            private final EndpointChannel getStreamingExtractIdsForSourcesChannel =
                    _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtractIdsForSources);

            private final Deserializer<GetStreamingExtractsForSourcesResponse>
                    getStreamingExtractIdsForSourcesDeserializer = _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<GetStreamingExtractsForSourcesResponse>() {});

            @Override
            public ListenableFuture<StreamingExtractId> createStreamingExtract(
                    AuthHeader authHeader, CreateStreamingExtractRequest createRequest) {
                // A fresh builder is created on each call, so concurrent calls share only the
                // immutable fields above.
                Request.Builder _request = Request.builder();
                // Every method sets the Authorization header first, from the AuthHeader's string
                // form; no call is sent without it.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body is serialized now, before the call is dispatched, so a value that
                // cannot be serialized fails here.
                _request.body(createStreamingExtractSerializer.serialize(createRequest));
                // The channel fixes the method and path, and the deserializer fixes the result
                // type. The returned future completes once the response is decoded.
                return _runtime.clients().call(createStreamingExtractChannel, _request.build(),
                        createStreamingExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateStreamingExtract(
                    AuthHeader authHeader,
                    StreamingExtractId streamingExtractId,
                    UpdateStreamingExtractRequest updateRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The name must match the {streamingExtractId} placeholder in the endpoint path.
                // The wrapped value from get() is serialized as a resource identifier.
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                _request.body(updateStreamingExtractSerializer.serialize(updateRequest));
                return _runtime.clients().call(updateStreamingExtractChannel, _request.build(),
                        updateStreamingExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteStreamingExtract(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                // No body is attached: a DELETE here only needs the header and the path id.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                return _runtime.clients().call(deleteStreamingExtractChannel, _request.build(),
                        deleteStreamingExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> migrateToNewSdk(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Same shape as the delete call; only the channel and the deserializer differ.
                return _runtime.clients().call(migrateToNewSdkChannel, _request.build(), migrateToNewSdkDeserializer);
            }

            @Override
            public ListenableFuture<Void> rollbackToLegacySdk(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                return _runtime.clients().call(rollbackToLegacySdkChannel, _request.build(),
                        rollbackToLegacySdkDeserializer);
            }

            @Override
            public ListenableFuture<StreamingExtract> getStreamingExtract(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                return _runtime.clients().call(getStreamingExtractChannel, _request.build(),
                        getStreamingExtractDeserializer);
            }

            @Override
            public ListenableFuture<StreamingExtractSdk> getStreamingExtractSdk(
                    AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                // The path parameter key is the same for every single-id endpoint, so one helper
                // pattern covers update, delete, migrate, rollback and both gets.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                return _runtime.clients().call(getStreamingExtractSdkChannel, _request.build(),
                        getStreamingExtractSdkDeserializer);
            }

            @Override
            public ListenableFuture<Map<StreamingExtractId, StreamingExtract>> getStreamingExtractsBulk(
                    AuthHeader authHeader, Set<StreamingExtractId> streamingExtractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The entire id set goes into a single request body; it is not split into batches
                // here.
                _request.body(getStreamingExtractsBulkSerializer.serialize(streamingExtractIds));
                return _runtime.clients().call(getStreamingExtractsBulkChannel, _request.build(),
                        getStreamingExtractsBulkDeserializer);
            }

            @Override
            public ListenableFuture<GetStreamingExtractsForSourcesResponse> getStreamingExtractIdsForSources(
                    AuthHeader authHeader, GetStreamingExtractsForSourcesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The request object is sent as is; matching the sources happens on the server.
                _request.body(getStreamingExtractIdsForSourcesSerializer.serialize(request));
                return _runtime.clients().call(getStreamingExtractIdsForSourcesChannel, _request.build(),
                        getStreamingExtractIdsForSourcesDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and the runtime, not the per-endpoint channels held in
                // the fields.
                return "StreamingTaskServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Overload for callers that hold a generic Channel rather than an EndpointChannelFactory.
     */
    static StreamingTaskServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used directly, so that its
        // own per-endpoint channels are kept and not wrapped a second time.
        if (_channel instanceof EndpointChannelFactory) {
            return StreamingTaskServiceAsync.of((EndpointChannelFactory) _channel, _runtime);
        }

        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Binds the shared channel to one endpoint. The field initializers of the
                        // anonymous client call this once per endpoint, ten times in all, at
                        // construction.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<StreamingTaskServiceAsync> {
        @Override
        public StreamingTaskServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return StreamingTaskServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
