/*
 * Serves one HTTP DELETE route that reads a set of resource identifiers from the request body,
 * hands them with the caller's auth header to a supplied callback implementation, and writes back
 * the set of results it returns. The static factory wraps the implementation, and the runtime
 * calls endpoints() to obtain a handler that both describes the route and processes requests. The
 * body deserializer and response serializer are built once per endpoint and reused across
 * requests.
 */
package com.palantir.magritte.store.agent.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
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

public final class DeleteAgentCallbackEndpoints implements UndertowService {
    private final UndertowDeleteAgentCallback delegate;

    private DeleteAgentCallbackEndpoints(UndertowDeleteAgentCallback delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowDeleteAgentCallback delegate) {
        return new DeleteAgentCallbackEndpoints(delegate);
    }

    @java.lang.Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // A fresh endpoint is built per call, binding its codecs to the runtime passed in.
        return ImmutableList.of(new DeleteResourcesEndpoint(runtime, delegate));
    }

    private static final class DeleteResourcesEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowDeleteAgentCallback delegate;
        /**
         * The body is decoded into a Set, so repeated identifiers in the request collapse to one
         * before reaching the delegate.
         */
        private final Deserializer<Set<ResourceIdentifier>> deserializer;
        private final Serializer<Set<DeleteResult>> serializer;

        DeleteResourcesEndpoint(UndertowRuntime runtime, UndertowDeleteAgentCallback delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Anonymous TypeMarker subclasses keep the generic Set element types available at
            // runtime so the body codecs know what to read and write.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<ResourceIdentifier>>() {
            }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Set<DeleteResult>>() {
            }, this);
        }

        @java.lang.Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is passed unchanged to the delegate; this handler makes no
            // authorization decision of its own.
            AuthHeader authHeader = runtime.auth().header(exchange);

            Set<ResourceIdentifier> rids = deserializer.deserialize(exchange);
            Set<DeleteResult> result = delegate.deleteResources(authHeader, rids);
            serializer.serialize(result, exchange);
        }

        @java.lang.Override
        public HttpString method() {
            // The template has no path parameters, so clients must send the identifiers in the
            // body of this DELETE request.
            return Methods.DELETE;
        }

        @java.lang.Override
        public String template() {
            return "/agent-store/callbacks/delete";
        }

        @java.lang.Override
        public String serviceName() {
            return "DeleteAgentCallback";
        }

        @java.lang.Override
        public String name() {
            return "deleteResources";
        }

        @java.lang.Override
        public HttpHandler handler() {
            return this;
        }
    }
}
