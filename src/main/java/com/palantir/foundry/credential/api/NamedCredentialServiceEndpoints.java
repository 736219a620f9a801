/*
 * Exposes a named-credential service over Undertow as eight HTTP endpoints, each forwarding to one
 * method of an UndertowNamedCredentialService delegate. The runtime passed to endpoints() supplies
 * auth extraction, request contexts, body codecs and plain-text path parsers, and every endpoint
 * built there keeps that runtime and the shared delegate. Each handler follows the same order:
 * read the auth header, decode any request body, parse path parameters into typed ids, call the
 * delegate, then either serialize the result or answer 204 with no body. Each class fixes its HTTP
 * method, path template, service name and operation name, which the runtime uses to route
 * requests.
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
import java.util.Set;

/**
 * Undertow endpoints for the named credential service.
 */
@SuppressWarnings({
    "checkstyle:JavadocType",
    "checkstyle:MissingJavadocMethod",
    "ParameterName",
    "Unused"
})
public final class NamedCredentialServiceEndpoints implements UndertowService {
    // Receives every decoded call; endpoints() hands the same instance to all eight endpoints, so
    // they share one implementation.
    private final UndertowNamedCredentialService delegate;

    private NamedCredentialServiceEndpoints(UndertowNamedCredentialService delegate) {
        this.delegate = delegate;
    }

    // The constructor is private, so this factory is the only way to build the service; the
    // delegate is stored as given, without a null check.
    public static UndertowService of(UndertowNamedCredentialService delegate) {
        return new NamedCredentialServiceEndpoints(delegate);
    }

