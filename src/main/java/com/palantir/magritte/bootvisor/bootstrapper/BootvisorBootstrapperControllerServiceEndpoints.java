/*
 * Serves the delegate's operations over HTTP by wrapping each one in an Undertow handler that also
 * describes its own route. endpoints builds all eight handlers against one runtime, and every
 * handler shares the single delegate. On each request a handler reads the auth header, then the
 * agentId path parameter or the request body if it has one, calls the matching delegate method,
 * and writes the result. Serializers and deserializers are built once, when an endpoint is
 * constructed, and reused for every request. Operations with no return value, and empty optional
 * results, answer with status 204 and no body.
 */
package com.palantir.magritte.bootvisor.bootstrapper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.process.BootvisorLongRunningProcessManagedState;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsRequest;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponse;
import com.palantir.magritte.bootvisor.process.BulkBootstrapperReportsResponseV2;
import com.palantir.magritte.multiple.api.AgentId;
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

/**
 * Holds only the delegate; the runtime arrives later through endpoints, so the same instance can
 * produce handlers for whatever runtime is passed in.
 */
public final class BootvisorBootstrapperControllerServiceEndpoints implements UndertowService {
    private final UndertowBootvisorBootstrapperControllerService delegate;

    /**
     * Private, so instances come only from the static factory below.
     */
    private BootvisorBootstrapperControllerServiceEndpoints(UndertowBootvisorBootstrapperControllerService delegate) {
        this.delegate = delegate;
    }

    /**
     * The return type is the UndertowService interface, so callers never depend on the concrete
     * class.
     */
    public static UndertowService of(UndertowBootvisorBootstrapperControllerService delegate) {
        return new BootvisorBootstrapperControllerServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds new endpoint objects, and with them new serializers, rather than
        // reusing earlier ones; the returned list is immutable.
        return ImmutableList.of(
                new StartEndpoint(runtime, delegate),
                new AutoStartEndpoint(runtime, delegate),
                new StopEndpoint(runtime, delegate),
                new StopAllEndpoint(runtime, delegate),
                new ProcessIdEndpoint(runtime, delegate),
                new BulkBootstrapperReportsEndpoint(runtime, delegate),
                new BulkBootstrapperReportsV2Endpoint(runtime, delegate),
                new GetManagedStateEndpoint(runtime, delegate));
    }

    /**
     * Implements both HttpHandler and Endpoint, so one object carries the route metadata and the
     * request logic, and handler() can return the object itself.
     */
    private static final class StartEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        private final Serializer<ProcessId> serializer;

        StartEndpoint(UndertowRuntime runtime, UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the generic type ProcessId, which erasure
            // would otherwise lose; the endpoint itself is passed alongside it.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ProcessId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Credentials are read first, so the delegate always receives the caller's auth header
            // together with the other arguments.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The cast relies on routing having attached a PathTemplateMatch for this endpoint's
            // template; the key "agentId" must match the braces in template().
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(
                    PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // The raw path segment is decoded by the plain serde and then wrapped; for example, a
            // request to /bootvisor/a1/bootstrapper/start yields the string "a1" before valueOf.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            ProcessId result = delegate.start(
                    authHeader,
                    agentId);
            // The returned id becomes the response body, so callers of start learn which process
            // was created.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // method and template together form the route that dispatches requests to this
            // handler.
            return Methods.POST;
        }

        @Override
        public String template() {
            // The {agentId} placeholder is what puts the "agentId" entry in the path parameters
            // read above.
            return "/bootvisor/{agentId}/bootstrapper/start";
        }

        @Override
        public String serviceName() {
            // Every endpoint in this class reports the same service name and differs only in
            // name().
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "start";
        }

