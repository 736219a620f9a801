/*
 * Exposes five operations of an OAuth source service as Undertow HTTP endpoints, each forwarding
 * to one shared UndertowCdataOauthSourceService delegate. endpoints() creates one handler per
 * operation, bound to the registration runtime; each handler describes its method, path template
 * and names so the runtime can route to it. Every handler follows the same path: read the auth
 * header, create a request context, decode the sourceId path segment as a resource identifier,
 * record it as a safe request argument, then call the delegate. Operations that return a value
 * serialize it with a serializer built at construction, and the void revoke operation replies 204.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.google.common.collect.ImmutableList;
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

public final class CdataOauthSourceServiceEndpoints implements UndertowService {
    private final UndertowCdataOauthSourceService delegate;

    private CdataOauthSourceServiceEndpoints(UndertowCdataOauthSourceService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way in; it hides the concrete type
     * behind UndertowService.
     */
    public static UndertowService of(UndertowCdataOauthSourceService delegate) {
        return new CdataOauthSourceServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new handler instances on each call; the delegate is shared by all five and the
        // runtime is the one given here.
        return ImmutableList.of(
                new GetAuthorizationUrlEndpoint(runtime, delegate),
                new AuthenticateEndpoint(runtime, delegate),
                new RevokeEndpoint(runtime, delegate),
                new GetAuthenticationStatusEndpoint(runtime, delegate),
                new CheckAuthenticationStatusEndpoint(runtime, delegate));
    }

    /**
     * Serves GET /explore/cdata/oauth/{sourceId}/authorization-url and serializes the delegate's
     * GetAuthorizationUrlResponse as the body.
     */
    private static final class GetAuthorizationUrlEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCdataOauthSourceService delegate;

        private final Serializer<GetAuthorizationUrlResponse> serializer;

        @SuppressWarnings({"unchecked", "rawtypes"})
        GetAuthorizationUrlEndpoint(UndertowRuntime runtime, UndertowCdataOauthSourceService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once when the endpoint is constructed and reused across requests; passing this
            // lets the runtime tailor it to the endpoint.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetAuthorizationUrlResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            // The context created here is where sourceId is attached as a request argument a few
            // lines below.
            RequestContext _requestContext = runtime.contexts().createContext(_exchange, this);
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            SourceId sourceId;
            {
                String _safeParam = _pathParams.get("sourceId");
                // The path segment must parse as a resource identifier before it is wrapped; the
                // wrapping happens only after parsing succeeds.
                ResourceIdentifier _identifier = runtime.plainSerDe().deserializeRid(_safeParam);
                sourceId = SourceId.of(_identifier);
                // Recorded before the delegate call, so the argument is attached even if
                // getAuthorizationUrl then fails.
                _requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            }
            GetAuthorizationUrlResponse _result = delegate.getAuthorizationUrl(_authHeader, sourceId);
            // The response is written by the serializer; no status code is set explicitly in this
            // handler.
            serializer.serialize(_result, _exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/explore/cdata/oauth/{sourceId}/authorization-url";
        }

        @Override
        public String serviceName() {
            return "CdataOauthSourceService";
        }

        @Override
        public String name() {
            return "getAuthorizationUrl";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves POST /explore/cdata/oauth/{sourceId}/authenticate and returns the delegate's
     * AuthenticatedResponse; it takes no body, only the path id.
     */
    private static final class AuthenticateEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCdataOauthSourceService delegate;

        private final Serializer<AuthenticatedResponse> serializer;

        @SuppressWarnings({"unchecked", "rawtypes"})
        AuthenticateEndpoint(UndertowRuntime runtime, UndertowCdataOauthSourceService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<AuthenticatedResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            RequestContext _requestContext = runtime.contexts().createContext(_exchange, this);
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            SourceId sourceId;
            {
                String _safeParam = _pathParams.get("sourceId");
                ResourceIdentifier _identifier = runtime.plainSerDe().deserializeRid(_safeParam);
                sourceId = SourceId.of(_identifier);
                _requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            }
            // Called only after sourceId has been decoded and recorded, so a malformed id fails
            // before the delegate runs.
            AuthenticatedResponse _result = delegate.authenticate(_authHeader, sourceId);
            serializer.serialize(_result, _exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/explore/cdata/oauth/{sourceId}/authenticate";
        }

        @Override
        public String serviceName() {
            return "CdataOauthSourceService";
        }

        @Override
        public String name() {
            return "authenticate";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves POST /explore/cdata/oauth/source/{sourceId}/revoke; it has no serializer because the
     * operation returns nothing.
     */
    private static final class RevokeEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCdataOauthSourceService delegate;

        RevokeEndpoint(UndertowRuntime runtime, UndertowCdataOauthSourceService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            RequestContext _requestContext = runtime.contexts().createContext(_exchange, this);
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            SourceId sourceId;
            {
                String _safeParam = _pathParams.get("sourceId");
                ResourceIdentifier _identifier = runtime.plainSerDe().deserializeRid(_safeParam);
                sourceId = SourceId.of(_identifier);
                _requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            }
            delegate.revoke(_authHeader, sourceId);
            // 204 is set after revoke returns; if revoke throws, control leaves here and no status
            // is set.
            _exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Unlike the first two endpoints, this path and the two status paths put a source
            // segment before the id.
            return "/explore/cdata/oauth/source/{sourceId}/revoke";
        }

        @Override
        public String serviceName() {
            return "CdataOauthSourceService";
        }

        @Override
        public String name() {
            return "revoke";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves GET on the status path and returns the delegate's GetAuthenticationStatusResponse.
     */
    private static final class GetAuthenticationStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCdataOauthSourceService delegate;

        private final Serializer<GetAuthenticationStatusResponse> serializer;

        @SuppressWarnings({"unchecked", "rawtypes"})
        GetAuthenticationStatusEndpoint(UndertowRuntime runtime, UndertowCdataOauthSourceService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Constructed once per endpoint instance, as in the other value-returning handlers.
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<GetAuthenticationStatusResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            RequestContext _requestContext = runtime.contexts().createContext(_exchange, this);
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            SourceId sourceId;
            {
                String _safeParam = _pathParams.get("sourceId");
                ResourceIdentifier _identifier = runtime.plainSerDe().deserializeRid(_safeParam);
                sourceId = SourceId.of(_identifier);
                _requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            }
            // The same decoded sourceId feeds the delegate; the handler adds no query or body
            // input.
            GetAuthenticationStatusResponse _result = delegate.getAuthenticationStatus(_authHeader, sourceId);
            serializer.serialize(_result, _exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // This template is shared with CheckAuthenticationStatusEndpoint, so the HTTP method
            // alone decides which of the two handles a request: GET lands here.
            return "/explore/cdata/oauth/source/{sourceId}/status";
        }

        @Override
        public String serviceName() {
            return "CdataOauthSourceService";
        }

        @Override
        public String name() {
            return "getAuthenticationStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Serves POST on the same status path as the GET endpoint and returns the delegate's
     * CheckAuthenticationStatusResponse.
     */
    private static final class CheckAuthenticationStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowCdataOauthSourceService delegate;

        private final Serializer<CheckAuthenticationStatusResponse> serializer;

        @SuppressWarnings({"unchecked", "rawtypes"})
        CheckAuthenticationStatusEndpoint(UndertowRuntime runtime, UndertowCdataOauthSourceService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<CheckAuthenticationStatusResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange _exchange) throws IOException {
            AuthHeader _authHeader = runtime.auth().header(_exchange);
            RequestContext _requestContext = runtime.contexts().createContext(_exchange, this);
            Map<String, String> _pathParams = _exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            SourceId sourceId;
            {
                String _safeParam = _pathParams.get("sourceId");
                ResourceIdentifier _identifier = runtime.plainSerDe().deserializeRid(_safeParam);
                sourceId = SourceId.of(_identifier);
                _requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            }
            // Delegates to checkAuthenticationStatus, a separate operation from the GET handler's
            // getAuthenticationStatus despite the shared path.
            CheckAuthenticationStatusResponse _result = delegate.checkAuthenticationStatus(_authHeader, sourceId);
            serializer.serialize(_result, _exchange);
        }

        @Override
        public HttpString method() {
            // POST here, against GET in GetAuthenticationStatusEndpoint; changing either method
            // would make both handlers claim the same method and path.
            return Methods.POST;
        }

        @Override
        public String template() {
            // Identical to GetAuthenticationStatusEndpoint's template; see the method note above.
            return "/explore/cdata/oauth/source/{sourceId}/status";
        }

        @Override
        public String serviceName() {
            return "CdataOauthSourceService";
        }

        @Override
        public String name() {
            return "checkAuthenticationStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
