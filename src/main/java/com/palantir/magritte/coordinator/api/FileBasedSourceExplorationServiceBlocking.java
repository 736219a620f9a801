/*
 * Declares the synchronous counterpart of the file-exploration client: the same two POST
 * endpoints, but each method returns the decoded response instead of a future. An instance comes
 * from either `of` overload or from Factory. Construction resolves a channel, a serializer and a
 * deserializer per endpoint, and each call fills in the Authorization header, the sourceId path
 * segment and the body. The calling thread then waits in callBlocking until the response is
 * decoded. The Channel overload wraps a plain channel so both routes build the same
 * implementation.
 */
package com.palantir.magritte.coordinator.api;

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
 * Points code that reads this annotation at Factory for instantiation.
 */
@DialogueService(FileBasedSourceExplorationServiceBlocking.Factory.class)
public interface FileBasedSourceExplorationServiceBlocking {
    /**
     * Same path as the asynchronous form; sourceId fills the path placeholder and the request
     * becomes the body.
     */
    @ClientEndpoint(method = "POST", path = "/explore/file-based/{sourceId}/get-files")
    GetFileTreeNodesResponse getFileTreeNodes(
            AuthHeader authHeader,
            SourceId sourceId,
            GetFileTreeNodesRequest request);

    @ClientEndpoint(method = "POST", path = "/explore/file-based/{sourceId}/preview-filtered-files")
    PreviewFilteredFilesResponse previewFilteredFiles(
            AuthHeader authHeader,
            SourceId sourceId,
            PreviewFilteredFilesRequest request);

    static FileBasedSourceExplorationServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // Field initialisers run when this instance is constructed, so endpoint lookup and serde
        // creation cost is paid once per client, not once per call.
        return new FileBasedSourceExplorationServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // The TypeMarker subclass captures the generic type so the body serde can choose how
            // to encode it.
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
            public GetFileTreeNodesResponse getFileTreeNodes(
                    AuthHeader authHeader, SourceId sourceId, GetFileTreeNodesRequest request) {
                // Each call builds its own request, leaving the shared fields untouched, so one
                // client can serve several threads.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The id is written into the path as text via the plain serde.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(getFileTreeNodesSerializer.serialize(request));
                // callBlocking holds the calling thread until the deserializer has turned the
                // response into the return value.
                return _runtime
                        .clients()
                        .callBlocking(getFileTreeNodesChannel, _request.build(), getFileTreeNodesDeserializer);
            }

            @java.lang.Override
            public PreviewFilteredFilesResponse previewFilteredFiles(
                    AuthHeader authHeader, SourceId sourceId, PreviewFilteredFilesRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(previewFilteredFilesSerializer.serialize(request));
                return _runtime
                        .clients()
                        .callBlocking(
                                previewFilteredFilesChannel,
                                _request.build(),
                                previewFilteredFilesDeserializer);
            }

            @java.lang.Override
            public String toString() {
                // Lists the factory and runtime only, because nothing call-specific is held by the
                // instance.
                return "FileBasedSourceExplorationServiceBlocking{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static FileBasedSourceExplorationServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // Reuses a channel that already acts as an EndpointChannelFactory instead of wrapping it.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @java.lang.Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Invoked by the field initialisers during construction, binding each
                        // endpoint to the plain channel once.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<FileBasedSourceExplorationServiceBlocking> {
        @java.lang.Override
        public FileBasedSourceExplorationServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            // Routes annotation-driven creation through the same `of` method used by direct
            // callers.
            return of(endpointChannelFactory, runtime);
        }
    }
}
