/*
 * Exposes one operation as an Undertow HTTP endpoint: it stores an authorization code for a source
 * by decoding an UpsertAuthorizationCodeRequest body and a sourceId path segment, then handing
 * both to an UndertowCdataOauthVerifierService delegate. endpoints() returns a single handler
 * bound to the registration runtime, and the handler describes its own method, template and names
 * for routing. Each request reads the auth header, creates a request context, decodes the body,
 * decodes and records sourceId, calls the delegate, and replies 204.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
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

public final class CdataOauthVerifierServiceEndpoints implements UndertowService {
    private final UndertowCdataOauthVerifierService delegate;

    private CdataOauthVerifierServiceEndpoints(UndertowCdataOauthVerifierService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowCdataOauthVerifierService delegate) {
        return new CdataOauthVerifierServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // A fresh handler is made per call, bound to the given runtime and sharing the one
        // delegate.
        return ImmutableList.of(new UpsertAuthorizationCodeEndpoint(runtime, delegate));
    }

    /**
     * Serves PUT /cdata/v0/source/{sourceId}/authorization-code; it takes a body but returns none.
     */
    private static final class UpsertAuthorizationCodeEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCdataOauthVerifierService delegate;

        private final Deserializer<UpsertAuthorizationCodeRequest> deserializer;

        @SuppressWarnings({"unchecked", "rawtypes"})
        UpsertAuthorizationCodeEndpoint(UndertowRuntime runtime, UndertowCdataOauthVerifierService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once at construction and reused for every request; passing this lets the
            // runtime tailor it to this endpoint.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<UpsertAuthorizationCodeRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            RequestContext _requestContext = runtime.contexts().createContext(_exchange, this);
            UpsertAuthorizationCodeRequest upsertAuthorizationCodeRequest;
            {
                // The body is decoded before the path, so a request with a bad body and a bad id
                // fails on the body first and sourceId is never recorded.
                upsertAuthorizationCodeRequest = deserializer.deserialize(_exchange);
            }
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            SourceId sourceId;
            {
                String _safeParam = _pathParams.get("sourceId");
                // The segment must parse as a resource identifier before SourceId wraps it.
                ResourceIdentifier _identifier = runtime.plainSerDe().deserializeRid(_safeParam);
                sourceId = SourceId.of(_identifier);
                // Only sourceId is recorded on the context; the request body is not attached as an
                // argument.
                _requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            }
            delegate.upsertAuthorizationCode(_authHeader, sourceId, upsertAuthorizationCodeRequest);
            // 204 is set only after the delegate returns; an exception from the delegate leaves
            // handleRequest without setting it.
            _exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // Lives under /cdata/v0 rather than the /explore/cdata/oauth paths of the source
            // service, so the two services' templates do not overlap.
            return "/cdata/v0/source/{sourceId}/authorization-code";
        }

        @Override
        public String serviceName() {
            return "CdataOauthVerifierService";
        }

        @Override
        public String name() {
            return "upsertAuthorizationCode";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
