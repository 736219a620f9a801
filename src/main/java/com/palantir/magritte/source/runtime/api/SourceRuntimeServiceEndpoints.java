/*
 * Exposes an implementation of UndertowSourceRuntimeService as seven Undertow HTTP endpoints, each
 * an inner class that is both the Endpoint description and its own HttpHandler. Each endpoint
 * keeps the shared runtime and delegate and builds its body deserializer and serializer once, in
 * its constructor. For every request, handleRequest reads the auth header, decodes the JSON body,
 * pulls any sourceId path parameter and On-Behalf-Of-Authorization header, calls the matching
 * delegate method and writes the result back on the same exchange. The metadata methods give the
 * HTTP method, path template and names the runtime uses to route to the handler.
 */
package com.palantir.magritte.source.runtime.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;
import com.palantir.tokens.auth.BearerToken;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HeaderMap;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Holds only the delegate; all request handling lives in the nested endpoint classes, which
 * receive this delegate through endpoints().
 */
public final class SourceRuntimeServiceEndpoints implements UndertowService {
    private final UndertowSourceRuntimeService delegate;

    private SourceRuntimeServiceEndpoints(UndertowSourceRuntimeService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to wrap a delegate, and callers
     * see the result only as an UndertowService.
     */
    public static UndertowService of(UndertowSourceRuntimeService delegate) {
        return new SourceRuntimeServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds new endpoint objects, and with them new serializers, bound to the given
        // runtime; the returned list is immutable and holds all seven endpoints.
        return ImmutableList.of(new GetSourceConnectionParametersForUserSessionEndpoint(runtime, delegate),
                                new BulkGetSourceConnectionParametersForUserSessionEndpoint(runtime, delegate),
                                new BulkGetSourceConnectionParametersForHighTrustEnvEndpoint(runtime, delegate),
                                new GetSourceConnectionParametersForJobsEndpoint(runtime, delegate),
                                new BulkGetSourceProxyTokensForLowTrustEnvEndpoint(runtime, delegate),
                                new BulkGetSourceProxyTokensForHighTrustEnvEndpoint(runtime, delegate),
                                new BulkGetResolvedSourceCredentialsEndpoint(runtime, delegate));
    }

    /**
     * Single-source variant for a user session: it needs the sourceId path parameter, a request
     * body and the On-Behalf-Of-Authorization header, and it is marked deprecated in favour of the
     * bulk endpoint.
     */
    private static final class GetSourceConnectionParametersForUserSessionEndpoint implements
                                                                                  HttpHandler,
                                                                                  Endpoint {

        /**
         * Tag read by the runtime through tags(); only the two single-source endpoints in this
         * class override tags() with it.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceRuntimeService delegate;
        private final Deserializer<GetSourceConnectionParametersForUserSessionRequest> deserializer;
        private final Serializer<SourceConnectionParameters> serializer;

        GetSourceConnectionParametersForUserSessionEndpoint(
                UndertowRuntime runtime,
                UndertowSourceRuntimeService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the full generic type at runtime, and
            // passing this ties the deserializer to this endpoint; building it here means it is
            // reused by every request rather than rebuilt each time.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetSourceConnectionParametersForUserSessionRequest>() {
                                    }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceConnectionParameters>() {
                               }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Auth is read before the body is decoded, so the header is taken from the exchange
            // first, and the body is decoded only after that.
            AuthHeader authHeader = runtime.auth().header(exchange);
            GetSourceConnectionParametersForUserSessionRequest request = deserializer.deserialize(exchange);
            // The routing layer attaches the PathTemplateMatch after matching template(); its keys
            // come from the braces in the template, so the "sourceId" key below must match the
            // {sourceId} placeholder.
            Map<java.lang.String, java.lang.String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // For a request to
            // /source-runtime/sources/abc/connection-parameters/getForUserSession, the map holds
            // sourceId to "abc", which becomes SourceId.valueOf("abc").
            SourceId sourceId = SourceId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("sourceId")));
            HeaderMap headerParams = exchange.getRequestHeaders();
            // A second bearer token, separate from the caller's own auth header, is taken from
            // this header and passed to the delegate as onBehalfOf.
            BearerToken onBehalfOf = runtime.plainSerDe().deserializeBearerToken(headerParams.get("On-Behalf-Of-Authorization"));
            // Arguments follow the interface order: auth, onBehalfOf, path id, then body.
            SourceConnectionParameters result = delegate.getSourceConnectionParametersForUserSession(authHeader, onBehalfOf, sourceId, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // PUT is used here even though the call returns data, since the query is carried in a
            // request body.
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/source-runtime/sources/{sourceId}/connection-parameters/getForUserSession";
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String name() {
            return "getSourceConnectionParametersForUserSession";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            // The message names the bulk replacement and matches the @Deprecated mark on the
            // interface method.
            return Optional.of("Use bulkGetSourceConnectionParametersForUserSession");
        }
    }

    /**
     * Bulk form of the user-session lookup: there is no path parameter, so the sources to look up
     * come only from the body, together with the auth header and the On-Behalf-Of-Authorization
     * token.
     */
    private static final class BulkGetSourceConnectionParametersForUserSessionEndpoint implements
                                                                                  HttpHandler,
                                                                                  Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceRuntimeService delegate;
        private final Deserializer<BulkGetSourceConnectionParametersForUserSessionRequest> deserializer;
        private final Serializer<BulkSourceConnectionParametersResponse> serializer;

        BulkGetSourceConnectionParametersForUserSessionEndpoint(
                UndertowRuntime runtime,
                UndertowSourceRuntimeService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once per endpoint, like the serializer below, and shared by all requests it
            // handles.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<BulkGetSourceConnectionParametersForUserSessionRequest>() {
                                    }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkSourceConnectionParametersResponse>() {
                               }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkGetSourceConnectionParametersForUserSessionRequest request = deserializer.deserialize(exchange);
            HeaderMap headerParams = exchange.getRequestHeaders();
            BearerToken onBehalfOf = runtime.plainSerDe().deserializeBearerToken(headerParams.get("On-Behalf-Of-Authorization"));
            // The result type is the same BulkSourceConnectionParametersResponse used by the
            // high-trust bulk endpoint.
            BulkSourceConnectionParametersResponse result = delegate.bulkGetSourceConnectionParametersForUserSession(authHeader, onBehalfOf, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/source-runtime/sources/connection-parameters/getForUserSession/bulk";
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String name() {
            return "bulkGetSourceConnectionParametersForUserSession";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * High-trust bulk lookup: unlike the user-session form it reads no On-Behalf-Of-Authorization
     * header, so the delegate gets only the auth header and body.
     */
    private static final class BulkGetSourceConnectionParametersForHighTrustEnvEndpoint implements
                                                                                  HttpHandler,
                                                                                  Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceRuntimeService delegate;
        private final Deserializer<BulkGetSourceConnectionParametersForHighTrustEnvRequest> deserializer;
        private final Serializer<BulkSourceConnectionParametersResponse> serializer;

        BulkGetSourceConnectionParametersForHighTrustEnvEndpoint(
                UndertowRuntime runtime,
                UndertowSourceRuntimeService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<BulkGetSourceConnectionParametersForHighTrustEnvRequest>() {
                                    }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkSourceConnectionParametersResponse>() {
                               }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkGetSourceConnectionParametersForHighTrustEnvRequest request = deserializer.deserialize(exchange);
            // Only two inputs reach the delegate here, so all source selection is in the request
            // body.
            BulkSourceConnectionParametersResponse result = delegate.bulkGetSourceConnectionParametersForHighTrustEnv(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // The template has no placeholders, so no PathTemplateMatch parameters are read in
            // handleRequest.
            return "/source-runtime/sources/connection-parameters/getForHighTrustEnv/bulk";
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String name() {
            return "bulkGetSourceConnectionParametersForHighTrustEnv";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Single-source lookup for jobs: it reads the sourceId path parameter and body but no
     * On-Behalf-Of-Authorization header.
     */
    private static final class GetSourceConnectionParametersForJobsEndpoint implements
                                                                                  HttpHandler,
                                                                                  Endpoint {

        /**
         * Same request-size tag as the user-session single-source endpoint, returned through
         * tags().
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowSourceRuntimeService delegate;
        private final Deserializer<GetSourceConnectionParametersForJobsRequest> deserializer;
        private final Serializer<SourceConnectionParameters> serializer;

        GetSourceConnectionParametersForJobsEndpoint(
                UndertowRuntime runtime,
                UndertowSourceRuntimeService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetSourceConnectionParametersForJobsRequest>() {
                                    }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<SourceConnectionParameters>() {
                               }, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            GetSourceConnectionParametersForJobsRequest request = deserializer.deserialize(exchange);
            // Same path extraction as the user-session endpoint; the "sourceId" key must stay in
            // step with the template below.
            Map<java.lang.String, java.lang.String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            SourceId sourceId = SourceId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("sourceId")));
            // Unlike the user-session call, no onBehalfOf token is passed, so the delegate gets
            // auth, path id and body.
            SourceConnectionParameters result = delegate.getSourceConnectionParametersForJobs(authHeader, sourceId, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // This is the one endpoint in the list that uses POST; all others use PUT.
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/source-runtime/sources/{sourceId}/connection-parameters/getForJobs";
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String name() {
            return "getSourceConnectionParametersForJobs";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Low-trust proxy-token lookup; it shares its request and response types with the high-trust
     * endpoint below and differs only in path, name and delegate method.
     */
    private static final class BulkGetSourceProxyTokensForLowTrustEnvEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceRuntimeService delegate;
        private final Deserializer<BulkGetSourceProxyTokensRequest> deserializer;
        private final Serializer<BulkGetSourceProxyTokensResponse> serializer;

        BulkGetSourceProxyTokensForLowTrustEnvEndpoint(UndertowRuntime runtime, UndertowSourceRuntimeService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<BulkGetSourceProxyTokensRequest>() {
            }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceProxyTokensResponse>() {
            }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkGetSourceProxyTokensRequest request = deserializer.deserialize(exchange);
            // Only the auth header and decoded body reach the delegate; no path or header
            // parameters are read.
            BulkGetSourceProxyTokensResponse result = delegate.bulkGetSourceProxyTokensForLowTrustEnv(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/source-runtime/sources/proxy-tokens/getForLowTrustEnv/bulk";
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String name() {
            return "bulkGetSourceProxyTokensForLowTrustEnv";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * High-trust twin of the low-trust proxy-token endpoint: same body and result types, different
     * path and delegate method.
     */
    private static final class BulkGetSourceProxyTokensForHighTrustEnvEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceRuntimeService delegate;
        private final Deserializer<BulkGetSourceProxyTokensRequest> deserializer;
        private final Serializer<BulkGetSourceProxyTokensResponse> serializer;

        BulkGetSourceProxyTokensForHighTrustEnvEndpoint(UndertowRuntime runtime, UndertowSourceRuntimeService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<BulkGetSourceProxyTokensRequest>() {
            }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkGetSourceProxyTokensResponse>() {
            }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkGetSourceProxyTokensRequest request = deserializer.deserialize(exchange);
            // Calling the high-trust delegate method is the only difference from the low-trust
            // handler's body.
            BulkGetSourceProxyTokensResponse result = delegate.bulkGetSourceProxyTokensForHighTrustEnv(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/source-runtime/sources/proxy-tokens/getForHighTrustEnv/bulk";
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String name() {
            return "bulkGetSourceProxyTokensForHighTrustEnv";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Bulk lookup of resolved credentials, taking only the auth header and a body.
     */
    private static final class BulkGetResolvedSourceCredentialsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowSourceRuntimeService delegate;
        private final Deserializer<BulkGetResolvedSourceCredentialsRequest> deserializer;
        private final Serializer<BulkGetResolvedSourceCredentialsResponse> serializer;

        BulkGetResolvedSourceCredentialsEndpoint(UndertowRuntime runtime, UndertowSourceRuntimeService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<BulkGetResolvedSourceCredentialsRequest>() {
            }, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<BulkGetResolvedSourceCredentialsResponse>() {
            }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            BulkGetResolvedSourceCredentialsRequest request = deserializer.deserialize(exchange);
            // The delegate result is serialized as-is onto the exchange, with no extra work in
            // this handler.
            BulkGetResolvedSourceCredentialsResponse result = delegate.bulkGetResolvedSourceCredentials(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // Unlike the other bulk paths, this one has no getFor segment naming a caller kind.
            return "/source-runtime/sources/resolved-credentials/bulk";
        }

        @Override
        public String serviceName() {
            return "SourceRuntimeService";
        }

        @Override
        public String name() {
            return "bulkGetResolvedSourceCredentials";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
