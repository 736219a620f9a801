/*
 * Exposes an UndertowPreviewSourceAdapterService over HTTP as a single POST route,
 * /preview/source-adapter. of wraps the delegate, and endpoints binds one endpoint object to the
 * given runtime. That object reads the auth header and deserializes a PreviewSourceRequest from
 * the body. It passes both to the delegate and serializes the returned PreviewSourceResponse as
 * the response body. Unlike the migration endpoints, it also reports a tag set through tags().
 */
package com.palantir.magritte.source.preview.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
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
import java.util.Set;

public final class PreviewSourceAdapterServiceEndpoints implements UndertowService {
    private final UndertowPreviewSourceAdapterService delegate;

    private PreviewSourceAdapterServiceEndpoints(UndertowPreviewSourceAdapterService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowPreviewSourceAdapterService delegate) {
        return new PreviewSourceAdapterServiceEndpoints(delegate);
    }

    @SuppressWarnings("checkstyle:Indentation")
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new PreviewSourceAdapterEndpoint(runtime, delegate));
    }

    private static final class PreviewSourceAdapterEndpoint implements HttpHandler, Endpoint {
        /**
         * Static and immutable, so every endpoint instance returns the same set; the tag text
         * declares a 24mb request size limit, which takes effect only through whatever in the
         * runtime reads endpoint tags.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 24mb");

        private final UndertowRuntime runtime;
        private final UndertowPreviewSourceAdapterService delegate;

        private final Deserializer<PreviewSourceRequest> deserializer;
        private final Serializer<PreviewSourceResponse> serializer;

        PreviewSourceAdapterEndpoint(UndertowRuntime runtime, UndertowPreviewSourceAdapterService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            // Both body codecs are resolved once at construction and reused for every request, and
            // passing this ties them to this endpoint.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<PreviewSourceRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<PreviewSourceResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            PreviewSourceRequest request = deserializer.deserialize(exchange);

            // If the delegate throws, serialize is never reached; on success no status is set here
            // and the serializer writes the whole response.
            PreviewSourceResponse result = delegate.previewSourceAdapter(authHeader, request);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/preview/source-adapter";
        }

        @Override
        public String serviceName() {
            return "PreviewSourceAdapterService";
        }

        @Override
        public String name() {
            return "previewSourceAdapter";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
