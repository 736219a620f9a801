/*
 * Exposes an UndertowUpdateExtractDescriptionsService to Undertow as a single PUT endpoint. The
 * handler builds its header and body deserializers once in its constructor. For each request it
 * decodes the Authorization header and then the body, passes both to the delegate, and answers 204
 * with no body once the delegate returns. The endpoint reports itself as deprecated through
 * deprecated().
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.annotations.DefaultSerDe;
import com.palantir.conjure.java.undertow.annotations.HeaderParamDeserializer;
import com.palantir.conjure.java.undertow.annotations.ParamDecoders;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.extract.ExtractDescription;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.util.List;
import java.util.Optional;

@Deprecated
public final class UndertowUpdateExtractDescriptionsServiceEndpoints implements UndertowService {
    private final UndertowUpdateExtractDescriptionsService delegate;

    private UndertowUpdateExtractDescriptionsServiceEndpoints(UndertowUpdateExtractDescriptionsService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowUpdateExtractDescriptionsService delegate) {
        return new UndertowUpdateExtractDescriptionsServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // A one-element immutable list; each call builds a new endpoint with new deserializers.
        return ImmutableList.of(new UpdateExtractDescriptionsEndpoint(runtime, delegate));
    }

    private static final class UpdateExtractDescriptionsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowUpdateExtractDescriptionsService delegate;

        private final Deserializer<AuthHeader> headerDeserializer;

        /**
         * The type is ImmutableSet, which is a Set, so the decoded value can go straight to the
         * delegate's Set parameter.
         */
        private final Deserializer<ImmutableSet<ExtractDescription>> updatedExtractDescriptionsDeserializer;

        UpdateExtractDescriptionsEndpoint(UndertowRuntime runtime, UndertowUpdateExtractDescriptionsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.headerDeserializer = new HeaderParamDeserializer("Authorization", ParamDecoders.complexCollectionParamDecoder(this.runtime.plainSerDe(), AuthHeader::valueOf));
            // The TypeMarker subclass passes the full generic type
            // ImmutableSet<ExtractDescription> to DefaultSerDe, which uses it to choose a body
            // deserializer.
            this.updatedExtractDescriptionsDeserializer = DefaultSerDe.INSTANCE.deserializer(new TypeMarker<ImmutableSet<ExtractDescription>>() {}, this.runtime, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws Exception {
            // Unlike the file-streaming handlers, this one creates no RequestContext, so it
            // records no request arguments.
            AuthHeader header = this.headerDeserializer.deserialize(exchange);
            // The body is decoded after the header, so a header decoding failure ends the request
            // before the body is read.
            ImmutableSet<ExtractDescription> updatedExtractDescriptions = this.updatedExtractDescriptionsDeserializer.deserialize(exchange);
            this.delegate.updateExtractDescriptions(header, updatedExtractDescriptions);
            // Status 204 is set only after the delegate returns normally; if the delegate throws,
            // the exception propagates and this line is skipped.
            exchange.setStatusCode(204);
        }

        @Override
        public Optional<String> deprecated() {
            // A non-empty Optional marks this endpoint as deprecated through the Endpoint
            // interface, matching the @Deprecated on the interface method.
            return Optional.of("deprecated");
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/extract-descriptions";
        }

        @Override
        public String serviceName() {
            return "UndertowUpdateExtractDescriptionsService";
        }

        @Override
        public String name() {
            return "updateExtractDescriptions";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
