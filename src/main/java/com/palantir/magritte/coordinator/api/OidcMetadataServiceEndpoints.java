/*
 * Serves one endpoint, POST `/oidc/metadata`, which reads the caller's auth header, asks an
 * `UndertowOidcMetadataService` delegate for `OidcMetadata` and serializes it as the response
 * body.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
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

/**
 * Built only through `of`; the delegate passed there backs the single endpoint.
 */
public final class OidcMetadataServiceEndpoints implements UndertowService {

    private final UndertowOidcMetadataService delegate;

    private OidcMetadataServiceEndpoints(UndertowOidcMetadataService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowOidcMetadataService delegate) {
        return new OidcMetadataServiceEndpoints(delegate);
    }

    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // The list always has one element, the metadata endpoint.
        return ImmutableList.of(new GetOidcMetadataEndpoint(runtime, delegate));
    }

    /**
     * Acts as both the routing description and the request handler for getOidcMetadata.
     */
    private static final class GetOidcMetadataEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowOidcMetadataService delegate;
        /**
         * The endpoint only responds, so it holds a serializer and no deserializer.
         */
        private final Serializer<OidcMetadata> serializer;

        GetOidcMetadataEndpoint(UndertowRuntime runtime, UndertowOidcMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<OidcMetadata>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            // The auth header is the only input read from the exchange; any request body is left
            // unread.
            AuthHeader authHeader = runtime.auth().header(exchange);
            OidcMetadata result = delegate.getOidcMetadata(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // Declared as POST, yet `handleRequest` reads no body; changing the method changes
            // which client requests this route matches.
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/oidc/metadata";
        }

        @Override
        public String serviceName() {
            return "OidcMetadataService";
        }

        @Override
        public String name() {
            return "getOidcMetadata";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
