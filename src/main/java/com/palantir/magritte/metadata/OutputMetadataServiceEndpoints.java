/*
 * Exposes an output-metadata service over Undertow by wrapping one UndertowOutputMetadataService
 * in seven HTTP endpoints. Each endpoint is a nested class that is both the Endpoint description
 * (method, path template, names, tags) and its own HttpHandler. Every handler reads the auth
 * header and deserializes the request body with a deserializer built once in its constructor. All
 * but the bulk read then parse resource identifiers from the matched path template and record them
 * as safe request arguments. Each handler calls the matching delegate method and then writes the
 * result or answers 204 with no body; the delegate is the only object the endpoints share.
 */
package com.palantir.magritte.metadata;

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
import com.palantir.magritte.metadata.api.DeleteOutputMetadataForMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetBulkOutputMetadataByMetadataKeyResponse;
import com.palantir.magritte.metadata.api.GetOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.GetOutputMetadataByMetadataKeyResponse;
import com.palantir.magritte.metadata.api.PatchBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PatchOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PutBulkOutputMetadataByMetadataKeyRequest;
import com.palantir.magritte.metadata.api.PutOutputMetadataByMetadataKeyRequest;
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
import java.util.Optional;
import java.util.Set;

/**
 * Holds the delegate and hands out endpoint instances; callers reach it only through of, since the
 * constructor is private.
 */
public final class OutputMetadataServiceEndpoints implements UndertowService {
    /**
     * Passed to every endpoint built in endpoints; the handlers only translate HTTP into calls on
     * it, so all service behaviour lives behind this reference.
     */
    private final UndertowOutputMetadataService delegate;

