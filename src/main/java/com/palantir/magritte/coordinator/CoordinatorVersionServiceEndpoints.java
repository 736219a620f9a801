/*
 * Offers two read-only GET routes, one reporting the coordinator's own version and one reporting
 * the latest bootstrapper version. Both endpoints follow the same steps: read the auth header,
 * call a delegate method that takes no other argument, and serialize the VersionResponse it
 * returns. Neither route reads a path parameter or a request body. The service object only keeps
 * the delegate and builds both endpoints when the runtime asks for them.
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
 * Turns the delegate's two version methods into endpoints that can be registered with a Conjure
 * Undertow server.
 */
public final class CoordinatorVersionServiceEndpoints implements UndertowService {
    private final UndertowCoordinatorVersionService delegate;

    private CoordinatorVersionServiceEndpoints(UndertowCoordinatorVersionService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowCoordinatorVersionService delegate) {
        return new CoordinatorVersionServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Both endpoints are built against the same runtime and delegate, so they share one
        // delegate instance.
        return ImmutableList.of(
                new GetVersionEndpoint(runtime, delegate),
                new GetLatestBootstrapperVersionEndpoint(runtime, delegate));
    }

    /**
     * Returns the version that the delegate's getVersion reports, and needs nothing from the
     * request except the auth header.
     */
    private static final class GetVersionEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCoordinatorVersionService delegate;
        private final Serializer<VersionResponse> serializer;

        GetVersionEndpoint(UndertowRuntime runtime, UndertowCoordinatorVersionService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer is built once here, passing this so it is bound to this endpoint.
            serializer = runtime.bodySerDe().serializer(new TypeMarker<VersionResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Auth is the only request input, and it is passed through to the delegate without
            // further checks.
            AuthHeader authHeader = runtime.auth().header(exchange);
            VersionResponse result = delegate.getVersion(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The single-segment template has no placeholders, so every GET to /version goes to
            // this handler.
            return "/version";
        }

        @Override
        public String serviceName() {
            return "CoordinatorVersionService";
        }

        @Override
        public String name() {
            return "getVersion";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Built like GetVersionEndpoint, with the same response type, but it calls the delegate's
     * bootstrapper-version method on its own path.
     */
    private static final class GetLatestBootstrapperVersionEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCoordinatorVersionService delegate;
        private final Serializer<VersionResponse> serializer;

        GetLatestBootstrapperVersionEndpoint(UndertowRuntime runtime, UndertowCoordinatorVersionService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Each endpoint keeps its own serializer even though the response type is the same,
            // since the serializer is bound to the endpoint passed as this.
            serializer = runtime.bodySerDe().serializer(new TypeMarker<VersionResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The delegate's answer goes straight to the response body, so whatever the delegate
            // returns decides what callers see.
            VersionResponse result = delegate.getLatestBootstrapperVersion(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // This path differs from /version, so the two routes never compete for the same
            // request.
            return "/latest-bootstrapper-version";
        }

        @Override
        public String serviceName() {
            return "CoordinatorVersionService";
        }

        @Override
        public String name() {
            return "getLatestBootstrapperVersion";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
