/*
 * Turns each table-exploration call that arrives over HTTP into a method call on one shared
 * delegate, and writes the delegate's answer back as the response body. The outer class only holds
 * the delegate. When the runtime asks for endpoints, it builds five handler objects that each
 * receive the same runtime and delegate. Every handler follows the same path: read the auth
 * header, open a request context, decode the body where the operation takes one, parse the
 * sourceId path segment into a SourceId, record it as a safe argument, call the delegate, then
 * serialize the result. Apart from the delegate, the only state a handler keeps is the serializer
 * and deserializer built once in its constructor.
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
import com.palantir.magritte.explorer.jdbc.ClientGetTablesResponse;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataRequest;
import com.palantir.magritte.explorer.jdbc.GetBulkMetadataResponse;
import com.palantir.magritte.explorer.jdbc.GetTablesRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableRequest;
import com.palantir.magritte.explorer.jdbc.PreviewTableResponse;
import com.palantir.magritte.explorer.jdbc.SearchColumnsRequest;
import com.palantir.magritte.explorer.jdbc.SearchColumnsResponse;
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
 * Pluggable source-explorer interface to retrieve tables and table previews
 * <p>
 * Sources implement this interface to enable browsing data in a hierarchical
 * (database, schema, table) form, and get column previews as a sample.
 * This is a standardized interface similar to JDBC DatabaseMetaData. But it's also similar to GraphQL's
 * "introspection system", in that this determines the underlying database schema for use in browsing and querying
 * data.
 * <p>
 * <h3>Parallelism</h3>
 * Implementation should allow multithreaded calling to achieve a higher performance. Calling contexts may include
 * preview or preload
 * <p>
 * <h3>Rate Limiting</h3>
 * Implementation may have some rate limits and typically should result in 429 exceptions when overwhelmed
 * <p>
 * <p>
 * <h3>TableIdentifier inputs</h3>
 * TableIdentifiers are uniquely specified by <code>(database, schema, table)</code> and may be case sensitive.
 * If case is not consistent with the defined case in the source, a <code>Namespace</code> or <code>Table</code> is not
 * found response should be returned.
 * </p>
 * <p>
 * TableIdentifiers should always be validated for SQL Injection attacks by either escaping or analyzing input.
 * </p>
 * <p>
 * TableIdentifiers returned from GetTables are at-least strings containing the following: database, schema, table
 * Additional `labels` attribute can optionally be attached to include more metadata depending on the nature of the
 * underlying source implementation. All four (database, schema, table, labels) elements should be used as input to
 * table operations if provided.
 * </p>
 * <h3>No Metadata Cache Responsibility</h3>
 * This API serves as a pluggable control layer for communicating with a source, and does not in itself store
 * or send data back to the Orchestration Service cloud, which may do so via a separate workflow.
 */
public final class TableBasedSourceExplorationServiceEndpoints implements UndertowService {
    /**
     * The implementation every endpoint forwards to. It is passed unchanged into each handler, so
     * all five operations reach this same object, possibly from several request threads at once.
     */
    private final UndertowTableBasedSourceExplorationService delegate;

    /**
     * Private so callers must go through of(), which hands back only the UndertowService type.
     */
    private TableBasedSourceExplorationServiceEndpoints(UndertowTableBasedSourceExplorationService delegate) {
        this.delegate = delegate;
    }

    /**
     * Registration entry point. The returned object exposes nothing beyond the UndertowService
     * contract, so the handler classes below stay private to this file.
     */
    public static UndertowService of(UndertowTableBasedSourceExplorationService delegate) {
        return new TableBasedSourceExplorationServiceEndpoints(delegate);
    }

