/*
 * An asynchronous HTTP client for creating, updating, looking up and deleting exports. It offers
 * six endpoints, each returning a ListenableFuture instead of waiting for the response. The of
 * factory builds an anonymous implementation whose fields hold, per endpoint, the channel, any
 * body serializer and the response deserializer. All of them are created once when the client is
 * constructed. Each method builds a request, adding an Authorization header, any path identifiers
 * and any body, and hands it to runtime.clients().call, which returns at once. The two of
 * overloads and Factory all end in the same construction, so callers may start from a Channel or
 * from an EndpointChannelFactory.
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
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Factory is the registered creator for this interface; its create method only forwards to of.
 */
@DialogueService(ExportsServiceAsync.Factory.class)
public interface ExportsServiceAsync {
    /**
     * The future completes with the ExportId that the server returns for the newly created export.
     */
    @ClientEndpoint(method = "POST", path = "/exports/magritteExport")
    ListenableFuture<ExportId> createExport(AuthHeader authHeader, CreateExportRequest request);

    @ClientEndpoint(method = "POST", path = "/exports/magritteExport/{exportId}")
    ListenableFuture<Void> updateExport(AuthHeader authHeader, ExportId exportId, UpdateExportRequest request);

    @ClientEndpoint(method = "POST", path = "/exports/magritteExport/getBulk")
    ListenableFuture<GetExportsResponse> getExports(AuthHeader authHeader, GetExportsRequest req);

    /**
     * Unlike getExports, this GET sends no body; the dataset is identified only by the path
     * segment.
     */
    @ClientEndpoint(method = "GET", path = "/exports/dataset/{datasetId}")
    ListenableFuture<GetExportsResponse> getExportsForDataset(AuthHeader authHeader, DatasetId datasetId);

    @ClientEndpoint(method = "GET", path = "/exports/source/{sourceId}")
    ListenableFuture<GetExportsResponse> getExportsToSource(AuthHeader authHeader, SourceId sourceId);

    @ClientEndpoint(method = "DELETE", path = "/exports/magritteExport/{exportId}")
    ListenableFuture<Void> deleteExport(AuthHeader authHeader, ExportId exportId);

    /**
     * The endpoint descriptors come from DialogueExportsEndpoints, so a path or method change
     * there is picked up by these channels without any edit in this class.
     */
    static ExportsServiceAsync of(EndpointChannelFactory dialogueChannel, ConjureRuntime runtime) {
        return new ExportsServiceAsync() {
            // A single PlainSerDe turns wrapped identifiers into path strings for every method
            // that has a path parameter.
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();
            private final Serializer<CreateExportRequest> createExportSerializer = runtime.bodySerDe().serializer(new TypeMarker<CreateExportRequest>() {
            });
            private final EndpointChannel createExportChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.createExport);
            private final Deserializer<ExportId> createExportDeserializer = runtime.bodySerDe().deserializer(new TypeMarker<ExportId>() {
            });
            private final Serializer<UpdateExportRequest> updateExportSerializer = runtime.bodySerDe().serializer(new TypeMarker<UpdateExportRequest>() {
            });
            private final EndpointChannel updateExportChannel = dialogueChannel.endpoint(DialogueExportsEndpoints.updateExport);
            // updateExport and deleteExport get no payload back, so their futures complete with a
            // null Void once the server answers.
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
            public ListenableFuture<ExportId> createExport(AuthHeader authHeader, CreateExportRequest magritteExport) {
                // The builder is local to the call, so concurrent calls on one client share only
                // the read-only fields above.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(this.createExportSerializer.serialize(magritteExport));
                // call returns without blocking. A transport or server error is reported by
                // completing the future exceptionally, so callers must inspect the future and not
                // rely on a try block around this method.
                return runtime.clients().call(this.createExportChannel, _request.build(), this.createExportDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateExport(AuthHeader authHeader, ExportId exportId, UpdateExportRequest magritteExport) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // exportId.get() is serialized as a resource identifier and substituted into the
                // {exportId} segment. A null exportId throws a NullPointerException here,
                // synchronously, before any future exists.
                _request.putPathParams("exportId", this._plainSerDe.serializeRid(exportId.get()));
                _request.body(this.updateExportSerializer.serialize(magritteExport));
                return runtime.clients().call(this.updateExportChannel, _request.build(), this.updateExportDeserializer);
            }

            @Override
            public ListenableFuture<GetExportsResponse> getExports(AuthHeader authHeader, GetExportsRequest req) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(this.getExportsSerializer.serialize(req));
                // getExports uses POST so that the GetExportsRequest can travel in the body,
                // although it only reads data.
                return runtime.clients().call(this.getExportsChannel, _request.build(), this.getExportsDeserializer);
            }

            @Override
            public ListenableFuture<GetExportsResponse> getExportsForDataset(AuthHeader authHeader, DatasetId datasetId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key "datasetId" must equal the placeholder in the GET
                // /exports/dataset/{datasetId} path.
                _request.putPathParams("datasetId", this._plainSerDe.serializeRid(datasetId.get()));
                return runtime.clients().call(this.getExportsForDatasetChannel, _request.build(), this.getExportsForDatasetDeserializer);
            }

            @Override
            public ListenableFuture<GetExportsResponse> getExportsToSource(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The sourceId is unwrapped and encoded exactly as the export and dataset
                // identifiers are.
                _request.putPathParams("sourceId", this._plainSerDe.serializeRid(sourceId.get()));
                return runtime.clients().call(this.getExportsToSourceChannel, _request.build(), this.getExportsToSourceDeserializer);
            }

            @Override
            public ListenableFuture<Void> deleteExport(AuthHeader authHeader, ExportId exportId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("exportId", this._plainSerDe.serializeRid(exportId.get()));
                // The DELETE carries only the path identifier and no body, so no serializer exists
                // for this endpoint.
                return runtime.clients().call(this.deleteExportChannel, _request.build(), this.deleteExportDeserializer);
            }

            @Override
            public String toString() {
                // toString shows the channel factory and runtime, not any auth header, so logging
                // a client does not print credentials.
                return "ExportsServiceAsync{_endpointChannelFactory=" + String.valueOf(dialogueChannel) + ", runtime=" + String.valueOf(runtime) + "}";
            }
        };
    }

    /**
     * An EndpointChannelFactory is used as is. Any other Channel is wrapped so that each endpoint
     * is bound through runtime.clients().bind when the construction in of asks for it.
     */
    static ExportsServiceAsync of(Channel dialogueChannel, ConjureRuntime runtime) {
        return dialogueChannel instanceof EndpointChannelFactory ? of((EndpointChannelFactory) dialogueChannel, runtime) : of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(dialogueChannel, endpoint);
            }
        }, runtime);
    }

    /**
     * The public no-argument constructor lets the factory be created without arguments by whatever
     * reads the DialogueService annotation.
     */
    public static final class Factory implements DialogueServiceFactory<ExportsServiceAsync> {
        public Factory() {
        }

        @Override
        public ExportsServiceAsync create(EndpointChannelFactory dialogueChannel, ConjureRuntime runtime) {
            return ExportsServiceAsync.of(dialogueChannel, runtime);
        }
    }
}
