/*
 * Exposes five credential operations as Undertow HTTP endpoints, each turning one request into one
 * call on UndertowCredentialService. endpoints builds one handler object per operation from the
 * shared runtime and delegate. Each object describes its own route (HTTP method, path template,
 * service and operation names, deprecation notice) and also handles matching requests. A handler
 * reads the auth header, parses the body and the credentialId path parameter where the route has
 * them, and calls the delegate. It then either serializes the result or answers 204 with no body;
 * no handler keeps state beyond the final fields set in its constructor.
 */
package com.palantir.foundry.credential.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.ri.ResourceIdentifier;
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

/**
 * Undertow endpoints for the CredentialService, which manages credentials identified by a CredentialId.
 */
public final class CredentialServiceEndpoints implements UndertowService {

    /**
     * The one service implementation shared by every endpoint that endpoints creates; the handlers
     * only parse input, call it and write the response.
     */
    private final UndertowCredentialService delegate;

    private CredentialServiceEndpoints(UndertowCredentialService delegate) {
        this.delegate = delegate;
    }

    /**
     * Static factory standing in for the private constructor; it returns the UndertowService view,
     * so callers reach the routes only through endpoints(runtime).
     */
    public static UndertowService of(UndertowCredentialService delegate) {
        return new CredentialServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds a fresh, immutable list of five handler objects on each call, all given the same
        // runtime and delegate.
        return ImmutableList.of(
                new CreateCredentialEndpoint(runtime, delegate),
                new SetCredentialEndpoint(runtime, delegate),
                new DeleteCredentialEndpoint(runtime, delegate),
                new GetCredentialEndpoint(runtime, delegate),
                new UpdateCredentialEndpoint(runtime, delegate));
    }

    /**
     * Creates a new credential and returns its id.
     */
    private static final class CreateCredentialEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowCredentialService delegate;
        /**
         * Codecs are built once per endpoint and reused for every request; the anonymous
         * TypeMarker subclass keeps the generic type at runtime so the body codec knows the target
         * class.
         */
        private final Deserializer<CreateCredentialRequest> deserializer;
        private final Serializer<CredentialId> serializer;

        CreateCredentialEndpoint(final UndertowRuntime runtime, final UndertowCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(
                    new TypeMarker<CreateCredentialRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(
                    new TypeMarker<CredentialId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Unlike the other four handlers, create makes no RequestContext, so no request
            // argument is recorded for it.
            AuthHeader authHeader = runtime.auth().header(exchange);
            CreateCredentialRequest request = deserializer.deserialize(exchange);

            CredentialId result = delegate.createCredential(authHeader, request);

            // The returned id becomes the response body; no status code is set here, unlike the
            // routes that answer 204.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // POST on the collection path; update is also POST but on the item path, so only the
            // template tells these two apart.
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/credentials";
        }

        @Override
        public String serviceName() {
            return "CredentialService";
        }

        @Override
        public String name() {
            return "createCredential";
        }

        @Override
        public HttpHandler handler() {
            // Returns itself, since each endpoint class in this file is its own HttpHandler.
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // Every endpoint in this class returns this same non-empty message, so all five routes
            // are reported as deprecated.
            return Optional.of("Moving forward, credentials should be created on the compass tree using NamedCredentialService.\n");
        }
    }

    /**
     * Sets a credential with a pre-specified credentialId.
     */
    private static final class SetCredentialEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowCredentialService delegate;
        /**
         * Set needs a body deserializer but no serializer, because it answers with a status only.
         */
        private final Deserializer<SetCredentialRequest> deserializer;

        SetCredentialEndpoint(final UndertowRuntime runtime, final UndertowCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(
                    new TypeMarker<SetCredentialRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the body and path are parsed, so it already exists
            // when the credentialId argument is attached below.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            SetCredentialRequest request = deserializer.deserialize(exchange);
            // Reads the parameters that Undertow's path template routing attached to the exchange;
            // the key "credentialId" must match the {credentialId} placeholder in template(), or
            // the lookup below gets no value.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // Parses the raw path segment as a resource identifier and wraps it, so the delegate
            // receives a typed CredentialId rather than a string.
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            // Records the id on the request context wrapped in a SafeArg, which marks the value as
            // safe to log.
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));

            delegate.setCredential(authHeader, credentialId, request);

            // 204 No Content: nothing is serialized, so the response carries no body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/credentials/{credentialId}";
        }

        @Override
        public String serviceName() {
            return "CredentialService";
        }

        @Override
        public String name() {
            return "setCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("Moving forward, credentials should be created on the compass tree using NamedCredentialService.\n");
        }
    }

    /**
     * Deletes a credential.
     */
    private static final class DeleteCredentialEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowCredentialService delegate;

        /**
         * Delete reads no body and returns none, so it holds neither a deserializer nor a
         * serializer.
         */
        DeleteCredentialEndpoint(final UndertowRuntime runtime, final UndertowCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Same sequence as set, minus the body: context first, then path id, then the request
            // argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));

            // Only the auth header and the parsed path id reach the delegate.
            delegate.deleteCredential(authHeader, credentialId);

            // Answers 204 with no body, as set and update do.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/credentials/{credentialId}";
        }

        @Override
        public String serviceName() {
            return "CredentialService";
        }

        @Override
        public String name() {
            return "deleteCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("Moving forward, credentials should be created on the compass tree using NamedCredentialService.\n");
        }
    }

    /**
     * Returns the credential for a given credential id.
     */
    private static final class GetCredentialEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowCredentialService delegate;
        /**
         * Get reads no body; it only needs a serializer for the returned Credential.
         */
        private final Serializer<Credential> serializer;

        GetCredentialEndpoint(final UndertowRuntime runtime, final UndertowCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(
                    new TypeMarker<Credential>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));

            // The delegate's result is passed straight to the serializer with no check here.
            Credential result = delegate.getCredential(authHeader, credentialId);

            // Writes the Credential as the response body, with no explicit status code, as in
            // create.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/credentials/{credentialId}";
        }

        @Override
        public String serviceName() {
            return "CredentialService";
        }

        @Override
        public String name() {
            return "getCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("Moving forward, credentials should be created on the compass tree using NamedCredentialService.\n");
        }
    }

    /**
     * Updates the credential for a given credential id.
     */
    private static final class UpdateCredentialEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowCredentialService delegate;
        private final Deserializer<UpdateCredentialRequest> deserializer;

        UpdateCredentialEndpoint(final UndertowRuntime runtime, final UndertowCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(
                    new TypeMarker<UpdateCredentialRequest>() {}, this);
        }

        /**
         * Only update overrides tags; it returns the static set below, shared by every instance.
         */
        @Override
        public Set<String> tags() {
            return TAGS;
        }

        /**
         * Although declared after tags(), this static field is set when the class is initialized,
         * before any instance can call tags().
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is read before the path id is parsed, the same order that set uses.
            UpdateCredentialRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));

            // Unlike set, which is PUT on the same path, this route is POST, but both pass the id
            // and a request body to the delegate.
            delegate.updateCredential(authHeader, credentialId, request);

            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Same template as set, delete and get; only the HTTP method separates these four
            // routes.
            return "/credentials/{credentialId}";
        }

        @Override
        public String serviceName() {
            return "CredentialService";
        }

        @Override
        public String name() {
            return "updateCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("Moving forward, credentials should be created on the compass tree using NamedCredentialService.\n");
        }
    }
}