    private OutputMetadataServiceEndpoints(UndertowOutputMetadataService delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the UndertowService interface type, so callers depend only on endpoints(runtime) and
     * not on this class.
     */
    public static UndertowService of(UndertowOutputMetadataService delegate) {
        return new OutputMetadataServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Creates fresh endpoint objects on every call, each bound to the given runtime for auth,
        // contexts and serialization. Each entry is identified by method() plus template(), so two
        // entries may share a template when their HTTP methods differ, as the single read (POST)
        // and the delete (DELETE) do on the same resource path.
        return ImmutableList.of(
                new GetOutputMetadataForMetadataKeyEndpoint(runtime, delegate),
                new GetBulkOutputMetadataForMetadataKeyEndpoint(runtime, delegate),
                new PutOutputMetadataForMetadataKeyEndpoint(runtime, delegate),
                new PutBulkOutputMetadataForMetadataKeyEndpoint(runtime, delegate),
                new PatchOutputMetadataForMetadataKeyEndpoint(runtime, delegate),
                new PatchBulkOutputMetadataForMetadataKeyEndpoint(runtime, delegate),
                new DeleteOutputMetadataForMetadataKeyEndpoint(runtime, delegate));
    }

    /**
     * Reads the metadata of one resource; the query travels in a POST body, and an empty delegate
     * result becomes a 204 instead of a serialized value.
     */
    private static final class GetOutputMetadataForMetadataKeyEndpoint implements HttpHandler, Endpoint {
        /**
         * Returned from tags(); only this endpoint and the single patch endpoint carry the 1mb
         * request-size tag, while the others keep Endpoint's default tags.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowOutputMetadataService delegate;
        private final Deserializer<GetOutputMetadataByMetadataKeyRequest> deserializer;
        private final Serializer<Optional<GetOutputMetadataByMetadataKeyResponse>> serializer;

        GetOutputMetadataForMetadataKeyEndpoint(UndertowRuntime runtime, UndertowOutputMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once per endpoint and reused for every request; the anonymous TypeMarker
            // subclass captures the full generic type of the request so the body serializer can
            // target it.
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetOutputMetadataByMetadataKeyRequest>() {}, this);
            // Typed over Optional to match the delegate's return type, though handleRequest calls
            // it only when a value is present.
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<Optional<GetOutputMetadataByMetadataKeyResponse>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        @SuppressWarnings({"CyclomaticComplexity", "MethodLength"})
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is passed to the delegate unchanged; this handler makes no checks on it.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Collects the safe request arguments added below for this exchange.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is read before the path is parsed, so a body that fails to deserialize
            // throws before the path parameter is looked at.
            GetOutputMetadataByMetadataKeyRequest request = deserializer.deserialize(exchange);
            // The map comes from Undertow's path template match; its keys are the brace names in
            // template(), here resourceIdentifier.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // Parsed with the runtime's plain serializer rather than the body serializer, since it
            // is a single path segment.
            ResourceIdentifier resourceIdentifier = runtime.plainSerDe().deserializeRid(
                    pathParams.get("resourceIdentifier"));
            // Recorded as a SafeArg, matching the @Safe marking on the delegate's
            // resourceIdentifier parameter.
            requestContext.requestArg(SafeArg.of("resourceIdentifier", resourceIdentifier));
            Optional<GetOutputMetadataByMetadataKeyResponse> result = delegate.getOutputMetadataForMetadataKey(
                    authHeader, resourceIdentifier, request);
            // Present and empty results differ only in the response: a present value is written as
            // the body, while Optional.empty() leaves the body blank and sets status 204.
            if (result.isPresent()) {
                serializer.serialize(result, exchange);
            } else {
                exchange.setStatusCode(204);
            }
        }

        @Override
        public HttpString method() {
            // POST rather than GET because the lookup carries a request body.
            return Methods.POST;
        }

        @Override
        public String template() {
            // Same template as the delete endpoint; the HTTP method alone separates the two.
            return "/output-metadata/resource/{resourceIdentifier}";
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String name() {
            return "getOutputMetadataForMetadataKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Reads metadata for many keys from one request body; unlike the other handlers it takes no
     * path parameters and opens no request context.
     */
    private static final class GetBulkOutputMetadataForMetadataKeyEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOutputMetadataService delegate;
        private final Deserializer<GetBulkOutputMetadataByMetadataKeyRequest> deserializer;
        private final Serializer<GetBulkOutputMetadataByMetadataKeyResponse> serializer;

        GetBulkOutputMetadataForMetadataKeyEndpoint(UndertowRuntime runtime, UndertowOutputMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetBulkOutputMetadataByMetadataKeyRequest>() {}, this);
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<GetBulkOutputMetadataByMetadataKeyResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            GetBulkOutputMetadataByMetadataKeyRequest request = deserializer.deserialize(exchange);
            GetBulkOutputMetadataByMetadataKeyResponse result = delegate.getBulkOutputMetadataForMetadataKey(
                    authHeader, request);
            // The result is written unconditionally, so this handler never sets a 204 itself.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/output-metadata/bulk";
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String name() {
            return "getBulkOutputMetadataForMetadataKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Writes the metadata of one resource under a source, bound to PUT on the same template that
     * the single patch endpoint binds to POST.
     */
    private static final class PutOutputMetadataForMetadataKeyEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOutputMetadataService delegate;
        private final Deserializer<PutOutputMetadataByMetadataKeyRequest> deserializer;

        PutOutputMetadataForMetadataKeyEndpoint(UndertowRuntime runtime, UndertowOutputMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<PutOutputMetadataByMetadataKeyRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            PutOutputMetadataByMetadataKeyRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // sourceId is sent as a resource identifier and wrapped in SourceId after parsing.
            // Each path value is recorded right after it is parsed, so the context already holds
            // sourceId if resourceIdentifier then fails to parse.
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(
                    pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            ResourceIdentifier resourceIdentifier = runtime.plainSerDe().deserializeRid(
                    pathParams.get("resourceIdentifier"));
            requestContext.requestArg(SafeArg.of("resourceIdentifier", resourceIdentifier));
            // The delegate returns nothing, so a normal return always ends in a 204 with no body;
            // an exception from the delegate skips the status line.
            delegate.putOutputMetadataForMetadataKey(authHeader, sourceId, resourceIdentifier, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // Shared with the patch endpoint; PUT versus POST decides which handler runs.
            return "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}";
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String name() {
            return "putOutputMetadataForMetadataKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Writes metadata for many resources under one source; only sourceId comes from the path, and
     * the resources come from the body.
     */
    private static final class PutBulkOutputMetadataForMetadataKeyEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOutputMetadataService delegate;
        private final Deserializer<PutBulkOutputMetadataByMetadataKeyRequest> deserializer;

        PutBulkOutputMetadataForMetadataKeyEndpoint(UndertowRuntime runtime, UndertowOutputMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<PutBulkOutputMetadataByMetadataKeyRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            PutBulkOutputMetadataByMetadataKeyRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(
                    pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            // Same rule as the single put: a normal return from the delegate yields 204.
            delegate.putBulkOutputMetadataForMetadataKey(authHeader, sourceId, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // Shared with the bulk patch endpoint, which binds it to POST.
            return "/output-metadata/bulk/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String name() {
            return "putBulkOutputMetadataForMetadataKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Updates the metadata of one resource under a source; its steps match the single put,
     * differing only in the delegate call, the POST method and the 1mb tag.
     */
    private static final class PatchOutputMetadataForMetadataKeyEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowOutputMetadataService delegate;
        private final Deserializer<PatchOutputMetadataByMetadataKeyRequest> deserializer;

        PatchOutputMetadataForMetadataKeyEndpoint(UndertowRuntime runtime, UndertowOutputMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<PatchOutputMetadataByMetadataKeyRequest>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            PatchOutputMetadataByMetadataKeyRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(
                    pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            ResourceIdentifier resourceIdentifier = runtime.plainSerDe().deserializeRid(
                    pathParams.get("resourceIdentifier"));
            requestContext.requestArg(SafeArg.of("resourceIdentifier", resourceIdentifier));
            delegate.patchOutputMetadataForMetadataKey(authHeader, sourceId, resourceIdentifier, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            // PUT on this template is taken by the single put endpoint, so this one answers POST.
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/output-metadata/source/{sourceId}/resource/{resourceIdentifier}";
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String name() {
            return "patchOutputMetadataForMetadataKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Bulk form of the patch: one sourceId from the path, the per-resource changes from the body,
     * and a 204 on return.
     */
    private static final class PatchBulkOutputMetadataForMetadataKeyEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOutputMetadataService delegate;
        private final Deserializer<PatchBulkOutputMetadataByMetadataKeyRequest> deserializer;

        PatchBulkOutputMetadataForMetadataKeyEndpoint(UndertowRuntime runtime,
                UndertowOutputMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<PatchBulkOutputMetadataByMetadataKeyRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            PatchBulkOutputMetadataByMetadataKeyRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(
                    pathParams.get("sourceId"));
            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));
            delegate.patchBulkOutputMetadataForMetadataKey(authHeader, sourceId, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Same path as the bulk put, separated from it only by POST.
            return "/output-metadata/bulk/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String name() {
            return "patchBulkOutputMetadataForMetadataKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Deletes metadata of one resource; like the single read, it takes only resourceIdentifier
     * from the path.
     */
    private static final class DeleteOutputMetadataForMetadataKeyEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowOutputMetadataService delegate;
        private final Deserializer<DeleteOutputMetadataForMetadataKeyRequest> deserializer;

        DeleteOutputMetadataForMetadataKeyEndpoint(UndertowRuntime runtime,
                UndertowOutputMetadataService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<DeleteOutputMetadataForMetadataKeyRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The request type is still read from the body even though the method is DELETE.
            DeleteOutputMetadataForMetadataKeyRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier resourceIdentifier = runtime.plainSerDe().deserializeRid(
                    pathParams.get("resourceIdentifier"));
            requestContext.requestArg(SafeArg.of("resourceIdentifier", resourceIdentifier));
            delegate.deleteOutputMetadataForMetadataKey(authHeader, resourceIdentifier, request);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/output-metadata/resource/{resourceIdentifier}";
        }

        @Override
        public String serviceName() {
            return "OutputMetadataService";
        }

        @Override
        public String name() {
            return "deleteOutputMetadataForMetadataKey";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
