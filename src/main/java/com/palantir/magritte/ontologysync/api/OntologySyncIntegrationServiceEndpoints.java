/*
 * Adapts an UndertowOntologySyncIntegrationService to Undertow by wrapping each of its five
 * operations in a private endpoint class. Each class is both the route description (method, path
 * template, service and operation name) and its own HttpHandler. For each request, the handler
 * reads the auth header, creates a request context, reads the request body if the operation has
 * one, parses the {sourceId} path segment into a SourceId and records it as a safe request
 * argument. It then calls the matching delegate method. Operations that return a value write it
 * back through a serializer built once in the endpoint's constructor, and void operations answer
 * with status 204.
 */
package com.palantir.magritte.ontologysync.api;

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
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Exposes each method of {@link UndertowOntologySyncIntegrationService} as an Undertow {@link Endpoint}.
 */
public final class OntologySyncIntegrationServiceEndpoints implements UndertowService {

    /**
     * The single implementation that every endpoint built by endpoints() forwards to.
     */
    private final UndertowOntologySyncIntegrationService delegate;

    private OntologySyncIntegrationServiceEndpoints(UndertowOntologySyncIntegrationService delegate) {
        this.delegate = delegate;
    }

    /**
     * The only way to construct this class, since the constructor is private.
     */
    public static UndertowService of(UndertowOntologySyncIntegrationService delegate) {
        return new OntologySyncIntegrationServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Creates new endpoint objects on each call, and each creates its serializers from the
        // given runtime. getEnabledOntology and setEnabledOntology share the path
        // /ontology-sync/{sourceId}/enabled-ontology and differ only in HTTP method (GET versus
        // POST).
        return ImmutableList.of(
                new GetDiscoveredOntologyEndpoint(runtime, delegate),
                new RefreshDiscoveredOntologyEndpoint(runtime, delegate),
                new GetEnabledOntologyEndpoint(runtime, delegate),
                new SetEnabledOntologyEndpoint(runtime, delegate),
                new GetDeployedOntologyStateEndpoint(runtime, delegate));
    }

    /**
     * Reads a GetDiscoveredOntologyRequest body and a sourceId path segment, and returns the
     * delegate's DiscoveredOntologyResponse as the response body.
     */
    private static final class GetDiscoveredOntologyEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowOntologySyncIntegrationService delegate;

        /**
         * Turns the exchange's body into the request type; it is reused for every request this
         * endpoint handles.
         */
        private final Deserializer<GetDiscoveredOntologyRequest> deserializer;
        private final Serializer<DiscoveredOntologyResponse> serializer;

        GetDiscoveredOntologyEndpoint(UndertowRuntime runtime, UndertowOntologySyncIntegrationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            // Both body converters are built once here rather than per request, with this endpoint
            // passed to the runtime's body SerDe along with the type.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetDiscoveredOntologyRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<DiscoveredOntologyResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // No check is made on the header here; the delegate receives whatever runtime.auth()
            // extracts from the exchange.
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The body is read before the path parameter, so a body that fails to deserialize
            // aborts the request before sourceId is parsed or the delegate is called.
            GetDiscoveredOntologyRequest request = deserializer.deserialize(exchange);

            // Requires that routing attached a PathTemplateMatch to the exchange: if it is absent,
            // the cast yields null and getParameters() throws NullPointerException. A path that
            // matches template() binds the segment after /ontology-sync/ under the key "sourceId".
            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // The key "sourceId" must match the {sourceId} placeholder in template(), or get
            // returns null.
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            // Recorded before the delegate call, so the source appears in the request context even
            // if the delegate throws.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            DiscoveredOntologyResponse result = delegate.getDiscoveredOntology(authHeader, sourceId, request);

            // Writes the delegate's result as the response body.
            serializer.serialize(result, exchange);
        }

        @Override
        public io.undertow.util.HttpString method() {
            // POST is used because the operation carries a request body, even though it also
            // returns data.
            return io.undertow.util.Methods.POST;
        }

        @Override
        public java.lang.String template() {
            // The {sourceId} placeholder here is the key read from the path parameters in
            // handleRequest.
            return "/ontology-sync/{sourceId}/discovered-ontology";
        }

