/*
 * Exposes an agent info service over HTTP by wrapping a delegate in four Undertow endpoints.
 * endpoints builds one handler object per operation. Each handler reads the auth header, takes any
 * path parameter or request body, calls the matching delegate method and writes the result with a
 * serializer prepared once at construction. The two operations returning many statuses share one
 * path and differ only by GET versus POST. All four handlers share the one delegate.
 */
package com.palantir.magritte.bootvisor.info;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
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

public final class BootvisorAgentInfoServiceEndpoints implements UndertowService {
    /**
     * The single implementation that every endpoint forwards to; this class adds only routing and
     * serialization around it.
     */
    private final UndertowBootvisorAgentInfoService delegate;

    private BootvisorAgentInfoServiceEndpoints(UndertowBootvisorAgentInfoService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to build the service, and it
     * returns it typed as UndertowService.
     */
    public static UndertowService of(UndertowBootvisorAgentInfoService delegate) {
        return new BootvisorAgentInfoServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds a new list of new endpoint objects, each bound to the runtime passed
        // in.
        return ImmutableList.of(
                new GetBootvisorAgentsEndpoint(runtime, delegate),
                new GetStatusEndpoint(runtime, delegate),
                new GetAllStatusesEndpoint(runtime, delegate),
                new BulkGetStatusesEndpoint(runtime, delegate));
    }

    /**
     * GET /bootvisors takes no parameters and returns the set of agent ids the delegate reports.
     */
    private static final class GetBootvisorAgentsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorAgentInfoService delegate;
        private final Serializer<Set<AgentId>> serializer;

        GetBootvisorAgentsEndpoint(UndertowRuntime runtime, UndertowBootvisorAgentInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer is resolved once here rather than per request, and passing this ties
            // it to the endpoint it serves.
            this.serializer = runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<Set<AgentId>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is read first and passed through unchanged; this class makes no
            // access decision of its own.
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<AgentId> result = delegate.getBootvisorAgents(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisors";
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String name() {
            return "getBootvisorAgents";
        }

        @Override
        public HttpHandler handler() {
            // The endpoint is its own handler, so requests for this route run handleRequest on
            // this same instance.
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // A non-empty value marks the endpoint as deprecated with this message, matching the
            // notice on the delegate method.
            return Optional.of("Unused, may be removed in 10.x");
        }
    }

    /**
     * GET /bootvisor/status/{agentId} returns the status of the one agent named in the path.
     */
    private static final class GetStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorAgentInfoService delegate;
        private final Serializer<GetBootvisorStatusResponse> serializer;

        GetStatusEndpoint(UndertowRuntime runtime, UndertowBootvisorAgentInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<GetBootvisorStatusResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Path parameters come from the template match that routing attached to the exchange.
            // Without that attachment getAttachment returns null and this line throws.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw segment is decoded as a plain string and then wrapped, so for
            // /bootvisor/status/abc the delegate receives AgentId abc.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            GetBootvisorStatusResponse result = delegate.getStatus(authHeader, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/status/{agentId}";
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String name() {
            return "getStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("Unused, may be removed in 10.x");
        }
    }

    /**
     * GET /bootvisor/status has no body and returns a map from agent id to status for every agent
     * the delegate reports.
     */
    private static final class GetAllStatusesEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorAgentInfoService delegate;
        private final Serializer<Map<AgentId, GetBootvisorStatusResponse>> serializer;

        GetAllStatusesEndpoint(UndertowRuntime runtime, UndertowBootvisorAgentInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<Map<AgentId, GetBootvisorStatusResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<AgentId, GetBootvisorStatusResponse> result = delegate.getAllStatuses(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Same template as bulkGetStatuses; only the HTTP method tells the two apart.
            return "/bootvisor/status";
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String name() {
            return "getAllStatuses";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // Points callers to the POST form on the same path.
            return Optional.of("Use bulkGetStatuses instead");
        }
    }

    /**
     * POST /bootvisor/status reads a set of agent ids from the body and returns a map of their
     * statuses.
     */
    private static final class BulkGetStatusesEndpoint implements HttpHandler, Endpoint {
        /**
         * Built once and shared by every instance. Its single entry names a 1mb request-size limit
         * for whatever reads endpoint tags.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.<String>builder()
                .add("server-limit-request-size: 1mb")
                .build();

        private final UndertowRuntime runtime;
        private final UndertowBootvisorAgentInfoService delegate;
        private final Deserializer<Set<AgentId>> deserializer;
        private final Serializer<Map<AgentId, GetBootvisorStatusResponse>> serializer;

        BulkGetStatusesEndpoint(UndertowRuntime runtime, UndertowBootvisorAgentInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // One deserializer for the request and one serializer for the response, both resolved
            // once.
            this.deserializer = runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<Set<AgentId>>() {}, this);
            this.serializer = runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<Map<AgentId, GetBootvisorStatusResponse>>() {}, this);
        }

        /**
         * This is the only endpoint in this service that overrides tags; the other three keep the
         * interface default.
         */
        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is parsed after the auth header is read, and if parsing throws, the
            // delegate is never called.
            Set<AgentId> agentIds = deserializer.deserialize(exchange);
            // Because the request is a set, each agent id reaches the delegate at most once.
            Map<AgentId, GetBootvisorStatusResponse> result = delegate.bulkGetStatuses(authHeader, agentIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // POST carries the id set in the body; a GET to the same path reaches getAllStatuses
            // instead.
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/status";
        }

        @Override
        public String serviceName() {
            return "BootvisorAgentInfoService";
        }

        @Override
        public String name() {
            return "bulkGetStatuses";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
