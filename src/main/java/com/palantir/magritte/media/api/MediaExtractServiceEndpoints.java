/*
 * Adapts an UndertowMediaExtractService to Undertow HTTP routes. The of method wraps the service,
 * and endpoints builds one handler object per operation. Each handler object carries its own route
 * metadata (method, path template, service and operation names) and is also the HttpHandler that
 * serves it. Every handler reads the auth header from the exchange, decodes its inputs from the
 * request body or the {mediaExtractId} path segment, and calls the matching delegate method. It
 * then either writes the result as the body or sets status 204. Body codecs are built once per
 * handler from the runtime and reused on every request, and all handlers share the same runtime
 * and delegate.
 */
package com.palantir.magritte.media.api;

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
import java.util.Set;

/**
 * Holds only the delegate. The runtime arrives later through endpoints, so one instance can
 * produce handler sets for any runtime passed to it.
 */
public final class MediaExtractServiceEndpoints implements UndertowService {
    /**
     * Receives every decoded call, and the same instance is handed to all six handlers built in
     * endpoints.
     */
    private final UndertowMediaExtractService delegate;

    private MediaExtractServiceEndpoints(UndertowMediaExtractService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this static factory is the only way to build an instance; it
     * stores the delegate as given.
     */
    public static UndertowService of(UndertowMediaExtractService delegate) {
        return new MediaExtractServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds fresh handlers on each call, and each one resolves its codecs from the given
        // runtime in its constructor. Three handlers share the template
        // /media/extract/{mediaExtractId} and are told apart only by HTTP method: POST updates,
        // DELETE removes and GET reads.
        return ImmutableList.<Endpoint>of(
            new CreateMediaExtractEndpoint(runtime, delegate),
            new UpdateMediaExtractEndpoint(runtime, delegate),
            new DeleteMediaExtractEndpoint(runtime, delegate),
            new GetMediaExtractEndpoint(runtime, delegate),
            new GetMediaExtractsBulkEndpoint(runtime, delegate),
            new GetMediaExtractIdsForSourcesEndpoint(runtime, delegate)
        );
    }

    /**
     * Handles POST /media/extract. The whole body becomes a CreateMediaExtractRequest, and the id
     * the delegate returns is written back as the response body.
     */
    private static final class CreateMediaExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMediaExtractService delegate;
        private final Deserializer<CreateMediaExtractRequest> deserializer;
        private final Serializer<MediaExtractId> serializer;

        CreateMediaExtractEndpoint(UndertowRuntime runtime, UndertowMediaExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Resolved once here rather than per request. The anonymous TypeMarker subclass keeps
            // the generic type available at runtime, and the endpoint itself is passed along with
            // it.
            this.deserializer = runtime.bodySerDe().deserializer(
                new TypeMarker<CreateMediaExtractRequest>() {},
                this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<MediaExtractId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is taken from the exchange first and handed unchanged to the
            // delegate, ahead of body decoding.
            AuthHeader authHeader = runtime.auth().header(exchange);
    

            CreateMediaExtractRequest createRequest = deserializer.deserialize(exchange);
            

            MediaExtractId result = delegate.createMediaExtract(authHeader, createRequest);
            // The returned id becomes the response body, and no status is set here, unlike the
            // void operations below that set 204.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/media/extract";
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String name() {
            return "createMediaExtract";
        }

        /**
         * Returns the endpoint itself, so the same object is both the route description and the
         * request handler.
         */
        @Override
        public HttpHandler handler() {
            return this;
        }
    }
    /**
     * Handles POST /media/extract/{mediaExtractId}, taking the changes from the body and the
     * target id from the path. The delegate returns nothing, so the handler answers 204 with no
     * body.
     */
    private static final class UpdateMediaExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMediaExtractService delegate;
        private final Deserializer<UpdateMediaExtractRequest> deserializer;

        UpdateMediaExtractEndpoint(UndertowRuntime runtime, UndertowMediaExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(
                new TypeMarker<UpdateMediaExtractRequest>() {},
                this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
    
            // Request context for this exchange, used below to attach the parsed id as a request
            // argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            UpdateMediaExtractRequest updateRequest = deserializer.deserialize(exchange);
            

            // Undertow's routing stores the template match on the exchange. For a request to
            // /media/extract/abc, this map holds mediaExtractId mapped to abc.
            Map<String, String> pathParams =
                exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw path text is parsed as a resource identifier and then wrapped as a
            // MediaExtractId, so the delegate receives a typed id rather than a string.
            ResourceIdentifier mediaExtractIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("mediaExtractId"));
            MediaExtractId mediaExtractId = MediaExtractId.of(mediaExtractIdRaw);
            // Recorded as a SafeArg, which marks the value as loggable with this request. It is
            // recorded before the delegate call, so it is already attached if that call throws.
            requestContext.requestArg(SafeArg.of("mediaExtractId", mediaExtractId));
            

            delegate.updateMediaExtract(authHeader, mediaExtractId, updateRequest);
            // 204 No Content reports success with an empty body; otherwise Undertow would send its
            // default 200.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/media/extract/{mediaExtractId}";
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String name() {
            return "updateMediaExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
    /**
     * Handles DELETE on the same template as update and get. It needs no body codecs because it
     * reads only the path id and answers 204.
     */
    private static final class DeleteMediaExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMediaExtractService delegate;

        DeleteMediaExtractEndpoint(UndertowRuntime runtime, UndertowMediaExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
    
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams =
                exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier mediaExtractIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("mediaExtractId"));
            MediaExtractId mediaExtractId = MediaExtractId.of(mediaExtractIdRaw);
            requestContext.requestArg(SafeArg.of("mediaExtractId", mediaExtractId));
            

            delegate.deleteMediaExtract(authHeader, mediaExtractId);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/media/extract/{mediaExtractId}";
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String name() {
            return "deleteMediaExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
    /**
     * Handles GET on the id template and writes the delegate's MediaExtract as the body. It has a
     * serializer but no deserializer because this request carries no body.
     */
    private static final class GetMediaExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowMediaExtractService delegate;
        private final Serializer<MediaExtract> serializer;

        GetMediaExtractEndpoint(UndertowRuntime runtime, UndertowMediaExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<MediaExtract>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
    
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams =
                exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier mediaExtractIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("mediaExtractId"));
            MediaExtractId mediaExtractId = MediaExtractId.of(mediaExtractIdRaw);
            requestContext.requestArg(SafeArg.of("mediaExtractId", mediaExtractId));
            

            MediaExtract result = delegate.getMediaExtract(authHeader, mediaExtractId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/media/extract/{mediaExtractId}";
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String name() {
            return "getMediaExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
    private static final class GetMediaExtractsBulkEndpoint implements HttpHandler, Endpoint {
        /**
         * A single immutable tag set, shared by all instances and returned by tags(). Its one
         * entry names a 1mb request size limit for this endpoint.
         */
        private final static ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowMediaExtractService delegate;
        /**
         * The ids are typed as a Set, so the delegate receives each distinct id only once.
         */
        private final Deserializer<Set<MediaExtractId>> deserializer;
        /**
         * The delegate decides which requested ids appear as keys, and the handler serializes the
         * map exactly as returned.
         */
        private final Serializer<Map<MediaExtractId, MediaExtract>> serializer;

        GetMediaExtractsBulkEndpoint(UndertowRuntime runtime, UndertowMediaExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(
                new TypeMarker<Set<MediaExtractId>>() {},
                this);
            this.serializer = runtime.bodySerDe().serializer(
                new TypeMarker<Map<MediaExtractId, MediaExtract>>() {}, this);
        }

        /**
         * Overrides the default tags to expose the shared size-limit set, and the same instance is
         * returned on every call.
         */
        @Override
        public Set<String> tags() {
            return GetMediaExtractsBulkEndpoint.TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
    

            // Unlike the id-path handlers, this one creates no request context, so the ids are not
            // recorded as request arguments.
            Set<MediaExtractId> mediaExtractIds = deserializer.deserialize(exchange);
            

            Map<MediaExtractId, MediaExtract> result = delegate.getMediaExtractsBulk(authHeader, mediaExtractIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/media/extracts/get-bulk";
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String name() {
            return "getMediaExtractsBulk";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
    /**
     * Handles POST /media/extracts/get-for-sources. It passes the decoded request straight to the
     * delegate and serializes the response; like the bulk handler, it carries the 1mb size tag and
     * reads nothing from the path.
     */
    private static final class GetMediaExtractIdsForSourcesEndpoint implements HttpHandler, Endpoint {
        private final static ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");
        private final UndertowRuntime runtime;
        private final UndertowMediaExtractService delegate;
        private final Deserializer<GetMediaExtractsForSourcesRequest> deserializer;
        private final Serializer<GetMediaExtractsForSourcesResponse> serializer;

        GetMediaExtractIdsForSourcesEndpoint(UndertowRuntime runtime, UndertowMediaExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(
                new TypeMarker<GetMediaExtractsForSourcesRequest>() {},
                this);
            this.serializer = runtime.bodySerDe().serializer(
                new TypeMarker<GetMediaExtractsForSourcesResponse>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return GetMediaExtractIdsForSourcesEndpoint.TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
    

            GetMediaExtractsForSourcesRequest request = deserializer.deserialize(exchange);
            

            GetMediaExtractsForSourcesResponse result = delegate.getMediaExtractIdsForSources(authHeader, request);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/media/extracts/get-for-sources";
        }

        @Override
        public String serviceName() {
            return "MediaExtractService";
        }

        @Override
        public String name() {
            return "getMediaExtractIdsForSources";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
