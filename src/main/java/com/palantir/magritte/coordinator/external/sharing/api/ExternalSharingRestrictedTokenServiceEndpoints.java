/*
 * Exposes one Undertow POST endpoint that hands the caller's auth header to a delegate service and
 * writes back the restricted token response the delegate returns. The static factory wraps the
 * delegate. Each call to endpoints() builds a handler bound to the given runtime. That handler
 * reads the auth header, calls the delegate and serializes the result as the response body. The
 * route takes no request body and no path parameters, so the auth header is its only input.
 */
package com.palantir.magritte.coordinator.external.sharing.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.coordinator.external.api.RestrictedTokenResponse;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;

/**
 * A server class to Undertow. Implements {@link UndertowService}.
 */
public final class ExternalSharingRestrictedTokenServiceEndpoints implements UndertowService {
    /**
     * Every endpoint built by endpoints() forwards to this service implementation; it is stored as
     * given, with no null check.
     */
    private final UndertowExternalSharingRestrictedTokenService delegate;

    /**
     * Private, so instances come only from of(), which returns the UndertowService interface
     * rather than this class.
     */
    private ExternalSharingRestrictedTokenServiceEndpoints(UndertowExternalSharingRestrictedTokenService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowExternalSharingRestrictedTokenService delegate) {
        return new ExternalSharingRestrictedTokenServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds a new endpoint bound to the supplied runtime on each call; the returned list is
        // immutable and holds exactly one route.
        return ImmutableList.of(new CreateRestrictedTokenEndpoint(runtime, delegate));
    }

    /**
     * Serves as both the route descriptor and its own request handler, since handler() returns
     * this.
     */
    private static final class CreateRestrictedTokenEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExternalSharingRestrictedTokenService delegate;
        private final Serializer<RestrictedTokenResponse> serializer;

        CreateRestrictedTokenEndpoint(UndertowRuntime runtime, UndertowExternalSharingRestrictedTokenService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once per endpoint and reused for every request; passing this lets the runtime
            // associate the serializer with this endpoint.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<RestrictedTokenResponse>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The credentials are extracted before the delegate is called, so the delegate always
            // receives the caller's header.
            AuthHeader authHeader = runtime.auth().header(exchange);
            RestrictedTokenResponse result = delegate.createRestrictedToken(authHeader);
            // No status code is set here; the serializer writes the response body, whereas
            // handlers whose delegate returns nothing set 204 themselves.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/external-sharing-token/restricted-token";
        }

        @Override
        public String serviceName() {
            return "ExternalSharingRestrictedTokenService";
        }

        @Override
        public String name() {
            return "createRestrictedToken";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
