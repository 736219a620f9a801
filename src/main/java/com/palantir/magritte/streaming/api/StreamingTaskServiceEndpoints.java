/*
 * Exposes the streaming-extract operations of UndertowStreamingTaskService as HTTP endpoints on
 * Undertow. of wraps a delegate, and endpoints builds one handler object per operation. Each
 * handler reports its HTTP method, path template and name, and serves its own requests. Every
 * handler reads the auth header from the exchange, decodes the path id and/or request body through
 * the runtime, and calls the matching delegate method. It then either serializes the returned
 * value or answers 204 for void operations. The handlers share only the runtime and delegate given
 * at construction and keep no per-request fields.
 */
package com.palantir.magritte.streaming.api;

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
import java.util.Optional;
import java.util.Set;

/**
 * Adapter from the Undertow runtime to the delegate. Its only state is the delegate, so each call
 * to endpoints can build a new set of handlers for whatever runtime it is given.
 */
public final class StreamingTaskServiceEndpoints implements UndertowService {
    /**
     * Every endpoint built by endpoints receives this same reference and forwards each request to
     * it.
     */
    private final UndertowStreamingTaskService delegate;

    /**
     * Private, so instances are made only through of, which hands them out typed as
     * UndertowService.
     */
    private StreamingTaskServiceEndpoints(UndertowStreamingTaskService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowStreamingTaskService delegate) {
        return new StreamingTaskServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new endpoint objects on every call, and each one prepares its serializers in its
        // constructor, so that lookup work happens once here rather than per request. Three
        // endpoints share /streaming/extract/{streamingExtractId} and differ only by HTTP method.
        // For example, a POST to that path reaches UpdateStreamingExtractEndpoint, a DELETE
        // reaches DeleteStreamingExtractEndpoint and a GET reaches GetStreamingExtractEndpoint.
        // The method and template pair is what keeps them apart, so changing either one can
        // collide with a sibling.
        return ImmutableList.of(
                new CreateStreamingExtractEndpoint(runtime, delegate),
                new UpdateStreamingExtractEndpoint(runtime, delegate),
                new DeleteStreamingExtractEndpoint(runtime, delegate),
                new MigrateToNewSdkEndpoint(runtime, delegate),
                new RollbackToLegacySdkEndpoint(runtime, delegate),
                new GetStreamingExtractEndpoint(runtime, delegate),
                new GetStreamingExtractSdkEndpoint(runtime, delegate),
                new GetStreamingExtractsBulkEndpoint(runtime, delegate),
                new GetStreamingExtractIdsForSourcesEndpoint(runtime, delegate));
    }

    /**
     * Handles POST /streaming/extract. The body is decoded into a CreateStreamingExtractRequest,
     * and the StreamingExtractId returned by the delegate is written back as the response body.
     * There is no path parameter and no request context is created.
     */
    private static final class CreateStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;
        private final Deserializer<CreateStreamingExtractRequest> deserializer;
        private final Serializer<StreamingExtractId> serializer;

        CreateStreamingExtractEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the full generic type at runtime so
            // bodySerDe can choose the matching decoder. The resulting deserializer is reused for
            // every request this endpoint handles.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<CreateStreamingExtractRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StreamingExtractId>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/streaming/extract";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "createStreamingExtract";
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        /**
         * Static tag set returned from tags(). The same single string is declared separately in
         * GetStreamingExtractsBulkEndpoint and GetStreamingExtractIdsForSourcesEndpoint, so
         * changing the value here does not change theirs.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Auth is read first, so any exception it raises ends the request before the body is
            // read or the delegate is called.
            AuthHeader authHeader = runtime.auth().header(exchange);
            CreateStreamingExtractRequest createRequest = deserializer.deserialize(exchange);
            StreamingExtractId result = delegate.createStreamingExtract(authHeader, createRequest);
            // Reached only if the delegate returns normally; an exception from the delegate skips
            // writing the body. The serializer is the one prepared in the constructor.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST on an extract's own path. It needs both the id from the path and an
     * UpdateStreamingExtractRequest body, and it writes no response body.
     */
    private static final class UpdateStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;
        private final Deserializer<UpdateStreamingExtractRequest> deserializer;

        UpdateStreamingExtractEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<UpdateStreamingExtractRequest>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/streaming/extract/{streamingExtractId}";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "updateStreamingExtract";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The request context is created before the id is parsed so that the decoded id can be
            // attached to it as a request argument further down.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The body is decoded before the path id. A malformed body therefore fails before the
            // id is parsed or recorded on the context.
            UpdateStreamingExtractRequest updateRequest = deserializer.deserialize(exchange);
            // Path parameters come from the PathTemplateMatch attachment that the router sets when
            // it matches template(). The key passed to get below must equal the
            // {streamingExtractId} placeholder exactly, or the lookup finds no value.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // The raw path segment is parsed into a ResourceIdentifier by the runtime's plain
            // SerDe, and then wrapped in the typed StreamingExtractId passed to the delegate.
            ResourceIdentifier streamingExtractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);
            // Records the parsed id on the request context under the name streamingExtractId,
            // wrapped as a logsafe SafeArg.
            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));
            delegate.updateStreamingExtract(authHeader, streamingExtractId, updateRequest);
            // Void operation: on success the response is status 204 with an empty body. If the
            // delegate throws, this line is not reached.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * DELETE on the same template as update and get. Only the path id is used, no body is read,
     * and 204 is returned on success.
     */
    private static final class DeleteStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;

        DeleteStreamingExtractEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/streaming/extract/{streamingExtractId}";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "deleteStreamingExtract";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Same order as the update endpoint minus the body: auth, request context, path id,
            // record argument, then the delegate call.
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier streamingExtractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);
            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));
            delegate.deleteStreamingExtract(authHeader, streamingExtractId);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST to .../{streamingExtractId}/migrateToNewSdk. The path id is the only input, no
     * body is read, and 204 is returned on success.
     */
    private static final class MigrateToNewSdkEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;

        MigrateToNewSdkEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/streaming/extract/{streamingExtractId}/migrateToNewSdk";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "migrateToNewSdk";
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("This endpoint is temporary and could be removed at any point");
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier streamingExtractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);
            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));
            delegate.migrateToNewSdk(authHeader, streamingExtractId);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Same flow and deprecation message as MigrateToNewSdkEndpoint, but it is bound to the
     * /rollbackToLegacySdk path and calls rollbackToLegacySdk.
     */
    private static final class RollbackToLegacySdkEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;

        RollbackToLegacySdkEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/streaming/extract/{streamingExtractId}/rollbackToLegacySdk";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "rollbackToLegacySdk";
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("This endpoint is temporary and could be removed at any point");
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier streamingExtractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);
            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));
            delegate.rollbackToLegacySdk(authHeader, streamingExtractId);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET on the extract path. It decodes the id the same way as update and delete, and serializes
     * the StreamingExtract returned by the delegate.
     */
    private static final class GetStreamingExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;
        private final Serializer<StreamingExtract> serializer;

        GetStreamingExtractEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Only a serializer is built here because a GET reads no request body.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StreamingExtract>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/streaming/extract/{streamingExtractId}";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "getStreamingExtract";
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier streamingExtractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);
            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));
            StreamingExtract result = delegate.getStreamingExtract(authHeader, streamingExtractId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET on .../{streamingExtractId}/sdk, returning the delegate's StreamingExtractSdk. It is
     * deprecated with the same message as the migrate and rollback endpoints.
     */
    private static final class GetStreamingExtractSdkEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;
        private final Serializer<StreamingExtractSdk> serializer;

        GetStreamingExtractSdkEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StreamingExtractSdk>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/streaming/extract/{streamingExtractId}/sdk";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "getStreamingExtractSdk";
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("This endpoint is temporary and could be removed at any point");
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            ResourceIdentifier streamingExtractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("streamingExtractId"));
            StreamingExtractId streamingExtractId = StreamingExtractId.of(streamingExtractIdRaw);
            requestContext.requestArg(SafeArg.of("streamingExtractId", streamingExtractId));
            StreamingExtractSdk result = delegate.getStreamingExtractSdk(authHeader, streamingExtractId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST /streaming/extracts/get-bulk. The ids are read from the body rather than the
     * path, so there is no path parsing and no request-context argument. The response is a map
     * from id to extract.
     */
    private static final class GetStreamingExtractsBulkEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;
        private final Deserializer<Set<StreamingExtractId>> deserializer;
        private final Serializer<Map<StreamingExtractId, StreamingExtract>> serializer;

        GetStreamingExtractsBulkEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Both type markers carry full generic types, Set<StreamingExtractId> here and
            // Map<StreamingExtractId, StreamingExtract> below, which a plain Class token could not
            // express.
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<Set<StreamingExtractId>>() {}, this);
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<Map<StreamingExtractId, StreamingExtract>>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/streaming/extracts/get-bulk";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "getStreamingExtractsBulk";
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Set<StreamingExtractId> streamingExtractIds = deserializer.deserialize(exchange);
            // The delegate decides which of the requested ids appear as keys in the map, and the
            // map is serialized exactly as it is returned.
            Map<StreamingExtractId, StreamingExtract> result =
                    delegate.getStreamingExtractsBulk(authHeader, streamingExtractIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles POST /streaming/extracts/get-for-sources. It has the same body-in, body-out flow as
     * the bulk endpoint, using a GetStreamingExtractsForSourcesRequest and a
     * GetStreamingExtractsForSourcesResponse.
     */
    private static final class GetStreamingExtractIdsForSourcesEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowStreamingTaskService delegate;
        private final Deserializer<GetStreamingExtractsForSourcesRequest> deserializer;
        private final Serializer<GetStreamingExtractsForSourcesResponse> serializer;

        GetStreamingExtractIdsForSourcesEndpoint(UndertowRuntime runtime, UndertowStreamingTaskService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetStreamingExtractsForSourcesRequest>() {}, this);
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<GetStreamingExtractsForSourcesResponse>() {}, this);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/streaming/extracts/get-for-sources";
        }

        @Override
        public String serviceName() {
            return "StreamingTaskService";
        }

        @Override
        public String name() {
            return "getStreamingExtractIdsForSources";
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        /**
         * Declared separately from the identical tag sets in the create and bulk endpoints.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            GetStreamingExtractsForSourcesRequest request = deserializer.deserialize(exchange);
            // The delegate's response object is passed to the serializer unchanged.
            GetStreamingExtractsForSourcesResponse result =
                    delegate.getStreamingExtractIdsForSources(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
