/*
 * Exposes two HTTP POST endpoints on an Undertow server that accept status and metadata reports
 * for one export transaction and pass them to a delegate service. The outer class is built through
 * of, and when the runtime asks for endpoints it creates one handler object per operation, each
 * holding the same runtime and delegate. Each handler reads the auth header, creates a request
 * context, decodes the request body with a deserializer built once in its constructor, parses the
 * two path segments as resource identifiers, records them as safe request args, calls the delegate
 * and answers 204 with no body. The endpoint objects also describe themselves (method, path
 * template, names, tags) so the runtime can route requests to them.
 */
package com.palantir.magritte.exports.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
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
import java.util.Set;

/**
 * Holds only the delegate; the runtime is not stored here but handed to each endpoint when
 * endpoints is called.
 */
public final class ExportsReportingServiceEndpoints implements UndertowService {
    private final UndertowExportsReportingService delegate;

    private ExportsReportingServiceEndpoints(UndertowExportsReportingService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to build the service, and
     * callers see it only as an UndertowService.
     */
    public static UndertowService of(UndertowExportsReportingService delegate) {
        return new ExportsReportingServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds new endpoint instances bound to the given runtime; the returned list is
        // immutable, with the status endpoint first and the metadata endpoint second.
        return ImmutableList.of(new ReportStatusForExportEndpoint(runtime, delegate), new ReportMetadataForExportEndpoint(runtime, delegate));
    }

    private static final class ReportStatusForExportEndpoint implements HttpHandler, Endpoint {
        /**
         * A single shared tag set, returned unchanged by tags(), that labels this endpoint with a
         * 1mb request size limit for whatever reads endpoint tags.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowExportsReportingService delegate;
        private final Deserializer<ReportStatusRequest> deserializer;

        ReportStatusForExportEndpoint(UndertowRuntime runtime, UndertowExportsReportingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the generic type ReportStatusRequest
            // available at runtime so the body serde can build a matching deserializer; passing
            // this ties it to this endpoint.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ReportStatusRequest>() {
            }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Steps run in a fixed order of credentials, request context, body, then path
            // parameters, so the delegate is called only after all inputs have been read.
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            ReportStatusRequest reportStatusRequest = deserializer.deserialize(exchange);
            // The router attaches the template match when a request hits template(); the keys here
            // must equal the braced names in that template.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            // Wrapping the id in SafeArg marks it as loggable with this request's context.
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            ResourceIdentifier transactionRaw = runtime.plainSerDe().deserializeRid(pathParams.get("transaction"));
            MagritteExportTransactionRid transaction = MagritteExportTransactionRid.of(transactionRaw);
            requestContext.requestArg(SafeArg.of("transaction", transaction));
            delegate.reportStatusForExport(
                    authHeader,
                    exportId,
                    transaction,
                    reportStatusRequest);
            // The delegate returns nothing, so the response is 204 No Content and no body is
            // written.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The two braced segments become the exportId and transaction keys read from the path
            // parameters in handleRequest.
            return "/exports/report/status/{exportId}/{transaction}";
        }

        @Override
        public String serviceName() {
            return "ExportsReportingService";
        }

        @Override
        public String name() {
            return "reportStatusForExport";
        }

        @Override
        public HttpHandler handler() {
            // The endpoint acts as its own handler, so the runtime routes requests straight to
            // handleRequest above.
            return this;
        }
    }

    /**
     * Follows the same flow as the status endpoint; only the body type, delegate method, path
     * template and name differ.
     */
    private static final class ReportMetadataForExportEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowExportsReportingService delegate;
        private final Deserializer<ReportMetadataRequest> deserializer;

        ReportMetadataForExportEndpoint(UndertowRuntime runtime, UndertowExportsReportingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Same TypeMarker technique as the status endpoint, here keeping ReportMetadataRequest
            // as the body type.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ReportMetadataRequest>() {
            }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            ReportMetadataRequest reportMetadataRequest = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier exportIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("exportId"));
            ExportId exportId = ExportId.of(exportIdRaw);
            requestContext.requestArg(SafeArg.of("exportId", exportId));
            ResourceIdentifier transactionRaw = runtime.plainSerDe().deserializeRid(pathParams.get("transaction"));
            MagritteExportTransactionRid transaction = MagritteExportTransactionRid.of(transactionRaw);
            requestContext.requestArg(SafeArg.of("transaction", transaction));
            delegate.reportMetadataForExport(
                    authHeader,
                    exportId,
                    transaction,
                    reportMetadataRequest);
            // Answers 204 with no body, as the status endpoint does.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Differs from the status endpoint's template only in the metadata segment, so the two
            // routes never overlap.
            return "/exports/report/metadata/{exportId}/{transaction}";
        }

        @Override
        public String serviceName() {
            return "ExportsReportingService";
        }

        @Override
        public String name() {
            return "reportMetadataForExport";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
