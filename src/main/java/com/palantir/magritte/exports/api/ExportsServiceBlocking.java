/*
 * A synchronous HTTP client for the same six export endpoints as the asynchronous variant: create,
 * update, bulk fetch, lookup by dataset, lookup by source and delete. The anonymous implementation
 * made by of prepares every endpoint's channel, serializer and deserializer once, when the client
 * is built. Each method adds the Authorization header, any path identifier and any body to a fresh
 * request. It then calls runtime.clients().callBlocking, which holds the calling thread until the
 * response is read. The results come back as plain values, and void for endpoints with no content.
 * The Channel overload adapts plain channels, and Factory exposes the same construction to the
 * service registry.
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
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Factory, named here, is the entry point for building this client from an EndpointChannelFactory
 * and a ConjureRuntime.
 */
@DialogueService(ExportsServiceBlocking.Factory.class)
public interface ExportsServiceBlocking {
    /**
     * Returns the identifier the server assigns to the new export, read directly from the response
     * body.
     */
    @ClientEndpoint(method = "POST", path = "/exports/magritteExport")
    ExportId createExport(AuthHeader authHeader, CreateExportRequest request);

    @ClientEndpoint(method = "POST", path = "/exports/magritteExport/{exportId}")
    void updateExport(AuthHeader authHeader, ExportId exportId, UpdateExportRequest request);

    /**
     * The bulk read goes through POST so that the GetExportsRequest can be sent as a body.
     */
    @ClientEndpoint(method = "POST", path = "/exports/magritteExport/getBulk")
    GetExportsResponse getExports(AuthHeader authHeader, GetExportsRequest req);

    @ClientEndpoint(method = "GET", path = "/exports/dataset/{datasetId}")
    GetExportsResponse getExportsForDataset(AuthHeader authHeader, DatasetId datasetId);

    @ClientEndpoint(method = "GET", path = "/exports/source/{sourceId}")
    GetExportsResponse getExportsToSource(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "DELETE", path = "/exports/magritteExport/{exportId}")
    void deleteExport(AuthHeader authHeader, ExportId exportId);

    /**
     * Field initialisers run in the order written. By the time of returns, every endpoint channel
     * has been requested from dialogueChannel, so a factory that rejects an endpoint fails at
     * construction, not at first use.
     */
    static ExportsServiceBlocking of(EndpointChannelFactory dialogueChannel, ConjureRuntime runtime) {
        return new ExportsServiceBlocking() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();
            private final Serializer<CreateExportRequest> createExportSerializer = runtime.bodySerDe().serializer(new TypeMarker<CreateExportRequest>() {
            });
            private final EndpointChannel createExportChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.createExport);
            private final Deserializer<ExportId> createExportDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<ExportId>() {
            });
            private final Serializer<UpdateExportRequest> updateExportSerializer = runtime.bodySerDe().serializer(new TypeMarker<UpdateExportRequest>() {
            });
            private final EndpointChannel updateExportChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.updateExport);
            // An empty-body deserializer matches the void return type of updateExport.
            private final Deserializer<Void> updateExportDeserializer = runtime.bodySerDe().emptyBodyDeserializer();
            private final Serializer<GetExportsRequest> getExportsSerializer = runtime.bodySerDe().serializer(new TypeMarker<GetExportsRequest>() {
            });
            private final EndpointChannel getExportsChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.getExports);
            private final Deserializer<GetExportsResponse> getExportsDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetExportsResponse>() {
            });
            private final EndpointChannel getExportsForDatasetChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.getExportsForDataset);
            private final Deserializer<GetExportsResponse> getExportsForDatasetDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetExportsResponse>() {
            });
            private final EndpointChannel getExportsToSourceChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.getExportsToSource);
            private final Deserializer<GetExportsResponse> getExportsToSourceDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetExportsResponse>() {
            });
            private final EndpointChannel deleteExportChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.deleteExport);
            private final Deserializer<Void> deleteExportDeserializer = runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ExportId createExport(AuthHeader authHeader, CreateExportRequest magritteExport) {
                // Each call gets its own builder; the client's fields are only read, so one
                // instance can serve many threads.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(this.createExportSerializer.serialize(magritteExport));
                // callBlocking waits for the server and deserializes the body into an ExportId.
                // Errors are thrown from this method and not returned.
                return runtime.clients().callBlocking(this.createExportChannel, _request.build(), this.createExportDeserializer);
            }

            @Override
            public void updateExport(AuthHeader authHeader, ExportId exportId, UpdateExportRequest magritteExport) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // A null exportId fails with a NullPointerException at get() before the request is
                // sent.
                _request.putPathParams("exportId", this._plainSerDe.serializeRid(exportId.get()));
                _request.body(this.updateExportSerializer.serialize(magritteExport));
                runtime.clients().callBlocking(this.updateExportChannel, _request.build(), this.updateExportDeserializer);
            }

            @Override
            public GetExportsResponse getExports(AuthHeader authHeader, GetExportsRequest req) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(this.getExportsSerializer.serialize(req));
                // The same GetExportsResponse shape is decoded here as for the dataset and source
                // lookups, each by its own deserializer instance.
                return runtime.clients().callBlocking(this.getExportsChannel, _request.build(), this.getExportsDeserializer);
            }

            @Override
            public GetExportsResponse getExportsForDataset(AuthHeader authHeader, DatasetId datasetId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key "datasetId" fills the placeholder of the GET path; with no body set, the
                // request carries only the header and this segment.
                _request.putPathParams("datasetId", this._plainSerDe.serializeRid(datasetId.get()));
                return runtime.clients().callBlocking(this.getExportsForDatasetChannel, _request.build(), this.getExportsForDatasetDeserializer);
            }

            @Override
            public GetExportsResponse getExportsToSource(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Source identifiers are turned into path text by the same serializeRid routine as
                // the other identifiers.
                _request.putPathParams("sourceId", this._plainSerDe.serializeRid(sourceId.get()));
                return runtime.clients().callBlocking(this.getExportsToSourceChannel, _request.build(), this.getExportsToSourceDeserializer);
            }

            @Override
            public void deleteExport(AuthHeader authHeader, ExportId exportId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", this._plainSerDe.serializeRid(exportId.get()));
                // Only the path identifier and header are sent. The method returns once the server
                // answers, or throws if the call fails.
                runtime.clients().callBlocking(this.deleteExportChannel, _request.build(), this.deleteExportDeserializer);
            }

            @Override
            public String toString() {
                // Only the channel factory and runtime are printed, so an auth header never
                // reaches logs through toString.
                return "ExportsServiceBlocking{_endpointChannelFactory=" + String.valueOf(dialogueChannel) + ", runtime=" + String.valueOf(runtime) + "}";
            }
        };
    }

    /**
     * The instanceof check avoids wrapping a channel that can already hand out endpoint channels.
     * Otherwise runtime.clients().bind ties the plain Channel to each endpoint as it is requested.
     */
    static ExportsServiceBlocking of(Channel dialogueChannel, ConjureRuntime runtime) {
        return dialogueChannel instanceof EndpointChannelFactory ? of((EndpointChannelFactory) dialogueChannel, runtime) : of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(dialogueChannel, endpoint);
            }
        }, runtime);
    }

    /**
     * create adds nothing beyond of, so both paths yield clients that behave the same.
     */
    public static final class Factory implements DialogueServiceFactory<ExportsServiceBlocking> {
        public Factory() {
        }

        @Override
        public ExportsServiceBlocking create(EndpointChannelFactory dialogueChannel, ConjureRuntime runtime) {
            return ExportsServiceBlocking.of(dialogueChannel, runtime);
        }
    }
}
