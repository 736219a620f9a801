/*
 * Builds an asynchronous client for four POST endpoints that read export transaction data, and
 * returns each result as a ListenableFuture. of(EndpointChannelFactory, ConjureRuntime) returns an
 * anonymous implementation whose fields resolve, once per instance, an EndpointChannel, a body
 * serializer and a response deserializer for every endpoint. Each method call then only fills a
 * Request and passes it, with that endpoint's channel and deserializer, to the runtime's
 * clients().call. The of(Channel, ConjureRuntime) overload adapts a plain Channel into an
 * EndpointChannelFactory, and the nested Factory forwards to the first overload, so all three
 * creation routes end in the same implementation.
 */
package com.palantir.magritte.exports.api;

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

import java.util.Set;

/**
 * Every method below is sent the same way: the auth header as Authorization, the ExportId as the
 * {exportId} path segment and the last argument as the serialized body. Only the body type, the
 * response type and the target endpoint differ.
 */
@DialogueService(ExportsTransactionServiceAsync.Factory.class)
public interface ExportsTransactionServiceAsync {
    /**
     * Deprecated but still fully wired: its channel, serializer and deserializer are built eagerly
     * in of(), so each client instance creates them whether or not this method is ever called.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/exports/transactions/reverse-transactions/{exportId}")
    ListenableFuture<PagedGetReverseTransactionsResponse> getReverseTransactions(
            AuthHeader authHeader,
            ExportId exportId,
            PagedGetReverseTransactionsRequest pagedGetReverseTransactionsRequest);

    @ClientEndpoint(method = "POST", path = "/exports/transactions/history/{exportId}")
    ListenableFuture<PagedGetExportJobHistoryResponse> getExportJobHistory(
            AuthHeader authHeader,
            ExportId exportId,
            PagedGetExportJobHistoryRequest pagedGetExportJobHistoryRequest);

    @Deprecated
    @ClientEndpoint(method = "POST", path = "/exports/transactions/{exportId}")
    ListenableFuture<BulkTransactionReportResponse> bulkGetTransactionReport(
            AuthHeader authHeader,
            ExportId exportId,
            Set<MagritteExportTransactionRid> transactionRids);

    /**
     * Takes the same Set body as bulkGetTransactionReport but targets the /v2 path and decodes a
     * BulkTransactionReportResponseV2. The two endpoints keep separate serializer instances even
     * though their body types are equal.
     */
    @ClientEndpoint(method = "POST", path = "/exports/transactions/{exportId}/v2")
    ListenableFuture<BulkTransactionReportResponseV2> bulkGetTransactionReportV2(
            AuthHeader authHeader,
            ExportId exportId,
            Set<MagritteExportTransactionRid> transactionRids);