    // Builds fresh endpoint instances on every call, and each builds its codecs against the
    // runtime given here; the returned list is immutable, so callers cannot add or remove
    // endpoints.
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new CreateNamedCredentialEndpoint(runtime, delegate),
                new SetNamedCredentialEndpoint(runtime, delegate),
                new UpdateNamedCredentialEndpoint(runtime, delegate),
                new DeleteNamedCredentialEndpoint(runtime, delegate),
                new GetNamedCredentialInfoEndpoint(runtime, delegate),
                new ListNamedCredentialsForParentEndpoint(runtime, delegate),
                new CreateTemporaryNamedCredentialEndpoint(runtime, delegate),
                new MakeTemporaryCredentialPermanentEndpoint(runtime, delegate)
        );
    }


    // Handles POST /named-credentials: the body is decoded as a CreateNamedCredentialRequest and
    // the CredentialId returned by the delegate is written back as the response body.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class CreateNamedCredentialEndpoint implements HttpHandler, Endpoint {
        // Only the three endpoints in this class that override tags() report this size-limit tag;
        // setNamedCredential and updateNamedCredential also read a body but fall back to the
        // Endpoint interface default.
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;
        private final Deserializer<CreateNamedCredentialRequest> deserializer;
        private final Serializer<CredentialId> serializer;

        CreateNamedCredentialEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the generic type available at runtime so the
            // body codec knows its target type; both codecs are built once here and reused for
            // every request, and passing this ties them to this endpoint.
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<CreateNamedCredentialRequest>() { }, this);
            serializer = runtime.bodySerDe().serializer(new TypeMarker<CredentialId>() { }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The caller's auth header is taken from the exchange and passed straight to the
            // delegate; no permission check is made in this handler, and create endpoints build no
            // RequestContext, so they record no request arguments.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Reads the request body from the exchange; a body that cannot be decoded as this type
            // stops the request before the delegate is called.
            CreateNamedCredentialRequest request = deserializer.deserialize(exchange);
            CredentialId result = delegate.createNamedCredential(authHeader, request);
            // The returned id is serialized as the response body, so a successful call answers
            // with content rather than 204.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/named-credentials";
        }

        @Override
        public String serviceName() {
            // The service and operation names identify the endpoint to the runtime separately from
            // its URL path; every endpoint in this class reports the same service name.
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "createNamedCredential";
        }

        // The endpoint object is its own HttpHandler, so a matched route dispatches straight into
        // handleRequest.
        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles POST /named-credentials/{credentialId}: passes the path's credential id and a
    // SetNamedCredentialRequest body to setNamedCredential, then replies 204.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class SetNamedCredentialEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;
        private final Deserializer<SetNamedCredentialRequest> deserializer;

        SetNamedCredentialEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<SetNamedCredentialRequest>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before the body and path are parsed so the credential id can
            // be attached to it as a request argument further down.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            SetNamedCredentialRequest request = deserializer.deserialize(exchange);
            // Routing stores the matched template's parameters on the exchange; the key
            // "credentialId" must match the placeholder in template() exactly, or the lookup finds
            // nothing.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw segment is parsed as a resource identifier and then wrapped in the
            // CredentialId type the delegate expects; parsing runs before the delegate call, so a
            // parse failure ends the request here.
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            // Marks the id as safe to log and records it on the request context, so logging for
            // this request can include it.
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));
            delegate.setNamedCredential(authHeader, credentialId, request);
            // The delegate returns nothing, so the status is set to 204 and no body is written.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/named-credentials/{credentialId}";
        }

        @Override
        public String serviceName() {
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "setNamedCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles POST /named-credentials/update/{credentialId}; the literal "update" segment keeps
    // this POST route apart from setNamedCredential's, and the handling otherwise matches that
    // endpoint, with an UpdateNamedCredentialRequest body.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class UpdateNamedCredentialEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;
        private final Deserializer<UpdateNamedCredentialRequest> deserializer;

        UpdateNamedCredentialEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<UpdateNamedCredentialRequest>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            UpdateNamedCredentialRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));
            delegate.updateNamedCredential(authHeader, credentialId, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/named-credentials/update/{credentialId}";
        }

        @Override
        public String serviceName() {
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "updateNamedCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles DELETE on the same path template as setNamedCredential, so the HTTP method alone
    // separates the two; no body is read, so no deserializer is built.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class DeleteNamedCredentialEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;

        DeleteNamedCredentialEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));
            delegate.deleteNamedCredential(authHeader, credentialId);
            // Reached only if the delegate returns normally; an exception from the delegate leaves
            // handleRequest before any status is set here.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/named-credentials/{credentialId}";
        }

        @Override
        public String serviceName() {
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "deleteNamedCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles GET /named-credentials/{credentialId}/info and returns the delegate's
    // NamedCredentialInfo as the body; only a serializer is built because the request has no body
    // to decode.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class GetNamedCredentialInfoEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;
        private final Serializer<NamedCredentialInfo> serializer;

        GetNamedCredentialInfoEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<NamedCredentialInfo>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Unlike the list endpoint, this GET records its credential id as a safe request
            // argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));
            NamedCredentialInfo result = delegate.getNamedCredentialInfo(authHeader, credentialId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/named-credentials/{credentialId}/info";
        }

        @Override
        public String serviceName() {
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "getNamedCredentialInfo";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles GET /named-credentials/{parentRid}/list. It creates no RequestContext, so the parent
    // rid is never recorded as a safe argument, which matches its @Unsafe marking on the service
    // interface.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class ListNamedCredentialsForParentEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;
        private final Serializer<ListNamedCredentialsForParentResponse> serializer;

        ListNamedCredentialsForParentEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<ListNamedCredentialsForParentResponse>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The parent stays a plain ResourceIdentifier, not wrapped in CredentialId, because
            // the delegate takes the raw rid.
            ResourceIdentifier parentRid = runtime.plainSerDe().deserializeRid(pathParams.get("parentRid"));
            ListNamedCredentialsForParentResponse result = delegate.listNamedCredentialsForParent(authHeader, parentRid);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Has the same shape as the {credentialId}/info route; only the trailing literal,
            // "list" versus "info", tells the two apart.
            return "/named-credentials/{parentRid}/list";
        }

        @Override
        public String serviceName() {
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "listNamedCredentialsForParent";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles POST /named-credentials/temporary: it decodes the body, and the new temporary
    // credential's CredentialId from the delegate becomes the response body, as in
    // createNamedCredential.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class CreateTemporaryNamedCredentialEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;
        private final Deserializer<CreateTemporaryNamedCredentialRequest> deserializer;
        private final Serializer<CredentialId> serializer;

        CreateTemporaryNamedCredentialEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<CreateTemporaryNamedCredentialRequest>() { }, this);
            serializer = runtime.bodySerDe().serializer(new TypeMarker<CredentialId>() { }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            CreateTemporaryNamedCredentialRequest request = deserializer.deserialize(exchange);
            CredentialId result = delegate.createTemporaryNamedCredential(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The second segment here is the literal "temporary", while setNamedCredential's POST
            // route has a placeholder in that position, so both patterns fit a POST to this path.
            return "/named-credentials/temporary";
        }

        @Override
        public String serviceName() {
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "createTemporaryNamedCredential";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    // Handles POST /named-credentials/temporary/{credentialId}/make-permanent: combines the path
    // credential id, recorded as a safe request argument, with a
    // MakeTemporaryCredentialPermanentRequest body, then replies 204.
    @SuppressWarnings({"unused", "RedundantModifier"})
    private static final class MakeTemporaryCredentialPermanentEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowNamedCredentialService delegate;
        private final Deserializer<MakeTemporaryCredentialPermanentRequest> deserializer;

        MakeTemporaryCredentialPermanentEndpoint(UndertowRuntime runtime, UndertowNamedCredentialService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<MakeTemporaryCredentialPermanentRequest>() { }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is decoded before the path parameter is parsed, the same order the set and
            // update endpoints use.
            MakeTemporaryCredentialPermanentRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier credentialIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("credentialId"));
            CredentialId credentialId = CredentialId.of(credentialIdRaw);
            requestContext.requestArg(SafeArg.of("credentialId", credentialId));
            delegate.makeTemporaryCredentialPermanent(authHeader, credentialId, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/named-credentials/temporary/{credentialId}/make-permanent";
        }

        @Override
        public String serviceName() {
            return "NamedCredentialService";
        }

        @Override
        public String name() {
            return "makeTemporaryCredentialPermanent";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
