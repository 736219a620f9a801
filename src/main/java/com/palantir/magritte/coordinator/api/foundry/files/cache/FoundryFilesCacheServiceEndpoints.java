/*
 * Exposes cache operations over HTTP by mapping six routes onto one injected service
 * implementation. The outer class keeps only the delegate and, each time the server asks, builds
 * one handler per operation bound to the runtime. Each handler reads the auth header, decodes the
 * request body into its request type, calls the matching delegate method and writes the reply. The
 * three filter routes return an optional result: a present value is sent as the body and an empty
 * one as 204. The lookup route always writes a set, and the two cache-clearing routes use DELETE
 * with a request body and answer 204.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.api.FileDescription;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class FoundryFilesCacheServiceEndpoints implements UndertowService {
    /**
     * The only state of the outer class; every handler built in endpoints() shares this one
     * instance.
     */
    private final UndertowFoundryFilesCacheService delegate;

    private FoundryFilesCacheServiceEndpoints(UndertowFoundryFilesCacheService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowFoundryFilesCacheService delegate) {
        return new FoundryFilesCacheServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new handlers on every call, one per delegate method, each bound to the runtime
        // passed in.
        return ImmutableList.of(
                new TriggerFilterFilesJobV3Endpoint(runtime, delegate),
                new TriggerFilterFilesJobV2Endpoint(runtime, delegate),
                new TriggerFilterFilesJobEndpoint(runtime, delegate),
                new GetFilesNotInFoundryEndpoint(runtime, delegate),
                new ClearCacheForDatasetAndBranchEndpoint(runtime, delegate),
                new ClearCacheForDatasetAndBranchGlassBreakEndpoint(runtime, delegate));
    }

    /**
     * Handles the third filter route. It takes the same request type and follows the same steps as
     * the second version, and differs from it only in its path, the delegate method it calls and
     * the size tag below.
     */
    private static final class TriggerFilterFilesJobV3Endpoint implements HttpHandler, Endpoint {
        /**
         * The single tag on this endpoint, declaring a 2mb request size limit; none of the other
         * five routes in this class declare any tags.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.<String>of(
                "server-limit-request-size: 2mb");
        private final UndertowRuntime runtime;
        private final UndertowFoundryFilesCacheService delegate;
        private final Deserializer<FilterFilesJobRequestV2> deserializer;
        /**
         * Typed as Optional to match the delegate's return type, but it is only called when the
         * value is present.
         */
        private final Serializer<Optional<FilterResponse>> serializer;

        TriggerFilterFilesJobV3Endpoint(UndertowRuntime runtime, UndertowFoundryFilesCacheService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer and deserializer are built once in the constructor and reused for
            // every request this handler serves.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<FilterFilesJobRequestV2>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<Optional<FilterResponse>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is decoded only after the auth header is read; a body that fails to decode
            // stops the request before the delegate runs.
            FilterFilesJobRequestV2 request = deserializer.deserialize(exchange);
            Optional<FilterResponse> result = delegate.triggerFilterFilesJobV3(authHeader, request);
            // An empty result is sent as 204 with no body instead of serializing an empty
            // Optional. If the delegate returns Optional.empty() the status is 204; a present
            // FilterResponse is written as the body with the default status.
            if (result.isPresent()) {
                serializer.serialize(result, exchange);
            } else {
                exchange.setStatusCode(204);
            }
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Each filter version has its own path suffix (filter-files, filter-files2,
            // filter-files3), so all three can be served side by side under POST.
            return "/foundry-files-cache/filter-files3";
        }

        @Override
        public String serviceName() {
            return "FoundryFilesCacheService";
        }

        @Override
        public String name() {
            return "triggerFilterFilesJobV3";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Second filter route: it accepts the same V2 request type as the third route and reports
     * results the same way, but declares no tags.
     */
    private static final class TriggerFilterFilesJobV2Endpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowFoundryFilesCacheService delegate;
        private final Deserializer<FilterFilesJobRequestV2> deserializer;
        private final Serializer<Optional<FilterResponse>> serializer;

        TriggerFilterFilesJobV2Endpoint(UndertowRuntime runtime, UndertowFoundryFilesCacheService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<FilterFilesJobRequestV2>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<Optional<FilterResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            FilterFilesJobRequestV2 request = deserializer.deserialize(exchange);
            Optional<FilterResponse> result = delegate.triggerFilterFilesJobV2(authHeader, request);
            // Same present-or-204 rule as the third route, so clients of either version see the
            // same reply shape.
            if (result.isPresent()) {
                serializer.serialize(result, exchange);
            } else {
                exchange.setStatusCode(204);
            }
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/foundry-files-cache/filter-files2";
        }

        @Override
        public String serviceName() {
            return "FoundryFilesCacheService";
        }

        @Override
        public String name() {
            return "triggerFilterFilesJobV2";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * First filter route, taking the older request type; its deprecated() message points callers
     * to the second version, while it still serves requests the same way.
     */
    private static final class TriggerFilterFilesJobEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowFoundryFilesCacheService delegate;
        private final Deserializer<FilterFilesJobRequest> deserializer;
        private final Serializer<Optional<FilterResponse>> serializer;

        TriggerFilterFilesJobEndpoint(UndertowRuntime runtime, UndertowFoundryFilesCacheService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<FilterFilesJobRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<Optional<FilterResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            FilterFilesJobRequest request = deserializer.deserialize(exchange);
            Optional<FilterResponse> result = delegate.triggerFilterFilesJob(authHeader, request);
            // A present result goes out as the body and an empty one gives 204, as in the newer
            // filter routes.
            if (result.isPresent()) {
                serializer.serialize(result, exchange);
            } else {
                exchange.setStatusCode(204);
            }
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/foundry-files-cache/filter-files";
        }

        @Override
        public String serviceName() {
            return "FoundryFilesCacheService";
        }

        @Override
        public String name() {
            return "triggerFilterFilesJob";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        /**
        * This has been deprecated in favour of the triggerFilterFilesJobV2 endpoint
        */
        @Override
        public Optional<String> deprecated() {
            return Optional.of("This has been deprecated in favour of the triggerFilterFilesJobV2 endpoint");
        }
    }

    /**
     * Returns the set of file descriptions the delegate finds for the request. Unlike the filter
     * routes there is no empty case, so an empty set is still serialized as a body rather than
     * turned into 204.
     */
    private static final class GetFilesNotInFoundryEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowFoundryFilesCacheService delegate;
        private final Deserializer<GetFilesNotInFoundryRequest> deserializer;
        private final Serializer<Set<FileDescription>> serializer;

        GetFilesNotInFoundryEndpoint(UndertowRuntime runtime, UndertowFoundryFilesCacheService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetFilesNotInFoundryRequest>() {}, this);
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<Set<FileDescription>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            GetFilesNotInFoundryRequest request = deserializer.deserialize(exchange);
            Set<FileDescription> result = delegate.getFilesNotInFoundry(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/foundry-files-cache/not-in-foundry";
        }

        @Override
        public String serviceName() {
            return "FoundryFilesCacheService";
        }

        @Override
        public String name() {
            return "getFilesNotInFoundry";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        /**
        * This has been deprecated in favour of the triggerFilterFilesJobV2 endpoint
        */
        @Override
        public Optional<String> deprecated() {
            return Optional.of("This has been deprecated in favour of the triggerFilterFilesJobV2 endpoint");
        }
    }

    /**
     * Clears the cache entries described by the request; it reads a body even though the method is
     * DELETE, and sends no response body.
     */
    private static final class ClearCacheForDatasetAndBranchEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowFoundryFilesCacheService delegate;
        private final Deserializer<ClearCacheRequest> deserializer;

        ClearCacheForDatasetAndBranchEndpoint(UndertowRuntime runtime, UndertowFoundryFilesCacheService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<ClearCacheRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            ClearCacheRequest request = deserializer.deserialize(exchange);
            // Status 204 is set only after the delegate returns, so a request whose delegate call
            // throws never reaches that line.
            delegate.clearCacheForDatasetAndBranch(authHeader, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/foundry-files-cache/clear-cache";
        }

        @Override
        public String serviceName() {
            return "FoundryFilesCacheService";
        }

        @Override
        public String name() {
            return "clearCacheForDatasetAndBranch";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Same request type, method and reply as the plain clear-cache route, but on its own path and
     * calling the delegate's glass break method, so the delegate can handle the two cases
     * separately.
     */
    private static final class ClearCacheForDatasetAndBranchGlassBreakEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowFoundryFilesCacheService delegate;
        private final Deserializer<ClearCacheRequest> deserializer;

        ClearCacheForDatasetAndBranchGlassBreakEndpoint(
                UndertowRuntime runtime, UndertowFoundryFilesCacheService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<ClearCacheRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            ClearCacheRequest request = deserializer.deserialize(exchange);
            delegate.clearCacheForDatasetAndBranchGlassBreak(authHeader, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            // Both clear-cache routes use DELETE under the same prefix, so this path must stay
            // distinct from the plain one for routing to tell them apart.
            return "/foundry-files-cache/clear-cache-glass-break";
        }

        @Override
        public String serviceName() {
            return "FoundryFilesCacheService";
        }

        @Override
        public String name() {
            return "clearCacheForDatasetAndBranchGlassBreak";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
