/*
 * Serves package downloads over HTTP through one GET endpoint. The handler reads Maven coordinates
 * from the path, asks the delegate for the package and writes whatever binary body the delegate
 * returns. Unlike the endpoints with typed bodies, it keeps no prepared serializer. It passes the
 * binary result straight to the runtime's body serializer at request time.
 */
package com.palantir.magritte.bootvisor.packages;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class DownloadPackageServiceEndpoints implements UndertowService {
    private final UndertowDownloadPackageService delegate;

    private DownloadPackageServiceEndpoints(UndertowDownloadPackageService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowDownloadPackageService delegate) {
        return new DownloadPackageServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new DownloadPackageEndpoint(runtime, delegate));
    }

    /**
     * Handles GET /packages/coordinates/{coordinates}. It holds only the runtime and the delegate
     * because binary output needs no serializer specific to a type.
     */
    private static final class DownloadPackageEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowDownloadPackageService delegate;

        DownloadPackageEndpoint(UndertowRuntime runtime, UndertowDownloadPackageService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Reads the template match attached by routing; if it is missing, getAttachment
            // returns null and the handler fails here.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The whole coordinates segment is decoded as one plain string and handed to
            // MavenCoordinates.valueOf, which is left to parse any structure inside it.
            MavenCoordinates coordinates = MavenCoordinates.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("coordinates")));
            BinaryResponseBody result = delegate.downloadPackage(authHeader, coordinates);
            // The binary result goes straight through the runtime's body serializer to the
            // response, with no serializer built in advance.
            runtime.bodySerDe().serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/packages/coordinates/{coordinates}";
        }

        @Override
        public String serviceName() {
            return "DownloadPackageService";
        }

        @Override
        public String name() {
            return "downloadPackage";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
