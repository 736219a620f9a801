/*
 * Exposes two POST endpoints on file-based sources, get-files and preview-filtered-files, both
 * under /explore/file-based/{sourceId}, and forwards them to one
 * UndertowFileBasedSourceExplorationService. The outer class holds the delegate and creates both
 * endpoint objects whenever the runtime asks, sharing the runtime and delegate between them. Both
 * handlers take the same steps in the same order: read the auth header, open a request context,
 * deserialize the typed body, parse the sourceId path segment into a SourceId, record it on the
 * context as a safe argument, call the delegate, and serialize its response. Each carries a 2mb
 * request-size tag and builds its codecs once at construction.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.source.explore.GetFileTreeNodesRequest;
import com.palantir.magritte.source.explore.GetFileTreeNodesResponse;
import com.palantir.magritte.source.explore.PreviewFilteredFilesRequest;
import com.palantir.magritte.source.explore.PreviewFilteredFilesResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FileBasedSourceExplorationServiceEndpoints implements UndertowService {

    private final UndertowFileBasedSourceExplorationService delegate;

    private FileBasedSourceExplorationServiceEndpoints(
            UndertowFileBasedSourceExplorationService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowFileBasedSourceExplorationService delegate) {
        return new FileBasedSourceExplorationServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // The list order is get-files, then preview; both endpoints share the path prefix and
        // differ only in the last segment.
        return ImmutableList.of(
                new GetFileTreeNodesEndpoint(runtime, delegate),
                new PreviewFilteredFilesEndpoint(runtime, delegate));
    }

    /**
     * Handles POST to .../get-files with a GetFileTreeNodesRequest body and answers with a
     * GetFileTreeNodesResponse.
     */
    private static final class GetFileTreeNodesEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowFileBasedSourceExplorationService delegate;
        private final Deserializer<GetFileTreeNodesRequest> deserializer;
        private final Serializer<GetFileTreeNodesResponse> serializer;
        /**
         * Static, so every instance of this endpoint reports the same tag set through tags().
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 2mb");

        GetFileTreeNodesEndpoint(
                UndertowRuntime runtime, UndertowFileBasedSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Codec instances are kept in fields and reused for every request, so they are built
            // only when endpoints() runs.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<GetFileTreeNodesRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<GetFileTreeNodesResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            // The context is created before the body is parsed so that the sourceId can be
            // recorded as soon as it is known.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            GetFileTreeNodesRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw segment is parsed as a ResourceIdentifier and then wrapped in a SourceId
            // before it reaches the delegate or the log argument.
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Recorded before the delegate call, so it is attached even when getFileTreeNodes
            // throws.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate receives the caller's header, the source and the parsed body, in that
            // order.
            GetFileTreeNodesResponse result = delegate.getFileTreeNodes(authHeader, sourceId, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/explore/file-based/{sourceId}/get-files";
        }

        @Override
        public String serviceName() {
            return "FileBasedSourceExplorationService";
        }

        @Override
        public String name() {
            return "getFileTreeNodes";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST to .../preview-filtered-files in the same way as get-files, but with a
     * PreviewFilteredFilesRequest body and a PreviewFilteredFilesResponse.
     */
    private static final class PreviewFilteredFilesEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowFileBasedSourceExplorationService delegate;
        private final Deserializer<PreviewFilteredFilesRequest> deserializer;
        private final Serializer<PreviewFilteredFilesResponse> serializer;
        /**
         * Same 2mb tag as get-files; each class holds its own set, so changing one does not change
         * the other.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 2mb");

        PreviewFilteredFilesEndpoint(
                UndertowRuntime runtime, UndertowFileBasedSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<PreviewFilteredFilesRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<PreviewFilteredFilesResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is read before the path parameter, in the same order as in get-files.
            PreviewFilteredFilesRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Logged under sourceId here too, so both operations use one log key for the source.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            PreviewFilteredFilesResponse result = delegate.previewFilteredFiles(authHeader, sourceId, request);
            // The serialized response is the only output; no explicit status code is set, unlike
            // the 204 paths of the maintenance-window endpoints.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Differs from get-files only in the final path segment; both use POST, so this
            // segment is what routes a request to this handler.
            return "/explore/file-based/{sourceId}/preview-filtered-files";
        }

        @Override
        public String serviceName() {
            return "FileBasedSourceExplorationService";
        }

        @Override
        public String name() {
            return "previewFilteredFiles";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
