/*
 * Serves a CDC streaming extract service over HTTP by wrapping one
 * UndertowCdcStreamingExtractService delegate in five Undertow endpoints: create, get by id, get
 * for a source, update and delete. Each endpoint is its own handler. It reads the auth header from
 * the exchange, turns the body or path parameters into typed values, calls the matching delegate
 * method, and writes either a serialized body or an empty 204 reply. Serializers and deserializers
 * are built once, when the runtime asks for the endpoint list, and are then reused for every
 * request. No endpoint keeps per-request state in its fields.
 */
package com.palantir.magritte.streaming.cdc.api;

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
import com.palantir.magritte.streaming.api.StreamingExtractId;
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

public final class CdcStreamingExtractServiceEndpoints implements UndertowService {
    /**
     * Shared by all five endpoints, which only forward calls to it.
     */
    private final UndertowCdcStreamingExtractService delegate;

    private CdcStreamingExtractServiceEndpoints(UndertowCdcStreamingExtractService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so callers reach this class only through this factory, which
     * returns it as the UndertowService interface.
     */
    public static UndertowService of(UndertowCdcStreamingExtractService delegate) {
        return new CdcStreamingExtractServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds new endpoint instances bound to the given runtime, so their serializers
        // come from that runtime's body serde.
        return ImmutableList.of(
                new CreateCdcStreamingExtractEndpoint(runtime, delegate),
                new GetCdcStreamingExtractEndpoint(runtime, delegate),
                new GetCdcStreamingExtractForSourceEndpoint(runtime, delegate),
                new UpdateCdcStreamingExtractEndpoint(runtime, delegate),
                new DeleteCdcStreamingExtractEndpoint(runtime, delegate));
    }

    /**
     * Handles POST /cdc/extract. It reads a create request body and replies with the new extract's
     * id as the body.
     */
    private static final class CreateCdcStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowCdcStreamingExtractService delegate;

        private final Deserializer<CreateCdcStreamingExtractRequest> deserializer;

        private final Serializer<StreamingExtractId> serializer;

        CreateCdcStreamingExtractEndpoint(UndertowRuntime runtime, UndertowCdcStreamingExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Passing this ties the deserializer to this endpoint. It is built once here and not
            // per request.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<CreateCdcStreamingExtractRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StreamingExtractId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is read before the body, so a request that fails auth is rejected
            // before its body is decoded.
            AuthHeader authHeader = runtime.auth().header(exchange);

            CreateCdcStreamingExtractRequest createRequest = deserializer.deserialize(exchange);

            // Whatever id the delegate returns is serialized as the response body with the default
            // status.
            StreamingExtractId result = delegate.createCdcStreamingExtract(authHeader, createRequest);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The template has no path parameter, unlike the get, update and delete templates.
            return "/cdc/extract";
        }

        @Override
        public String serviceName() {
            return "CdcStreamingExtractService";
        }

        @Override
        public String name() {
            return "createCdcStreamingExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles GET /cdc/extract/{streamingExtractId}. It takes the id from the path and returns the
     * extract as the body.
     */
    private static final class GetCdcStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowCdcStreamingExtractService delegate;

        private final Serializer<CdcStreamingExtract> serializer;

        GetCdcStreamingExtractEndpoint(UndertowRuntime runtime, UndertowCdcStreamingExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<CdcStreamingExtract>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The request context is only used to attach the parsed id as a request argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Router matching stores the matched template's parameters in this attachment. The key
            // looked up must equal the placeholder name in template(), so renaming one means
            // renaming the other.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path text is parsed as a resource identifier and then wrapped. If parsing
            // fails, the delegate is never called.
            ResourceIdentifier streamingExtractIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);

            // Recording the id as a SafeArg marks it as loggable with this request.
            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));

            CdcStreamingExtract result = delegate.getCdcStreamingExtract(authHeader, streamingExtractId);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Update and delete share this template, so the HTTP method alone decides which
            // handler runs.
            return "/cdc/extract/{streamingExtractId}";
        }

        @Override
        public String serviceName() {
            return "CdcStreamingExtractService";
        }

        @Override
        public String name() {
            return "getCdcStreamingExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles GET /cdc/extracts/source/{sourceId}. It looks up the extract for a source, which may
     * not exist.
     */
    private static final class GetCdcStreamingExtractForSourceEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowCdcStreamingExtractService delegate;

        /**
         * Typed as Optional to match the delegate, but handleRequest only calls it with a present
         * value.
         */
        private final Serializer<Optional<CdcStreamingExtract>> serializer;

        GetCdcStreamingExtractForSourceEndpoint(UndertowRuntime runtime, UndertowCdcStreamingExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Optional<CdcStreamingExtract>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));
            // The source id goes through the same RID parse and wrap as the extract ids in the
            // other endpoints.
            SourceId sourceId = SourceId.of(sourceIdRaw);

            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            Optional<CdcStreamingExtract> result = delegate.getCdcStreamingExtractForSource(authHeader, sourceId);

            // An empty Optional is sent as 204 with no body. A present extract is serialized with
            // the default status, so clients must treat 204 as "none".
            if (result.isPresent()) {
                serializer.serialize(result, exchange);
            } else {
                exchange.setStatusCode(204);
            }
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Uses the plural "extracts" prefix plus a "source" segment, so it cannot collide with
            // /cdc/extract/{streamingExtractId}.
            return "/cdc/extracts/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "CdcStreamingExtractService";
        }

        @Override
        public String name() {
            return "getCdcStreamingExtractForSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST /cdc/extract/{streamingExtractId}. It applies an update body to an existing
     * extract and returns no body.
     */
    private static final class UpdateCdcStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowCdcStreamingExtractService delegate;

        /**
         * There is no serializer, because the delegate's update method returns nothing.
         */
        private final Deserializer<UpdateCdcStreamingExtractRequest> deserializer;

        UpdateCdcStreamingExtractEndpoint(UndertowRuntime runtime, UndertowCdcStreamingExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<UpdateCdcStreamingExtractRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is decoded before the path id is parsed, so a bad body fails the request
            // before the id is read or recorded.
            UpdateCdcStreamingExtractRequest updateRequest = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier streamingExtractIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);

            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));

            delegate.updateCdcStreamingExtract(authHeader, streamingExtractId, updateRequest);

            // 204 is set only after the delegate returns. If the delegate throws, this line is
            // never reached.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            // The update uses POST, not PUT, and is told apart from create by its longer template.
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/cdc/extract/{streamingExtractId}";
        }

        @Override
        public String serviceName() {
            return "CdcStreamingExtractService";
        }

        @Override
        public String name() {
            return "updateCdcStreamingExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles DELETE /cdc/extract/{streamingExtractId}. No body is read or written, so it needs no
     * serializers.
     */
    private static final class DeleteCdcStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;

        private final UndertowCdcStreamingExtractService delegate;

        DeleteCdcStreamingExtractEndpoint(UndertowRuntime runtime, UndertowCdcStreamingExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier streamingExtractIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);

            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));

            delegate.deleteCdcStreamingExtract(authHeader, streamingExtractId);

            // Like update, it replies 204 only once the delegate call has returned without
            // throwing.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/cdc/extract/{streamingExtractId}";
        }

        @Override
        public String serviceName() {
            return "CdcStreamingExtractService";
        }

        @Override
        public String name() {
            return "deleteCdcStreamingExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
