/*
 * Exposes four POST routes under /exports/transactions over Undertow, each turning an HTTP
 * exchange into one call on an UndertowExportsTransactionService. The static factory `of` wraps a
 * delegate, and `endpoints(runtime)` builds one handler object per route, all sharing that
 * delegate and runtime. Each handler resolves its body deserializer and response serializer once,
 * in its constructor. Per request it reads the auth header, creates a request context, decodes the
 * body, parses the exportId path segment, records it as a safe request argument, calls the
 * delegate and writes the result. Handlers keep only final fields, so the same instance serves
 * every request on its route.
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
import java.util.Optional;
import java.util.Set;

public final class ExportsTransactionServiceEndpoints implements UndertowService {

    /**
     * Builds fresh endpoint objects on every call, so each runtime passed in gets handlers bound
     * to its own serializers. All four share this instance's delegate.
     */
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.<com.palantir.conjure.java.undertow.lib.Endpoint>of(new ExportsTransactionServiceEndpoints.GetReverseTransactionsEndpoint(runtime, delegate), new ExportsTransactionServiceEndpoints.GetExportJobHistoryEndpoint(runtime, delegate), new ExportsTransactionServiceEndpoints.BulkGetTransactionReportEndpoint(runtime, delegate), new ExportsTransactionServiceEndpoints.BulkGetTransactionReportV2Endpoint(runtime, delegate));
    }

    /**
     * The single service implementation that receives every decoded call from all four endpoints.
     */
    private final UndertowExportsTransactionService delegate;

    /**
     * Private, so instances are created only through `of`.
     */
    private ExportsTransactionServiceEndpoints(UndertowExportsTransactionService delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the wider UndertowService type, so callers can only ask it for endpoints.
     */
    public static UndertowService of(UndertowExportsTransactionService delegate) {
        return new ExportsTransactionServiceEndpoints(delegate);
    }

    /**
     * Serves POST /exports/transactions/reverse-transactions/{exportId}. The object is both the
     * route's metadata and its HttpHandler, which is why `handler()` returns `this`.
     */
    private static final class GetReverseTransactionsEndpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final UndertowRuntime runtime;

        private final UndertowExportsTransactionService delegate;

        private final Deserializer<PagedGetReverseTransactionsRequest> deserializer;

        private final Serializer<PagedGetReverseTransactionsResponse> serializer;

        GetReverseTransactionsEndpoint(UndertowRuntime runtime, UndertowExportsTransactionService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Serde lookups happen once here, passing this endpoint, so a request pays only for
            // decoding and encoding. The anonymous TypeMarker subclass keeps the generic type that
            // erasure would otherwise lose.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<PagedGetReverseTransactionsRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<PagedGetReverseTransactionsResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is read from the exchange before the body is touched and is passed
            // unchanged to the delegate.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is tied to this endpoint, so arguments added below are attached to this
            // request.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            
            // The body is decoded before the path parameter is parsed. A malformed body therefore
            // fails before the exportId is examined.
            PagedGetReverseTransactionsRequest pagedGetReverseTransactionsRequest = deserializer.deserialize(exchange);
            // Undertow's routing attaches the PathTemplateMatch when the URL fits `template()`.
            // The key "exportId" must match the `{exportId}` placeholder there, or `get` returns
            // null.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path text is parsed as a ResourceIdentifier first and only then wrapped as
            // the typed ExportId the delegate expects.
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            // Wrapping the id in SafeArg marks it as loggable with this request's context.
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            
            // No exception is caught here. Failures from the delegate, or from the decoding above,
            // propagate out of `handleRequest` to the runtime.
            PagedGetReverseTransactionsResponse result = delegate.getReverseTransactions(authHeader, exportId, pagedGetReverseTransactionsRequest);
            
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/exports/transactions/reverse-transactions/{exportId}";
        }

        @Override
        public String serviceName() {
            return "ExportsTransactionService";
        }

        @Override
        public String name() {
            return "getReverseTransactions";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        /**
         * Reports the same deprecation text as the interface method, so the route stays served but
         * is flagged in endpoint metadata.
         */
        @Override
        public Optional<String> deprecated() {
            return Optional.of("Does not support streaming exports, please use ExportTransactionService::getReverseTransactionsV2");
        }

    }
    /**
     * Serves POST /exports/transactions/history/{exportId}, forwarding to `getExportJobHistory`.
     * It follows the same request flow as the reverse-transactions endpoint, but it is not
     * deprecated and it declares tags.
     */
    private static final class GetExportJobHistoryEndpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final UndertowRuntime runtime;

        private final UndertowExportsTransactionService delegate;

        private final Deserializer<PagedGetExportJobHistoryRequest> deserializer;

        private final Serializer<PagedGetExportJobHistoryResponse> serializer;

        GetExportJobHistoryEndpoint(UndertowRuntime runtime, UndertowExportsTransactionService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<PagedGetExportJobHistoryRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<PagedGetExportJobHistoryResponse>() {}, this);
        }

        /**
         * Static and immutable, so all instances return the same set. This is the only endpoint in
         * the class that overrides `tags()`. Its one entry names a 1mb request-size limit for the
         * runtime to read.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public Set<String> tags() {
            return TAGS;
        }
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            
            // The body is decoded as a job-history request and passed as the third delegate
            // argument.
            PagedGetExportJobHistoryRequest pagedGetReverseTransactionsRequest = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            
            PagedGetExportJobHistoryResponse result = delegate.getExportJobHistory(authHeader, exportId, pagedGetReverseTransactionsRequest);
            
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/exports/transactions/history/{exportId}";
        }

        @Override
        public String serviceName() {
            return "ExportsTransactionService";
        }

        @Override
        public String name() {
            return "getExportJobHistory";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

    }
    /**
     * Serves POST /exports/transactions/{exportId} and returns the first-version report. Its body
     * is a set of transaction RIDs rather than a paged request.
     */
    private static final class BulkGetTransactionReportEndpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final UndertowRuntime runtime;

        private final UndertowExportsTransactionService delegate;

        private final Deserializer<Set<MagritteExportTransactionRid>> deserializer;

        private final Serializer<BulkTransactionReportResponse> serializer;

        BulkGetTransactionReportEndpoint(UndertowRuntime runtime, UndertowExportsTransactionService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The body type is a generic Set, which is why the TypeMarker subclass is needed to
            // keep the element type for deserialization.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<MagritteExportTransactionRid>>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkTransactionReportResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            
            // The decoded set is handed to the delegate as-is. The handler applies no size or
            // emptiness check of its own.
            Set<MagritteExportTransactionRid> transactionRids = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            
            BulkTransactionReportResponse result = delegate.bulkGetTransactionReport(authHeader, exportId, transactionRids);
            
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // This path differs from the V2 route only by the trailing /v2, so both can be
            // registered side by side.
            return "/exports/transactions/{exportId}";
        }

        @Override
        public String serviceName() {
            return "ExportsTransactionService";
        }

        @Override
        public String name() {
            return "bulkGetTransactionReport";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // Points callers to the V2 route, which takes the same body but returns
            // BulkTransactionReportResponseV2.
            return Optional.of("Does not support streaming exports, please use ExportTransactionService::bulkGetTransactionReportV2");
        }

    }
    /**
     * Same decoding and flow as BulkGetTransactionReportEndpoint. Only the route suffix, the
     * delegate method and the response type differ, and it declares no deprecation.
     */
    private static final class BulkGetTransactionReportV2Endpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final UndertowRuntime runtime;

        private final UndertowExportsTransactionService delegate;

        private final Deserializer<Set<MagritteExportTransactionRid>> deserializer;

        private final Serializer<BulkTransactionReportResponseV2> serializer;

        BulkGetTransactionReportV2Endpoint(UndertowRuntime runtime, UndertowExportsTransactionService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<MagritteExportTransactionRid>>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkTransactionReportResponseV2>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            
            Set<MagritteExportTransactionRid> transactionRids = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            
            // The delegate's V2 method is called with the same three arguments as the first
            // version, so both routes accept identical requests.
            BulkTransactionReportResponseV2 result = delegate.bulkGetTransactionReportV2(authHeader, exportId, transactionRids);
            
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The /v2 suffix keeps this route apart from the first-version template on the same
            // exportId prefix.
            return "/exports/transactions/{exportId}/v2";
        }

        @Override
        public String serviceName() {
            return "ExportsTransactionService";
        }

        @Override
        public String name() {
            return "bulkGetTransactionReportV2";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

    }
}
