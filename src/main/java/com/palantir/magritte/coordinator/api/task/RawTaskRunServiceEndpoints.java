/*
 * Exposes two POST routes under /agent/{agentId}/command/ that turn HTTP requests into calls on an
 * UndertowRawTaskRunService delegate. endpoints() builds one StartTaskEndpoint and one
 * StopTaskEndpoint, and each acts as its own HttpHandler. Both follow the same steps per request:
 * read the auth header, deserialize the body, parse agentId from the matched path template, call
 * the delegate, then serialize its response into the exchange. The single delegate is shared by
 * both endpoints for the life of this service.
 */
package com.palantir.magritte.coordinator.api.task;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.StartTaskResponse;
import com.palantir.magritte.task.StopTaskResponse;
import com.palantir.magritte.task.TaskPack;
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

public final class RawTaskRunServiceEndpoints implements UndertowService {
    /**
     * Receives every start and stop call; endpoints() passes it unchanged to each endpoint it
     * builds.
     */
    private final UndertowRawTaskRunService delegate;

    private RawTaskRunServiceEndpoints(UndertowRawTaskRunService delegate) {
        this.delegate = delegate;
    }

    /**
     * Static factory; with the constructor private, this is the only way to build the service.
     */
    public static UndertowService of(UndertowRawTaskRunService delegate) {
        return new RawTaskRunServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // New endpoint objects are built on each call, so each call yields its own serializer and
        // deserializer instances bound to the given runtime.
        return ImmutableList.of(
                new StartTaskEndpoint(runtime, delegate), new StopTaskEndpoint(runtime, delegate));
    }

    private static final class StartTaskEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowRawTaskRunService delegate;
        private final Deserializer<TaskPack> deserializer;
        private final Serializer<StartTaskResponse> serializer;

        StartTaskEndpoint(UndertowRuntime runtime, UndertowRawTaskRunService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Deserializer and serializer are resolved once here, with this endpoint passed in,
            // and reused for every request instead of being looked up per call.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<TaskPack>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StartTaskResponse>() {}, this);
        }

        /**
         * The tag text names a 48mb request-size limit, far above stop-task's 1mb, matching a body
         * that is a whole TaskPack rather than a single TaskRunId.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 48mb");

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = this.runtime.auth().header(exchange);
            TaskPack taskPack = this.deserializer.deserialize(exchange);
            // Routing is expected to have stored the PathTemplateMatch on the exchange; if it is
            // absent, getAttachment returns null and getParameters throws a NullPointerException.
            PathTemplateMatch pathTemplateMatcher =
                    (PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY);
            Map<String, String> pathParameters = pathTemplateMatcher.getParameters();
            // Example: a POST to /agent/a1/command/start-task gives the path text "a1", which
            // plainSerDe deserializes and AgentId.valueOf wraps.
            AgentId agentId = AgentId.valueOf(this.runtime.plainSerDe().deserializeString(pathParameters.get("agentId")));
            StartTaskResponse result = this.delegate.startTask(authHeader, agentId, taskPack);
            // The delegate's StartTaskResponse becomes the response body through the serializer
            // built in the constructor.
            this.serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent/{agentId}/command/start-task";
        }

        @Override
        public String serviceName() {
            return "RawTaskRunService";
        }

        @Override
        public String name() {
            return "startTask";
        }

        @Override
        public HttpHandler handler() {
            // The endpoint is its own handler, so handleRequest above runs for each matched
            // request.
            return this;
        }
    }

    private static final class StopTaskEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowRawTaskRunService delegate;
        private final Deserializer<TaskRunId> deserializer;
        private final Serializer<StopTaskResponse> serializer;

        StopTaskEndpoint(UndertowRuntime runtime, UndertowRawTaskRunService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<TaskRunId>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StopTaskResponse>() {}, this);
        }

        /**
         * Only 1mb is named here, since the body holds just a TaskRunId.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = this.runtime.auth().header(exchange);
            // The run id comes from the request body, while the agent comes from the path; the
            // status and lookup routes instead take the run id from the path.
            TaskRunId runId = this.deserializer.deserialize(exchange);
            PathTemplateMatch pathTemplateMatcher =
                    (PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY);
            Map<String, String> pathParameters = pathTemplateMatcher.getParameters();
            AgentId agentId = AgentId.valueOf(this.runtime.plainSerDe().deserializeString(pathParameters.get("agentId")));
            // The agent from the path and the run id from the body are passed together to the
            // delegate; this handler does not check one against the other.
            StopTaskResponse result = this.delegate.stopTask(authHeader, agentId, runId);
            this.serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Shares the /agent/{agentId}/command/ prefix with start-task and differs only in its
            // final segment.
            return "/agent/{agentId}/command/stop-task";
        }

        @Override
        public String serviceName() {
            return "RawTaskRunService";
        }

        @Override
        public String name() {
            return "stopTask";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
