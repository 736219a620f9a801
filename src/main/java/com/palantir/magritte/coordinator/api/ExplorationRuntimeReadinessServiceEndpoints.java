/*
 * Exposes one GET endpoint, /exploration/readiness/source/{sourceId}, which asks an
 * UndertowExplorationRuntimeReadinessService for a source's readiness and serializes the
 * ExplorationRuntimeReadinessResponse. There is no request body, so only a serializer is built,
 * once, in the endpoint constructor. Each request reads the auth header, opens a request context,
 * parses the sourceId path segment into a SourceId, records it on the context as a safe argument,
 * and then calls the delegate. The endpoint reports a fixed deprecation message through
 * deprecated().
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.exploration.api.ExplorationRuntimeReadinessResponse;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;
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

public final class ExplorationRuntimeReadinessServiceEndpoints implements UndertowService {

    private final UndertowExplorationRuntimeReadinessService delegate;

    private ExplorationRuntimeReadinessServiceEndpoints(UndertowExplorationRuntimeReadinessService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowExplorationRuntimeReadinessService delegate) {
        return new ExplorationRuntimeReadinessServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // A single endpoint, created on each call with the runtime given here.
        return ImmutableList.of(new GetReadinessEndpoint(runtime, delegate));
    }

    private static final class GetReadinessEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowExplorationRuntimeReadinessService delegate;
        /**
         * Only a serializer is needed: the GET takes no body, so unlike the POST exploration
         * endpoints there is no deserializer.
         */
        private final Serializer<ExplorationRuntimeReadinessResponse> serializer;

        GetReadinessEndpoint(UndertowRuntime runtime, UndertowExplorationRuntimeReadinessService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<ExplorationRuntimeReadinessResponse>() {}, this);
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            // Created first so that the parsed sourceId can be attached before the delegate runs.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The {sourceId} segment is taken from the path-template match attachment, not from
            // query parameters, and must parse as a ResourceIdentifier.
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Logged under the key sourceId, matching the parameter name in the template.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            ExplorationRuntimeReadinessResponse result = delegate.getReadiness(authHeader, sourceId);
            // The delegate's response is always serialized; no status code is set explicitly here.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/exploration/readiness/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "ExplorationRuntimeReadinessService";
        }

        @Override
        public String name() {
            return "getReadiness";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // The deprecation text is a fixed message string; the handler above still serves
            // requests normally.
            return Optional.of("Unused, may be removed in 10.x");
        }
    }
}
