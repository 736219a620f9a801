/*
 * Exposes the four token operations of UndertowCdataTokenService as HTTP endpoints on an Undertow
 * server. The endpoints method builds one handler object per operation. Each handler is both the
 * Endpoint that describes its HTTP method and path template and the HttpHandler that serves
 * requests. Every handler takes the same path: read the auth header, decode any request body,
 * parse the sourceId path segment into a SourceId, record it on the request context, call the
 * matching delegate method, then write the result or a 204 status. Handlers share only the runtime
 * and delegate they were built with.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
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

/**
 * Wraps a single delegate that every handler from endpoints forwards to; the private constructor
 * means instances come only from of.
 */
public final class CdataTokenServiceEndpoints implements UndertowService {
    private final UndertowCdataTokenService delegate;

    private CdataTokenServiceEndpoints(UndertowCdataTokenService _delegate) {
        this.delegate = _delegate;
    }

    /**
     * The delegate is stored as given with no null check, so a null delegate surfaces as a
     * NullPointerException only when a request reaches a handler.
     */
    public static UndertowService of(UndertowCdataTokenService _delegate) {
        return new CdataTokenServiceEndpoints(_delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime undertowRuntime) {
        // New handler instances, with their serializers, are built from the runtime on each call.
        // fetchOrRegisterToken and setToken share one template and are told apart only by POST
        // versus PUT.
        return ImmutableList.of(
                new FetchOrRegisterTokenEndpoint(undertowRuntime, delegate),
                new SetTokenEndpoint(undertowRuntime, delegate),
                new LockTokenEndpoint(undertowRuntime, delegate),
                new UnlockTokenEndpoint(undertowRuntime, delegate));
    }

    /**
     * Serves POST on the token path. It reads no body, only the sourceId segment, and answers with
     * a serialized FetchOrRegisterTokenResponse.
     */
    private static final class FetchOrRegisterTokenEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime _runtime;

        private final UndertowCdataTokenService delegate;

        private final com.palantir.conjure.java.undertow.lib.Serializer<
                        FetchOrRegisterTokenResponse>
                serializer;

        FetchOrRegisterTokenEndpoint(UndertowRuntime _runtime, UndertowCdataTokenService delegate) {
            this._runtime = _runtime;
            this.delegate = delegate;
            // Built once here and reused for every request. The anonymous TypeMarker subclass
            // keeps the generic response type at runtime, which a plain Class object could not
            // carry.
            this.serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<FetchOrRegisterTokenResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is passed to the delegate unchanged; the handler itself makes no
            // authorization decision.
            AuthHeader authHeader = _runtime.auth().header(exchange);
            // The context is tied to this endpoint and the exchange; it is used below only to
            // record the sourceId argument.
            RequestContext requestContext = _runtime.contexts().createContext(exchange, this);
            // The routing layer stores the template match on the exchange. The key sourceId must
            // match the {sourceId} placeholder in template, or get returns null.
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path text is parsed as a resource identifier and then wrapped, so the
            // delegate receives a typed SourceId instead of a string.
            ResourceIdentifier sourceIdRaw =
                    _runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);
            // SafeArg marks the id as fit to appear in logs, and the argument is attached to this
            // request's context before the delegate runs.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            FetchOrRegisterTokenResponse result = delegate.fetchOrRegisterToken(authHeader, sourceId);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/cdata/v0/source/{sourceId}/token";
        }

        @Override
        public String serviceName() {
            return "CdataTokenService";
        }

        @Override
        public String name() {
            return "fetchOrRegisterToken";
        }