    /**
     * Builds fresh handler instances on every call. Each one creates its own serializers from the
     * runtime given here, so calling this twice yields separate codecs.
     */
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new GetTablesEndpoint(runtime, delegate),
                new GetTableCountEndpoint(runtime, delegate),
                new SearchColumnsEndpoint(runtime, delegate),
                new PreviewTableEndpoint(runtime, delegate),
                new GetBulkMetadataForTablesEndpoint(runtime, delegate));
    }

    /**
     * Handles POST get-tables, taking a GetTablesRequest body and returning a
     * ClientGetTablesResponse. The same object serves as both the route description and the
     * handler, which is why handler() returns this.
     */
    private static final class GetTablesEndpoint implements HttpHandler, Endpoint {

        /**
         * Returned from tags() and carrying a request-size limit label. Only this endpoint and the
         * bulk-metadata endpoint override tags(); the other three do not.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowTableBasedSourceExplorationService delegate;
        private final Deserializer<GetTablesRequest> deserializer;
        private final Serializer<ClientGetTablesResponse> serializer;

        GetTablesEndpoint(UndertowRuntime runtime, UndertowTableBasedSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the generic type available at runtime so the
            // body codec knows what to decode. It is built once here and reused for every request,
            // and passing this ties the codec to this endpoint.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<GetTablesRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<ClientGetTablesResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        @SuppressWarnings("CatchBlockLogException")
        public void handleRequest(HttpServerExchange httpExchange) throws IOException {
            // Beyond extracting it, this handler does not inspect the header; it is passed to the
            // delegate unchanged.
            AuthHeader authHeader = runtime.auth().header(httpExchange);

            // The context belongs to this exchange and endpoint. It has to exist before the
            // sourceId is recorded on it a few lines below.
            RequestContext requestContext = runtime.contexts().createContext(httpExchange, this);

            // The body is decoded before the path is parsed. Because nothing in this method
            // catches exceptions, a body failure ends the request before the sourceId is looked
            // at.
            GetTablesRequest request = deserializer.deserialize(httpExchange);

            // The template match stored under this attachment key maps each {name} placeholder to
            // its raw text. The key "sourceId" used below must therefore match the placeholder
            // written in template().
            Map<String, String> pathParams = ((PathTemplateMatch) httpExchange
                            .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();
            // Parses the raw path text as a resource identifier. Any exception from this call
            // leaves handleRequest before the delegate runs.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            // Wraps the generic identifier in the source-specific type that the delegate's
            // signature requires.
            SourceId sourceId = SourceId.of(sourceIdRaw);

            // Wrapping the id in a SafeArg marks it as fine to include in request logging for this
            // call.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // Runs on the thread that called handleRequest. Whatever the delegate throws
            // propagates out of this method unchanged, since there is no catch here.
            ClientGetTablesResponse result = delegate.getTables(authHeader, sourceId, request);

            // Reached only after the delegate returns, so this method writes no body if any
            // earlier step throws.
            serializer.serialize(result, httpExchange);
        }

        @Override
        public HttpString method() {
            // POST carries the GetTablesRequest body. The one endpoint without a body,
            // get-table-count, uses GET.
            return Methods.POST;
        }

        @Override
        public String template() {
            // {sourceId} is the only path parameter, and handleRequest reads it back by that exact
            // name.
            return "/explore/table-based/{sourceId}/get-tables";
        }

        @Override
        public String serviceName() {
            // All five endpoints return this same service name; name() is what tells them apart.
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String name() {
            return "getTables";
        }

        @Override
        public HttpHandler handler() {
            // Returning this means the codecs built in the constructor are shared by every request
            // routed to this endpoint.
            return this;
        }
    }

    /**
     * Handles GET get-table-count. There is no request body and no deserializer, so only the path
     * sourceId reaches the delegate, and the count comes back as the response body.
     */
    private static final class GetTableCountEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowTableBasedSourceExplorationService delegate;
        /**
         * Declared with the boxed Integer because generics cannot take int. The delegate's int
         * result is autoboxed when it is serialized.
         */
        private final Serializer<Integer> serializer;

        GetTableCountEndpoint(UndertowRuntime runtime, UndertowTableBasedSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Integer>() {}, this);
        }

        @Override
        @SuppressWarnings("CatchBlockLogException")
        public void handleRequest(HttpServerExchange httpExchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(httpExchange);

            RequestContext requestContext = runtime.contexts().createContext(httpExchange, this);

            Map<String, String> pathParams = ((PathTemplateMatch) httpExchange
                            .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // The delegate returns a primitive int, so it cannot hand back null. Counts above
            // Integer.MAX_VALUE cannot be represented.
            int result = delegate.getTableCount(authHeader, sourceId);

            serializer.serialize(result, httpExchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/explore/table-based/{sourceId}/get-table-count";
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String name() {
            return "getTableCount";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST search-columns. It follows the same steps as get-tables, with a
     * SearchColumnsRequest body and a SearchColumnsResponse result, but declares no size tag.
     */
    private static final class SearchColumnsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowTableBasedSourceExplorationService delegate;
        private final Deserializer<SearchColumnsRequest> deserializer;
        private final Serializer<SearchColumnsResponse> serializer;

        SearchColumnsEndpoint(UndertowRuntime runtime, UndertowTableBasedSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<SearchColumnsRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<SearchColumnsResponse>() {}, this);
        }

        @Override
        @SuppressWarnings("CatchBlockLogException")
        public void handleRequest(HttpServerExchange httpExchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(httpExchange);

            RequestContext requestContext = runtime.contexts().createContext(httpExchange, this);

            SearchColumnsRequest request = deserializer.deserialize(httpExchange);

            Map<String, String> pathParams = ((PathTemplateMatch) httpExchange
                            .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // The decoded request is passed to the delegate as-is; this handler applies no checks
            // to its contents.
            SearchColumnsResponse result = delegate.searchColumns(authHeader, sourceId, request);

            serializer.serialize(result, httpExchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/explore/table-based/{sourceId}/search-columns";
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String name() {
            return "searchColumns";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST preview-table using the same step sequence as get-tables. Like search-columns,
     * it does not override tags().
     */
    private static final class PreviewTableEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowTableBasedSourceExplorationService delegate;
        private final Deserializer<PreviewTableRequest> deserializer;
        private final Serializer<PreviewTableResponse> serializer;

        PreviewTableEndpoint(UndertowRuntime runtime, UndertowTableBasedSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<PreviewTableRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<PreviewTableResponse>() {}, this);
        }

        @Override
        @SuppressWarnings("CatchBlockLogException")
        public void handleRequest(HttpServerExchange httpExchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(httpExchange);

            RequestContext requestContext = runtime.contexts().createContext(httpExchange, this);

            PreviewTableRequest request = deserializer.deserialize(httpExchange);

            Map<String, String> pathParams = ((PathTemplateMatch) httpExchange
                            .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // Table identifiers inside the request are not inspected here, so any validation of
            // them happens in the delegate.
            PreviewTableResponse result = delegate.previewTable(authHeader, sourceId, request);

            serializer.serialize(result, httpExchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/explore/table-based/{sourceId}/preview-table";
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String name() {
            return "previewTable";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST bulk metadata using the same step sequence as get-tables and carrying the same
     * size tag. Its path segment and its name() use different wording from each other.
     */
    private static final class GetBulkMetadataForTablesEndpoint implements HttpHandler, Endpoint {

        /**
         * A separate constant from the one in GetTablesEndpoint, even though the value is the
         * same. Changing one leaves the other as it is.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowTableBasedSourceExplorationService delegate;
        private final Deserializer<GetBulkMetadataRequest> deserializer;
        private final Serializer<GetBulkMetadataResponse> serializer;

        GetBulkMetadataForTablesEndpoint(UndertowRuntime runtime, UndertowTableBasedSourceExplorationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<GetBulkMetadataRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<GetBulkMetadataResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        @SuppressWarnings("CatchBlockLogException")
        public void handleRequest(HttpServerExchange httpExchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(httpExchange);

            RequestContext requestContext = runtime.contexts().createContext(httpExchange, this);

            GetBulkMetadataRequest request = deserializer.deserialize(httpExchange);

            Map<String, String> pathParams = ((PathTemplateMatch) httpExchange
                            .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // Called under the name getBulkMetadataForTables, matching name() below rather than
            // the path text.
            GetBulkMetadataResponse result = delegate.getBulkMetadataForTables(authHeader, sourceId, request);

            serializer.serialize(result, httpExchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Unlike the other four paths, this final segment is camelCase and does not repeat the
            // operation name, so clients must send this exact text.
            return "/explore/table-based/{sourceId}/bulkMetadata";
        }

        @Override
        public String serviceName() {
            return "TableBasedSourceExplorationService";
        }

        @Override
        public String name() {
            // This operation name is set independently of the path above; renaming one does not
            // change the other.
            return "getBulkMetadataForTables";
        }

        @Override
        public HttpHandler handler() {
            // As with the other handlers, returning this makes the per-endpoint codecs shared
            // across all requests to this route.
            return this;
        }
    }
}
