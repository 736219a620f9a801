/*
 * Exposes one HTTP endpoint, DELETE /external-stack/callbacks/delete. It forwards a set of
 * resource identifiers from the request body to UndertowDeleteExternalStackCallbackService and
 * returns the set of DeleteResult values the delegate produces. The single handler reads the auth
 * header, decodes the body, calls deleteExternalStack and serializes the result. Unlike the token
 * endpoints, it has no path parameters and creates no request context, so no request argument is
 * recorded.
 */
package com.palantir.magritte.coordinator.external.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.delete.callback.api.DeleteResult;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public final class DeleteExternalStackCallbackServiceEndpoints implements UndertowService {
    private final UndertowDeleteExternalStackCallbackService delegate;

    private DeleteExternalStackCallbackServiceEndpoints(
            UndertowDeleteExternalStackCallbackService _delegate) {
        this.delegate = _delegate;
    }

    public static UndertowService of(UndertowDeleteExternalStackCallbackService _delegate) {
        return new DeleteExternalStackCallbackServiceEndpoints(_delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime undertowRuntime) {
        // Returns a list of exactly one endpoint, and the handler is rebuilt from the runtime each
        // time endpoints is called.
        return ImmutableList.of(new DeleteExternalStackEndpoint(undertowRuntime, delegate));
    }

    /**
     * Acts as its own HttpHandler, like the token endpoints, so one instance serves every request
     * and its fields stay fixed after construction.
     */
    private static final class DeleteExternalStackEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime _runtime;

        private final UndertowDeleteExternalStackCallbackService delegate;

        private final com.palantir.conjure.java.undertow.lib.Deserializer<
                        Set<ResourceIdentifier>>
                deserializer;

        private final com.palantir.conjure.java.undertow.lib.Serializer<Set<DeleteResult>>
                serializer;

        DeleteExternalStackEndpoint(
                UndertowRuntime _runtime, UndertowDeleteExternalStackCallbackService delegate) {
            this._runtime = _runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker keeps the full Set<ResourceIdentifier> type at runtime,
            // which erasure would otherwise lose. This is how the body deserializer knows the
            // element type.
            this.deserializer =
                    _runtime
                            .bodySerDe()
                            .deserializer(new TypeMarker<Set<ResourceIdentifier>>() {}, this);
            this.serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<DeleteResult>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = _runtime.auth().header(exchange);
            // Because the body is decoded into a Set, identifiers that are equal to each other
            // collapse into one entry. A body listing the same identifier twice reaches the
            // delegate once.
            Set<ResourceIdentifier> rids = deserializer.deserialize(exchange);

            // The auth header and the whole set go to the delegate in a single call. The
            // per-identifier outcomes come back together as one DeleteResult set.
            Set<DeleteResult> result = delegate.deleteExternalStack(authHeader, rids);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // This DELETE carries a request body, because the identifiers travel in the body
            // rather than in the path.
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/external-stack/callbacks/delete";
        }

        @Override
        public String serviceName() {
            return "DeleteExternalStackCallbackService";
        }

        @Override
        public String name() {
            return "deleteExternalStack";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
