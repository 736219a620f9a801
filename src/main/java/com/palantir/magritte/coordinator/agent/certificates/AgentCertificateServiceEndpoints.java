/*
 * Adapts an UndertowAgentCertificateService to HTTP as three Undertow endpoints that share one
 * delegate and one runtime. endpoints(runtime) builds them. Each nested class names its HTTP
 * method and path template and returns itself as the handler, so a matched request runs its
 * handleRequest. That method reads the AuthHeader from the exchange, takes agentId from the
 * matched path where the template has one, and decodes a body for the PUT. It then calls the
 * delegate and writes either the result or a bare 204.
 */
package com.palantir.magritte.coordinator.agent.certificates;

import com.google.common.collect.ImmutableList;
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

public final class AgentCertificateServiceEndpoints implements UndertowService {
    private final UndertowAgentCertificateService delegate;

    /**
     * Private, so instances come only through of(), which returns them typed as UndertowService.
     */
    private AgentCertificateServiceEndpoints(UndertowAgentCertificateService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowAgentCertificateService delegate) {
        return new AgentCertificateServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new endpoint objects on each call, and each one creates its serializer or
        // deserializer from the runtime passed here.
        return ImmutableList.of(
                new GetAgentCertificatesEndpoint(runtime, delegate),
                new GetCertificatesForAgentEndpoint(runtime, delegate),
                new UpdateCertificatesEndpoint(runtime, delegate));
    }

    private static final class GetAgentCertificatesEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentCertificateService delegate;
        private final Serializer<GetAgentCertificatesResponse> serializer;

        GetAgentCertificatesEndpoint(UndertowRuntime runtime, UndertowAgentCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once in the constructor, not per request, with this endpoint passed in
            // alongside the response type.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetAgentCertificatesResponse>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The PathTemplateMatch attachment holds the parameters captured when the request
            // matched /agent/{agentId}/certificates, so this code depends on the request having
            // been routed through that template.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path segment passes through plainSerDe before AgentId.valueOf. For example,
            // a GET on /agent/abc/certificates gives the delegate AgentId.valueOf("abc").
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // The delegate's result is serialized straight to the response. If the delegate
            // throws, the method exits before serialize is reached.
            GetAgentCertificatesResponse result = delegate.getAgentCertificates(authHeader, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Shares this template with the PUT endpoint, and only the HTTP method tells the two
            // apart.
            return "/agent/{agentId}/certificates";
        }

        @Override
        public String serviceName() {
            // All three endpoints return this same service name, and name() is what distinguishes
            // them.
            return "AgentCertificateService";
        }

        @Override
        public String name() {
            return "getAgentCertificates";
        }

        @Override
        public HttpHandler handler() {
            // Returns itself, so the object that declares the route also serves it.
            return this;
        }
    }

    private static final class GetCertificatesForAgentEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentCertificateService delegate;
        private final Serializer<GetAgentCertificatesResponse> serializer;

        GetCertificatesForAgentEndpoint(UndertowRuntime runtime, UndertowAgentCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetAgentCertificatesResponse>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Reads no path parameter: the caller's AuthHeader is the only input passed to the
            // delegate.
            GetAgentCertificatesResponse result = delegate.getCertificatesForAgent(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Has two path segments, so it cannot match the three-segment
            // /agent/{agentId}/certificates template even though both begin with /agent.
            return "/agent/certificates";
        }

        @Override
        public String serviceName() {
            return "AgentCertificateService";
        }

        @Override
        public String name() {
            return "getCertificatesForAgent";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class UpdateCertificatesEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentCertificateService delegate;
        private final Deserializer<UpdateAgentCertificatesRequest> deserializer;

        UpdateCertificatesEndpoint(UndertowRuntime runtime, UndertowAgentCertificateService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(
                    new TypeMarker<UpdateAgentCertificatesRequest>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is decoded before the path parameter is read, so a body that fails to
            // decode ends the request before agentId is parsed.
            UpdateAgentCertificatesRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.updateCertificates(authHeader, agentId, request);
            // Set only after the delegate returns without throwing, and nothing is serialized, so
            // the response is a 204 with no body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/agent/{agentId}/certificates";
        }

        @Override
        public String serviceName() {
            return "AgentCertificateService";
        }

        @Override
        public String name() {
            return "updateCertificates";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
