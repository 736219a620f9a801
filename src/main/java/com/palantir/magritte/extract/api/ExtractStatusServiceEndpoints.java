/*
 * Exposes an UndertowExtractStatusService over HTTP as four Undertow endpoints, one for each
 * interface method. Each endpoint object is both the Endpoint description (HTTP method, path
 * template, service and endpoint name, tags) and its own HttpHandler. A request moves from reading
 * the auth header, to decoding the body and/or the runId path parameter, into the shared delegate.
 * The reply is either an empty 204 or a serialized ReportedExtractStatus. Serializers and
 * deserializers are built once per endpoint when endpoints(runtime) is called, so that call has to
 * come before any request is handled.
 */
package com.palantir.magritte.extract.api;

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

/**
 * Holds the one delegate that every endpoint it creates shares; from outside this class, instances
 * come only from of, because the constructor is private.
 */
public final class ExtractStatusServiceEndpoints implements UndertowService {
    private final UndertowExtractStatusService delegate;

    private ExtractStatusServiceEndpoints(UndertowExtractStatusService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowExtractStatusService delegate) {
        return new ExtractStatusServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new endpoint objects on each call, all bound to the given runtime and the same
        // delegate; the returned list cannot be modified.
        return ImmutableList.of(
                new ReportStatusForTransformsExtractEndpoint(runtime, delegate),
                new ReportStatusForAgentExtractEndpoint(runtime, delegate),
                new MarkPreviouslyRunningExtractsAsDeadEndpoint(runtime, delegate),
                new GetLatestStatusEndpoint(runtime, delegate));
    }

    private static final class ReportStatusForTransformsExtractEndpoint implements HttpHandler, Endpoint {
        /**
         * Tag text returned by tags(); it names an 8mb request size, between the 1mb of the
         * dead-marking endpoint and the 17mb of the agent report endpoint.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 8mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStatusService delegate;
        private final Deserializer<ReportedExtractStatus> deserializer;

        ReportStatusForTransformsExtractEndpoint(UndertowRuntime runtime, UndertowExtractStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once per endpoint from the runtime's body SerDe and reused for every request;
            // passing this ties the deserializer to this endpoint.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<ReportedExtractStatus>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The caller's auth header is read here and passed unchanged to the delegate.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is kept so the runId can be attached to it as a request argument once it
            // is parsed.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The whole body is read and converted before the path parameter is parsed and before
            // the delegate is called.
            ReportedExtractStatus status = (ReportedExtractStatus)
                    this.deserializer.deserialize(exchange);

            // The cast assumes Undertow's routing attached a template match; for a POST to
            // /extract-status/transforms/run/r1 this map holds runId -> r1.
            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();

            // The raw segment is decoded with the runtime's plain SerDe and then wrapped as an
            // ExtractRunId.
            String runIdRaw = runtime.plainSerDe().deserializeString(pathParams.get("runId"));
            ExtractRunId runId = ExtractRunId.of(runIdRaw);
            // Recording the runId as a SafeArg marks it as safe to appear in logs for this
            // request.
            requestContext.requestArg(SafeArg.of("runId", runId));

            // 204 is set only after the delegate returns normally, so an exception from it
            // propagates before any status is set here.
            delegate.reportStatusForTransformsExtract(authHeader, runId, status);

            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // {runId} is the name the handler looks up in the path parameter map.
            return "/extract-status/transforms/run/{runId}";
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String name() {
            return "reportStatusForTransformsExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class ReportStatusForAgentExtractEndpoint implements HttpHandler, Endpoint {
        /**
         * Same flow as the transforms endpoint, but with a 17mb limit text, a different path and
         * reportStatusForAgentExtract as the target.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 17mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStatusService delegate;
        private final Deserializer<ReportedExtractStatus> deserializer;

        ReportStatusForAgentExtractEndpoint(UndertowRuntime runtime, UndertowExtractStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<ReportedExtractStatus>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            ReportedExtractStatus status = (ReportedExtractStatus)
                    this.deserializer.deserialize(exchange);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();

            String runIdRaw = runtime.plainSerDe().deserializeString(pathParams.get("runId"));
            ExtractRunId runId = ExtractRunId.of(runIdRaw);
            requestContext.requestArg(SafeArg.of("runId", runId));

            delegate.reportStatusForAgentExtract(authHeader, runId, status);

            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Shares the /extract-status/run/{runId} prefix with getLatestStatus, which differs by
            // the GET method and the /latest suffix.
            return "/extract-status/run/{runId}";
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String name() {
            return "reportStatusForAgentExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Has no path parameters; its only input is a cutoff timestamp sent as the request body.
     */
    private static final class MarkPreviouslyRunningExtractsAsDeadEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStatusService delegate;
        private final Deserializer<OffsetDateTime> deserializer;

        MarkPreviouslyRunningExtractsAsDeadEndpoint(UndertowRuntime runtime, UndertowExtractStatusService delegate) {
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
            // No request context is created here, so, unlike the run-scoped endpoints, no request
            // argument is recorded for this call.
            AuthHeader authHeader = runtime.auth().header(exchange);

            OffsetDateTime cutoffTime = (OffsetDateTime)
                    this.deserializer.deserialize(exchange);

            delegate.markPreviouslyRunningExtractsAsDead(authHeader, cutoffTime);

            // The empty 204 reply follows only after the delegate has handled the cutoff without
            // throwing.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extract-status/mark-previous-extracts-dead";
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String name() {
            return "markPreviouslyRunningExtractsAsDead";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Read-only endpoint: there is no request body, so it holds a serializer for the response
     * instead of a deserializer, and it does not override tags().
     */
    private static final class GetLatestStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStatusService delegate;
        private final Serializer<ReportedExtractStatus> serializer;

        GetLatestStatusEndpoint(UndertowRuntime runtime, UndertowExtractStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<ReportedExtractStatus>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();

            String runIdRaw = runtime.plainSerDe().deserializeString(pathParams.get("runId"));
            // For GET /extract-status/run/r1/latest, runIdRaw is r1 and the delegate is asked for
            // that run's latest status.
            ExtractRunId runId = ExtractRunId.of(runIdRaw);
            requestContext.requestArg(SafeArg.of("runId", runId));

            ReportedExtractStatus result = delegate.getLatestStatus(authHeader, runId);
            // The delegate's result becomes the response body; no status code is set here, unlike
            // the POST endpoints, which set 204.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/extract-status/run/{runId}/latest";
        }

        @Override
        public String serviceName() {
            return "ExtractStatusService";
        }

        @Override
        public String name() {
            return "getLatestStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
