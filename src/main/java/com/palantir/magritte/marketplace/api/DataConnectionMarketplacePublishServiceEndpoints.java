/*
 * Serves one POST route, /marketplace/publish, which publishes a data connection block version
 * through an UndertowDataConnectionMarketplacePublishService delegate. endpoints() wraps the
 * delegate in a single handler. That handler reads the auth header, parses the request body into a
 * typed request, calls the delegate and writes the delegate's response back as the body. Unlike a
 * route that answers a bare 204, this one always returns a serialized response object when the
 * delegate succeeds.
 */
package com.palantir.magritte.marketplace.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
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
import java.util.Set;

public final class DataConnectionMarketplacePublishServiceEndpoints implements UndertowService {
    private final UndertowDataConnectionMarketplacePublishService delegate;

    private DataConnectionMarketplacePublishServiceEndpoints(UndertowDataConnectionMarketplacePublishService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowDataConnectionMarketplacePublishService delegate) {
        return new DataConnectionMarketplacePublishServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // There is only one endpoint. A new route needs both a handler class here and a matching
        // method on the delegate interface.
        return ImmutableList.of(
                new PublishDataConnectionBlockVersionEndpoint(runtime, delegate));
    }

    private static final class PublishDataConnectionBlockVersionEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS =
                ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowDataConnectionMarketplacePublishService delegate;
        private final Deserializer<PublishDataConnectionBlockVersionRequest> deserializer;
        private final Serializer<PublishDataConnectionBlockVersionResponse> serializer;

        PublishDataConnectionBlockVersionEndpoint(UndertowRuntime runtime, UndertowDataConnectionMarketplacePublishService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer and deserializer are created once, in the constructor, from the
            // runtime. They are reused for every request this endpoint handles.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<PublishDataConnectionBlockVersionRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<PublishDataConnectionBlockVersionResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is read before the body, so a failure here stops the request before any
            // parsing happens.
            AuthHeader authHeader = runtime.auth().header(exchange);

            PublishDataConnectionBlockVersionRequest request = deserializer.deserialize(exchange);
            PublishDataConnectionBlockVersionResponse result = delegate.publishDataConnectionBlockVersion(authHeader, request);
            // No status code is set explicitly, so the success status is left to the serializer
            // and the runtime rather than being a fixed 204.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The path has no parameters, so handleRequest never reads the PathTemplateMatch
            // attachment.
            return "/marketplace/publish";
        }

        @Override
        public String serviceName() {
            return "DataConnectionMarketplacePublishService";
        }

        @Override
        public String name() {
            return "publishDataConnectionBlockVersion";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
