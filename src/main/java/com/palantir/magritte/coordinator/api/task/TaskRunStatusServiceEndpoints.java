/*
 * Exposes two POST routes through which task status reports reach an UndertowTaskRunStatusService
 * delegate: a general one and one for transforms tasks. Both handlers read the auth header, open a
 * request context, deserialize a ReportedTaskStatus body, parse runId as a UUID from the path,
 * attach it to the context, call the delegate and reply 204 with no body. The two differ only in
 * path, request-size tag, endpoint name and which delegate method they call. endpoints() builds
 * fresh instances of both, sharing one delegate.
 */
package com.palantir.magritte.coordinator.api.task;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.TaskRunId;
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
import java.util.UUID;

public final class TaskRunStatusServiceEndpoints implements UndertowService {
    /**
     * Shared by both endpoints; only reportStatus and reportStatusForTransformsTask are called on
     * it here.
     */
    private final UndertowTaskRunStatusService delegate;

    private TaskRunStatusServiceEndpoints(UndertowTaskRunStatusService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowTaskRunStatusService delegate) {
        return new TaskRunStatusServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new ReportStatusEndpoint(runtime, delegate),
                new ReportStatusForTransformsTaskEndpoint(runtime, delegate));
    }

    private static final class ReportStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTaskRunStatusService delegate;
        /**
         * No serializer is built for this endpoint: the handler writes no response body, only a
         * status code.
         */
        private final Deserializer<ReportedTaskStatus> deserializer;

        ReportStatusEndpoint(UndertowRuntime runtime, UndertowTaskRunStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<ReportedTaskStatus>() {}, this);
        }

        /**
         * The general route's tag names a 22mb request-size limit, against 1mb on the transforms
         * route.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 22mb");

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = this.runtime.auth().header(exchange);
            // A request context is created for this exchange and endpoint; the parsed runId is
            // added to it below.
            RequestContext ctx = this.runtime.contexts().createContext(exchange, this);
            ReportedTaskStatus taskRunStatus = this.deserializer.deserialize(exchange);
            PathTemplateMatch pathTemplateMatcher =
                    (PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY);
            Map<String, String> pathParameters = pathTemplateMatcher.getParameters();
            // The runId segment must be UUID text, such as 123e4567-e89b-12d3-a456-426614174000,
            // which deserializeUuid parses before TaskRunId.of wraps it.
            UUID runIdRaw = this.runtime.plainSerDe().deserializeUuid(pathParameters.get("runId"));
            TaskRunId runId = TaskRunId.of(runIdRaw);
            // runId is attached to the request context wrapped in SafeArg, which marks it as
            // loggable with this request.
            ctx.requestArg(SafeArg.of("runId", runId));
            this.delegate.reportStatus(authHeader, runId, taskRunStatus);
            // 204 is set only after the delegate returns; if reportStatus throws, this line is
            // skipped and the response status is left to whatever handles the exception.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Matches paths such as /agent/task/<uuid>/status; the transforms route inserts a
            // fixed "transforms" segment before the id.
            return "/agent/task/{runId}/status";
        }

        @Override
        public String serviceName() {
            return "TaskRunStatusService";
        }

        @Override
        public String name() {
            return "reportStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Same flow as ReportStatusEndpoint, but dispatches to reportStatusForTransformsTask and
     * carries a 1mb size tag.
     */
    private static final class ReportStatusForTransformsTaskEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTaskRunStatusService delegate;
        private final Deserializer<ReportedTaskStatus> deserializer;

        ReportStatusForTransformsTaskEndpoint(UndertowRuntime runtime, UndertowTaskRunStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<ReportedTaskStatus>() {}, this);
        }

        /**
         * Smaller limit text than the general route's 22mb, though both accept the same
         * ReportedTaskStatus type.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = this.runtime.auth().header(exchange);
            // Created before the body is read, as in the general handler, so a context exists for
            // this request before the runId is attached to it.
            RequestContext ctx = this.runtime.contexts().createContext(exchange, this);
            ReportedTaskStatus taskRunStatus = this.deserializer.deserialize(exchange);
            PathTemplateMatch pathTemplateMatcher =
                    (PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY);
            Map<String, String> pathParameters = pathTemplateMatcher.getParameters();
            UUID runIdRaw = this.runtime.plainSerDe().deserializeUuid(pathParameters.get("runId"));
            TaskRunId runId = TaskRunId.of(runIdRaw);
            ctx.requestArg(SafeArg.of("runId", runId));
            // The only step in this handler that differs from the general handler's sequence.
            this.delegate.reportStatusForTransformsTask(authHeader, runId, taskRunStatus);
            // As on the general route, no body is written and 204 follows only a normal return
            // from the delegate.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent/task/transforms/{runId}/status";
        }

        @Override
        public String serviceName() {
            return "TaskRunStatusService";
        }

        @Override
        public String name() {
            // The name this endpoint reports under the TaskRunStatusService service name.
            return "reportStatusForTransformsTask";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
