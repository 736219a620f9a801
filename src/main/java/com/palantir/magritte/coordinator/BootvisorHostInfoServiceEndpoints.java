/*
 * Exposes four HTTP routes for the bootvisor host-information service: a single-agent lookup, a
 * bulk lookup, a heartbeat and an older ping. Each endpoint class pulls the auth header from the
 * exchange, then either a path parameter or a deserialized body, calls the matching delegate
 * method, and either serializes the result or replies with 204. The endpoints share only the
 * runtime and the delegate, which are handed to each one when the list is built. Three of them
 * carry a request-size tag, and ping is also marked deprecated in favour of heartbeat.
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.host.GetBootvisorHostInfoResponse;
import com.palantir.magritte.host.GetHostInfoBulkRequest;
import com.palantir.magritte.host.UpdateBootvisorHostInfoRequest;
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
 * Holds only the delegate, and every endpoint it creates forwards to that same instance.
 */
public final class BootvisorHostInfoServiceEndpoints implements UndertowService {
    private final UndertowBootvisorHostInfoService delegate;

    private BootvisorHostInfoServiceEndpoints(UndertowBootvisorHostInfoService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowBootvisorHostInfoService delegate) {
        return new BootvisorHostInfoServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // The list order does not change routing, because each endpoint supplies its own method
        // and path template.
        return ImmutableList.of(
                new GetHostInfoEndpoint(runtime, delegate),
                new GetHostInfoBulkEndpoint(runtime, delegate),
                new HeartbeatEndpoint(runtime, delegate),
                new PingEndpoint(runtime, delegate));
    }

    /**
     * Answers a GET for one agent, and the agent id is taken from the URL rather than from a body.
     */
    private static final class GetHostInfoEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorHostInfoService delegate;
        private final Serializer<GetBootvisorHostInfoResponse> serializer;

        GetHostInfoEndpoint(UndertowRuntime runtime, UndertowBootvisorHostInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<GetBootvisorHostInfoResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The parameter map comes from the template match and is keyed by placeholder name, so
            // "agentId" has to match the template below.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // Example: GET /bootvisor/host/x7 yields the string "x7", which becomes the AgentId
            // handed to the delegate.
            AgentId agentId = AgentId
                    .valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            GetBootvisorHostInfoResponse result = delegate.getHostInfo(authHeader, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // This template shares its shape with the bulk path, but the bulk route answers POST
            // and this one GET.
            return "/bootvisor/host/{agentId}";
        }

        @Override
        public String serviceName() {
            return "BootvisorHostInfoService";
        }

        @Override
        public String name() {
            return "getHostInfo";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Looks up many agents in one call, taking the request in the body and returning a map keyed
     * by agent id.
     */
    private static final class GetHostInfoBulkEndpoint implements HttpHandler, Endpoint {
        /**
         * The tag is exposed through tags(), so the runtime can read a request-size limit for this
         * endpoint from it.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowBootvisorHostInfoService delegate;
        private final Deserializer<GetHostInfoBulkRequest> deserializer;
        /**
         * The generic map type is captured through TypeMarker so the serializer knows both the key
         * type and the value type.
         */
        private final Serializer<Map<AgentId, GetBootvisorHostInfoResponse>> serializer;

        GetHostInfoBulkEndpoint(UndertowRuntime runtime, UndertowBootvisorHostInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            deserializer
                    = runtime.bodySerDe().deserializer(new TypeMarker<GetHostInfoBulkRequest>() {}, this);
            // Both the serializer and the deserializer are built in the constructor, so a type the
            // body serde cannot handle fails when the endpoint is created, not on the first
            // request.
            serializer
                    = runtime.bodySerDe().serializer(new TypeMarker<Map<AgentId, GetBootvisorHostInfoResponse>>() {},
                    this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            GetHostInfoBulkRequest getHostInfoBulkRequest = deserializer.deserialize(exchange);
            // The delegate's map is written back unchanged, and an empty map is serialized as an
            // empty body object.
            Map<AgentId, GetBootvisorHostInfoResponse> result
                    = delegate.getHostInfoBulk(authHeader, getHostInfoBulkRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/host/bulk";
        }

        @Override
        public String serviceName() {
            return "BootvisorHostInfoService";
        }

        @Override
        public String name() {
            return "getHostInfoBulk";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Takes an update of host information and returns no body, replying 204 once the delegate
     * finishes.
     */
    private static final class HeartbeatEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowBootvisorHostInfoService delegate;
        private final Deserializer<UpdateBootvisorHostInfoRequest> deserializer;

        HeartbeatEndpoint(UndertowRuntime runtime, UndertowBootvisorHostInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            deserializer
                    = runtime.bodySerDe().deserializer(new TypeMarker<UpdateBootvisorHostInfoRequest>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            UpdateBootvisorHostInfoRequest updateHostInfoRequest = deserializer.deserialize(exchange);
            // Any exception from the delegate skips the status line below and leaves the error
            // handling to the runtime.
            delegate.heartbeat(authHeader, updateHostInfoRequest);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/heartbeat";
        }

        @Override
        public String serviceName() {
            return "BootvisorHostInfoService";
        }

        @Override
        public String name() {
            return "heartbeat";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * A legacy update route whose body type is wrapped in Optional, so the delegate has to handle
     * an empty value.
     */
    private static final class PingEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowBootvisorHostInfoService delegate;
        /**
         * Optional is part of the TypeMarker, so the body serde decides how an absent or present
         * body maps onto it.
         */
        private final Deserializer<Optional<UpdateBootvisorHostInfoRequest>> deserializer;

        PingEndpoint(UndertowRuntime runtime, UndertowBootvisorHostInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<Optional<UpdateBootvisorHostInfoRequest>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public Optional<String> deprecated() {
            // The message points callers to the heartbeat route, which takes a body that is not
            // wrapped in Optional.
            return Optional.of("use BootvisorHostInfoService#heartbeat instead");
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Optional<UpdateBootvisorHostInfoRequest> updateHostInfoRequest = deserializer.deserialize(exchange);
            // The Optional is passed through as it is, and whether it is empty is left entirely to
            // the delegate.
            delegate.ping(authHeader, updateHostInfoRequest);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/ping";
        }

        @Override
        public String serviceName() {
            return "BootvisorHostInfoService";
        }

        @Override
        public String name() {
            return "ping";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
