/*
 * Exposes two GET routes that read task state from an UndertowTaskService delegate and serialize
 * the result. getTaskStatus takes a UUID runId from the path, attaches it to a request context and
 * returns a ReportedTaskStatus; getRunningTasks takes an agentId string from the path and returns
 * a RunningTasksResponse. Neither handler reads a request body, so each endpoint holds only a
 * serializer. endpoints() creates both afresh on each call, sharing one delegate.
 */
package com.palantir.magritte.coordinator.api.task;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.RunningTasksResponse;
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
import java.util.UUID;

public final class TaskServiceEndpoints implements UndertowService {
    /**
     * Shared by both endpoints; each handler makes exactly one call on it per request.
     */
    private final UndertowTaskService delegate;

    private TaskServiceEndpoints(UndertowTaskService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowTaskService delegate) {
        return new TaskServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new GetTaskStatusEndpoint(runtime, delegate), new GetRunningTasksEndpoint(runtime, delegate));
    }

    private static final class GetTaskStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTaskService delegate;
        /**
         * Built once per endpoint and reused; there is no deserializer because these handlers read
         * nothing from the body.
         */
        private final Serializer<ReportedTaskStatus> serializer;

        GetTaskStatusEndpoint(UndertowRuntime runtime, UndertowTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<ReportedTaskStatus>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = this.runtime.auth().header(exchange);
            // The context is created before the path is parsed so runId can be attached to it at
            // the SafeArg step below.
            RequestContext ctx = this.runtime.contexts().createContext(exchange, this);
            PathTemplateMatch pathTemplateMatcher =
                    (PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY);
            Map<String, String> pathParameters = pathTemplateMatcher.getParameters();
            // The runId text must parse as a UUID, e.g. 123e4567-e89b-12d3-a456-426614174000,
            // before TaskRunId.of wraps it.
            UUID runIdRaw = this.runtime.plainSerDe().deserializeUuid(pathParameters.get("runId"));
            TaskRunId runId = TaskRunId.of(runIdRaw);
            ctx.requestArg(SafeArg.of("runId", runId));
            // Returns the same ReportedTaskStatus type that the status-report routes accept as a
            // request body.
            ReportedTaskStatus result = this.delegate.getTaskStatus(authHeader, runId);
            this.serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Example: GET /task/123e4567-e89b-12d3-a456-426614174000/status dispatches here with
            // that UUID bound as runId.
            return "/task/{runId}/status";
        }

        @Override
        public String serviceName() {
            return "TaskService";
        }

        @Override
        public String name() {
            return "getTaskStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetRunningTasksEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTaskService delegate;
        private final Serializer<RunningTasksResponse> serializer;

        GetRunningTasksEndpoint(UndertowRuntime runtime, UndertowTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<RunningTasksResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // No request context is created in this handler, so agentId is not attached as a
            // request argument the way runId is in getTaskStatus.
            AuthHeader authHeader = this.runtime.auth().header(exchange);
            PathTemplateMatch pathTemplateMatcher =
                    (PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY);
            Map<String, String> pathParameters = pathTemplateMatcher.getParameters();
            // The agentId segment stays text: deserializeString, then AgentId.valueOf, so
            // /task/agent/a1/running-tasks gives AgentId "a1".
            AgentId agentId = AgentId.valueOf(this.runtime.plainSerDe().deserializeString(pathParameters.get("agentId")));
            RunningTasksResponse result = this.delegate.getRunningTasks(authHeader, agentId);
            // The RunningTasksResponse is written as the body with the serializer built once in
            // the constructor.
            this.serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The fixed "agent" segment gives this route a different shape from
            // /task/{runId}/status, which ends in "status" instead of "running-tasks".
            return "/task/agent/{agentId}/running-tasks";
        }

        @Override
        public String serviceName() {
            return "TaskService";
        }

        @Override
        public String name() {
            return "getRunningTasks";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
