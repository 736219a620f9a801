/*
 * Maps four POST routes under /transaction-metadata onto an UndertowTransactionMetadataService.
 * endpoints(runtime) builds one handler per route, and each handler creates its body deserializer
 * once, plus a serializer if it returns data. A request reads the auth header, decodes the body
 * into the route's request type and calls the matching delegate method. It then either writes the
 * result or answers 204 with no body. The get and put routes carry a request-size tag. The
 * most-recent route turns an empty result into 204.
 */
package com.palantir.magritte.coordinator.api.metadata;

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
import java.util.Optional;
import java.util.Set;

public final class TransactionMetadataServiceEndpoints implements UndertowService {
    private final UndertowTransactionMetadataService delegate;

    private TransactionMetadataServiceEndpoints(UndertowTransactionMetadataService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowTransactionMetadataService delegate) {
        return new TransactionMetadataServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Building the four handlers here also builds their deserializers and serializers, once
        // per endpoints() call rather than once per request.
        return ImmutableList.of(
                new GetTransactionMetadataEndpoint(runtime, delegate),
                new GetMostRecentTransactionMetadataEndpoint(runtime, delegate),
                new PutTransactionMetadataEndpoint(runtime, delegate),
                new UnsafeRepairMagritteMetadataForTxnEndpoint(runtime, delegate));
    }

    private static final class GetTransactionMetadataEndpoint implements HttpHandler, Endpoint {
        /**
         * Exposed through tags() for the runtime to read; only the get and put handlers carry it,
         * while the other two keep the Endpoint default.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowTransactionMetadataService delegate;
        private final Deserializer<GetTransactionMetadataRequest> deserializer;
        private final Serializer<TransactionMetadataResponse> serializer;

        GetTransactionMetadataEndpoint(UndertowRuntime runtime, UndertowTransactionMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once, with this endpoint passed to the runtime, and reused for every request
            // so that handleRequest only decodes and encodes.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<GetTransactionMetadataRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<TransactionMetadataResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The auth header is read first and the body decoded next; if decoding throws, the
            // delegate is never called.
            GetTransactionMetadataRequest request = deserializer.deserialize(exchange);
            TransactionMetadataResponse result = delegate.getTransactionMetadata(authHeader, request);
            // This route has no 204 branch: a returned response is always written as the body.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/transaction-metadata/get-metadata";
        }

        @Override
        public String serviceName() {
            return "TransactionMetadataService";
        }

        @Override
        public String name() {
            return "getTransactionMetadata";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetMostRecentTransactionMetadataEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTransactionMetadataService delegate;
        private final Deserializer<GetMostRecentTransactionMetadataRequest> deserializer;
        /**
         * Typed over the Optional itself, so the present value is handed to it still wrapped.
         */
        private final Serializer<Optional<TransactionMetadataResponse>> serializer;

        GetMostRecentTransactionMetadataEndpoint(
                UndertowRuntime runtime, UndertowTransactionMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetMostRecentTransactionMetadataRequest>() {}, this);
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<Optional<TransactionMetadataResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            GetMostRecentTransactionMetadataRequest request = deserializer.deserialize(exchange);
            Optional<TransactionMetadataResponse> result = delegate.getMostRecentTransactionMetadata(
                    authHeader, request);
            // A present result is written as the body; Optional.empty() from the delegate gives
            // status 204, and the serializer is not called.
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
            return "/transaction-metadata/get-most-recent-metadata";
        }

        @Override
        public String serviceName() {
            return "TransactionMetadataService";
        }

        @Override
        public String name() {
            return "getMostRecentTransactionMetadata";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Write route that decodes an UpdateTransactionMetadataRequest and answers 204 once
     * putTransactionMetadata returns; it has no serializer because nothing is returned.
     */
    private static final class PutTransactionMetadataEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowTransactionMetadataService delegate;
        private final Deserializer<UpdateTransactionMetadataRequest> deserializer;

        PutTransactionMetadataEndpoint(
                UndertowRuntime runtime, UndertowTransactionMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<UpdateTransactionMetadataRequest>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            UpdateTransactionMetadataRequest request = deserializer.deserialize(exchange);
            // If the delegate throws, the 204 below is never set.
            delegate.putTransactionMetadata(authHeader, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/transaction-metadata/post-metadata";
        }

        @Override
        public String serviceName() {
            return "TransactionMetadataService";
        }

        @Override
        public String name() {
            return "putTransactionMetadata";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Works like the put route (decode, call the delegate, answer 204) but returns no request-size
     * tag.
     */
    private static final class UnsafeRepairMagritteMetadataForTxnEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTransactionMetadataService delegate;
        private final Deserializer<UnsafeRepairMagritteMetadataForTxnRequest> deserializer;

        UnsafeRepairMagritteMetadataForTxnEndpoint(
                UndertowRuntime runtime, UndertowTransactionMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<UnsafeRepairMagritteMetadataForTxnRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            UnsafeRepairMagritteMetadataForTxnRequest request = deserializer.deserialize(exchange);
            delegate.unsafeRepairMagritteMetadataForTxn(authHeader, request);
            // Reached only if the delegate returns; an exception from it skips this status.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/transaction-metadata/unsafe-repair-metadata";
        }

        @Override
        public String serviceName() {
            return "TransactionMetadataService";
        }

        @Override
        public String name() {
            return "unsafeRepairMagritteMetadataForTxn";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
