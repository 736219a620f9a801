/*
 * Exposes a one-time access key service over Undertow as two HTTP endpoints that forward to an
 * UndertowOneTimeAccessKeyService delegate. A POST turns a GenerateOneTimeAccessKeyRequest body
 * into a GenerateOneTimeAccessKeyResponse, and a GET takes a key from the path and returns an
 * EncryptedCredential. Both read the caller's auth header from the exchange and pass it through
 * without checking it here; neither creates a request context, so no request arguments are
 * recorded. Each endpoint instance builds its codecs once, from the runtime handed to endpoints().
 */
package com.palantir.foundry.credential.api;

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
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings({
    "checkstyle:JavadocType",
    "checkstyle:MissingJavadocMethod",
    "ParameterName",
    "Unused"
})
public final class OneTimeAccessKeyServiceEndpoints implements UndertowService {
    private final UndertowOneTimeAccessKeyService delegate;

    private OneTimeAccessKeyServiceEndpoints(UndertowOneTimeAccessKeyService delegate) {
        this.delegate = delegate;
    }

    // The constructor is private, so this is the only way to build the service; the delegate is
    // stored as given, without a null check.
    public static UndertowService of(UndertowOneTimeAccessKeyService delegate) {
        return new OneTimeAccessKeyServiceEndpoints(delegate);
    }

    // Builds both endpoints fresh on every call against the given runtime and returns them in an
    // immutable list.
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new GenerateOneTimeAccessKeyEndpoint(runtime, delegate),
                new GetEncryptedCredentialEndpoint(runtime, delegate)
        );
    }


    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class GenerateOneTimeAccessKeyEndpoint implements HttpHandler, Endpoint {
        // Reported through tags(); the GET endpoint does not override tags(), so it reports the
        // Endpoint interface default instead.
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowOneTimeAccessKeyService delegate;
        private final Deserializer<GenerateOneTimeAccessKeyRequest> deserializer;
        private final Serializer<GenerateOneTimeAccessKeyResponse> serializer;

        GenerateOneTimeAccessKeyEndpoint(UndertowRuntime runtime, UndertowOneTimeAccessKeyService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Both codecs are built once per endpoint instance and reused; the anonymous
            // TypeMarker subclasses keep the generic target types available at runtime.
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GenerateOneTimeAccessKeyRequest>() { }, this);
            serializer = runtime.bodySerDe().serializer(new TypeMarker<GenerateOneTimeAccessKeyResponse>() { }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            GenerateOneTimeAccessKeyRequest request = deserializer.deserialize(exchange);
            // The delegate's response object is serialized as the body, so success answers with
            // content rather than 204.
            GenerateOneTimeAccessKeyResponse result = delegate.generateOneTimeAccessKey(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/credential-one-time-access-keys";
        }

        @Override
        public String serviceName() {
            return "OneTimeAccessKeyService";
        }

        @Override
        public String name() {
            return "generateOneTimeAccessKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles GET /credential-one-time-access-keys/{oneTimeAccessKey}; the key in the path is the
    // only input besides the auth header, so no deserializer is built.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class GetEncryptedCredentialEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOneTimeAccessKeyService delegate;
        private final Serializer<EncryptedCredential> serializer;

        GetEncryptedCredentialEndpoint(UndertowRuntime runtime, UndertowOneTimeAccessKeyService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<EncryptedCredential>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The key "oneTimeAccessKey" must match the placeholder in template() exactly, or the
            // lookup finds nothing.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The segment must parse as a UUID before it is wrapped in OneTimeAccessKey, so a
            // parse failure ends the request before the delegate runs; the key is never recorded
            // as a safe request argument.
            UUID oneTimeAccessKeyRaw = runtime.plainSerDe().deserializeUuid(pathParams.get("oneTimeAccessKey"));
            OneTimeAccessKey oneTimeAccessKey = OneTimeAccessKey.of(oneTimeAccessKeyRaw);
            EncryptedCredential result = delegate.getEncryptedCredential(authHeader, oneTimeAccessKey);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/credential-one-time-access-keys/{oneTimeAccessKey}";
        }

        @Override
        public String serviceName() {
            return "OneTimeAccessKeyService";
        }

        @Override
        public String name() {
            return "getEncryptedCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