        @Override
        public java.lang.String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public java.lang.String name() {
            // Matches the delegate method this endpoint calls.
            return "getDiscoveredOntology";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Calls a void delegate method, so it needs only a deserializer for the request body and
     * writes no response body.
     */
    private static final class RefreshDiscoveredOntologyEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowOntologySyncIntegrationService delegate;

        private final Deserializer<RefreshDiscoveredOntologyRequest> deserializer;

        RefreshDiscoveredOntologyEndpoint(UndertowRuntime runtime, UndertowOntologySyncIntegrationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<RefreshDiscoveredOntologyRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The body is read before the path parameter, so a malformed body stops the request
            // before the delegate is reached.
            RefreshDiscoveredOntologyRequest request = deserializer.deserialize(exchange);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // Nothing is returned; success is signalled only by the status set below.
            delegate.refreshDiscoveredOntology(authHeader, sourceId, request);

            // Set only after the delegate returns normally; if the delegate throws, this line is
            // skipped and the status is left to whatever handles the exception.
            exchange.setStatusCode(204);
        }

        @Override
        public io.undertow.util.HttpString method() {
            return io.undertow.util.Methods.POST;
        }

        @Override
        public java.lang.String template() {
            return "/ontology-sync/{sourceId}/refresh-discovered-ontology";
        }

        @Override
        public java.lang.String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public java.lang.String name() {
            return "refreshDiscoveredOntology";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Has no request body, so it holds only a serializer; the source to read comes entirely from
     * the path.
     */
    private static final class GetEnabledOntologyEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowOntologySyncIntegrationService delegate;

        private final Serializer<EnabledOntologyResponse> serializer;

        GetEnabledOntologyEndpoint(UndertowRuntime runtime, UndertowOntologySyncIntegrationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<EnabledOntologyResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate receives no request object, only the header and the source.
            EnabledOntologyResponse result = delegate.getEnabledOntology(authHeader, sourceId);

            serializer.serialize(result, exchange);
        }

        @Override
        public io.undertow.util.HttpString method() {
            // GET on this path reaches getEnabledOntology, and POST on the same path reaches
            // SetEnabledOntologyEndpoint.
            return io.undertow.util.Methods.GET;
        }

        @Override
        public java.lang.String template() {
            return "/ontology-sync/{sourceId}/enabled-ontology";
        }

        @Override
        public java.lang.String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public java.lang.String name() {
            return "getEnabledOntology";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Write counterpart of GetEnabledOntologyEndpoint on the same path: it reads an
     * EnabledOntologyRequest body and answers 204 without a body.
     */
    private static final class SetEnabledOntologyEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowOntologySyncIntegrationService delegate;

        private final Deserializer<EnabledOntologyRequest> deserializer;

        SetEnabledOntologyEndpoint(UndertowRuntime runtime, UndertowOntologySyncIntegrationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<EnabledOntologyRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            EnabledOntologyRequest request = deserializer.deserialize(exchange);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The delegate is handed the deserialized body unchanged, alongside the source parsed
            // from the path.
            delegate.setEnabledOntology(authHeader, sourceId, request);

            // Reached only if setEnabledOntology returns without throwing.
            exchange.setStatusCode(204);
        }

        @Override
        public io.undertow.util.HttpString method() {
            return io.undertow.util.Methods.POST;
        }

        @Override
        public java.lang.String template() {
            return "/ontology-sync/{sourceId}/enabled-ontology";
        }

        @Override
        public java.lang.String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public java.lang.String name() {
            return "setEnabledOntology";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Like GetEnabledOntologyEndpoint, it reads only the sourceId path segment and serializes the
     * delegate's result, but it is registered under POST.
     */
    private static final class GetDeployedOntologyStateEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowOntologySyncIntegrationService delegate;

        private final Serializer<DeployedOntologyStateResponse> serializer;

        GetDeployedOntologyStateEndpoint(UndertowRuntime runtime, UndertowOntologySyncIntegrationService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<DeployedOntologyStateResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            ResourceIdentifier sourceIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // The only input besides the header is the source from the path; no body is read.
            DeployedOntologyStateResponse result = delegate.getDeployedOntologyState(authHeader, sourceId);

            serializer.serialize(result, exchange);
        }

        @Override
        public io.undertow.util.HttpString method() {
            // No request body is read, but clients must still use POST to match this endpoint.
            return io.undertow.util.Methods.POST;
        }

        @Override
        public java.lang.String template() {
            return "/ontology-sync/{sourceId}/deployed-ontology-state";
        }

        @Override
        public java.lang.String serviceName() {
            return "OntologySyncIntegrationService";
        }

        @Override
        public java.lang.String name() {
            return "getDeployedOntologyState";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
