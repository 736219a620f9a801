/*
 * Exposes three restart operations as Undertow HTTP endpoints, each of which decodes its inputs
 * from the exchange and forwards them to one shared UndertowSafeRestartService delegate.
 * endpoints() builds one handler object per operation, all bound to the runtime passed at
 * registration and to the same delegate. Each handler also describes itself (method, path
 * template, service name, operation name), and the runtime uses that description to route requests
 * to it. Per request, a handler reads the auth header first, then path, query or body values,
 * calls the delegate, and either sets 204 for a void operation or serializes the returned map.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class SafeRestartServiceEndpoints implements UndertowService {
    private final UndertowSafeRestartService delegate;

    private SafeRestartServiceEndpoints(UndertowSafeRestartService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so instances come only from here; callers see only the
     * UndertowService interface.
     */
    public static UndertowService of(UndertowSafeRestartService delegate) {
        return new SafeRestartServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call creates fresh handler instances for the given runtime, while the delegate is
        // shared by all three.
        return ImmutableList.of(
                new StartRestartEndpoint(runtime, delegate),
                new ResetRestartProcessEndpoint(runtime, delegate),
                new GetRestartStatesEndpoint(runtime, delegate));
    }

    /**
     * Serves POST /agent/{agentId}/startRestartProcess; the object is both the Endpoint
     * description and its own HttpHandler, which is why handler() returns this.
     */
    private static final class StartRestartEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSafeRestartService delegate;

        StartRestartEndpoint(UndertowRuntime runtime, UndertowSafeRestartService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            // The context is created with this endpoint so arguments can be attached to the
            // request; only restartImmediately is recorded below, not agentId.
            RequestContext _requestContext = runtime.contexts().createContext(_exchange, this);
            // Path values come from the template match attached during routing against template(),
            // keyed by the names in braces.
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId;
            {
                String _safeParam = _pathParams.get("agentId");
                // The raw path segment goes through the runtime's plain string decoding before
                // being wrapped by AgentId.valueOf.
                agentId = AgentId.valueOf(
                        runtime.plainSerDe().deserializeString(_safeParam));
            }
            Map<String, Deque<String>> _queryParams = _exchange.getQueryParameters();
            Optional<Boolean> restartImmediately;
            {
                Deque<String> _deque = _queryParams.get("restartImmediately");
                // The query value is optional: the whole deque for the key is decoded into an
                // Optional, so the delegate can tell an omitted flag from an explicit false.
                restartImmediately = runtime.plainSerDe().deserializeOptionalBoolean(_deque);
                _requestContext.requestArg(SafeArg.of("restartImmediately", restartImmediately));
            }
            delegate.startRestart(_authHeader, agentId, restartImmediately);
            // 204 is set only after the delegate returns; if startRestart throws, the exception
            // leaves handleRequest and no status is set here.
            _exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent/{agentId}/startRestartProcess";
        }

        @Override
        public String serviceName() {
            return "SafeRestartService";
        }

        @Override
        public String name() {
            return "startRestart";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves POST /agent/{agentId}/resetRestartProcess; unlike the start endpoint it creates no
     * request context and records no request arguments.
     */
    private static final class ResetRestartProcessEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSafeRestartService delegate;

        ResetRestartProcessEndpoint(UndertowRuntime runtime, UndertowSafeRestartService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId;
            {
                String _safeParam = _pathParams.get("agentId");
                agentId = AgentId.valueOf(
                        runtime.plainSerDe().deserializeString(_safeParam));
            }
            delegate.resetRestartProcess(_authHeader, agentId);
            _exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent/{agentId}/resetRestartProcess";
        }

        @Override
        public String serviceName() {
            return "SafeRestartService";
        }

        @Override
        public String name() {
            return "resetRestartProcess";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Takes a set of agent ids from the request body and returns a map from each id to its
     * RestartState; POST is used so the set travels in the body.
     */
    private static final class GetRestartStatesEndpoint implements HttpHandler, Endpoint {
        /**
         * Single tag, reported through tags(), naming a 1mb request size limit for this endpoint's
         * body.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSafeRestartService delegate;

        private final Deserializer<Set<AgentId>> deserializer;
        private final Serializer<Map<AgentId, RestartState>> serializer;

        @SuppressWarnings({"unchecked", "rawtypes"})
        GetRestartStatesEndpoint(UndertowRuntime runtime, UndertowSafeRestartService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Both converters are built once per endpoint instance and reused for every request;
            // passing this lets the runtime build them for this endpoint.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<AgentId, RestartState>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            Set<AgentId> agentIds;
            {
                // The body is read before the delegate is called, so a body that fails to decode
                // never reaches getRestartStates.
                agentIds = deserializer.deserialize(_exchange);
            }
            Map<AgentId, RestartState> _result = delegate.getRestartStates(_authHeader, agentIds);
            // The delegate's map is written as the response body; no status code is set explicitly
            // here.
            serializer.serialize(_result, _exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent/restart-states";
        }

        @Override
        public String serviceName() {
            return "SafeRestartService";
        }

        @Override
        public String name() {
            return "getRestartStates";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
