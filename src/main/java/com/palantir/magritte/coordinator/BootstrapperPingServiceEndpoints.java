/*
 * Accepts POST calls in which a bootstrapper sends an update of its host information, and answers
 * with an empty 204 reply. The runtime asks the service for its endpoints, and the single endpoint
 * reads the auth header, parses the JSON-style body into a request object and hands both to the
 * delegate. No response body is written. Any failure thrown by the delegate propagates out of the
 * handler before the status is set.
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.host.UpdateBootstrapperHostInfoRequest;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;

/**
 * Adapts the delegate's ping method into an endpoint that a Conjure Undertow server can register.
 */
public final class BootstrapperPingServiceEndpoints implements UndertowService {
    private final UndertowBootstrapperPingService delegate;

    private BootstrapperPingServiceEndpoints(UndertowBootstrapperPingService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowBootstrapperPingService delegate) {
        return new BootstrapperPingServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Exactly one endpoint is exposed, and it is built fresh against the runtime given here.
        return ImmutableList.of(new PingEndpoint(runtime, delegate));
    }

    /**
     * Serves as route metadata and handler at once, so handler() returns the instance itself.
     */
    private static final class PingEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootstrapperPingService delegate;
        private final Deserializer<UpdateBootstrapperHostInfoRequest> deserializer;

        PingEndpoint(UndertowRuntime runtime, UndertowBootstrapperPingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The body deserializer is looked up once per endpoint and reused for every request.
            deserializer
                    = runtime.bodySerDe().deserializer(new TypeMarker<UpdateBootstrapperHostInfoRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is read only after the auth header has been extracted, so the order of
            // failures is auth first and then body.
            UpdateBootstrapperHostInfoRequest updateHostInfoRequest = deserializer.deserialize(exchange);
            delegate.ping(authHeader, updateHostInfoRequest);
            // 204 means No Content, so the caller sees success only after the delegate returns
            // without throwing.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The path has no placeholders, so all of the input travels in the body and the auth
            // header.
            return "/agent/ping";
        }

        @Override
        public String serviceName() {
            return "BootstrapperPingService";
        }

        @Override
        public String name() {
            return "ping";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
