/*
 * Exposes the extract store over Undertow HTTP by wrapping one UndertowExtractStoreService
 * delegate in twelve route handlers, one per delegate method. of() builds the service, and
 * endpoints() gives the runtime the handler list. Each handler is both the Endpoint description
 * (HTTP method, path template, service and operation name, optional tags) and its own HttpHandler.
 * On each request a handler reads the auth header, parses any body and path parameters with serde
 * objects prepared once at construction, and calls the delegate. It then either writes the result
 * as the response body or answers 204 with no content. The handlers share no mutable state;
 * runtime and delegate are fixed per instance.
 */
package com.palantir.magritte.store.extract.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.resource.metadata.DisplayOptions;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;
import io.undertow.util.StatusCodes;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ExtractStoreServiceEndpoints implements UndertowService {
    /**
     * The single backing implementation; every handler built by endpoints() forwards to this same
     * instance.
     */
    private final UndertowExtractStoreService delegate;

    /**
     * Private, so instances come only from of(), which hands them out as the narrower
     * UndertowService type.
     */
    private ExtractStoreServiceEndpoints(UndertowExtractStoreService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowExtractStoreService delegate) {
        return new ExtractStoreServiceEndpoints(delegate);
    }

    /**
     * Builds new handler instances on every call, each bound to the given runtime so its
     * serializers come from that runtime's body serde. Two templates are shared and told apart
     * only by HTTP method: /extract-store/extract/{extractId} serves PUT, DELETE and GET, and
     * /extract-store/extracts/source serves GET and POST.
     */
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
            new AddExtractEndpoint(runtime, delegate),
            new UpdateExtractEndpoint(runtime, delegate),
            new UpdateExtractDisplayOptionsEndpoint(runtime, delegate),
            new DeleteExtractEndpoint(runtime, delegate),
            new DeleteExtractHistoryVersionEndpoint(runtime, delegate),
            new GetExtractEndpoint(runtime, delegate),
            new GetAllExtractsEndpoint(runtime, delegate),
            new BulkGetExtractsEndpoint(runtime, delegate),
            new GetExtractsBySourceEndpoint(runtime, delegate),
            new GetExtractsForSpecificSourcesEndpoint(runtime, delegate),
            new GetMetadataEndpoint(runtime, delegate),
            new GetExtractHistoryEndpoint(runtime, delegate));
    }

    /**
     * POST handler that stores a new extract taken from the request body and replies with the
     * ExtractId the delegate returns.
     */
    private static final class AddExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Deserializer<StoredExtract> deserializer;
        private final Serializer<ExtractId> serializer;

        AddExtractEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serde objects are resolved once here and reused for every request. The anonymous
            // TypeMarker subclass keeps the full generic type available at runtime, and passing
            // this ties each one to this endpoint.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<StoredExtract>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ExtractId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The header is read first; if that call throws, the body is never parsed and the
            // delegate is never called.
            AuthHeader header = runtime.auth().header(exchange);
            StoredExtract extract = deserializer.deserialize(exchange);
            ExtractId result = delegate.addExtract(header, extract);
            // Writes the delegate's result as the response body; no explicit status is set, unlike
            // the void endpoints, which set 204.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extract-store/extract";
        }

        /**
         * Every endpoint in this class reports this same service name, grouping all twelve
         * operations under one service.
         */
        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "addExtract";
        }

        /**
         * Returns this instance because the class is its own request handler; every endpoint class
         * here does the same.
         */
        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * PUT handler that replaces the extract named in the path with the StoredExtract in the body.
     */
    private static final class UpdateExtractEndpoint implements HttpHandler, Endpoint {
        /**
         * Tag returned from tags(), naming a 24mb request-size limit, the largest of the size tags
         * in this class (the others are 1mb to 3mb).
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
            "server-limit-request-size: 24mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Deserializer<StoredExtract> deserializer;

        UpdateExtractEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<StoredExtract>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            // The per-request context is created before parsing so the path argument can be
            // attached to it below.
            RequestContext context = runtime.contexts().createContext(exchange, this);
            StoredExtract extract = deserializer.deserialize(exchange);
            // Path parameters come from the template match the router attached when the URL
            // matched /extract-store/extract/{extractId}; the value is the raw path segment.
            Map<String, String> parameters = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String extractIdRaw = parameters.get("extractId");
            // Parses the segment as a resource identifier and wraps it as an ExtractId. The body
            // has already been read at this point, so if parsing throws, the body is consumed but
            // the delegate is never called.
            ExtractId extractId = ExtractId.of(runtime.plainSerDe().deserializeRid(extractIdRaw));
            // Records the parsed id on the request context as a logging argument named extractId.
            context.requestArg(SafeArg.of("extractId", extractId));
            delegate.updateExtract(header, extractId, extract);
            // No response body; success is signalled with 204 No Content.
            exchange.setStatusCode(StatusCodes.NO_CONTENT);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/extract-store/extract/{extractId}";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "updateExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * PUT handler that changes only the display options of one extract, taking a DisplayOptions
     * body and the extract id from the path.
     */
    private static final class UpdateExtractDisplayOptionsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Deserializer<DisplayOptions> deserializer;

        UpdateExtractDisplayOptionsEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<DisplayOptions>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            RequestContext context = runtime.contexts().createContext(exchange, this);
            // As in updateExtract, the body is parsed before the path id, so a malformed id fails
            // only after the body has been read.
            DisplayOptions body = deserializer.deserialize(exchange);
            Map<String, String> parameters = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String extractIdRaw = parameters.get("extractId");
            ExtractId extractId = ExtractId.of(runtime.plainSerDe().deserializeRid(extractIdRaw));
            context.requestArg(SafeArg.of("extractId", extractId));
            delegate.updateExtractDisplayOptions(header, extractId, body);
            exchange.setStatusCode(StatusCodes.NO_CONTENT);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // A sub-path of the extract route, so it does not collide with the PUT on
            // /extract-store/extract/{extractId}.
            return "/extract-store/extract/{extractId}/display-options";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "updateExtractDisplayOptions";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * DELETE handler that removes one extract by path id. It has no body and no response body.
     */
    private static final class DeleteExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;

        DeleteExtractEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            RequestContext context = runtime.contexts().createContext(exchange, this);
            // With no body to read, a bad id here fails before any input beyond the header has
            // been consumed.
            Map<String, String> parameters = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String extractIdRaw = parameters.get("extractId");
            ExtractId extractId = ExtractId.of(runtime.plainSerDe().deserializeRid(extractIdRaw));
            context.requestArg(SafeArg.of("extractId", extractId));
            delegate.deleteExtract(header, extractId);
            exchange.setStatusCode(StatusCodes.NO_CONTENT);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/extract-store/extract/{extractId}";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "deleteExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        @Override
        public Optional<String> deprecated() {
            return Optional.of("Use BuildExtractService#deleteExtractAndAssociatedJobSpecs");
        }
    }

    /**
     * DELETE handler that removes one stored version from an extract's history, addressed by two
     * path segments.
     */
    private static final class DeleteExtractHistoryVersionEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;

        DeleteExtractHistoryVersionEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            RequestContext context = runtime.contexts().createContext(exchange, this);
            // Both parameters come from the same match map. Each is parsed and logged before the
            // next, so a bad extract id stops the request before the version segment is read.
            Map<String, String> parameters = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String extractIdRaw = parameters.get("extractId");
            ExtractId extractId = ExtractId.of(runtime.plainSerDe().deserializeRid(extractIdRaw));
            context.requestArg(SafeArg.of("extractId", extractId));
            // The version segment is parsed as a SafeLong, which is limited to ±(2^53 − 1). For
            // example, the raw segment "3" becomes SafeLong 3, then ExtractVersionNumber.of(3).
            String extractVersionNumberRaw = parameters.get("extractVersionNumber");
            ExtractVersionNumber extractVersionNumber =
                ExtractVersionNumber.of(runtime.plainSerDe().deserializeSafeLong(extractVersionNumberRaw));
            context.requestArg(SafeArg.of("extractVersionNumber", extractVersionNumber));
            delegate.deleteExtractHistoryVersion(header, extractId, extractVersionNumber);
            exchange.setStatusCode(StatusCodes.NO_CONTENT);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            // Shares the /extract-store/extract/history prefix with the POST history route. This
            // one differs by method and by having two more segments.
            return "/extract-store/extract/history/{extractId}/{extractVersionNumber}";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "deleteExtractHistoryVersion";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET handler that returns one extract, looked up by the id in the path, as the response body.
     */
    private static final class GetExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Serializer<StoredExtract> serializer;

        GetExtractEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StoredExtract>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            RequestContext context = runtime.contexts().createContext(exchange, this);
            Map<String, String> parameters = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String extractIdRaw = parameters.get("extractId");
            ExtractId extractId = ExtractId.of(runtime.plainSerDe().deserializeRid(extractIdRaw));
            context.requestArg(SafeArg.of("extractId", extractId));
            // No absence check is made here; whatever the delegate returns or throws passes
            // through unchanged.
            StoredExtract result = delegate.getExtract(header, extractId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/extract-store/extract/{extractId}";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "getExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET handler that returns every extract keyed by its id. It has no path or body input, so it
     * creates no request context.
     */
    private static final class GetAllExtractsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Serializer<Map<ExtractId, StoredExtract>> serializer;

        GetAllExtractsEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<ExtractId, StoredExtract>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            // The whole map is built by the delegate and serialized in one response, so its size
            // grows with the number of stored extracts.
            Map<ExtractId, StoredExtract> result = delegate.getAllExtracts(header);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/extract-store/extracts";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "getAllExtracts";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST handler for a batch lookup. The body is a set of extract ids and the reply is a map
     * from id to extract; ids repeated in the body collapse into one entry of the Set.
     */
    private static final class BulkGetExtractsEndpoint implements HttpHandler, Endpoint {
        /**
         * Tag naming a 3mb request-size limit, which bounds how many ids one batch body can carry.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
            "server-limit-request-size: 3mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Deserializer<Set<ExtractId>> deserializer;
        private final Serializer<Map<ExtractId, StoredExtract>> serializer;

        BulkGetExtractsEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<ExtractId>>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<ExtractId, StoredExtract>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            Set<ExtractId> extractIds = deserializer.deserialize(exchange);
            // Which of the requested ids appear as keys in the result is up to the delegate; the
            // map is written exactly as returned.
            Map<ExtractId, StoredExtract> result = delegate.bulkGetExtracts(header, extractIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extract-store/extracts/bulk";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "bulkGetExtracts";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET handler that returns, for every source, the set of its extract ids. It shares
     * /extract-store/extracts/source with the POST handler below.
     */
    private static final class GetExtractsBySourceEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Serializer<Map<SourceId, Set<ExtractId>>> serializer;

        GetExtractsBySourceEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, Set<ExtractId>>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            Map<SourceId, Set<ExtractId>> result = delegate.getExtractsBySource(header);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/extract-store/extracts/source";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "getExtractsBySource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST form of the by-source lookup, limited to the source ids in the body, with a 1mb size
     * tag.
     */
    private static final class GetExtractsForSpecificSourcesEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
            "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Deserializer<Set<SourceId>> deserializer;
        private final Serializer<Map<SourceId, Set<ExtractId>>> serializer;

        GetExtractsForSpecificSourcesEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<SourceId>>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<SourceId, Set<ExtractId>>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            Set<SourceId> sourceIds = deserializer.deserialize(exchange);
            // The map returned is keyed by SourceId like the GET variant, but only for the
            // requested sources as chosen by the delegate.
            Map<SourceId, Set<ExtractId>> result = delegate.getExtractsForSpecificSources(header, sourceIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extract-store/extracts/source";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "getExtractsForSpecificSources";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST handler that returns resource metadata for each requested extract id, with the ids sent
     * in the body under a 2mb size tag.
     */
    private static final class GetMetadataEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
            "server-limit-request-size: 2mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Deserializer<Set<ExtractId>> deserializer;
        private final Serializer<Map<ExtractId, ResourceMetadata>> serializer;

        GetMetadataEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<ExtractId>>() {}, this);
            this.serializer =
                runtime.bodySerDe().serializer(new TypeMarker<Map<ExtractId, ResourceMetadata>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            Set<ExtractId> extractIds = deserializer.deserialize(exchange);
            // Unlike bulkGetExtracts, the values are ResourceMetadata rather than full
            // StoredExtract objects, though both take the same Set<ExtractId> body.
            Map<ExtractId, ResourceMetadata> result = delegate.getMetadata(header, extractIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extract-store/extracts/metadata";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "getMetadata";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * POST handler for history reads. The body is an ExtractStoreHistoryRequest and the reply is a
     * single StoredExtractHistoryPage; any paging is handled wholly by the delegate.
     */
    private static final class GetExtractHistoryEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
            "server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowExtractStoreService delegate;
        private final Deserializer<ExtractStoreHistoryRequest> deserializer;
        private final Serializer<StoredExtractHistoryPage> serializer;

        GetExtractHistoryEndpoint(UndertowRuntime runtime, UndertowExtractStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ExtractStoreHistoryRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<StoredExtractHistoryPage>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader header = runtime.auth().header(exchange);
            // The request object travels in the body rather than the query string, which is why
            // this read uses POST and carries a 1mb size tag.
            ExtractStoreHistoryRequest extractHistoryRequest = deserializer.deserialize(exchange);
            StoredExtractHistoryPage result = delegate.getExtractHistory(header, extractHistoryRequest);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/extract-store/extract/history";
        }

        @Override
        public String serviceName() {
            return "ExtractStoreService";
        }

        @Override
        public String name() {
            return "getExtractHistory";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
