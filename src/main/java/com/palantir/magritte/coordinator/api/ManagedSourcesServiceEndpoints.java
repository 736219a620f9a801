/*
 * Serves two read-only GET endpoints for managed sources, both forwarding to one
 * `UndertowManagedSourcesService` delegate. Neither takes a request body, so each handler only
 * reads the auth header, calls the delegate and serializes the map it returns, keyed by
 * `SourceType`. The response serializer is built once per endpoint, from the runtime passed to
 * `endpoints`.
 */
package com.palantir.magritte.coordinator.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.store.source.api.SourceType;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from `of`, because the constructor is private.
 */
public final class ManagedSourcesServiceEndpoints implements UndertowService {

    /**
     * Shared by both endpoints built in `endpoints`.
     */
    private final UndertowManagedSourcesService delegate;

    private ManagedSourcesServiceEndpoints(UndertowManagedSourcesService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowManagedSourcesService delegate) {
        return new ManagedSourcesServiceEndpoints(delegate);
    }

    /**
     * Builds exactly two endpoints: the source listing and its plugin-artifact metadata.
     */
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new GetSourcesEndpoint(runtime, delegate), new GetSourcePluginArtifactsMetadataEndpoint(runtime, delegate));
    }

    /**
     * Returns every source as a map from `SourceType` to `SourceManifest`.
     */
    private static final class GetSourcesEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowManagedSourcesService delegate;
        /**
         * There is no deserializer field, because a GET to this path carries no body that the
         * handler reads.
         */
        private final Serializer<Map<SourceType, SourceManifest>> serializer;

        GetSourcesEndpoint(UndertowRuntime runtime, UndertowManagedSourcesService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<Map<SourceType, SourceManifest>>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            // The only request input is the auth header; no path or query parameters are read.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The map is serialized as returned, so an empty map from the delegate gives an empty
            // response body object.
            Map<SourceType, SourceManifest> result = delegate.getSources(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // This path is a prefix of the metadata path below, but the two templates are distinct
            // literal routes.
            return "/managed-sources/sources";
        }

        @Override
        public String serviceName() {
            return "ManagedSourcesService";
        }

        @Override
        public String name() {
            return "getSources";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Returns plugin-artifact metadata for each source type, keyed the same way as
     * `GetSourcesEndpoint` so callers can pair entries by `SourceType`.
     */
    private static final class GetSourcePluginArtifactsMetadataEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowManagedSourcesService delegate;
        private final Serializer<Map<SourceType, ManagedPluginArtifactsMetadata>> serializer;

        GetSourcePluginArtifactsMetadataEndpoint(UndertowRuntime runtime, UndertowManagedSourcesService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<Map<SourceType, ManagedPluginArtifactsMetadata>>() {}, this);
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Delegates with the auth header alone, as `getSources` does.
            Map<SourceType, ManagedPluginArtifactsMetadata> result = delegate.getSourcePluginArtifactsMetadata(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The `/metadata` suffix separates this route from `/managed-sources/sources`.
            return "/managed-sources/sources/metadata";
        }

        @Override
        public String serviceName() {
            return "ManagedSourcesService";
        }

        @Override
        public String name() {
            return "getSourcePluginArtifactsMetadata";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
