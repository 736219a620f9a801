/*
 * Maps four HTTP routes onto the wrapped configuration service, two on each of two paths under
 * /bootvisor/{agentId}: POST stores one agent's configuration and GET returns it. The
 * /configuration pair exchanges BootvisorConfigurationYamls and reports itself deprecated, while
 * the /config pair exchanges ServiceConfigs. Each handler reads the auth header, parses the
 * agentId path parameter into an AgentId, and calls the matching delegate method. It then either
 * writes the result as the body or, for updates, answers 204 with no body. Codecs are built once
 * per endpoint in its constructor and shared by all of its requests.
 */
package com.palantir.magritte.bootvisor.config;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class BootvisorConfigurationServiceEndpoints implements UndertowService {
    private final UndertowBootvisorConfigurationService delegate;

    private BootvisorConfigurationServiceEndpoints(UndertowBootvisorConfigurationService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowBootvisorConfigurationService delegate) {
        return new BootvisorConfigurationServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Every endpoint gets the same delegate, so all four routes act on one service instance.
        return ImmutableList.of(
                new UpdateConfigurationEndpoint(runtime, delegate),
                new GetConfigurationEndpoint(runtime, delegate),
                new UpdateEndpoint(runtime, delegate),
                new GetEndpoint(runtime, delegate));
    }

    private static final class UpdateConfigurationEndpoint implements HttpHandler, Endpoint {
        /**
         * Only this endpoint overrides tags; the set is immutable and shared by every instance of
         * the class.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowBootvisorConfigurationService delegate;
        /**
         * Only a deserializer is kept, since this route answers with an empty 204 and never
         * serializes a result.
         */
        private final Deserializer<BootvisorConfigurationYamls> deserializer;

        UpdateConfigurationEndpoint(UndertowRuntime runtime, UndertowBootvisorConfigurationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous subclass keeps the generic type for the codec lookup, and this
            // endpoint is passed along with it.
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<BootvisorConfigurationYamls>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is deserialized before the path parameter is parsed, so a malformed body
            // fails first even when agentId is also bad.
            BootvisorConfigurationYamls configurationFiles = deserializer.deserialize(exchange);
            // The router attaches the matched template parameters to the exchange; the key agentId
            // must match the placeholder in template, or the lookup yields null.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw segment goes through the plain-text deserializer, then AgentId.valueOf wraps
            // it.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.updateConfiguration(authHeader, agentId, configurationFiles);
            // The 204 is set only after the delegate returns, so if the delegate throws, this
            // status is never set.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Shares this path with GetConfigurationEndpoint; only the HTTP method differs.
            return "/bootvisor/{agentId}/configuration";
        }

        @Override
        public String serviceName() {
            return "BootvisorConfigurationService";
        }

        @Override
        public String name() {
            return "updateConfiguration";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // Reported as deprecated, pointing callers to the POST on /config that takes
            // ServiceConfigs.
            return Optional.of("Use the update endpoint with ServiceConfigs instead, "
                    + "since it can support additional fields in the future (e.g. encryption).");
        }
    }

    /**
     * Same path as the update above but with GET; it has no request body, so only a serializer is
     * built.
     */
    private static final class GetConfigurationEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorConfigurationService delegate;
        private final Serializer<BootvisorConfigurationYamls> serializer;

        GetConfigurationEndpoint(UndertowRuntime runtime, UndertowBootvisorConfigurationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BootvisorConfigurationYamls>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // Path parsing is the same as in the POST handler; a change to the placeholder name
            // must be made in all four endpoints.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            BootvisorConfigurationYamls result = delegate.getConfiguration(authHeader, agentId);
            // The delegate's result is written as the response body, with no status set here.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/{agentId}/configuration";
        }

        @Override
        public String serviceName() {
            return "BootvisorConfigurationService";
        }

        @Override
        public String name() {
            return "getConfiguration";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // Deprecated like its POST twin, naming the GET on /config.
            return Optional.of("Use the get endpoint with ServiceConfigs instead, "
                    + "since it can support additional fields in the future (e.g. encryption).");
        }
    }

    /**
     * Non-deprecated replacement for updateConfiguration: same flow and 204 reply, but the body is
     * ServiceConfigs and the path ends in /config.
     */
    private static final class UpdateEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorConfigurationService delegate;
        private final Deserializer<ServiceConfigs> deserializer;

        UpdateEndpoint(UndertowRuntime runtime, UndertowBootvisorConfigurationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ServiceConfigs>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // As in the deprecated update, the body is parsed before the agentId path parameter.
            ServiceConfigs configFiles = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.update(authHeader, agentId, configFiles);
            // Same empty 204 reply as the deprecated update, since the delegate returns void.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/{agentId}/config";
        }

        @Override
        public String serviceName() {
            return "BootvisorConfigurationService";
        }

        @Override
        public String name() {
            return "update";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Non-deprecated counterpart of getConfiguration, returning ServiceConfigs from
     * /bootvisor/{agentId}/config.
     */
    private static final class GetEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorConfigurationService delegate;
        private final Serializer<ServiceConfigs> serializer;

        GetEndpoint(UndertowRuntime runtime, UndertowBootvisorConfigurationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ServiceConfigs>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // No check is made here on the header or agent; both go straight to the delegate.
            ServiceConfigs result = delegate.get(authHeader, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/{agentId}/config";
        }

        @Override
        public String serviceName() {
            return "BootvisorConfigurationService";
        }

        @Override
        public String name() {
            return "get";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
