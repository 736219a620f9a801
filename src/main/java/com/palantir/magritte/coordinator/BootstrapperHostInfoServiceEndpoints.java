/*
 * Serves one HTTP GET route that looks up host information for a single agent and returns it as a
 * serialized response body. The runtime asks the service for its endpoints, and each endpoint then
 * handles its own requests. The handler reads the caller's auth header, turns the path segment
 * into an agent id, calls the delegate and writes the delegate's result back. The delegate holds
 * all the logic, and this layer only maps HTTP to method arguments.
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.host.GetBootstrapperHostInfoResponse;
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

/**
 * Wraps the delegate so it can be registered with a Conjure Undertow server, and holds no state of
 * its own beyond that reference.
 */
public final class BootstrapperHostInfoServiceEndpoints implements UndertowService {
    private final UndertowBootstrapperHostInfoService delegate;

    private BootstrapperHostInfoServiceEndpoints(UndertowBootstrapperHostInfoService delegate) {
        this.delegate = delegate;
    }

    /**
     * The only way to build this class, since the constructor is private, and the caller gets back
     * just the UndertowService view.
     */
    public static UndertowService of(UndertowBootstrapperHostInfoService delegate) {
        return new BootstrapperHostInfoServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds a new endpoint for each call, bound to whatever runtime is passed in, so all of
        // the endpoint's serializers come from that runtime.
        return ImmutableList.of(new GetHostInfoEndpoint(runtime, delegate));
    }

    /**
     * Acts as both the route description (method, template, names) and its own request handler.
     */
    private static final class GetHostInfoEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootstrapperHostInfoService delegate;
        private final Serializer<GetBootstrapperHostInfoResponse> serializer;

        GetHostInfoEndpoint(UndertowRuntime runtime, UndertowBootstrapperHostInfoService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer is resolved once, when the endpoint is built, rather than on every
            // request, and passing this ties it to the endpoint.
            serializer = runtime.bodySerDe().serializer(new TypeMarker<GetBootstrapperHostInfoResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is read before the path is parsed or the delegate is called, so a request
            // with no usable auth stops here.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The routing layer attaches the match for the template below, and the key agentId
            // must equal the placeholder name in that template.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // Example: a GET on /agent/a1/host gives the parameter "a1", which is passed as a
            // string to AgentId.valueOf.
            AgentId agentId = AgentId
                    .valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            GetBootstrapperHostInfoResponse result = delegate.getHostInfo(authHeader, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Renaming the {agentId} placeholder would also require changing the lookup key in
            // handleRequest.
            return "/agent/{agentId}/host";
        }

        @Override
        public String serviceName() {
            return "BootstrapperHostInfoService";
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
}
