/*
 * Adapts an UndertowDirectDownloadBootstrapperService implementation to Undertow by exposing its
 * one token endpoint. of wraps the delegate, and endpoints builds a CreateAgentTokenEndpoint bound
 * to the given runtime, which serves as its own HttpHandler. Each request decodes the
 * Authorization header and the agent query parameter, calls the delegate, and writes the token
 * through a serializer built once, in the endpoint's constructor.
 */
package com.palantir.magritte.download;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.annotations.DefaultSerDe;
import com.palantir.conjure.java.undertow.annotations.HeaderParamDeserializer;
import com.palantir.conjure.java.undertow.annotations.ParamDecoders;
import com.palantir.conjure.java.undertow.annotations.QueryParamDeserializer;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.ReturnValueWriter;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.multiple.api.AgentUsername;
import com.palantir.tokens.auth.BearerToken;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

public final class UndertowDirectDownloadBootstrapperServiceEndpoints implements UndertowService {
    private final UndertowDirectDownloadBootstrapperService delegate;

    private UndertowDirectDownloadBootstrapperServiceEndpoints(UndertowDirectDownloadBootstrapperService delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the UndertowService type, so callers register the wrapper through that interface;
     * the constructor itself is private.
     */
    public static UndertowService of(UndertowDirectDownloadBootstrapperService delegate) {
        return new UndertowDirectDownloadBootstrapperServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call creates a new endpoint with its own deserializers and serializer, built
        // against whichever runtime is passed in.
        return ImmutableList.of(new CreateAgentTokenEndpoint(runtime, delegate));
    }

    private static final class CreateAgentTokenEndpoint implements HttpHandler, Endpoint, ReturnValueWriter<BearerToken> {
        private final UndertowRuntime runtime;
        private final UndertowDirectDownloadBootstrapperService delegate;
        private final Deserializer<PreSharedSecretHeader> preSharedSecretDeserializer;
        private final Deserializer<Optional<AgentUsername>> agentDeserializer;
        private final Serializer<BearerToken> createAgentTokenSerializer;

        CreateAgentTokenEndpoint(UndertowRuntime runtime, UndertowDirectDownloadBootstrapperService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The header text is turned into a PreSharedSecretHeader by valueOf, so a value
            // without the scheme prefix fails that type's check before the delegate runs.
            this.preSharedSecretDeserializer = new HeaderParamDeserializer(
                    "Authorization",
                    ParamDecoders.complexCollectionParamDecoder(
                            runtime.plainSerDe(), PreSharedSecretHeader::valueOf));
            // The agent query value is decoded into an Optional, with AgentUsername.valueOf
            // building the name.
            this.agentDeserializer = new QueryParamDeserializer(
                    "agent",
                    ParamDecoders.optionalComplexCollectionParamDecoder(
                            runtime.plainSerDe(), AgentUsername::valueOf));
            // This endpoint is handed to the serializer as its Endpoint, and the serializer is
            // reused for every request.
            this.createAgentTokenSerializer =
                    DefaultSerDe.INSTANCE.serializer(new TypeMarker<BearerToken>() {}, runtime, this);
        }

        @Override
        @Deprecated
        public void handleRequest(final HttpServerExchange exchange) throws Exception {
            // The header is decoded before the query parameter, and a failure in either stops the
            // request before the delegate is called.
            PreSharedSecretHeader preSharedSecret = preSharedSecretDeserializer.deserialize(exchange);
            Optional<AgentUsername> agent = agentDeserializer.deserialize(exchange);
            // RatelimitException or any other exception from the delegate propagates out of
            // handleRequest, so write is never reached.
            BearerToken returnValue = delegate.createAgentToken(preSharedSecret, agent);
            write(returnValue, exchange);
        }

        @Override
        public void write(BearerToken returnValue, final HttpServerExchange exchange) throws IOException {
            createAgentTokenSerializer.serialize(returnValue, exchange);
        }

        /**
         * Reports the endpoint as deprecated, in line with the annotation on the interface method.
         */
        @Override
        public Optional<String> deprecated() {
            return Optional.of("deprecated");
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        /**
         * Together with method, this repeats the GET and path declared on the interface's Handle
         * annotation.
         */
        @Override
        public String template() {
            return "/create-agent/token-only";
        }

        @Override
        public String serviceName() {
            return "UndertowDirectDownloadBootstrapperService";
        }

        @Override
        public String name() {
            return "createAgentToken";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
