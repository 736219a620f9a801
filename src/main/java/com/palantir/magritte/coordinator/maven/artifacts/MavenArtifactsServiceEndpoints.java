/*
 * Routes three Undertow endpoints for the Maven artifacts of a source to a delegate service: a PUT
 * that carries a request body, a GET, and a DELETE that also carries a request body. Each handler
 * reads the auth header and parses the sourceId path segment into a resource identifier wrapped as
 * SourceId. It then records that value as a safe request argument and calls the matching delegate
 * method. The two body-carrying handlers deserialize the body before parsing the path and answer
 * 204 with no body, while the GET serializes the delegate's response. GET and DELETE share one
 * path template and are told apart only by HTTP method.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.google.common.collect.ImmutableList;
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

/**
 * A server class to Undertow. Implements {@link UndertowService}.
 */
public final class MavenArtifactsServiceEndpoints implements UndertowService {
    /**
     * Shared by all three endpoints; each endpoint built in endpoints() keeps its own reference to
     * it.
     */
    private final UndertowMavenArtifactsService delegate;

    private MavenArtifactsServiceEndpoints(UndertowMavenArtifactsService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowMavenArtifactsService delegate) {
        return new MavenArtifactsServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Creates fresh instances bound to this runtime on every call, in the order PUT, GET,
        // DELETE, inside an immutable list.
        return ImmutableList.of(new PutFoundryProvidedArtifactsEndpoint(runtime, delegate), new GetArtifactsEndpoint(runtime, delegate), new DeleteArtifactsEndpoint(runtime, delegate));
    }

    /**
     * Acts as both route descriptor and handler; handler() returns this, so the runtime invokes
     * handleRequest on this object directly.
     */
    private static final class PutFoundryProvidedArtifactsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMavenArtifactsService delegate;
        private final Deserializer<PutFoundryProvidedMavenArtifactsRequest> deserializer;

        PutFoundryProvidedArtifactsEndpoint(UndertowRuntime runtime, UndertowMavenArtifactsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Created once per endpoint and reused across requests; passing this ties the
            // deserializer to this endpoint.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<PutFoundryProvidedMavenArtifactsRequest>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created up front so the parsed sourceId can be attached to it as a
            // request argument further down.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is read before the path is parsed, so a body that fails to deserialize ends
            // the request before sourceId is examined.
            PutFoundryProvidedMavenArtifactsRequest request = (PutFoundryProvidedMavenArtifactsRequest) deserializer.deserialize(exchange);
            // Routing attaches the matched template to the exchange; the key "sourceId" used below
            // must match the braces in template(), or the map lookup yields null.
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // For a request path ending in foundry-provided/X, the map holds sourceId -> X, and X
            // is parsed here into a ResourceIdentifier before being wrapped as SourceId.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // SafeArg marks the source identifier as safe to appear in logs recorded for this
            // request.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            delegate.putFoundryProvidedArtifacts(authHeader, sourceId, request);
            // Answers 204 No Content because putFoundryProvidedArtifacts returns void and nothing
            // is written to the body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/maven-artifacts/maven-artifact/foundry-provided/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "MavenArtifactsService";
        }

        @Override
        public String name() {
            return "putFoundryProvidedArtifacts";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Read-only route: no body is deserialized, so after auth the path parameter is the first
     * input checked.
     */
    private static final class GetArtifactsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMavenArtifactsService delegate;
        private final Serializer<GetArtifactsResponse> serializer;

        GetArtifactsEndpoint(UndertowRuntime runtime, UndertowMavenArtifactsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Serializer for the response body, built once at construction and reused for each
            // request.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetArtifactsResponse>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Same lookup as the PUT handler; the key must match the {sourceId} segment of this
            // endpoint's template.
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            GetArtifactsResponse result = delegate.getArtifacts(authHeader, sourceId);
            // Writes the delegate's result as the response body; no status code is set explicitly
            // here.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/maven-artifacts/maven-artifact/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "MavenArtifactsService";
        }

        @Override
        public String name() {
            return "getArtifacts";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Uses the same path template as GetArtifactsEndpoint, and the router separates the two by
     * HTTP method alone.
     */
    private static final class DeleteArtifactsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMavenArtifactsService delegate;
        private final Deserializer<DeleteMavenArtifactsRequest> deserializer;

        DeleteArtifactsEndpoint(UndertowRuntime runtime, UndertowMavenArtifactsService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // DELETE here accepts a request body, so a deserializer is built once, just as for the
            // PUT route.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<DeleteMavenArtifactsRequest>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // As in the PUT handler, the body is deserialized before the path parameter is parsed.
            DeleteMavenArtifactsRequest request = (DeleteMavenArtifactsRequest) deserializer.deserialize(exchange);
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            delegate.deleteArtifacts(authHeader, sourceId, request);
            // 204 because deleteArtifacts returns nothing; if the delegate throws, this line is
            // never reached.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/maven-artifacts/maven-artifact/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "MavenArtifactsService";
        }

        @Override
        public String name() {
            return "deleteArtifacts";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
