/*
 * Exposes one HTTP DELETE route that forwards resource deletion to an
 * UndertowDeleteSourceCallback. When the runtime calls endpoints, it gets a single
 * DeleteResourcesEndpoint, which prepares its body deserializer and serializer from that runtime.
 * For each request, the endpoint reads the caller's auth header and decodes a set of resource
 * identifiers from the body. It passes both to the delegate and writes the returned set of delete
 * results as the response.
 */
package com.palantir.magritte.store.source.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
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

public final class DeleteSourceCallbackEndpoints implements UndertowService {
    private final UndertowDeleteSourceCallback delegate;

    private DeleteSourceCallbackEndpoints(UndertowDeleteSourceCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to build the service; it returns
     * the UndertowService type, which is what the runtime registers.
     */
    public static UndertowService of(UndertowDeleteSourceCallback delegate) {
        return new DeleteSourceCallbackEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // A new endpoint is built on each call, so its serializers are always bound to the runtime
        // passed in here.
        return ImmutableList.of(
            new DeleteResourcesEndpoint(runtime, delegate)
        );
    }

    private static final class DeleteResourcesEndpoint implements HttpHandler, Endpoint {
        /**
         * Returned unchanged by tags() for every request; how the tag text is acted on is up to
         * the runtime that reads it.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
            "server-limit-request-size: 1mb"
        );

        private final UndertowRuntime runtime;

        private final UndertowDeleteSourceCallback delegate;

        private final Deserializer<Set<ResourceIdentifier>> deserializer;

        private final Serializer<Set<DeleteResult>> serializer;

        DeleteResourcesEndpoint(UndertowRuntime runtime, UndertowDeleteSourceCallback delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            // The anonymous TypeMarker subclass keeps the generic Set<ResourceIdentifier> type at
            // runtime, which a plain Class object cannot carry; passing this endpoint gives the
            // body SerDe the route it serves.
            this.deserializer = runtime.bodySerDe().deserializer(
                new TypeMarker<Set<ResourceIdentifier>>() {},
                this);

            this.serializer = runtime.bodySerDe().serializer(
                new TypeMarker<Set<DeleteResult>>() {},
                this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            Set<ResourceIdentifier> rids = deserializer.deserialize(exchange);

            // The delegate gets the auth header and the decoded set exactly as read, and its
            // returned set becomes the response body on the next line.
            Set<DeleteResult> result = delegate.deleteResources(authHeader, rids);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/source-store/callbacks/delete";
        }

        @Override
        public String serviceName() {
            return "DeleteSourceCallback";
        }

        @Override
        public String name() {
            return "deleteResources";
        }

        @Override
        public HttpHandler handler() {
            // The endpoint is its own HttpHandler, so handleRequest above serves every request
            // matched to this method and template.
            return this;
        }
    }
}