        @Override
        public HttpHandler handler() {
            // The endpoint is its own handler, so the same instance serves every request
            // concurrently and must keep no per-request data in fields.
            return this;
        }
    }

    /**
     * Serves PUT on the same path as fetchOrRegisterToken. It reads a SetTokenRequest body and
     * returns no body.
     */
    private static final class SetTokenEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime _runtime;

        private final UndertowCdataTokenService delegate;

        private final com.palantir.conjure.java.undertow.lib.Deserializer<
                        SetTokenRequest>
                deserializer;

        SetTokenEndpoint(UndertowRuntime _runtime, UndertowCdataTokenService delegate) {
            this._runtime = _runtime;
            this.delegate = delegate;
            this.deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<SetTokenRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = _runtime.auth().header(exchange);
            RequestContext requestContext = _runtime.contexts().createContext(exchange, this);
            // The body is decoded before the path parameter is read, so a body that cannot be
            // decoded ends the request before the sourceId is parsed.
            SetTokenRequest request = deserializer.deserialize(exchange);

            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw =
                    _runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // Auth header, typed source id and decoded body all go to the delegate in one call;
            // any rules about the token live there.
            delegate.setToken(authHeader, sourceId, request);

            // setToken returns nothing, so the reply is 204 No Content. The status is set only
            // after setToken returns normally, so an exception thrown by it skips this line.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/cdata/v0/source/{sourceId}/token";
        }

        @Override
        public String serviceName() {
            return "CdataTokenService";
        }

        @Override
        public String name() {
            return "setToken";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves POST on the lock sub-path. It needs both a LockTokenRequest deserializer and a
     * TokenLockedResponse serializer, and both are created once in the constructor.
     */
    private static final class LockTokenEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime _runtime;

        private final UndertowCdataTokenService delegate;

        private final com.palantir.conjure.java.undertow.lib.Deserializer<
                        LockTokenRequest>
                deserializer;

        private final com.palantir.conjure.java.undertow.lib.Serializer<TokenLockedResponse>
                serializer;

        LockTokenEndpoint(UndertowRuntime _runtime, UndertowCdataTokenService delegate) {
            this._runtime = _runtime;
            this.delegate = delegate;
            this.deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<LockTokenRequest>() {}, this);
            this.serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<TokenLockedResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = _runtime.auth().header(exchange);
            RequestContext requestContext = _runtime.contexts().createContext(exchange, this);
            // This follows the same order as setToken: the body is decoded first, then the path id
            // is parsed.
            LockTokenRequest request = deserializer.deserialize(exchange);

            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw =
                    _runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // The handler only forwards the delegate's result; whether the lock is granted is
            // decided inside lockToken.
            TokenLockedResponse result = delegate.lockToken(authHeader, sourceId, request);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Lock and unlock hang off the token path as separate sub-paths, each using POST with
            // its own request body.
            return "/cdata/v0/source/{sourceId}/token/lock";
        }

        @Override
        public String serviceName() {
            return "CdataTokenService";
        }

        @Override
        public String name() {
            return "lockToken";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Mirrors LockTokenEndpoint on the unlock sub-path, taking an UnlockTokenRequest and returning
     * a TokenUnlockedResponse.
     */
    private static final class UnlockTokenEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime _runtime;

        private final UndertowCdataTokenService delegate;

        private final com.palantir.conjure.java.undertow.lib.Deserializer<
                        UnlockTokenRequest>
                deserializer;

        private final com.palantir.conjure.java.undertow.lib.Serializer<
                        TokenUnlockedResponse>
                serializer;

        UnlockTokenEndpoint(UndertowRuntime _runtime, UndertowCdataTokenService delegate) {
            this._runtime = _runtime;
            this.delegate = delegate;
            this.deserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<UnlockTokenRequest>() {}, this);
            this.serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<TokenUnlockedResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = _runtime.auth().header(exchange);
            RequestContext requestContext = _runtime.contexts().createContext(exchange, this);
            UnlockTokenRequest request = deserializer.deserialize(exchange);

            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw =
                    _runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // Unlock gets the same auth header and source id as lock, so the delegate can match an
            // unlock to an earlier lock for the same source.
            TokenUnlockedResponse result = delegate.unlockToken(authHeader, sourceId, request);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/cdata/v0/source/{sourceId}/token/unlock";
        }

        @Override
        public String serviceName() {
            return "CdataTokenService";
        }

        @Override
        public String name() {
            return "unlockToken";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
