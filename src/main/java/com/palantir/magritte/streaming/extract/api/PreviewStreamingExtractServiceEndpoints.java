/*
 * Serves one POST endpoint at /preview-streaming-extract for a
 * UndertowPreviewStreamingExtractService delegate. The endpoint decodes a preview request body and
 * passes it, with the caller's auth header, to the delegate. It then serializes the delegate's
 * response as the reply. The serializer and deserializer are built once, when the runtime asks for
 * the endpoint list, and are reused for every request.
 */
package com.palantir.magritte.streaming.extract.api;

import com.google.common.collect.ImmutableList;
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

public final class PreviewStreamingExtractServiceEndpoints implements UndertowService {
    private final UndertowPreviewStreamingExtractService delegate;

    private PreviewStreamingExtractServiceEndpoints(UndertowPreviewStreamingExtractService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain the service, typed as
     * UndertowService.
     */
    public static UndertowService of(UndertowPreviewStreamingExtractService delegate) {
        return new PreviewStreamingExtractServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // The list holds a single endpoint, built fresh against the runtime passed in.
        return ImmutableList.of(
                new PreviewStreamingExtractEndpoint(runtime, delegate));
    }

    private static final class PreviewStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowPreviewStreamingExtractService delegate;

        private final Deserializer<PreviewStreamingExtractRequest> deserializer;

        private final Serializer<PreviewStreamingExtractResponse> serializer;

        PreviewStreamingExtractEndpoint(UndertowRuntime runtime,
                UndertowPreviewStreamingExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Passing this ties the serializer pair to this endpoint. Both are created once here
            // rather than per request.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<PreviewStreamingExtractRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<PreviewStreamingExtractResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // No request context is created here, so unlike the CDC endpoints with path ids, no
            // request arguments are recorded.
            AuthHeader authHeader = runtime.auth().header(exchange);

            // Decoding happens after the auth header is read, so a request that fails auth never
            // has its body read.
            PreviewStreamingExtractRequest request = deserializer.deserialize(exchange);

            PreviewStreamingExtractResponse result = delegate.previewStreamingExtract(authHeader, request);

            // The delegate's response is always written as the body. There is no empty or 204
            // branch.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/preview-streaming-extract";
        }

        @Override
        public String serviceName() {
            return "PreviewStreamingExtractService";
        }

        @Override
        public String name() {
            return "previewStreamingExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
