/*
 * Client for two reporting endpoints, each of which posts a status or metadata payload for one
 * transaction of an export. Both expect an empty reply and return a ListenableFuture of Void. The
 * endpoint-channel of overload builds an anonymous implementation that, on creation, binds a
 * channel per endpoint and prepares a body serializer and an empty-body deserializer for each.
 * Each call sets the Authorization header and the exportId and transaction path parameters,
 * serializes the body, and hands everything to the runtime's asynchronous call. The channel
 * overload and the nested Factory both reach that same construction.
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

@DialogueService(ExportsReportingServiceAsync.Factory.class)
public interface ExportsReportingServiceAsync {
    /**
     * Both path segments are filled from rid-valued wrappers, exportId first, then transaction.
     */
    @ClientEndpoint(method = "POST", path = "/exports/report/status/{exportId}/{transaction}")
    ListenableFuture<Void> reportStatusForExport(AuthHeader authHeader, ExportId exportId, MagritteExportTransactionRid transaction, ReportStatusRequest reportStatusRequest);

    @ClientEndpoint(method = "POST", path = "/exports/report/metadata/{exportId}/{transaction}")
    ListenableFuture<Void> reportMetadataForExport(AuthHeader authHeader, ExportId exportId, MagritteExportTransactionRid transaction, ReportMetadataRequest reportMetadataRequest);

    /**
     * Channels and serializers are built once here and reused by every report call on the returned
     * instance.
     */
    static ExportsReportingServiceAsync of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new ExportsReportingServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<ReportStatusRequest> reportStatusForExportSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ReportStatusRequest>() {});
            private final EndpointChannel reportStatusForExportChannel = _endpointChannelFactory.endpoint(DialogueExportsReportingEndpoints.reportStatusForExport);
            // The reply carries no content, so an empty-body deserializer is used and the future
            // completes with null on success.
            private final Deserializer<Void> reportStatusForExportDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ReportMetadataRequest> reportMetadataForExportSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ReportMetadataRequest>() {});
            private final EndpointChannel reportMetadataForExportChannel = _endpointChannelFactory.endpoint(DialogueExportsReportingEndpoints.reportMetadataForExport);
            private final Deserializer<Void> reportMetadataForExportDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> reportStatusForExport(AuthHeader authHeader, final ExportId exportId, final MagritteExportTransactionRid transaction, final ReportStatusRequest reportStatusRequest) {
                // A new builder for each call keeps the two report methods free of shared request
                // state.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Both keys match the placeholders in the annotated path. A null exportId or
                // transaction fails at get() before the request is built.
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.putPathParams("transaction", _plainSerDe.serializeRid(transaction.get()));
                // The report body is serialized on the caller's thread, so a serialization error
                // is thrown here instead of failing the future.
                _request.body(reportStatusForExportSerializer.serialize(reportStatusRequest));
                // The runtime sends the request on the status channel and completes the future
                // once the empty reply is consumed.
                return _runtime.clients().call(reportStatusForExportChannel, _request.build(), reportStatusForExportDeserializer);
            }

            @Override
            public ListenableFuture<Void> reportMetadataForExport(AuthHeader authHeader, final ExportId exportId, final MagritteExportTransactionRid transaction, final ReportMetadataRequest reportMetadataRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", _plainSerDe.serializeRid(exportId.get()));
                _request.putPathParams("transaction", _plainSerDe.serializeRid(transaction.get()));
                _request.body(reportMetadataForExportSerializer.serialize(reportMetadataRequest));
                return _runtime.clients().call(reportMetadataForExportChannel, _request.build(), reportMetadataForExportDeserializer);
            }

            @Override
            public String toString() {
                // Only the factory and runtime appear in the text; no export ids or auth headers
                // are kept.
                return "ExportsReportingServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", " + "runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is used directly; otherwise each
     * endpoint is bound through the runtime.
     */
    static ExportsReportingServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Plain channels are bound to each endpoint through the runtime.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(final Endpoint endpoint) {
                // Runs once per endpoint while the client is being built, not on each report.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * create passes its arguments straight to of, giving the annotation-driven path the same
     * client as a direct call.
     */
    final class Factory implements DialogueServiceFactory<ExportsReportingServiceAsync>
    {
        @Override
        public ExportsReportingServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) { return ExportsReportingServiceAsync.of(endpointChannelFactory, runtime); }
    }
}