        @Override
        public HttpHandler handler() {
            // Returning this is valid because the class is its own HttpHandler.
            return this;
        }
    }

    private static final class AutoStartEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        private final Serializer<ProcessId> serializer;

        AutoStartEndpoint(UndertowRuntime runtime, UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ProcessId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // This endpoint reads no path parameters or body, so the auth header is the delegate's
            // only input.
            AuthHeader authHeader = runtime.auth().header(exchange);
            ProcessId result = delegate.autoStart(
                    authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The template has no placeholder, which is why handleRequest here never reads
            // PathTemplateMatch.
            return "/bootvisor/bootstrapper/auto-start";
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "autoStart";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Has no serializer field because the delegate's stop method returns nothing to write.
     */
    private static final class StopEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        StopEndpoint(UndertowRuntime runtime, UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(
                    PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.stop(
                    authHeader,
                    agentId);
            // The status is set only after the delegate returns, so an exception from stop skips
            // this line.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/{agentId}/bootstrapper/stop";
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "stop";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class StopAllEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        /**
         * Built the same way as StopEndpoint; only the delegate method and the path suffix differ.
         */
        StopAllEndpoint(UndertowRuntime runtime, UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(
                    PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.stopAll(
                    authHeader,
                    agentId);
            // As with stop, there is no body, and 204 tells the client the call finished without
            // content.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Differs from the stop route only by the "-all" suffix, so both share the same
            // agentId parsing.
            return "/bootvisor/{agentId}/bootstrapper/stop-all";
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "stopAll";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class ProcessIdEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        /**
         * Typed over the Optional wrapper, but it is only ever called with a present value.
         */
        private final Serializer<Optional<ProcessId>> serializer;

        ProcessIdEndpoint(UndertowRuntime runtime, UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Optional<ProcessId>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(
                    PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            Optional<ProcessId> result = delegate.processId(
                    authHeader,
                    agentId);
            // A present id is written as the body, and an empty result gives 204 with no body, so
            // a client can tell "no process" apart from an id without parsing.
            if (result.isPresent()) {
                serializer.serialize(result, exchange);
            } else {
                exchange.setStatusCode(204);
            }
        }

        @Override
        public HttpString method() {
            // This and getManagedState are the two GET routes; all the others use POST.
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/{agentId}/bootstrapper/process-id";
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "processId";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Kept alongside the V2 endpoint; both accept the same request type and differ only in
     * response type, route and metadata.
     */
    private static final class BulkBootstrapperReportsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        private final Deserializer<BulkBootstrapperReportsRequest> deserializer;

        private final Serializer<BulkBootstrapperReportsResponse> serializer;

        BulkBootstrapperReportsEndpoint(UndertowRuntime runtime,
                UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The deserializer is built once here, like the serializer, and reused on every
            // request.
            this.deserializer = runtime.bodySerDe().deserializer(
                    new TypeMarker<BulkBootstrapperReportsRequest>() {},
                    this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkBootstrapperReportsResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is parsed after the auth header and before the delegate call, so a
            // malformed body never reaches the delegate.
            BulkBootstrapperReportsRequest bulkRequest = deserializer.deserialize(exchange);
            BulkBootstrapperReportsResponse result = delegate.bulkBootstrapperReports(
                    authHeader,
                    bulkRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/bootstrapper/reports";
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "bulkBootstrapperReports";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        /**
         * Only this endpoint overrides deprecated(), and its message points callers to the V2
         * route.
         */
        @Override
        public Optional<String> deprecated() {
            return Optional.of("Deprecated for performance reasons. Please use bulkBootstrapperReportsV2.");
        }
    }

    private static final class BulkBootstrapperReportsV2Endpoint implements HttpHandler, Endpoint {
        /**
         * Static and immutable, so every instance returns the same set from tags(); this is the
         * only endpoint here that overrides tags().
         */
        private static final ImmutableSet<String> TAGS =
                ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        private final Deserializer<BulkBootstrapperReportsRequest> deserializer;

        private final Serializer<BulkBootstrapperReportsResponseV2> serializer;

        BulkBootstrapperReportsV2Endpoint(UndertowRuntime runtime,
                UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Uses the same request type as the deprecated endpoint, so clients can switch routes
            // without changing what they send.
            this.deserializer = runtime.bodySerDe().deserializer(
                    new TypeMarker<BulkBootstrapperReportsRequest>() {},
                    this);
            this.serializer = runtime.bodySerDe().serializer(
                    new TypeMarker<BulkBootstrapperReportsResponseV2>() {},
                    this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkBootstrapperReportsRequest bulkRequest = deserializer.deserialize(exchange);
            // Routed to the V2 delegate method, which returns the V2 response type written below.
            BulkBootstrapperReportsResponseV2 result = delegate.bulkBootstrapperReportsV2(
                    authHeader,
                    bulkRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Sits under the deprecated route's path with a "/v2" suffix, so the two templates
            // stay distinct.
            return "/bootvisor/bootstrapper/reports/v2";
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "bulkBootstrapperReportsV2";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Like ProcessIdEndpoint this is a GET keyed by agentId, but its result is not optional.
     */
    private static final class GetManagedStateEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowBootvisorBootstrapperControllerService delegate;

        private final Serializer<BootvisorLongRunningProcessManagedState> serializer;

        GetManagedStateEndpoint(UndertowRuntime runtime, UndertowBootvisorBootstrapperControllerService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(
                    new TypeMarker<BootvisorLongRunningProcessManagedState>() {},
                    this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(
                    PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            BootvisorLongRunningProcessManagedState result = delegate.getManagedState(
                    authHeader,
                    agentId);
            // Written directly with no empty check, unlike processId, so every successful call
            // returns a body.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The {agentId} placeholder is parsed the same way as in the other per-agent
            // endpoints.
            return "/bootvisor/{agentId}/bootstrapper/managed-state";
        }

        @Override
        public String serviceName() {
            return "BootvisorBootstrapperControllerService";
        }

        @Override
        public String name() {
            return "getManagedState";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
