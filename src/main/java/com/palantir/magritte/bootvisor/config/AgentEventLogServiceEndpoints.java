/*
 * Serves one HTTP route, a POST to /agent/history. It reads an AgentEventHistoryRequest from the
 * body, hands it with the caller's auth header to the wrapped service, and writes the returned
 * AgentEventHistoryResponse as the response body. The of factory wraps the service, and endpoints
 * builds the handler against a given runtime, which supplies the auth reader and the body codecs.
 * The codecs are made once in the handler's constructor and reused for every request that handler
 * serves.
 */
package com.palantir.magritte.bootvisor.config;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;

public final class AgentEventLogServiceEndpoints implements UndertowService {
    private final UndertowAgentEventLogService delegate;

    private AgentEventLogServiceEndpoints(UndertowAgentEventLogService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowAgentEventLogService delegate) {
        return new AgentEventLogServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds a new endpoint object, so its codecs are bound to the runtime passed in
        // here.
        return ImmutableList.of(new GetAgentEventHistoryEndpoint(runtime, delegate));
    }

    /**
     * One object is both the route description and its request handler, which is why handler
     * returns this.
     */
    private static final class GetAgentEventHistoryEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentEventLogService delegate;
        private final Deserializer<AgentEventHistoryRequest> deserializer;
        private final Serializer<AgentEventHistoryResponse> serializer;

        GetAgentEventHistoryEndpoint(UndertowRuntime runtime, UndertowAgentEventLogService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclasses keep the full generic type visible at runtime
            // for the codec lookup, and this endpoint is passed along with each one.
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<AgentEventHistoryRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<AgentEventHistoryResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is read after the auth header; if either step throws, the delegate is never
            // called and nothing is serialized.
            AgentEventHistoryRequest agentEventHistoryRequest = deserializer.deserialize(exchange);
            AgentEventHistoryResponse result = delegate.getAgentEventHistory(authHeader, agentEventHistoryRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent/history";
        }

        @Override
        public String serviceName() {
            return "AgentEventLogService";
        }

        @Override
        public String name() {
            return "getAgentEventHistory";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
