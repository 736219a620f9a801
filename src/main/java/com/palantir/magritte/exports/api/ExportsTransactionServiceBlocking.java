/*
 * Builds a synchronous client for the same four POST endpoints as ExportsTransactionServiceAsync
 * and returns each decoded response directly. of(EndpointChannelFactory, ConjureRuntime) returns
 * an anonymous implementation that resolves, per instance, one EndpointChannel, a body serializer
 * and a response deserializer for each endpoint. Every method fills a Request and passes it to the
 * runtime's clients().callBlocking, which holds the calling thread until the response is decoded.
 * of(Channel, ConjureRuntime) wraps a plain Channel as an EndpointChannelFactory, and the nested
 * Factory forwards to the first overload.
 */
package com.palantir.magritte.exports.api;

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
 * Method signatures match the async interface except that results come back as plain values, so
 * every caller of these methods waits on the network.
 */
@DialogueService(ExportsTransactionServiceBlocking.Factory.class)
public interface ExportsTransactionServiceBlocking {
    /**
     * Still fully wired although deprecated: its three fields are built for every client instance.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/exports/transactions/reverse-transactions/{exportId}")
    PagedGetReverseTransactionsResponse getReverseTransactions(
            AuthHeader authHeader,
            ExportId exportId,
            PagedGetReverseTransactionsRequest pagedGetReverseTransactionsRequest);

    @ClientEndpoint(method = "POST", path = "/exports/transactions/history/{exportId}")
    PagedGetExportJobHistoryResponse getExportJobHistory(
            AuthHeader authHeader,
            ExportId exportId,
            PagedGetExportJobHistoryRequest pagedGetExportJobHistoryRequest);

    /**
     * Takes the same Set body as bulkGetTransactionReportV2 below. The two differ only in path,
     * /exports/transactions/{exportId} versus the /v2 suffix, and in response type.
     */
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/exports/transactions/{exportId}")
    BulkTransactionReportResponse bulkGetTransactionReport(
            AuthHeader authHeader,
            ExportId exportId,
            Set<MagritteExportTransactionRid> transactionRids);

    @ClientEndpoint(method = "POST", path = "/exports/transactions/{exportId}/v2")
    BulkTransactionReportResponseV2 bulkGetTransactionReportV2(
            AuthHeader authHeader,
            ExportId exportId,
            Set<MagritteExportTransactionRid> transactionRids);

    /**
     * Field initializers run when this method is called, so each endpoint is bound and each serde
     * looked up once per client. A failure there is thrown to the caller of of, not deferred to a
     * request.
     */
    static ExportsTransactionServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExportsTransactionServiceBlocking() {
            // Used only for the {exportId} path segment, by applying serializeRid to the RID
            // inside ExportId.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Per endpoint, in interface order: the serializer for the body, the channel bound to
            // the matching DialogueExportsTransactionEndpoints constant, and the deserializer for
            // the response.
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
            // The TypeMarker subclass captures the parameterized type
            // Set<MagritteExportTransactionRid> at runtime, since erasure would leave only Set.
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
            public PagedGetReverseTransactionsResponse getReverseTransactions(
                    AuthHeader authHeader,
                    ExportId exportId,
                    PagedGetReverseTransactionsRequest pagedGetReverseTransactionsRequest) {
                // The request is built fresh on each call, so nothing from one call carries over
                // to the next.
                Request.Builder _request = Request.builder();
                // The header value is authHeader.toString(). Passing a null authHeader fails with
                // NullPointerException on this line.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The RID from exportId.get() is rendered as text and substituted for {exportId},
                // so a call for export X goes to /exports/transactions/reverse-transactions/X.
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(getReverseTransactionsSerializer.serialize(pagedGetReverseTransactionsRequest));
                // callBlocking does not return until the response has arrived and the deserializer
                // has produced a PagedGetReverseTransactionsResponse, so the calling thread is
                // tied up for the full round trip.
                return _runtime
                        .clients()
                        .callBlocking(
                                getReverseTransactionsChannel,
                                _request.build(),
                                getReverseTransactionsDeserializer);
            }

            @Override
            public PagedGetExportJobHistoryResponse getExportJobHistory(
                    AuthHeader authHeader,
                    ExportId exportId,
                    PagedGetExportJobHistoryRequest pagedGetReverseTransactionsRequest) {
                // Built exactly like getReverseTransactions. The history channel and serdes from
                // the fields select the path and the result type.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(getExportJobHistorySerializer.serialize(pagedGetReverseTransactionsRequest));
                return _runtime
                        .clients()
                        .callBlocking(
                                getExportJobHistoryChannel, _request.build(), getExportJobHistoryDeserializer);
            }

            @Override
            public BulkTransactionReportResponse bulkGetTransactionReport(
                    AuthHeader authHeader,
                    ExportId exportId,
                    Set<MagritteExportTransactionRid> transactionRids) {
                // The whole transactionRids Set is serialized into one body, so one blocking call
                // covers the entire Set.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(bulkGetTransactionReportSerializer.serialize(transactionRids));
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetTransactionReportChannel,
                                _request.build(),
                                bulkGetTransactionReportDeserializer);
            }

            @Override
            public BulkTransactionReportResponseV2 bulkGetTransactionReportV2(
                    AuthHeader authHeader,
                    ExportId exportId,
                    Set<MagritteExportTransactionRid> transactionRids) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.body(bulkGetTransactionReportV2Serializer.serialize(transactionRids));
                // Same flow as the deprecated bulk method but with the V2 channel and
                // deserializer, so the path gains /v2 and the result is a
                // BulkTransactionReportResponseV2.
                return _runtime
                        .clients()
                        .callBlocking(
                                bulkGetTransactionReportV2Channel,
                                _request.build(),
                                bulkGetTransactionReportV2Deserializer);
            }

            // Reports only the factory and runtime, leaving out the per-endpoint fields.
            @Override
            public String toString() {
                return "ExportsTransactionServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A Channel that is also an EndpointChannelFactory is passed straight through, without an
     * adapter.
     */
    static ExportsTransactionServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // For any other Channel, this adapter's endpoint() runs once for each endpoint as the
        // returned client's fields initialize, binding the channel with clients().bind.
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint _endpoint) {
                        return _runtime.clients().bind(_channel, _endpoint);
                    }
                },
                _runtime);
    }

    public final class Factory implements DialogueServiceFactory<ExportsTransactionServiceBlocking> {
        @Override
        public ExportsTransactionServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return ExportsTransactionServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
