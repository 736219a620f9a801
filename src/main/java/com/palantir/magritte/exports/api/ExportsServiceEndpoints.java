/*
 * Maps six export operations (create, update, bulk read, lookup by dataset, lookup by source and
 * delete) onto Undertow HTTP endpoints that pass each call to a delegate service. endpoints builds
 * one handler per operation bound to the shared runtime and delegate. Every handler reads the auth
 * header, decodes a request body and/or path identifiers, calls the delegate, then either
 * serializes the returned value or answers 204 when nothing comes back. Only handlers that take
 * path parameters create a request context, which they use to record those identifiers as safe
 * request args. Update and delete share one path template and are told apart by HTTP method alone.
 */
package com.palantir.magritte.exports.api;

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
import com.palantir.magritte.store.extract.api.DatasetId;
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

/**
 * Implements UndertowService so the server can fetch its endpoint list; it stores only the
 * delegate, and the runtime arrives later through endpoints.
 */
public final class ExportsServiceEndpoints implements UndertowService {
    private final UndertowExportsService delegate;

    private ExportsServiceEndpoints(UndertowExportsService delegate) {
        this.delegate = delegate;
    }

    /**
     * The private constructor makes this factory the only entry point, and it returns the service
     * typed as UndertowService.
     */
    public static UndertowService of(UndertowExportsService delegate) {
        return new ExportsServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds six new endpoint objects per call, all sharing this runtime and delegate; the
        // list is immutable and its order is create, update, bulk get, by dataset, by source,
        // delete.
        return ImmutableList.of(new CreateExportEndpoint(runtime, delegate), new UpdateExportEndpoint(runtime, delegate), new GetExportsEndpoint(runtime, delegate), new GetExportsForDatasetEndpoint(runtime, delegate), new GetExportsToSourceEndpoint(runtime, delegate), new DeleteExportEndpoint(runtime, delegate));
    }

    private static final class CreateExportEndpoint implements HttpHandler, Endpoint {
        /**
         * Only the endpoints that read a request body carry this 1mb size tag; the GET and DELETE
         * endpoints below do not override tags() and so fall back to the Endpoint interface's
         * default.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowExportsService delegate;
        private final Deserializer<CreateExportRequest> deserializer;
        /**
         * Turns the ExportId returned by createExport into the response body.
         */
        private final Serializer<ExportId> serializer;

        CreateExportEndpoint(UndertowRuntime runtime, UndertowExportsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<CreateExportRequest>() {
            }, this);
            // As with the deserializer, the anonymous TypeMarker keeps ExportId as a runtime type
            // so the serde can pick its encoding.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ExportId>() {
            }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // No request context is created here because this route has no path parameters to
            // record; everything arrives in the body.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The local name magritteExport holds the decoded CreateExportRequest that is passed
            // to createExport.
            CreateExportRequest magritteExport = deserializer.deserialize(exchange);
            ExportId result = delegate.createExport(
                    authHeader,
                    magritteExport);
            // Writes the new export's id as the response body; no status code is set here, unlike
            // the endpoints that return nothing and set 204.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Create posts to the collection path with no id, while update and delete add an
            // exportId segment.
            return "/exports/magritteExport";
        }

        @Override
        public String serviceName() {
            return "ExportsService";
        }

        @Override
        public String name() {
            return "createExport";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class UpdateExportEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowExportsService delegate;
        private final Deserializer<UpdateExportRequest> deserializer;

        UpdateExportEndpoint(UndertowRuntime runtime, UndertowExportsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<UpdateExportRequest>() {
            }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // A request context is needed here to record the exportId taken from the path.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            UpdateExportRequest magritteExport = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path string is parsed into a ResourceIdentifier and then wrapped as an
            // ExportId before it reaches the delegate.
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            delegate.updateExport(
                    authHeader,
                    exportId,
                    magritteExport);
            // updateExport returns nothing, so the response is 204 with no body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Same template as DeleteExportEndpoint; the router separates them by POST versus
            // DELETE.
            return "/exports/magritteExport/{exportId}";
        }

        @Override
        public String serviceName() {
            return "ExportsService";
        }

        @Override
        public String name() {
            return "updateExport";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetExportsEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowExportsService delegate;
        private final Deserializer<GetExportsRequest> deserializer;
        /**
         * The bulk response type is also used by the dataset and source lookups, so all three read
         * paths return the same shape.
         */
        private final Serializer<GetExportsResponse> serializer;

        GetExportsEndpoint(UndertowRuntime runtime, UndertowExportsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetExportsRequest>() {
            }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetExportsResponse>() {
            }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The bulk request arrives as a POST body rather than as path or query parameters,
            // which is why this read carries a deserializer and a size tag.
            GetExportsRequest request = deserializer.deserialize(exchange);
            GetExportsResponse result = delegate.getExports(
                    authHeader,
                    request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // A fixed getBulk segment under the same collection path that update uses with its
            // {exportId} segment.
            return "/exports/magritteExport/getBulk";
        }

        @Override
        public String serviceName() {
            return "ExportsService";
        }

        @Override
        public String name() {
            return "getExports";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * A GET route with no body, so it builds only a response serializer and keeps the default
     * tags.
     */
    private static final class GetExportsForDatasetEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExportsService delegate;
        private final Serializer<GetExportsResponse> serializer;

        GetExportsForDatasetEndpoint(UndertowRuntime runtime, UndertowExportsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetExportsResponse>() {
            }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The datasetId path segment is parsed as a ResourceIdentifier and wrapped as a
            // DatasetId, the type the delegate expects.
            ResourceIdentifier datasetIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("datasetId"));
            DatasetId datasetId = DatasetId.of(datasetIdRaw);
            // Recorded as a safe arg so the dataset id can be logged with this request.
            requestContext.requestArg(SafeArg.of("datasetId", datasetId));
            GetExportsResponse result = delegate.getExportsForDataset(
                    authHeader,
                    datasetId);
            // Writes the matching exports as the response body; the shape is the same as the bulk
            // endpoint's.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/exports/dataset/{datasetId}";
        }

        @Override
        public String serviceName() {
            return "ExportsService";
        }

        @Override
        public String name() {
            return "getExportsForDataset";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Mirrors the dataset lookup, but takes a source id from the path and calls
     * getExportsToSource.
     */
    private static final class GetExportsToSourceEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExportsService delegate;
        private final Serializer<GetExportsResponse> serializer;

        GetExportsToSourceEndpoint(UndertowRuntime runtime, UndertowExportsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetExportsResponse>() {
            }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // Same two-step parse as the other ids: raw string to ResourceIdentifier, then wrapped
            // as SourceId.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            GetExportsResponse result = delegate.getExportsToSource(
                    authHeader,
                    sourceId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/exports/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ExportsService";
        }

        @Override
        public String name() {
            return "getExportsToSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Has neither a body nor a result, so it builds no serializer or deserializer; the runtime and
     * delegate are its only state.
     */
    private static final class DeleteExportEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExportsService delegate;

        DeleteExportEndpoint(UndertowRuntime runtime, UndertowExportsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context exists only to record the exportId being deleted as a safe request arg.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            delegate.deleteExport(
                    authHeader,
                    exportId);
            // deleteExport returns nothing, so the response is 204 No Content.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            // DELETE on the same template as update is what routes a request here rather than to
            // UpdateExportEndpoint.
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/exports/magritteExport/{exportId}";
        }

        @Override
        public String serviceName() {
            return "ExportsService";
        }

        @Override
        public String name() {
            return "deleteExport";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
