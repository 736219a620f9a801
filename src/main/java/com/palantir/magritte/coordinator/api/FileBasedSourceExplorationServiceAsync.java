/*
 * Declares a blocking-free HTTP client for two POST endpoints that explore the files of a source,
 * and builds its implementation on the Dialogue runtime. Callers get an instance from either `of`
 * overload or from Factory. Building it resolves one endpoint channel, one body serializer and one
 * deserializer per endpoint. Each call then assembles a request from the auth header, the source
 * id path parameter and the serialized body, and hands it to the runtime, which returns a future
 * of the decoded response. The Channel overload adapts a plain channel into an
 * EndpointChannelFactory, so both entry paths reach the same implementation.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.source.explore.GetFileTreeNodesRequest;
import com.palantir.magritte.source.explore.GetFileTreeNodesResponse;
import com.palantir.magritte.source.explore.PreviewFilteredFilesRequest;
import com.palantir.magritte.source.explore.PreviewFilteredFilesResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Names Factory as the class that code reading this annotation uses to create the client.
 */
@DialogueService(FileBasedSourceExplorationServiceAsync.Factory.class)
public interface FileBasedSourceExplorationServiceAsync {
    /**
     * The {sourceId} segment of the path comes from the sourceId argument, and the request object
     * travels as the POST body.
     */
    @ClientEndpoint(method = "POST", path = "/explore/file-based/{sourceId}/get-files")
    ListenableFuture<GetFileTreeNodesResponse> getFileTreeNodes(
            AuthHeader authHeader,
            SourceId sourceId,
            GetFileTreeNodesRequest request);

    @ClientEndpoint(method = "POST", path = "/explore/file-based/{sourceId}/preview-filtered-files")
    ListenableFuture<PreviewFilteredFilesResponse> previewFilteredFiles(
            AuthHeader authHeader,
            SourceId sourceId,
            PreviewFilteredFilesRequest request);

    static FileBasedSourceExplorationServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // Every field below is initialised once, when this instance is created inside `of`.
        // Endpoint channels and serde objects are therefore resolved up front and shared by all
        // later calls rather than rebuilt per request.
        return new FileBasedSourceExplorationServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The anonymous TypeMarker subclass keeps the full generic type available at runtime,
            // and the body serde picks its encoding from it.
            private final Serializer<GetFileTreeNodesRequest> getFileTreeNodesSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<GetFileTreeNodesRequest>() {});
            private final EndpointChannel getFileTreeNodesChannel =
                    _endpointChannelFactory.endpoint(DialogueFileBasedSourceExplorationEndpoints.getFileTreeNodes);
            private final Deserializer<GetFileTreeNodesResponse> getFileTreeNodesDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetFileTreeNodesResponse>() {});
            private final Serializer<PreviewFilteredFilesRequest> previewFilteredFilesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PreviewFilteredFilesRequest>() {});
            private final EndpointChannel previewFilteredFilesChannel =
                    _endpointChannelFactory.endpoint(DialogueFileBasedSourceExplorationEndpoints.previewFilteredFiles);
            private final Deserializer<PreviewFilteredFilesResponse> previewFilteredFilesDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<PreviewFilteredFilesResponse>() {});

            @java.lang.Override
            public ListenableFuture<GetFileTreeNodesResponse> getFileTreeNodes(
                    AuthHeader authHeader, SourceId sourceId, GetFileTreeNodesRequest request) {
                // A fresh builder per call keeps requests independent, so concurrent calls on one
                // client share only the final fields.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The plain serde turns the id into the text form placed in the URL path segment.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(getFileTreeNodesSerializer.serialize(request));
                // The runtime sends the request without waiting for the server, and the returned
                // future carries whatever the deserializer produces from the response.
                return _runtime
                        .clients()
                        .call(getFileTreeNodesChannel, _request.build(), getFileTreeNodesDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<PreviewFilteredFilesResponse> previewFilteredFiles(
                    AuthHeader authHeader, SourceId sourceId, PreviewFilteredFilesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(previewFilteredFilesSerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(
                                previewFilteredFilesChannel,
                                _request.build(),
                                previewFilteredFilesDeserializer);
            }

            @java.lang.Override
            public String toString() {
                // Shows only the factory and runtime, since per-call data such as the auth header
                // is never stored on the instance.
                return "FileBasedSourceExplorationServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static FileBasedSourceExplorationServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that can already hand out per-endpoint channels is used as is, skipping the
        // adapter below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @java.lang.Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // The field initialisers above call this, so each endpoint is bound to the
                        // channel exactly once, when the client is built.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<FileBasedSourceExplorationServiceAsync> {
        @java.lang.Override
        public FileBasedSourceExplorationServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Delegates to `of`, so clients created through the annotation behave the same as
            // those built directly.
            return of(endpointChannelFactory, runtime);
        }
    }
}
