/*
 * Declares an asynchronous client for an extract store HTTP service and builds its implementation
 * over a Dialogue channel. Each interface method maps to one endpoint through its @ClientEndpoint
 * method and path. The anonymous implementation from of(EndpointChannelFactory, ConjureRuntime)
 * binds one EndpointChannel per endpoint, along with the body serializers and deserializers it
 * needs, once at construction. Each call then only assembles a Request and hands it to the
 * runtime's clients. The of(Channel, ConjureRuntime) overload adapts a plain Channel into an
 * endpoint factory, and the nested Factory lets the @DialogueService annotation reach the same
 * construction path; every method returns a ListenableFuture instead of blocking.
 */
package com.palantir.magritte.store.extract.api;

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
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

/**
 * Names Factory as the DialogueServiceFactory for this interface, the hook through which Dialogue
 * can create instances without a direct call to of.
 */
@DialogueService(ExtractStoreServiceAsync.Factory.class)
public interface ExtractStoreServiceAsync {
    /**
     * The caller sends the full StoredExtract as the request body and receives an ExtractId
     * decoded from the response body.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extract")
    ListenableFuture<ExtractId> addExtract(
            AuthHeader authHeader, StoredExtract extract);

    /**
     * extractId fills the {extractId} path segment and the whole StoredExtract is sent as the
     * body; the Void result carries no data, so success is only the future completing normally.
     */
    @ClientEndpoint(method = "PUT", path = "/extract-store/extract/{extractId}")
    ListenableFuture<Void> updateExtract(
            AuthHeader authHeader,
            ExtractId extractId,
            StoredExtract extract);

    /**
     * Sends only DisplayOptions in the body, addressed by the same {extractId} segment as
     * updateExtract plus a fixed suffix.
     */
    @ClientEndpoint(method = "PUT", path = "/extract-store/extract/{extractId}/display-options")
    ListenableFuture<Void> updateExtractDisplayOptions(
            AuthHeader authHeader,
            ExtractId extractId,
            DisplayOptions displayOptions);

    /**
     * Marked deprecated; it sends no body, only the id in the path, and yields Void.
     */
    @Deprecated
    @ClientEndpoint(method = "DELETE", path = "/extract-store/extract/{extractId}")
    ListenableFuture<Void> deleteExtract(
            AuthHeader authHeader,
            ExtractId extractId);

    /**
     * Addresses one history entry by two path segments, the extract id and its version number,
     * with no body.
     */
    @ClientEndpoint(
            method = "DELETE",
            path =
                    "/extract-store/extract/history/{extractId}/{extractVersionNumber}")
    ListenableFuture<Void> deleteExtractHistoryVersion(
            AuthHeader authHeader,
            ExtractId extractId,
            ExtractVersionNumber extractVersionNumber);

    /**
     * Same path as updateExtract and deleteExtract; only the HTTP method differs, and the response
     * body decodes to a StoredExtract.
     */
    @ClientEndpoint(method = "GET", path = "/extract-store/extract/{extractId}")
    ListenableFuture<StoredExtract> getExtract(
            AuthHeader authHeader,
            ExtractId extractId);

    /**
     * Takes nothing but auth and returns the extracts the server reports, keyed by ExtractId.
     */
    @ClientEndpoint(method = "GET", path = "/extract-store/extracts")
    ListenableFuture<Map<ExtractId, StoredExtract>> getAllExtracts(
            AuthHeader authHeader);

    /**
     * A POST carrying the set of ids as its body; the reply is decoded as a map from ExtractId to
     * StoredExtract.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/bulk")
    ListenableFuture<Map<ExtractId, StoredExtract>> bulkGetExtracts(
            AuthHeader authHeader, Set<ExtractId> extractIds);

    /**
     * Shares its path with getExtractsForSpecificSources; this GET takes no body, while the POST
     * variant below sends a set of source ids.
     */
    @ClientEndpoint(method = "GET", path = "/extract-store/extracts/source")
    ListenableFuture<Map<SourceId, Set<ExtractId>>> getExtractsBySource(
            AuthHeader authHeader);

    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/source")
    ListenableFuture<Map<SourceId, Set<ExtractId>>> getExtractsForSpecificSources(
            AuthHeader authHeader, Set<SourceId> sourceIds);

    /**
     * Returns ResourceMetadata, not full extracts, for the ids sent in the body.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extracts/metadata")
    ListenableFuture<Map<ExtractId, ResourceMetadata>> getMetadata(
            AuthHeader authHeader, Set<ExtractId> extractIds);

    /**
     * Wraps the query in an ExtractStoreHistoryRequest body and returns a
     * StoredExtractHistoryPage.
     */
    @ClientEndpoint(method = "POST", path = "/extract-store/extract/history")
    ListenableFuture<StoredExtractHistoryPage> getExtractHistory(
            AuthHeader authHeader,
            ExtractStoreHistoryRequest extractHistoryRequest);