    /**
     * The fields are initializers of the anonymous class, so endpoint binding and serde lookup run
     * once, when this method is called. Any exception they raise is thrown here rather than from a
     * later request.
     */
    static ExportsTransactionServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExportsTransactionServiceAsync() {
            // Used only to turn the ExportId's RID into the text placed in the {exportId} path
            // segment.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Fields come in groups of three per endpoint, in interface order: the body
            // serializer, the channel bound to the matching DialogueExportsTransactionEndpoints
            // constant, and the response deserializer.
            private final Serializer<PagedGetReverseTransactionsRequest> getReverseTransactionsSerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<PagedGetReverseTransactionsRequest>() {});
            private final EndpointChannel getReverseTransactionsChannel = _endpointChannelFactory.endpoint(
                    DialogueExportsTransactionEndpoints.getReverseTransactions);
            private final Deserializer<PagedGetReverseTransactionsResponse> getReverseTransactionsDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<PagedGetReverseTransactionsResponse>() {});
            private final Serializer<PagedGetExportJobHistoryRequest> getExportJobHistorySerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<PagedGetExportJobHistoryRequest>() {});
            private final EndpointChannel getExportJobHistoryChannel = _endpointChannelFactory.endpoint(
                    DialogueExportsTransactionEndpoints.getExportJobHistory);
            private final Deserializer<PagedGetExportJobHistoryResponse> getExportJobHistoryDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<PagedGetExportJobHistoryResponse>() {});
            // The anonymous TypeMarker subclass keeps the full generic type
            // Set<MagritteExportTransactionRid> available at runtime for the serde lookup; erasure
            // would otherwise reduce it to a raw Set.
            private final Serializer<Set<MagritteExportTransactionRid>> bulkGetTransactionReportSerializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<Set<MagritteExportTransactionRid>>() {});
            private final EndpointChannel bulkGetTransactionReportChannel = _endpointChannelFactory.endpoint(
                    DialogueExportsTransactionEndpoints.bulkGetTransactionReport);
            private final Deserializer<BulkTransactionReportResponse> bulkGetTransactionReportDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<BulkTransactionReportResponse>() {});
            private final Serializer<Set<MagritteExportTransactionRid>> bulkGetTransactionReportV2Serializer = _runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<Set<MagritteExportTransactionRid>>() {});
            private final EndpointChannel bulkGetTransactionReportV2Channel = _endpointChannelFactory.endpoint(
                    DialogueExportsTransactionEndpoints.bulkGetTransactionReportV2);
            private final Deserializer<BulkTransactionReportResponseV2> bulkGetTransactionReportV2Deserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<BulkTransactionReportResponseV2>() {});

            @Override
            public ListenableFuture<PagedGetReverseTransactionsResponse> getReverseTransactions(
                    AuthHeader authHeader,
                    ExportId exportId,
                    PagedGetReverseTransactionsRequest pagedGetReverseTransactionsRequest) {
                // A new builder on each call means no request state is shared between calls on the
                // same client.
                Request.Builder _request = Request.builder();
                // The header value is whatever authHeader.toString() yields. A null authHeader
                // throws NullPointerException on this line, before any network work.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // exportId.get() unwraps the RID and serializeRid renders it as text, which
                // replaces {exportId} in the path; an export X is sent to
                // /exports/transactions/reverse-transactions/X.
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(getReverseTransactionsSerializer.serialize(pagedGetReverseTransactionsRequest));
                // call returns a future at once. The channel resolved in the fields decides where
                // the request goes, and the deserializer turns the response into the result type
                // when it arrives.
                return _runtime
                        .clients()
                        .call(getReverseTransactionsChannel, _request.build(), getReverseTransactionsDeserializer);
            }

            @Override
            public ListenableFuture<PagedGetExportJobHistoryResponse> getExportJobHistory(
                    AuthHeader authHeader,
                    ExportId exportId,
                    PagedGetExportJobHistoryRequest pagedGetReverseTransactionsRequest) {
                // Builds the request the same way as getReverseTransactions. The history channel
                // and serdes from the fields select the path and the result type.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(getExportJobHistorySerializer.serialize(pagedGetReverseTransactionsRequest));
                return _runtime
                        .clients()
                        .call(getExportJobHistoryChannel, _request.build(), getExportJobHistoryDeserializer);
            }

            @Override
            public ListenableFuture<BulkTransactionReportResponse> bulkGetTransactionReport(
                    AuthHeader authHeader,
                    ExportId exportId,
                    Set<MagritteExportTransactionRid> transactionRids) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(bulkGetTransactionReportSerializer.serialize(transactionRids));
                return _runtime
                        .clients()
                        .call(bulkGetTransactionReportChannel, _request.build(), bulkGetTransactionReportDeserializer);
            }

            @Override
            public ListenableFuture<BulkTransactionReportResponseV2> bulkGetTransactionReportV2(
                    AuthHeader authHeader,
                    ExportId exportId,
                    Set<MagritteExportTransactionRid> transactionRids) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(bulkGetTransactionReportV2Serializer.serialize(transactionRids));
                return _runtime
                        .clients()
                        .call(
                                bulkGetTransactionReportV2Channel,
                                _request.build(),
                                bulkGetTransactionReportV2Deserializer);
            }

            // Shows only the factory and runtime the client was built from, not the per-endpoint
            // channels or serdes.
            @Override
            public String toString() {
                return "ExportsTransactionServiceAsync{_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * If the Channel already implements EndpointChannelFactory, it is used directly and the extra
     * bind step is skipped.
     */
    static ExportsTransactionServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise the adapter's endpoint() is called once per endpoint while the fields of the
        // returned implementation initialize. Each call binds the plain channel to that Endpoint
        // through clients().bind.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint _endpoint) {
                        return _runtime.clients().bind(_channel, _endpoint);
                    }
                },
                _runtime);
    }

    public final class Factory implements DialogueServiceFactory<ExportsTransactionServiceAsync> {
        @Override
        public ExportsTransactionServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExportsTransactionServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
