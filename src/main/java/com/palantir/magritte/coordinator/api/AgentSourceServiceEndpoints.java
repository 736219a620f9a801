/*
 * Exposes a single PUT endpoint at /agent-sources/agents. It takes a set of agent ids in the body
 * and answers with a map from agent id to a set of source types, as returned by an
 * UndertowAgentSourceService. The outer class holds the delegate and yields this one endpoint
 * whenever the runtime asks. The endpoint builds its body deserializer and serializer once and
 * reuses them for each request. It reports the string true through deprecated().
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.SourceType;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class AgentSourceServiceEndpoints implements UndertowService {

    private final UndertowAgentSourceService delegate;

    private AgentSourceServiceEndpoints(UndertowAgentSourceService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowAgentSourceService delegate) {
        return new AgentSourceServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // A single-element list, so this service registers exactly one route.
        return ImmutableList.of(new GetAgentSupportedSourceTypesEndpoint(runtime, delegate));
    }

    private static final class GetAgentSupportedSourceTypesEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowAgentSourceService delegate;
        /**
         * Request and response types differ, so two separate TypeMarker-based codecs are built in
         * the constructor, one for each direction.
         */
        private final Deserializer<Set<AgentId>> deserializer;
        private final Serializer<Map<AgentId, Set<SourceType>>> serializer;

        GetAgentSupportedSourceTypesEndpoint(
                UndertowRuntime runtime, UndertowAgentSourceService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {}, this);
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<Map<AgentId, Set<SourceType>>>() {}, this);
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            Set<AgentId> request = deserializer.deserialize(exchange);
            // The delegate's map is serialized exactly as returned; this handler does not compare
            // its keys with the ids in the request.
            Map<AgentId, Set<SourceType>> result = delegate.getAgentSupportedSourceTypes(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // PUT carries the id set in the request body; the path template has no parameters to
            // parse.
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/agent-sources/agents";
        }

        @Override
        public String serviceName() {
            return "AgentSourceService";
        }

        @Override
        public String name() {
            return "getAgentSupportedSourceTypes";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // Returns the literal string true as the deprecation text; the handler still serves
            // requests in the same way.
            return Optional.of("true");
        }
    }
}
