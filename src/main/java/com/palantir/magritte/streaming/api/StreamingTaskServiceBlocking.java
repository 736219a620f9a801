/*
 * Provides a blocking HTTP client for creating, updating, deleting, migrating and reading
 * streaming extracts. The interface methods declare each endpoint's method and path through
 * annotations. The first static of builds an anonymous implementation that looks up one endpoint
 * channel plus matching serializers and deserializers per endpoint once, at construction. Each
 * call then builds a request carrying the Authorization header, an optional path id and an
 * optional body, and blocks in callBlocking until the response is deserialized. The Channel
 * overload adapts a plain channel into a factory, and the nested Factory lets the DialogueService
 * annotation create instances.
 */
package com.palantir.magritte.streaming.api;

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
 * The annotation points at the nested Factory, so code that builds services from this annotation
 * gets its instances through StreamingTaskServiceBlocking.of.
 */
@DialogueService(StreamingTaskServiceBlocking.Factory.class)
public interface StreamingTaskServiceBlocking {
    /**
     * Creates a new streaming extract.
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extract")
    StreamingExtractId createStreamingExtract(
            AuthHeader authHeader, CreateStreamingExtractRequest createRequest);

    /**
     * Updates an existing streaming extract.
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}")
    void updateStreamingExtract(
            AuthHeader authHeader,
            StreamingExtractId streamingExtractId,
            UpdateStreamingExtractRequest updateRequest);

    /**
     * Deletes an existing streaming extract.
     */
    @ClientEndpoint(method = "DELETE", path = "/streaming/extract/{streamingExtractId}")
    void deleteStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Migrate the extract to the new SDK.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}/migrateToNewSdk")
    void migrateToNewSdk(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Rollback the migration to the new SDK, falling back to use legacy SDK.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/streaming/extract/{streamingExtractId}/rollbackToLegacySdk")
    void rollbackToLegacySdk(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Fetch streaming extract metadata.
     */
    @ClientEndpoint(method = "GET", path = "/streaming/extract/{streamingExtractId}")
    StreamingExtract getStreamingExtract(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Fetch the SDK used by the streaming extract.
     */
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/streaming/extract/{streamingExtractId}/sdk")
    StreamingExtractSdk getStreamingExtractSdk(
            AuthHeader authHeader, StreamingExtractId streamingExtractId);

    /**
     * Bulk fetch streaming extract metadata.
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extracts/get-bulk")
    Map<StreamingExtractId, StreamingExtract> getStreamingExtractsBulk(
            AuthHeader authHeader, Set<StreamingExtractId> streamingExtractIds);

    /**
     * Unlike the other endpoints, this one has no doc comment; it posts a request object as the
     * body and returns a response wrapper rather than a bare id or map.
     */
    @ClientEndpoint(method = "POST", path = "/streaming/extracts/get-for-sources")
    GetStreamingExtractsForSourcesResponse getStreamingExtractIdsForSources(
            AuthHeader authHeader, GetStreamingExtractsForSourcesRequest request);

    /**
     * Each field below is initialised once, when this method runs, so every endpoint channel is
     * requested from the factory exactly once per client instance and reused by every later call.
     * The parameters are captured by the anonymous class and also appear in its toString.
     */
    static StreamingTaskServiceBlocking of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new StreamingTaskServiceBlocking() {
            // The plain serializer is used only to turn an extract id's inner value into the
            // string placed in the URL path segment.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<CreateStreamingExtractRequest> createStreamingExtractSerializer = _runtime.bodySerDe().serializer(new TypeMarker<CreateStreamingExtractRequest>() {});
            private final EndpointChannel createStreamingExtractChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.createStreamingExtract);
            private final Deserializer<StreamingExtractId> createStreamingExtractDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<StreamingExtractId>() {});
            private final Serializer<UpdateStreamingExtractRequest> updateStreamingExtractSerializer = _runtime.bodySerDe().serializer(new TypeMarker<UpdateStreamingExtractRequest>() {});
            private final EndpointChannel updateStreamingExtractChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.updateStreamingExtract);
            // Endpoints returning void use the empty-body deserializer, so their response is read
            // as having no content and the call yields nothing.
            private final Deserializer<Void> updateStreamingExtractDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            // Delete, migrate, rollback and both get-by-id endpoints have no serializer field
            // because they send no request body; the id travels only in the path.
            private final EndpointChannel deleteStreamingExtractChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.deleteStreamingExtract);
            private final Deserializer<Void> deleteStreamingExtractDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel migrateToNewSdkChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.migrateToNewSdk);
            private final Deserializer<Void> migrateToNewSdkDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel rollbackToLegacySdkChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.rollbackToLegacySdk);
            private final Deserializer<Void> rollbackToLegacySdkDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();
            private final EndpointChannel getStreamingExtractChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtract);
            private final Deserializer<StreamingExtract> getStreamingExtractDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<StreamingExtract>() {});
            private final EndpointChannel getStreamingExtractSdkChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtractSdk);
            private final Deserializer<StreamingExtractSdk> getStreamingExtractSdkDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<StreamingExtractSdk>() {});
            private final Serializer<Set<StreamingExtractId>> getStreamingExtractsBulkSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<StreamingExtractId>>() {});
            private final EndpointChannel getStreamingExtractsBulkChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtractsBulk);
            private final Deserializer<Map<StreamingExtractId, StreamingExtract>> getStreamingExtractsBulkDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Map<StreamingExtractId, StreamingExtract>>() {});
            private final Serializer<GetStreamingExtractsForSourcesRequest> getStreamingExtractIdsForSourcesSerializer = _runtime.bodySerDe().serializer(new TypeMarker<GetStreamingExtractsForSourcesRequest>() {});
            private final EndpointChannel getStreamingExtractIdsForSourcesChannel = _endpointChannelFactory.endpoint(DialogueStreamingTaskEndpoints.getStreamingExtractIdsForSources);
            private final Deserializer<GetStreamingExtractsForSourcesResponse> getStreamingExtractIdsForSourcesDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<GetStreamingExtractsForSourcesResponse>() {});

            @Override
            public StreamingExtractId createStreamingExtract(AuthHeader authHeader, CreateStreamingExtractRequest createRequest) {
                Request.Builder _request = Request.builder();
                // The header value is whatever authHeader.toString() produces, so the AuthHeader
                // type decides the exact text sent; a null authHeader would throw here before any
                // network call.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(createStreamingExtractSerializer.serialize(createRequest));
                // callBlocking sends the built request on this endpoint's channel, waits on the
                // calling thread for the response, and returns the value produced by the
                // deserializer, here the new extract's id.
                return _runtime.clients().callBlocking(createStreamingExtractChannel, _request.build(), createStreamingExtractDeserializer);
            }

            @Override
            public void updateStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId, UpdateStreamingExtractRequest updateRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the {streamingExtractId} placeholder in the annotation path;
                // the wrapped value is unwrapped with get() and written as a resource-id string.
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // The path parameter and body can be set in either order on the builder; both are
                // only read when build() is called on the next line.
                _request.body(updateStreamingExtractSerializer.serialize(updateRequest));
                // The void result is discarded, but the call still blocks until the server has
                // answered.
                _runtime.clients().callBlocking(updateStreamingExtractChannel, _request.build(), updateStreamingExtractDeserializer);
            }

            @Override
            public void deleteStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // The DELETE request carries no body, only the header and the path id.
                _runtime.clients().callBlocking(deleteStreamingExtractChannel, _request.build(), deleteStreamingExtractDeserializer);
            }

            @Override
            public void migrateToNewSdk(AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Same shape as delete, but sent as a POST to the migrateToNewSdk path.
                _runtime.clients().callBlocking(migrateToNewSdkChannel, _request.build(), migrateToNewSdkDeserializer);
            }

            @Override
            public void rollbackToLegacySdk(AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Same shape as migrate, sent to the rollbackToLegacySdk path instead.
                _runtime.clients().callBlocking(rollbackToLegacySdkChannel, _request.build(), rollbackToLegacySdkDeserializer);
            }

            @Override
            public StreamingExtract getStreamingExtract(AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // The response body is deserialized into a full StreamingExtract; only the path id
                // distinguishes which extract is fetched.
                return _runtime.clients().callBlocking(getStreamingExtractChannel, _request.build(), getStreamingExtractDeserializer);
            }

            @Override
            public StreamingExtractSdk getStreamingExtractSdk(AuthHeader authHeader, StreamingExtractId streamingExtractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("streamingExtractId", _plainSerDe.serializeRid(streamingExtractId.get()));
                // Shares the path id with getStreamingExtract but reaches the sdk sub-path and
                // decodes a StreamingExtractSdk.
                return _runtime.clients().callBlocking(getStreamingExtractSdkChannel, _request.build(), getStreamingExtractSdkDeserializer);
            }

            @Override
            public Map<StreamingExtractId, StreamingExtract> getStreamingExtractsBulk(AuthHeader authHeader, Set<StreamingExtractId> streamingExtractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole id set is sent as the request body rather than in the path, which is
                // why this read uses POST; no size or emptiness check is made before sending.
                _request.body(getStreamingExtractsBulkSerializer.serialize(streamingExtractIds));
                // The returned map is keyed by extract id, as produced by the server's response
                // body.
                return _runtime.clients().callBlocking(getStreamingExtractsBulkChannel, _request.build(), getStreamingExtractsBulkDeserializer);
            }

            @Override
            public GetStreamingExtractsForSourcesResponse getStreamingExtractIdsForSources(AuthHeader authHeader, GetStreamingExtractsForSourcesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getStreamingExtractIdsForSourcesSerializer.serialize(request));
                // Builds the request exactly like the bulk fetch: header plus serialized body,
                // with no path parameter.
                return _runtime.clients().callBlocking(getStreamingExtractIdsForSourcesChannel, _request.build(), getStreamingExtractIdsForSourcesDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the two captured constructor arguments, not the per-endpoint fields.
                return "StreamingTaskServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static StreamingTaskServiceBlocking of(final Channel _channel, final ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is passed straight through, so
        // no extra binding layer is added around it.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        // Otherwise a small factory is created whose endpoint() binds the plain channel to each
        // endpoint through the runtime; the first of calls it once per endpoint while initialising
        // its fields.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Declared final and nested so the DialogueService annotation above can name it; it holds no
     * state of its own.
     */
    final class Factory implements DialogueServiceFactory<StreamingTaskServiceBlocking> {
        @Override
        public StreamingTaskServiceBlocking create(final EndpointChannelFactory endpointChannelFactory,
                final ConjureRuntime runtime) {
            // Delegates to the factory-based of, so instances built this way and by direct calls
            // behave the same.
            return StreamingTaskServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
