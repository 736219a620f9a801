/*
 * Serves one HTTP GET route that takes a source identifier from the URL path and returns telemetry
 * details computed by a supplied service implementation. The static factory wraps that
 * implementation, and when the server runtime asks for endpoints, a single handler object is built
 * that both describes its route and processes requests. For each request the handler reads the
 * caller's auth header, creates a request context, parses the path parameter into a resource
 * identifier, wraps it as a SourceId, records it on the context, calls the delegate and serializes
 * the returned response.
 */
package com.palantir.magritte.source.telemetry;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.telemetry.source.api.GetSourceTelemetryDetailsResponse;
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

public final class SourceTelemetryServiceEndpoints implements UndertowService {
    private final UndertowSourceTelemetryService delegate;

    private SourceTelemetryServiceEndpoints(UndertowSourceTelemetryService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so callers get instances only through this factory, typed as the
     * general UndertowService.
     */
    public static UndertowService of(UndertowSourceTelemetryService delegate) {
        return new SourceTelemetryServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // A fresh endpoint is built per call, so its serializer is bound to whichever runtime is
        // passed here.
        return ImmutableList.of(new GetTelemetryDetailsEndpoint(runtime, delegate));
    }

    /**
     * One object plays both roles: it describes the route through the Endpoint methods and handles
     * requests, returning itself from handler().
     */
    private static final class GetTelemetryDetailsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceTelemetryService delegate;
        private final Serializer<GetSourceTelemetryDetailsResponse> serializer;

        GetTelemetryDetailsEndpoint(UndertowRuntime runtime, UndertowSourceTelemetryService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer is built once per endpoint, not per request; the anonymous TypeMarker
            // subclass keeps the generic response type available at runtime.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetSourceTelemetryDetailsResponse>() {
            }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the path is parsed so the source id can be attached to
            // it as a request argument further down.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The "sourceId" key must match the {sourceId} placeholder in template(); renaming one
            // without the other breaks the lookup.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Wrapping in SafeArg records the source id with this request as a value safe to log.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            GetSourceTelemetryDetailsResponse result = delegate.getTelemetryDetails(authHeader, sourceId);
            // The serializer writes the delegate's response as the body; the handler adds nothing
            // after it.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/source/telemetry/{sourceId}/details";
        }

        @Override
        public String serviceName() {
            return "SourceTelemetryService";
        }

        @Override
        public String name() {
            return "getTelemetryDetails";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
