/*
 * Exposes a single POST route through which an authenticated caller asks the delegate for a
 * refresh token and gets the serialized response back. The handler reads only the auth header and
 * takes no body or path parameters. The runtime asks the service for its endpoint list, and the
 * endpoint serializes whatever the delegate returns.
 */
package com.palantir.magritte.coordinator;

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
 * Adapts the delegate's refreshToken method into an endpoint for a Conjure Undertow server.
 */
public final class RefreshTokenServiceEndpoints implements UndertowService {
    private final UndertowRefreshTokenService delegate;

    private RefreshTokenServiceEndpoints(UndertowRefreshTokenService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowRefreshTokenService delegate) {
        return new RefreshTokenServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(new RefreshTokenEndpoint(runtime, delegate));
    }

    /**
     * Combines the route metadata and the request handling, and returns itself from handler().
     */
    private static final class RefreshTokenEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowRefreshTokenService delegate;
        private final Serializer<RefreshTokenResponse> serializer;

        RefreshTokenEndpoint(UndertowRuntime runtime, UndertowRefreshTokenService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The response serializer is built in the constructor, once for each endpoint
            // instance.
            serializer = runtime.bodySerDe().serializer(new TypeMarker<RefreshTokenResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is the delegate's only input, so the credentials sent decide which
            // token comes back.
            AuthHeader authHeader = runtime.auth().header(exchange);
            RefreshTokenResponse result = delegate.refreshToken(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // POST is used even though no request body is deserialized, and any body sent is
            // ignored.
            return Methods.POST;
        }

        @Override
        public String template() {
            // This fixed path has no placeholders, and the runtime matches it together with the
            // POST method.
            return "/refresh-token";
        }

        @Override
        public String serviceName() {
            return "RefreshTokenService";
        }

        @Override
        public String name() {
            return "refreshToken";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
