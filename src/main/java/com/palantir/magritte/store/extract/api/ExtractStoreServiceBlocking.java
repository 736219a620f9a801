/*
 * Blocking client for the extract-store HTTP API, built on the Dialogue runtime, where each
 * interface method maps to exactly one endpoint. The first static factory builds an anonymous
 * implementation that, once per client, binds an endpoint channel and prepares body serializers
 * and deserializers for every method. Each call then builds a fresh request carrying the
 * Authorization header, any path parameters and an encoded body, and hands it to callBlocking,
 * which waits for the response and decodes it. The Channel overload adapts a plain channel into an
 * endpoint factory, and the nested Factory lets the annotation-driven loader create instances the
 * same way.
 */
package com.palantir.magritte.store.extract.api;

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
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

/**
 * Interface for a store of extracts. Used to get, add, and delete extracts
 */
@DialogueService(ExtractStoreServiceBlocking.Factory.class)
public interface ExtractStoreServiceBlocking {
    /**
     * Sends the extract as the request body and returns the ExtractId decoded from the response;
     * no path parameters are involved.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extract")
    ExtractId addExtract(AuthHeader authHeader, StoredExtract extract);

    /**
     * Sends the whole extract as the body for the id in the path; the response body is expected to
     * be empty, so nothing is returned.
     */
    @ClientEndpoint(method = "PUT", path = "/extract-store/extract/{extractId}")
    void updateExtract(
            AuthHeader authHeader, ExtractId extractId, StoredExtract extract);

    /**
     * Sends only display options as the body, leaving the caller's StoredExtract untouched on the
     * client side.
     */
    @ClientEndpoint(method = "PUT", path = "/extract-store/extract/{extractId}/display-options")
    void updateExtractDisplayOptions(
            AuthHeader authHeader, ExtractId extractId, DisplayOptions displayOptions);

    /** This should not be used. */
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/extract-store/extract/{extractId}")
    void deleteExtract(AuthHeader authHeader, ExtractId extractId);

    /** Deletes a single version from the extract's version history. */
    @ClientEndpoint(method = "DELETE", path = "/extract-store/extract/history/{extractId}/{extractVersionNumber}")
    void deleteExtractHistoryVersion(
            AuthHeader authHeader,
            ExtractId extractId,
            ExtractVersionNumber extractVersionNumber);

    /**
     * Fetches one extract by id, with no request body.
     */
    @ClientEndpoint(method = "GET", path = "/extract-store/extract/{extractId}")
    StoredExtract getExtract(AuthHeader authHeader, ExtractId extractId);

    /**
     * Takes no arguments beyond auth and decodes a map keyed by ExtractId.
     */
    @ClientEndpoint(method = "GET", path = "/extract-store/extracts")
    Map<ExtractId, StoredExtract> getAllExtracts(AuthHeader authHeader);

    /**
     * Uses POST so the id set can travel in the body rather than in the URL.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/bulk")
    Map<ExtractId, StoredExtract> bulkGetExtracts(AuthHeader authHeader, Set<ExtractId> extractIds);

    /**
     * Shares its path with getExtractsForSpecificSources; the GET variant sends no body and covers
     * every source.
     */
    @ClientEndpoint(method = "GET", path = "/extract-store/extracts/source")
    Map<SourceId, Set<ExtractId>> getExtractsBySource(AuthHeader authHeader);

    /**
     * Same path as getExtractsBySource, but POST with the chosen source ids as the body.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/source")
    Map<SourceId, Set<ExtractId>> getExtractsForSpecificSources(AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Returns only ResourceMetadata per id instead of full StoredExtract values.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/metadata")
    Map<ExtractId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<ExtractId> extractIds);

    /**
     * The request object travels as the body, and one page of history comes back.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extract/history")
    StoredExtractHistoryPage getExtractHistory(
            AuthHeader authHeader, ExtractStoreHistoryRequest extractHistoryRequest);

    /**
     * Every channel, serializer and deserializer is created here, once, when the client is built,
     * so per-call work is limited to building and sending a request; all fields are final and set
     * only at construction.
     */
    static ExtractStoreServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExtractStoreServiceBlocking() {
            // Converts typed path values such as rids and safe longs into the text that fills path
            // placeholders.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Built once and reused by every addExtract call; the other serializer fields follow
            // the same pattern.
            private final Serializer<StoredExtract> addExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<StoredExtract>() {});

