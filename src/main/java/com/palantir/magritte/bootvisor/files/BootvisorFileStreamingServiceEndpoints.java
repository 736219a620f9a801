/*
 * Serves two GET routes that return raw bytes from the wrapped file streaming service. One fetches
 * a file by its hash, and the other fetches a Maven artifact by resource identifier and
 * coordinate. Each handler reads the auth header, creates a request context for the exchange, and
 * parses the path parameters, recording selected ones as safe log arguments. It then calls the
 * delegate and writes the returned BinaryResponseBody through the runtime's body codec. No typed
 * serializer is built, so these endpoints hold only the runtime and the delegate.
 */
package com.palantir.magritte.bootvisor.files;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class BootvisorFileStreamingServiceEndpoints implements UndertowService {
    private final UndertowBootvisorFileStreamingService delegate;

    private BootvisorFileStreamingServiceEndpoints(UndertowBootvisorFileStreamingService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowBootvisorFileStreamingService delegate) {
        return new BootvisorFileStreamingServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Both endpoints share the one delegate and runtime.
        return ImmutableList.of(new StreamFileEndpoint(runtime, delegate), new GetMavenFileEndpoint(runtime, delegate));
    }

    private static final class StreamFileEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorFileStreamingService delegate;

        StreamFileEndpoint(UndertowRuntime runtime, UndertowBootvisorFileStreamingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the path is parsed, so each argument can be recorded
            // on it as soon as it is read.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The key fileHash must match the placeholder in template, or Map.get returns null.
            String fileHashRaw = runtime.plainSerDe().deserializeString(pathParams.get("fileHash"));
            FileHash fileHash = FileHash.of(fileHashRaw);
            // SafeArg marks the hash as fit to appear in request logs for this call.
            requestContext.requestArg(SafeArg.of("fileHash", fileHash));
            BinaryResponseBody result = delegate.streamFile(authHeader, fileHash);
            // Binary bodies go through the runtime's bodySerDe directly rather than through a
            // typed serializer made in the constructor.
            runtime.bodySerDe().serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/files/{fileHash}";
        }

        @Override
        public String serviceName() {
            return "BootvisorFileStreamingService";
        }

        @Override
        public String name() {
            return "streamFile";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Route with two path parameters, rid and coordinate, both read from the matched template.
     */
    private static final class GetMavenFileEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorFileStreamingService delegate;

        GetMavenFileEndpoint(UndertowRuntime runtime, UndertowBootvisorFileStreamingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The rid segment uses the resource identifier parser instead of plain string parsing.
            ResourceIdentifier rid = runtime.plainSerDe().deserializeRid(pathParams.get("rid"));
            // Only the rid is recorded as a safe argument; the coordinate is parsed afterwards and
            // never added to the context, matching the @Safe mark on rid alone in the service
            // interface.
            requestContext.requestArg(SafeArg.of("rid", rid));
            MavenCoordinates coordinate =
                    MavenCoordinates.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("coordinate")));
            BinaryResponseBody result = delegate.getMavenFile(authHeader, rid, coordinate);
            runtime.bodySerDe().serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/maven/{rid}/{coordinate}";
        }

        @Override
        public String serviceName() {
            return "BootvisorFileStreamingService";
        }

        @Override
        public String name() {
            return "getMavenFile";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
