/*
 * Routes create, delete and get calls for templated extracts, each addressed by an extract id in
 * the path, to an UndertowTemplatedExtractService delegate. endpoints() builds three handlers that
 * follow the same steps. Each reads the auth header and creates a request context. It then takes
 * the extractId path segment, parses it as a RID and wraps it as an ExtractId. Finally it records
 * the id as a safe request argument and calls the delegate. Create and delete answer 204. Get
 * writes the extract when present and answers 204 otherwise. Delete and get share one path and
 * differ only by HTTP method.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.store.extract.api.ExtractId;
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

public final class TemplatedExtractServiceEndpoints implements UndertowService {
    private final UndertowTemplatedExtractService delegate;

    private TemplatedExtractServiceEndpoints(UndertowTemplatedExtractService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowTemplatedExtractService delegate) {
        return new TemplatedExtractServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call builds new handlers, along with their serializers, from the given runtime.
        return ImmutableList.of(
                new CreateOrUpdateTemplatedExtractEndpoint(runtime, delegate),
                new DeleteTemplatedExtractEndpoint(runtime, delegate),
                new GetTemplatedExtractEndpoint(runtime, delegate));
    }

    private static final class CreateOrUpdateTemplatedExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTemplatedExtractService delegate;
        private final Deserializer<PutTemplatedExtractRequest> deserializer;

        CreateOrUpdateTemplatedExtractEndpoint(UndertowRuntime runtime, UndertowTemplatedExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<PutTemplatedExtractRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The body is parsed before the path id, so a malformed body fails before the id is
            // ever read.
            PutTemplatedExtractRequest request = deserializer.deserialize(exchange);
            @SuppressWarnings("deprecation")
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The key "extractId" must match the {extractId} placeholder in template(). A mismatch
            // makes get return null.
            ResourceIdentifier extractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("extractId"));
            // The segment is parsed as a RID first and only then wrapped. A segment that is not a
            // RID therefore fails in deserializeRid and never reaches ExtractId.of.
            ExtractId extractId = ExtractId.of(extractIdRaw);
            // The id is recorded before the delegate runs, so it is on the context even when the
            // delegate throws.
            requestContext.requestArg(SafeArg.of("extractId", extractId));

            delegate.createOrUpdateTemplatedExtract(authHeader, extractId, request);
            // This success answer has no body and is reached only when the delegate returns.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The /create suffix keeps this POST on a different path from the delete and get
            // routes, which share /templated-extracts/{extractId}.
            return "/templated-extracts/{extractId}/create";
        }

        @Override
        public String serviceName() {
            return "TemplatedExtractService";
        }

        @Override
        public String name() {
            return "createOrUpdateTemplatedExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class DeleteTemplatedExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTemplatedExtractService delegate;

        /**
         * No body is expected, so unlike the create handler this one builds no deserializer.
         */
        DeleteTemplatedExtractEndpoint(UndertowRuntime runtime, UndertowTemplatedExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            @SuppressWarnings("deprecation")
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier extractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("extractId"));
            ExtractId extractId = ExtractId.of(extractIdRaw);
            requestContext.requestArg(SafeArg.of("extractId", extractId));

            // No body is read, so the path id is the only input passed to the delegate besides the
            // auth header.
            delegate.deleteTemplatedExtract(authHeader, extractId);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            // This uses the same template as the get route, and the HTTP method is the only thing
            // that separates the two.
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/templated-extracts/{extractId}";
        }

        @Override
        public String serviceName() {
            return "TemplatedExtractService";
        }

        @Override
        public String name() {
            return "deleteTemplatedExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetTemplatedExtractEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTemplatedExtractService delegate;
        private final Serializer<Optional<TemplatedExtract>> serializer;

        GetTemplatedExtractEndpoint(UndertowRuntime runtime, UndertowTemplatedExtractService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer is typed over the Optional itself, so serialize receives the Optional
            // wrapper rather than the bare extract.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<Optional<TemplatedExtract>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            @SuppressWarnings("deprecation")
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier extractIdRaw =
                    runtime.plainSerDe().deserializeRid(pathParams.get("extractId"));
            ExtractId extractId = ExtractId.of(extractIdRaw);
            requestContext.requestArg(SafeArg.of("extractId", extractId));

            Optional<TemplatedExtract> result = delegate.getTemplatedExtract(authHeader, extractId);
            // An empty Optional gets 204 with no body rather than a serialized empty value. For
            // example, an id with no stored extract yields 204, while a found extract goes through
            // the serializer.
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
            return "/templated-extracts/{extractId}";
        }

        @Override
        public String serviceName() {
            return "TemplatedExtractService";
        }

        @Override
        public String name() {
            return "getTemplatedExtract";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