            // Binds the endpoint descriptor for addExtract to a channel, which carries its method
            // and path template.
            private final EndpointChannel addExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.addExtract);

            private final Deserializer<ExtractId> addExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ExtractId>() {});

            private final Serializer<StoredExtract> updateExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<StoredExtract>() {});

            private final EndpointChannel updateExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.updateExtract);

            // Void endpoints use the empty-body deserializer, so callBlocking returns null and the
            // value is ignored.
            private final Deserializer<Void> updateExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<DisplayOptions> updateExtractDisplayOptionsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<DisplayOptions>() {});

            private final EndpointChannel updateExtractDisplayOptionsChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.updateExtractDisplayOptions);

            private final Deserializer<Void> updateExtractDisplayOptionsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // deleteExtract sends no body, so it has a channel and a deserializer but no
            // serializer.
            private final EndpointChannel deleteExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.deleteExtract);

            private final Deserializer<Void> deleteExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteExtractHistoryVersionChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.deleteExtractHistoryVersion);

            private final Deserializer<Void> deleteExtractHistoryVersionDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getExtract);

            private final Deserializer<StoredExtract> getExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StoredExtract>() {});

            private final EndpointChannel getAllExtractsChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getAllExtracts);

            // The anonymous TypeMarker subclass keeps the full generic type Map<ExtractId,
            // StoredExtract> available at runtime, which plain Map.class could not because of
            // erasure.
            private final Deserializer<Map<ExtractId, StoredExtract>> getAllExtractsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<ExtractId, StoredExtract>>() {});

            // Has the same type as getMetadataSerializer, yet each endpoint keeps its own
            // instance.
            private final Serializer<Set<ExtractId>> bulkGetExtractsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<ExtractId>>() {});

            private final EndpointChannel bulkGetExtractsChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.bulkGetExtracts);

            private final Deserializer<Map<ExtractId, StoredExtract>> bulkGetExtractsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<ExtractId, StoredExtract>>() {});

            private final EndpointChannel getExtractsBySourceChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getExtractsBySource);

            // Same map type as the specific-sources deserializer, but built separately for its own
            // endpoint.
            private final Deserializer<Map<SourceId, Set<ExtractId>>> getExtractsBySourceDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<SourceId, Set<ExtractId>>>() {});

            private final Serializer<Set<SourceId>> getExtractsForSpecificSourcesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<SourceId>>() {});

            private final EndpointChannel getExtractsForSpecificSourcesChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getExtractsForSpecificSources);

            private final Deserializer<Map<SourceId, Set<ExtractId>>> getExtractsForSpecificSourcesDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<SourceId, Set<ExtractId>>>() {});

            private final Serializer<Set<ExtractId>> getMetadataSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<ExtractId>>() {});

            private final EndpointChannel getMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getMetadata);

            private final Deserializer<Map<ExtractId, ResourceMetadata>> getMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<ExtractId, ResourceMetadata>>() {});

            private final Serializer<ExtractStoreHistoryRequest> getExtractHistorySerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ExtractStoreHistoryRequest>() {});

            private final EndpointChannel getExtractHistoryChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getExtractHistory);

            private final Deserializer<StoredExtractHistoryPage> getExtractHistoryDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StoredExtractHistoryPage>() {});

            @Override
            public ExtractId addExtract(AuthHeader authHeader, StoredExtract extract) {
                // A new builder per call means no request state is shared between calls.
                Request.Builder _request = Request.builder();
                // The header value is the string form of the AuthHeader; a null authHeader fails
                // here with a NullPointerException before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The extract is encoded eagerly, before the request is built.
                _request.body(addExtractSerializer.serialize(extract));
                // Blocks the calling thread until the response arrives, then decodes it with
                // addExtractDeserializer into the returned ExtractId.
                return _runtime
                        .clients()
                        .callBlocking(addExtractChannel, _request.build(), addExtractDeserializer);
            }

            @Override
            public void updateExtract(
                    AuthHeader authHeader, ExtractId extractId, StoredExtract extract) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the {extractId} placeholder in the endpoint path; the id's
                // rid is rendered to text to fill it.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                _request.body(updateExtractSerializer.serialize(extract));
                // The decoded Void result is discarded, since the method returns nothing.
                _runtime.clients().callBlocking(updateExtractChannel, _request.build(), updateExtractDeserializer);
            }

            @Override
            public void updateExtractDisplayOptions(
                    AuthHeader authHeader,
                    ExtractId extractId,
                    DisplayOptions displayOptions) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                // Only the display options are encoded; the extract itself is identified solely by
                // the path.
                _request.body(updateExtractDisplayOptionsSerializer.serialize(displayOptions));
                _runtime
                        .clients()
                        .callBlocking(
                                updateExtractDisplayOptionsChannel,
                                _request.build(),
                                updateExtractDisplayOptionsDeserializer);
            }

            @Override
            public void deleteExtract(AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Without this path parameter the {extractId} placeholder in the DELETE path could
                // not be filled.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                _runtime.clients().callBlocking(deleteExtractChannel, _request.build(), deleteExtractDeserializer);
            }

            @Override
            public void deleteExtractHistoryVersion(
                    AuthHeader authHeader,
                    ExtractId extractId,
                    ExtractVersionNumber extractVersionNumber) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Both placeholders in the history path must be set: the extract rid first, then
                // the version.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                // The version number is a safe long rendered as plain text, so version 3 fills
                // {extractVersionNumber} with 3.
                _request.putPathParams(
                        "extractVersionNumber", _plainSerDe.serializeSafeLong(extractVersionNumber.get()));
                _runtime
                        .clients()
                        .callBlocking(
                                deleteExtractHistoryVersionChannel,
                                _request.build(),
                                deleteExtractHistoryVersionDeserializer);
            }

            @Override
            public StoredExtract getExtract(AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // getExtract sends no body; the id in the path alone selects the extract.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                return _runtime
                        .clients()
                        .callBlocking(getExtractChannel, _request.build(), getExtractDeserializer);
            }

            @Override
            public Map<ExtractId, StoredExtract> getAllExtracts(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                // Only the Authorization header is set, because this endpoint takes neither path
                // parameters nor a body.
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .callBlocking(getAllExtractsChannel, _request.build(), getAllExtractsDeserializer);
            }

            /**
             * Get multiple extracts using their ExtractIds.
             */
            @Override
            public Map<ExtractId, StoredExtract> bulkGetExtracts(AuthHeader authHeader, Set<ExtractId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The whole id set is encoded as one body, so a single round trip covers every
                // requested extract.
                _request.body(bulkGetExtractsSerializer.serialize(extractIds));
                return _runtime
                        .clients()
                        .callBlocking(bulkGetExtractsChannel, _request.build(), bulkGetExtractsDeserializer);
            }

            @Override
            public Map<SourceId, Set<ExtractId>> getExtractsBySource(AuthHeader authHeader) {
                // No body is attached, which is what separates this GET from the POST on the same
                // path.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .callBlocking(getExtractsBySourceChannel, _request.build(), getExtractsBySourceDeserializer);
            }

            /**
             * Get API for getting extracts from specific sources. Only returns extracts for the source ids provided
             * to
             * this call
             */
            @Override
            public Map<SourceId, Set<ExtractId>> getExtractsForSpecificSources(
                    AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only the given source ids are sent; the response map is limited to those
                // sources.
                _request.body(getExtractsForSpecificSourcesSerializer.serialize(sourceIds));
                return _runtime
                        .clients()
                        .callBlocking(
                                getExtractsForSpecificSourcesChannel,
                                _request.build(),
                                getExtractsForSpecificSourcesDeserializer);
            }

            /**
             * Get just the metadata for a bunch of extracts.
             */
            @Override
            public Map<ExtractId, ResourceMetadata> getMetadata(AuthHeader authHeader, Set<ExtractId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Encodes the id set the same way as bulkGetExtracts, but decodes metadata instead
                // of full extracts.
                _request.body(getMetadataSerializer.serialize(extractIds));
                return _runtime
                        .clients()
                        .callBlocking(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            /**
             * Returns a page of version history
             */
            @Override
            public StoredExtractHistoryPage getExtractHistory(
                    AuthHeader authHeader, ExtractStoreHistoryRequest extractHistoryRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Paging parameters travel inside the encoded request object rather than as query
                // or path parameters.
                _request.body(getExtractHistorySerializer.serialize(extractHistoryRequest));
                return _runtime
                        .clients()
                        .callBlocking(getExtractHistoryChannel, _request.build(), getExtractHistoryDeserializer);
            }

            @Override
            public String toString() {
                // Reports only the factory and runtime captured by this client, not the
                // per-endpoint channels or serde fields.
                return "ExtractStoreServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Lets callers start from a plain Channel by wrapping it in an endpoint factory, then
     * delegating to the factory-based overload.
     */
    static ExtractStoreServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used directly, with no extra
        // wrapping layer.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Binds each endpoint descriptor to the single shared channel; this runs
                        // once per endpoint while the client fields are initialised.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<ExtractStoreServiceBlocking> {
        @Override
        public ExtractStoreServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to the factory-based overload, so clients built here match those built
            // directly.
            return ExtractStoreServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
