/*
 * Serves one endpoint, POST `/oidc/token/{sourceId}`, which issues an ID token for a given source
 * through an `UndertowOidcTokenService` delegate. For each request the handler reads the auth
 * header and creates a request context. It then deserializes the `IdTokenRequest` body and parses
 * the `sourceId` path segment into a `ResourceIdentifier`, then a `SourceId`. It records that id
 * on the context, calls the delegate with all three inputs and serializes the `IdTokenResponse`.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.store.source.api.SourceId;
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
 * Instances come only from `of`, which hides this concrete type behind `UndertowService`.
 */
public final class OidcTokenServiceEndpoints implements UndertowService {

    private final UndertowOidcTokenService delegate;

    private OidcTokenServiceEndpoints(UndertowOidcTokenService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowOidcTokenService delegate) {
        return new OidcTokenServiceEndpoints(delegate);
    }

    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(new TokenEndpoint(runtime, delegate));
    }

    /**
     * The one endpoint in this class that takes both a body and a path parameter.
     */
    private static final class TokenEndpoint implements HttpHandler, Endpoint {
        /**
         * The single tag declaring a 1 MB request-size limit; it is reported through `tags()`,
         * like the bulk manifest endpoint.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowOidcTokenService delegate;
        private final Deserializer<IdTokenRequest> deserializer;
        private final Serializer<IdTokenResponse> serializer;

        TokenEndpoint(UndertowRuntime runtime, UndertowOidcTokenService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<IdTokenRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<IdTokenResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(final HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created before parsing, so the source id can be attached to it once
            // it is known.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            IdTokenRequest request = deserializer.deserialize(exchange);
            // The routing layer stores the match for `/oidc/token/{sourceId}` as an exchange
            // attachment; its parameter map is keyed by placeholder name.
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The key "sourceId" must match the `{sourceId}` placeholder in `template()`. Renaming
            // only one of them would make the lookup return null.
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            // Wraps the parsed identifier in the `SourceId` type that the delegate's signature
            // requires.
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Marks the source id as a `SafeArg`, so it is attached to the request context as a
            // value that may be logged unredacted.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate receives the caller's auth, the typed source id from the path and the
            // token request from the body.
            IdTokenResponse result = delegate.token(authHeader, sourceId, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The single brace placeholder is the only path parameter; the handler reads no query
            // parameters.
            return "/oidc/token/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "OidcTokenService";
        }

        @Override
        public String name() {
            return "token";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
