/*
 * Exposes an UndertowConfigurationValidationService implementation as an Undertow service with two
 * POST routes, one for each validation method. endpoints(runtime) builds one object per route, and
 * that object is both the route's description and its request handler. For each request the
 * handler reads the auth header, decodes the body with a deserializer built once from the runtime,
 * passes both to the shared delegate, and writes the delegate's result back with a matching
 * serializer.
 */
package com.palantir.magritte.coordinator.api.validation;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;

/**
 * {@link UndertowService} creator for {@link UndertowConfigurationValidationService} services.
 */
public final class ConfigurationValidationServiceEndpoints implements UndertowService {

    /**
     * Receives every decoded request from both endpoints; the same instance is handed to each
     * endpoint object.
     */
    private final UndertowConfigurationValidationService delegate;

    private ConfigurationValidationServiceEndpoints(UndertowConfigurationValidationService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to wrap a delegate.
     */
    public static UndertowService of(UndertowConfigurationValidationService delegate) {
        return new ConfigurationValidationServiceEndpoints(delegate);
    }

    /**
     * Each call builds new endpoint objects bound to the given runtime, because their serializers
     * come from that runtime; the returned list cannot be modified.
     */
    @Override
    public List<com.palantir.conjure.java.undertow.lib.Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new ValidateSourceEndpoint(runtime, delegate),
                new ValidateSourceV2Endpoint(runtime, delegate)
        );
    }

    /**
     * Handles POST /validation/source; handler() returns this object, so the route description and
     * the handling logic live in one instance.
     */
    private static final class ValidateSourceEndpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowConfigurationValidationService delegate;
        private final com.palantir.conjure.java.undertow.lib.Deserializer<com.palantir.magritte.validation.ValidateSourceRequest> deserializer;
        private final com.palantir.conjure.java.undertow.lib.Serializer<com.palantir.magritte.validation.ValidateSourceResponse> serializer;

        ValidateSourceEndpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime, UndertowConfigurationValidationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the generic request type available at
            // runtime so the body serde can pick the target type; both serde objects are created
            // once here and reused for every request.
            this.deserializer = runtime.bodySerDe().deserializer(new com.palantir.conjure.java.undertow.lib.TypeMarker<com.palantir.magritte.validation.ValidateSourceRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new com.palantir.conjure.java.undertow.lib.TypeMarker<com.palantir.magritte.validation.ValidateSourceResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is read before the body, so whatever the runtime does with a missing or
            // bad header happens before deserialization.
            AuthHeader authHeader = runtime.auth().header(exchange);

            com.palantir.magritte.validation.ValidateSourceRequest validateSourceRequest = deserializer.deserialize(exchange);

            com.palantir.magritte.validation.ValidateSourceResponse result = delegate.validateSource(authHeader, validateSourceRequest);

            // No status code is set here, unlike the void endpoints elsewhere that set 204; the
            // response carries the serialized result.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/validation/source";
        }

        @Override
        public String serviceName() {
            return "ConfigurationValidationService";
        }

        @Override
        public String name() {
            return "validateSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

    }

    /**
     * Same flow as ValidateSourceEndpoint but with the V2 request and response types and its own
     * path; the two classes share no code, so a change to the handling steps must be made in both.
     */
    private static final class ValidateSourceV2Endpoint implements HttpHandler, com.palantir.conjure.java.undertow.lib.Endpoint {

        private final com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime;
        private final UndertowConfigurationValidationService delegate;
        private final com.palantir.conjure.java.undertow.lib.Deserializer<com.palantir.magritte.validation.ValidateSourceRequestV2> deserializer;
        private final com.palantir.conjure.java.undertow.lib.Serializer<com.palantir.magritte.validation.ValidateSourceResponseV2> serializer;

        ValidateSourceV2Endpoint(com.palantir.conjure.java.undertow.lib.UndertowRuntime runtime, UndertowConfigurationValidationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new com.palantir.conjure.java.undertow.lib.TypeMarker<com.palantir.magritte.validation.ValidateSourceRequestV2>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new com.palantir.conjure.java.undertow.lib.TypeMarker<com.palantir.magritte.validation.ValidateSourceResponseV2>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            com.palantir.magritte.validation.ValidateSourceRequestV2 validateSourceRequestV2 = deserializer.deserialize(exchange);

            com.palantir.magritte.validation.ValidateSourceResponseV2 result = delegate.validateSourceV2(authHeader, validateSourceRequestV2);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/validation/sourceV2";
        }

        @Override
        public String serviceName() {
            return "ConfigurationValidationService";
        }

        @Override
        public String name() {
            return "validateSourceV2";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

    }

}
