/*
 * A blocking HTTP client for two POST endpoints that report an export's status or metadata for one
 * transaction. The static of methods build an anonymous implementation. It resolves its request
 * serializers, response deserializers and per-endpoint channels once, up front, and reuses them on
 * every call. Each call builds a request carrying an Authorization header, the two identifiers as
 * path segments and a JSON-style body. It then waits on the runtime for completion and discards
 * the empty response. Factory lets the service registry build the same client from an endpoint
 * channel factory.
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

/**
 * The annotation names Factory, so whatever discovers DialogueService types creates instances
 * through Factory.create, which simply delegates to of.
 */
@DialogueService(ExportsReportingServiceBlocking.Factory.class)
public interface ExportsReportingServiceBlocking {
    /**
     * The {exportId} and {transaction} placeholders must match the keys passed to putPathParams in
     * the implementation below, or the request path cannot be filled in.
     */
    @ClientEndpoint(method = "POST", path = "/exports/report/status/{exportId}/{transaction}")
    void reportStatusForExport(AuthHeader authHeader, ExportId exportId, MagritteExportTransactionRid transaction, ReportStatusRequest request);

    @ClientEndpoint(method = "POST", path = "/exports/report/metadata/{exportId}/{transaction}")
    void reportMetadataForExport(AuthHeader authHeader, ExportId exportId, MagritteExportTransactionRid transaction, ReportMetadataRequest request);

    /**
     * Every field of the anonymous class is initialised when of runs, so each endpoint channel is
     * requested from dialogueChannel exactly once per client, not once per call.
     */
    static ExportsReportingServiceBlocking of(EndpointChannelFactory dialogueChannel, ConjureRuntime runtime) {
        return new ExportsReportingServiceBlocking() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();
            private final Serializer<ReportStatusRequest> reportStatusForExportSerializer = runtime.bodySerDe().serializer(new TypeMarker<ReportStatusRequest>() {
            });
            private final EndpointChannel reportStatusForExportChannel = dialogueChannel.endpoint(DialogueExportsReportingEndpoints.reportStatusForExport);
            // Both endpoints return no content, so an empty-body deserializer is used and
            // callBlocking yields nothing to the caller.
            private final Deserializer<Void> reportStatusForExportDeserializer = runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<ReportMetadataRequest> reportMetadataForExportSerializer = runtime.bodySerDe().serializer(new TypeMarker<ReportMetadataRequest>() {
            });
            private final EndpointChannel reportMetadataForExportChannel = dialogueChannel.endpoint(DialogueExportsReportingEndpoints.reportMetadataForExport);
            private final Deserializer<Void> reportMetadataForExportDeserializer = runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void reportStatusForExport(AuthHeader authHeader, ExportId exportId, MagritteExportTransactionRid transaction, ReportStatusRequest request) {
                // A fresh builder per call keeps calls independent, because the shared fields hold
                // only immutable setup. A null authHeader, exportId or transaction fails here with
                // a NullPointerException before anything is sent.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The wrapper's get() value is written as a resource identifier string into the
                // path segment that the endpoint annotation names.
                _request.putPathParams("exportId", this._plainSerDe.serializeRid(exportId.get()));
                _request.putPathParams("transaction", this._plainSerDe.serializeRid(transaction.get()));
                _request.body(this.reportStatusForExportSerializer.serialize(request));
                // callBlocking holds the calling thread until the response arrives. A failed call
                // surfaces as an exception from this method, not as a return value.
                runtime.clients().callBlocking(this.reportStatusForExportChannel, _request.build(), this.reportStatusForExportDeserializer);
            }

            @Override
            public void reportMetadataForExport(AuthHeader authHeader, ExportId exportId, MagritteExportTransactionRid transaction, ReportMetadataRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", this._plainSerDe.serializeRid(exportId.get()));
                _request.putPathParams("transaction", this._plainSerDe.serializeRid(transaction.get()));
                _request.body(this.reportMetadataForExportSerializer.serialize(request));
                runtime.clients().callBlocking(this.reportMetadataForExportChannel, _request.build(), this.reportMetadataForExportDeserializer);
            }

            @Override
            public String toString() {
                return "ExportsReportingServiceBlocking{_endpointChannelFactory=" + String.valueOf(dialogueChannel) + ", runtime=" + String.valueOf(runtime) + "}";
            }
        };
    }

    /**
     * If the channel already implements EndpointChannelFactory, it is cast and used directly.
     * Otherwise each endpoint is bound lazily through runtime.clients().bind, so a plain Channel
     * works with the same construction path.
     */
    static ExportsReportingServiceBlocking of(Channel dialogueChannel, ConjureRuntime runtime) {
        return dialogueChannel instanceof EndpointChannelFactory ? of((EndpointChannelFactory) dialogueChannel, runtime) : of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(dialogueChannel, endpoint);
            }
        }, runtime);
    }

    public static final class Factory implements DialogueServiceFactory<ExportsReportingServiceBlocking> {
        public Factory() {
        }

        @Override
        public ExportsReportingServiceBlocking create(EndpointChannelFactory dialogueChannel, ConjureRuntime runtime) {
            return ExportsReportingServiceBlocking.of(dialogueChannel, runtime);
        }
    }
}
