/*
 * Exposes four HTTP GET endpoints of the one-time-secret bootvisor download service on an Undertow
 * server, each a nested class that is both route and handler and forwards to one
 * UndertowOneTimeSecretDownloadBootvisorService method. The two download routes carry a secret in
 * the path, read no auth header and write a binary body back; they differ only in path and
 * delegate method. The two agent routes require an auth header, parse an AgentId from the path,
 * and return a typed object through a serializer built once in the constructor. Routes exist only
 * after endpoints() is called with a runtime.
 */
package com.palantir.magritte.download.bootvisor;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.BinaryResponseBody;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HeaderMap;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class OneTimeSecretDownloadBootvisorServiceEndpoints implements UndertowService {
    /**
     * Shared by all four endpoints built in endpoints().
     */
    private final UndertowOneTimeSecretDownloadBootvisorService delegate;

    private OneTimeSecretDownloadBootvisorServiceEndpoints(UndertowOneTimeSecretDownloadBootvisorService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowOneTimeSecretDownloadBootvisorService delegate) {
        return new OneTimeSecretDownloadBootvisorServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // All four endpoints receive the same runtime and delegate, and the agent endpoints build
        // their serializers from this runtime when constructed.
        return ImmutableList.of(new DownloadEndpoint(runtime, delegate),
                new DownloadWindowsEndpoint(runtime, delegate),
                new GetDownloadUrlForAgentIdEndpoint(runtime, delegate),
                new GetNewCoordinatorTokenForAgentEndpoint(runtime, delegate));
    }

    /**
     * Unlike the agent endpoints, it keeps no serializer field, because its binary result is
     * written through runtime.bodySerDe() directly.
     */
    private static final class DownloadEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOneTimeSecretDownloadBootvisorService delegate;

        DownloadEndpoint(UndertowRuntime runtime, UndertowOneTimeSecretDownloadBootvisorService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Path parameters come from the PathTemplateMatch attachment set by routing after
            // matching template(), so the key secret must match the placeholder name.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The secret in the path is the only credential this handler reads, and no auth header
            // is taken from the exchange.
            String secret = runtime.plainSerDe().deserializeString(pathParams.get("secret"));
            HeaderMap headerParams = exchange.getRequestHeaders();
            // Both headers are optional, so a request may send neither, and the delegate receives
            // Optional values either way.
            Optional<String> palantirExternalHost = runtime.plainSerDe().deserializeOptionalString(headerParams.get("Palantir-External-Host"));
            Optional<String> userAgent = runtime.plainSerDe().deserializeOptionalString(headerParams.get("User-Agent"));
            // Arguments reach the delegate as host, user agent, secret, which is not the order
            // they were parsed in; swapping the two Optional strings would still compile.
            BinaryResponseBody result = delegate.download(palantirExternalHost, userAgent, secret);
            // The binary body goes out through the runtime's body handling rather than a typed
            // serializer.
            runtime.bodySerDe().serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/create-bootvisor/secret/download/{secret}";
        }

        @Override
        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        @Override
        public String name() {
            return "download";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles requests exactly as DownloadEndpoint does; only template() and the delegate method
     * differ.
     */
    private static final class DownloadWindowsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOneTimeSecretDownloadBootvisorService delegate;

        DownloadWindowsEndpoint(UndertowRuntime runtime, UndertowOneTimeSecretDownloadBootvisorService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String secret = runtime.plainSerDe().deserializeString(pathParams.get("secret"));
            HeaderMap headerParams = exchange.getRequestHeaders();
            Optional<String> palantirExternalHost = runtime.plainSerDe().deserializeOptionalString(headerParams.get("Palantir-External-Host"));
            Optional<String> userAgent = runtime.plainSerDe().deserializeOptionalString(headerParams.get("User-Agent"));
            BinaryResponseBody result = delegate.downloadWindows(palantirExternalHost, userAgent, secret);
            runtime.bodySerDe().serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/create-bootvisor/secret/download-windows/{secret}";
        }

        @Override
        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        @Override
        public String name() {
            return "downloadWindows";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetDownloadUrlForAgentIdEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOneTimeSecretDownloadBootvisorService delegate;
        /**
         * Built once in the constructor and reused for every request.
         */
        private final Serializer<OneTimeSecretUrl> serializer;

        GetDownloadUrlForAgentIdEndpoint(UndertowRuntime runtime, UndertowOneTimeSecretDownloadBootvisorService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<OneTimeSecretUrl>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is read before the path and headers and is passed to the delegate
            // along with them.
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The path text is read as a plain string and then turned into an AgentId with
            // valueOf, and the key agentId must match the template placeholder.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            HeaderMap headerParams = exchange.getRequestHeaders();
            // Only the external host header is read here, not the user agent, and because it is
            // optional the delegate may get an empty value.
            Optional<String> palantirExternalHost = runtime.plainSerDe().deserializeOptionalString(headerParams.get("Palantir-External-Host"));
            OneTimeSecretUrl result = delegate.getDownloadUrlForAgentId(authHeader, palantirExternalHost, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/{agentId}/secret/url";
        }

        @Override
        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        @Override
        public String name() {
            return "getDownloadUrlForAgentId";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetNewCoordinatorTokenForAgentEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOneTimeSecretDownloadBootvisorService delegate;
        private final Serializer<CoordinatorToken> serializer;

        GetNewCoordinatorTokenForAgentEndpoint(UndertowRuntime runtime, UndertowOneTimeSecretDownloadBootvisorService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<CoordinatorToken>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Only auth and the agent id are taken, and no headers other than auth are read.
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            CoordinatorToken result = delegate.getNewCoordinatorTokenForAgent(authHeader, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Shares the /bootvisor/{agentId} prefix with the URL route, and the final segment
            // selects the token.
            return "/bootvisor/{agentId}/token";
        }

        @Override
        public String serviceName() {
            return "OneTimeSecretDownloadBootvisorService";
        }

        @Override
        public String name() {
            return "getNewCoordinatorTokenForAgent";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
