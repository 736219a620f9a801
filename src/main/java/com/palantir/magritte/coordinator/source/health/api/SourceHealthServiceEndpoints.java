/*
 * Exposes two HTTP endpoints of the source health service on an Undertow server, each a nested
 * class that is both the route description and the request handler. endpoints() builds both from
 * one runtime and one delegate. Each handler reads the auth header and its inputs from the
 * exchange, calls the matching UndertowSourceHealthService method, and writes the result back
 * through a serializer built once in its constructor. The first endpoint takes a single source id
 * from the path; the second takes a set of ids from the request body and returns a map keyed by
 * id.
 */
package com.palantir.magritte.coordinator.source.health.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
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
import java.util.Set;

public final class SourceHealthServiceEndpoints implements UndertowService {
    /**
     * Implementation that does the actual work, shared by every endpoint created in endpoints().
     */
    private final UndertowSourceHealthService delegate;

    private SourceHealthServiceEndpoints(UndertowSourceHealthService delegate) {
        this.delegate = delegate;
    }

    /**
     * This factory is the only way to build an instance, since the constructor is private, and
     * routes exist only after endpoints(runtime) is called on the result.
     */
    public static UndertowService of(UndertowSourceHealthService delegate) {
        return new SourceHealthServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Endpoints are created on each call with the given runtime, because their serializers and
        // deserializers come from runtime.bodySerDe() when they are constructed.
        return ImmutableList.of(new GetSourceHealthEndpoint(runtime, delegate),
                new GetHealthBySourceEndpoint(runtime, delegate));
    }

    private static final class GetSourceHealthEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceHealthService delegate;
        /**
         * Built once in the constructor and reused for every request this endpoint handles.
         */
        private final Serializer<com.palantir.magritte.sourcehealth.SourceHealthResponse> serializer;

        GetSourceHealthEndpoint(UndertowRuntime runtime, UndertowSourceHealthService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<com.palantir.magritte.sourcehealth.SourceHealthResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Path parameters come from the PathTemplateMatch attachment that routing adds after
            // matching template(), so the key sourceId must equal the placeholder name in that
            // template.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path text is first parsed as a resource identifier and only then wrapped as
            // a SourceId.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            com.palantir.magritte.store.source.api.SourceId sourceId = com.palantir.magritte.store.source.api.SourceId.of(sourceIdRaw);
            // Records the id on the request context as a safe argument so it can appear in request
            // logs; this happens before the delegate call, so the id is attached even if that call
            // throws.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            com.palantir.magritte.sourcehealth.SourceHealthResponse result = delegate.getSourceHealth(authHeader, sourceId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // The id travels only in the path, and this handler reads no request body.
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/source-health/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "SourceHealthService";
        }

        @Override
        public String name() {
            return "getSourceHealth";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetHealthBySourceEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowSourceHealthService delegate;
        /**
         * The request body type is a Set, so an id listed twice in the body becomes one element;
         * for example, [a, a, b] gives two ids.
         */
        private final Deserializer<Set<com.palantir.magritte.store.source.api.SourceId>> deserializer;
        private final Serializer<Map<com.palantir.magritte.store.source.api.SourceId, com.palantir.magritte.sourcehealth.SourceHealthResponse>> serializer;

        GetHealthBySourceEndpoint(UndertowRuntime runtime, UndertowSourceHealthService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<com.palantir.magritte.store.source.api.SourceId>>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<com.palantir.magritte.store.source.api.SourceId, com.palantir.magritte.sourcehealth.SourceHealthResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // There are no path parameters here: all input other than auth comes from the body,
            // and no request argument is recorded on a context.
            Set<com.palantir.magritte.store.source.api.SourceId> sourceIds = deserializer.deserialize(exchange);
            // The map returned by the delegate is written out as is, and which ids it contains is
            // up to the delegate.
            Map<com.palantir.magritte.store.source.api.SourceId, com.palantir.magritte.sourcehealth.SourceHealthResponse> result = delegate.getHealthBySource(authHeader, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // This is a fixed path with no placeholders, unlike the single-source route.
            return "/source-health/sources";
        }

        @Override
        public String serviceName() {
            return "SourceHealthService";
        }

        @Override
        public String name() {
            return "getHealthBySource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