    /**
     * Every field below is computed once here from the factory and runtime, so per-call work is
     * only request assembly. Each of the twelve endpoint constants from
     * DialogueExtractStoreEndpoints is bound exactly once, one channel per interface method.
     */
    static ExtractStoreServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExtractStoreServiceAsync() {
            // Renders path parameters as strings: extract ids through serializeRid and version
            // numbers through serializeSafeLong.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the full generic type available at runtime,
            // so the body codec can pick the encoding for StoredExtract.
            private final Serializer<StoredExtract> addExtractSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<StoredExtract>() {});

            private final EndpointChannel addExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.addExtract);

            // Decodes the response body of addExtract into the ExtractId result.
            private final Deserializer<ExtractId> addExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ExtractId>() {});

            // A separate serializer of the same type as addExtractSerializer; each endpoint keeps
            // its own codec fields even when the types match.
            private final Serializer<StoredExtract> updateExtractSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<StoredExtract>() {});

            private final EndpointChannel updateExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.updateExtract);

            // Void endpoints use the empty-body deserializer, which produces no value;
            // updateExtractDisplayOptions, deleteExtract and deleteExtractHistoryVersion follow
            // the same pattern.
            private final Deserializer<Void> updateExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<DisplayOptions> updateExtractDisplayOptionsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<DisplayOptions>() {});

            private final EndpointChannel updateExtractDisplayOptionsChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExtractStoreEndpoints.updateExtractDisplayOptions);

            private final Deserializer<Void> updateExtractDisplayOptionsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // deleteExtract has no serializer because it sends no body; getExtract, getAllExtracts
            // and getExtractsBySource likewise have only a channel and a deserializer.
            private final EndpointChannel deleteExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.deleteExtract);

            private final Deserializer<Void> deleteExtractDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel deleteExtractHistoryVersionChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExtractStoreEndpoints.deleteExtractHistoryVersion);

            private final Deserializer<Void> deleteExtractHistoryVersionDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getExtract);

            private final Deserializer<StoredExtract> getExtractDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StoredExtract>() {});

            private final EndpointChannel getAllExtractsChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getAllExtracts);

            // Both key and value types come from the TypeMarker, so keys decode to ExtractId and
            // values to StoredExtract.
            private final Deserializer<Map<ExtractId, StoredExtract>> getAllExtractsDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<ExtractId, StoredExtract>>() {});

            private final Serializer<Set<ExtractId>> bulkGetExtractsSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<Set<ExtractId>>() {});

            private final EndpointChannel bulkGetExtractsChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.bulkGetExtracts);

            private final Deserializer<Map<ExtractId, StoredExtract>> bulkGetExtractsDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<ExtractId, StoredExtract>>() {});

            private final EndpointChannel getExtractsBySourceChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getExtractsBySource);

            private final Deserializer<Map<SourceId, Set<ExtractId>>> getExtractsBySourceDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(
                                    new TypeMarker<Map<SourceId, Set<ExtractId>>>() {});

            // Set<SourceId> body codec for the POST form of the by-source lookup.
            private final Serializer<Set<SourceId>> getExtractsForSpecificSourcesSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<Set<SourceId>>() {});

            private final EndpointChannel getExtractsForSpecificSourcesChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueExtractStoreEndpoints.getExtractsForSpecificSources);

            private final Deserializer<Map<SourceId, Set<ExtractId>>> getExtractsForSpecificSourcesDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(
                                    new TypeMarker<Map<SourceId, Set<ExtractId>>>() {});

            private final Serializer<Set<ExtractId>> getMetadataSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<Set<ExtractId>>() {});

            private final EndpointChannel getMetadataChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getMetadata);

            private final Deserializer<Map<ExtractId, ResourceMetadata>> getMetadataDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<ExtractId, ResourceMetadata>>() {});

            // Serializer for the single request object that getExtractHistory sends.
            private final Serializer<ExtractStoreHistoryRequest> getExtractHistorySerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<ExtractStoreHistoryRequest>() {});

            private final EndpointChannel getExtractHistoryChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStoreEndpoints.getExtractHistory);

            private final Deserializer<StoredExtractHistoryPage> getExtractHistoryDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StoredExtractHistoryPage>() {});

            @Override
            public ListenableFuture<ExtractId> addExtract(AuthHeader authHeader, StoredExtract extract) {
                // Each call starts a fresh builder; nothing per request is shared across calls,
                // only the final fields above.
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(); a null authHeader throws
                // NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(addExtractSerializer.serialize(extract));
                // The runtime's clients send the built request on the pre-bound channel and apply
                // the deserializer to the response, and the future completes with the decoded
                // ExtractId.
                return _runtime.clients().call(addExtractChannel, _request.build(), addExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateExtract(
                    AuthHeader authHeader, ExtractId extractId, StoredExtract extract) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the {extractId} placeholder in the endpoint path; the wrapped
                // value from get() is written with serializeRid.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                _request.body(updateExtractSerializer.serialize(extract));
                return _runtime.clients()
                        .call(updateExtractChannel, _request.build(), updateExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateExtractDisplayOptions(
                    AuthHeader authHeader, ExtractId extractId, DisplayOptions displayOptions) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                _request.body(updateExtractDisplayOptionsSerializer.serialize(displayOptions));
                return _runtime.clients()
                        .call(
                                updateExtractDisplayOptionsChannel,
                                _request.build(),
                                updateExtractDisplayOptionsDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteExtract(AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only the header and the path parameter are set; no body is attached to this
                // DELETE.
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                return _runtime.clients()
                        .call(deleteExtractChannel, _request.build(), deleteExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteExtractHistoryVersion(
                    AuthHeader authHeader, ExtractId extractId, ExtractVersionNumber extractVersionNumber) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                // The version number's long value is written through serializeSafeLong under the
                // key matching the {extractVersionNumber} placeholder.
                _request.putPathParams(
                        "extractVersionNumber",
                        _plainSerDe.serializeSafeLong(extractVersionNumber.get()));
                return _runtime.clients()
                        .call(
                                deleteExtractHistoryVersionChannel,
                                _request.build(),
                                deleteExtractHistoryVersionDeserializer);
            }

            @Override
            public ListenableFuture<StoredExtract> getExtract(AuthHeader authHeader, ExtractId extractId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("extractId", _plainSerDe.serializeRid(extractId.get()));
                // The decoded StoredExtract is delivered through the future; no body is sent with
                // this GET.
                return _runtime.clients().call(getExtractChannel, _request.build(), getExtractDeserializer);
            }

            @Override
            public ListenableFuture<Map<ExtractId, StoredExtract>> getAllExtracts(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // With neither body nor path parameters, the request is just the Authorization
                // header on the bound channel.
                return _runtime.clients()
                        .call(getAllExtractsChannel, _request.build(), getAllExtractsDeserializer);
            }

            @Override
            public ListenableFuture<Map<ExtractId, StoredExtract>> bulkGetExtracts(
                    AuthHeader authHeader, Set<ExtractId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(bulkGetExtractsSerializer.serialize(extractIds));
                return _runtime.clients()
                        .call(bulkGetExtractsChannel, _request.build(), bulkGetExtractsDeserializer);
            }

            @Override
            public ListenableFuture<Map<SourceId, Set<ExtractId>>> getExtractsBySource(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients()
                        .call(
                                getExtractsBySourceChannel,
                                _request.build(),
                                getExtractsBySourceDeserializer);
            }

            @Override
            public ListenableFuture<Map<SourceId, Set<ExtractId>>> getExtractsForSpecificSources(
                    AuthHeader authHeader, Set<SourceId> sourceIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The source id set becomes the POST body; the reply uses the same map shape as
                // getExtractsBySource.
                _request.body(getExtractsForSpecificSourcesSerializer.serialize(sourceIds));
                return _runtime.clients()
                        .call(
                                getExtractsForSpecificSourcesChannel,
                                _request.build(),
                                getExtractsForSpecificSourcesDeserializer);
            }

            @Override
            public ListenableFuture<Map<ExtractId, ResourceMetadata>> getMetadata(
                    AuthHeader authHeader, Set<ExtractId> extractIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same body type as bulkGetExtracts, but a distinct serializer field and a
                // deserializer for ResourceMetadata values.
                _request.body(getMetadataSerializer.serialize(extractIds));
                return _runtime.clients()
                        .call(getMetadataChannel, _request.build(), getMetadataDeserializer);
            }

            @Override
            public ListenableFuture<StoredExtractHistoryPage> getExtractHistory(
                    AuthHeader authHeader, ExtractStoreHistoryRequest extractHistoryRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The request object alone forms the body; no path parameters are set.
                _request.body(getExtractHistorySerializer.serialize(extractHistoryRequest));
                return _runtime.clients()
                        .call(
                                getExtractHistoryChannel,
                                _request.build(),
                                getExtractHistoryDeserializer);
            }

            @Override
            public String toString() {
                // Shows the factory and runtime only; no per-endpoint channels or codecs appear in
                // the text.
                return "ExtractStoreServiceAsync{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + "}";
            }
        };
    }

    /**
     * Accepts any Channel, so callers need not build an endpoint factory themselves.
     */
    static ExtractStoreServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as is, skipping the
        // wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            // Otherwise the channel is wrapped: the anonymous factory's endpoint method is called
            // once per endpoint by the constructor above, binding the same channel to each.
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // bind pairs the shared channel with one Endpoint, which carries that
                            // endpoint's method and path.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<ExtractStoreServiceAsync> {
        @Override
        public ExtractStoreServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to the factory-based of, so instances made here behave the same as ones
            // built directly.
            return ExtractStoreServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
