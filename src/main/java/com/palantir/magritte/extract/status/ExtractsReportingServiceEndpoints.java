/*
 * Exposes two POST routes of the extracts reporting service over Undertow and forwards each one to
 * an UndertowExtractsReportingService delegate. The outer class only holds the delegate.
 * endpoints() builds one handler per route from the runtime. Each handler reads the auth header
 * and parses its request body, and the status route also takes the run RID from the path, before
 * the delegate is called. Both routes answer 204 with no body once the delegate returns, and an
 * exception from any step propagates before that status is set.
 */
package com.palantir.magritte.extract.status;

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
import java.time.OffsetDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExtractsReportingServiceEndpoints implements UndertowService {
    private final UndertowExtractsReportingService delegate;

    private ExtractsReportingServiceEndpoints(UndertowExtractsReportingService delegate) {
        this.delegate = delegate;
    }

    /**
     * This is the only way to build the service because the constructor is private. The returned
     * object registers nothing until endpoints() is called with a runtime.
     */
    public static UndertowService of(UndertowExtractsReportingService delegate) {
        return new ExtractsReportingServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new ReportStatusForExtractEndpoint(runtime, delegate),
                new ReportPreviouslyRunningExtractsAsDeadEndpoint(runtime, delegate));
    }

    private static final class ReportStatusForExtractEndpoint implements HttpHandler, Endpoint {
        /**
         * This tag string is handed to the runtime through tags(). The dead-extracts endpoint
         * carries the same value.
         */
        private static final ImmutableSet<String> TAGS =
                ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractsReportingService delegate;
        private final Deserializer<ReportExtractStatusRequest> deserializer;

        ReportStatusForExtractEndpoint(UndertowRuntime runtime, UndertowExtractsReportingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The deserializer is built once per endpoint and reused for every request. It
            // receives this endpoint as its context.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<ReportExtractStatusRequest>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is read first, so if reading it throws, the body is never parsed and the
            // delegate never runs.
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            ReportExtractStatusRequest reportExtractStatusRequest = deserializer.deserialize(exchange);
            // The key "runRid" must match the placeholder in template(). With any other name, get
            // returns null and deserializeRid receives null.
            @SuppressWarnings("deprecation")
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier runRid =
                    runtime.plainSerDe().deserializeRid(pathParams.get("runRid"));
            // The RID is recorded on the request context as a safe argument before the delegate
            // call, so it is attached even when the delegate throws.
            requestContext.requestArg(SafeArg.of("runRid", runRid));

            delegate.reportStatusForExtract(authHeader, runRid, reportExtractStatusRequest);

            // This line is reached only when the delegate returns normally. 204 signals success
            // with an empty response body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extracts/report/status/{runRid}";
        }

        @Override
        public String serviceName() {
            return "ExtractsReportingService";
        }

        @Override
        public String name() {
            return "reportStatusForExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class ReportPreviouslyRunningExtractsAsDeadEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS =
                ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractsReportingService delegate;
        private final Deserializer<OffsetDateTime> deserializer;

        ReportPreviouslyRunningExtractsAsDeadEndpoint(UndertowRuntime runtime, UndertowExtractsReportingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<OffsetDateTime>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The whole body is a single timestamp. Unlike the status route, this route has no
            // path parameter and creates no request context, so no request argument is recorded.
            OffsetDateTime cutoffTime = deserializer.deserialize(exchange);

            delegate.reportPreviouslyRunningExtractsAsDead(authHeader, cutoffTime);

            // As with the status route, 204 is set only after the delegate returns without
            // throwing.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extracts/report/report-previous-extracts-dead";
        }

        @Override
        public String serviceName() {
            return "ExtractsReportingService";
        }

        @Override
        public String name() {
            return "reportPreviouslyRunningExtractsAsDead";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
