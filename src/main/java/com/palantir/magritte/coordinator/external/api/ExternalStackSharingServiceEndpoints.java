/*
 * Exposes the five operations of an UndertowExternalStackSharingService delegate as Undertow HTTP
 * endpoints. The runtime calls endpoints(), which builds one nested handler per operation. Each
 * handler pairs a fixed HTTP method and path template with a handleRequest that reads the auth
 * header, turns any path segments into typed rids, decodes a request body where the operation has
 * one, calls the matching delegate method and writes the result back to the exchange. Serializers
 * are bound to the runtime when a handler is built, so every call to endpoints() yields fresh
 * handler objects. Only the runtime and the delegate are shared between them.
 */
package com.palantir.magritte.coordinator.external.api;

import com.google.common.collect.ImmutableList;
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

/**
 * Holds nothing but the delegate; routing data, auth parsing and body encoding all come from the
 * UndertowRuntime passed to endpoints().
 */
public final class ExternalStackSharingServiceEndpoints implements UndertowService {
    /**
     * The same instance is handed to every handler built in endpoints(), so all five operations
     * act on one service object.
     */
    private final UndertowExternalStackSharingService delegate;

    private ExternalStackSharingServiceEndpoints(UndertowExternalStackSharingService delegate) {
        this.delegate = delegate;
    }

    /**
     * The constructor is private, so this factory is the only way to build the class, and it
     * returns the object typed as UndertowService.
     */
    public static UndertowService of(UndertowExternalStackSharingService delegate) {
        return new ExternalStackSharingServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // New handler instances are created on every call, each binding its serializers to the
        // runtime given here, and the returned list is immutable.
        return ImmutableList.of(
                new ShareProjectWithDestinationStackEndpoint(runtime, delegate),
                new UnshareProjectWithDestinationStackEndpoint(runtime, delegate),
                new GetProjectsSharedWithDestinationStacksEndpoint(runtime, delegate),
                new GetAllDatasetIdsSynchronizedToDestinationStackEndpoint(runtime, delegate),
                new GetDatasetsSynchronizedToDestinationStackEndpoint(runtime, delegate)
        );
    }

    /**
     * Handles POST on the share path: both path segments become typed rids and the delegate's
     * response is written as the body. The class is both the Endpoint description and its own
     * HttpHandler.
     */
    private static final class ShareProjectWithDestinationStackEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExternalStackSharingService delegate;

        /**
         * Built once in the constructor and reused for every request, so the response type is
         * resolved a single time rather than per call.
         */
        private final Serializer<ShareProjectWithDestinationStackResponse> serializer;

        ShareProjectWithDestinationStackEndpoint(UndertowRuntime runtime, UndertowExternalStackSharingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            // The anonymous TypeMarker subclass keeps the generic response type available at
            // runtime, and passing this ties the serializer to this endpoint.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<ShareProjectWithDestinationStackResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is read first and handed straight to the delegate; this class makes
            // no check of its own on it.
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is used only to attach stackRid as a safe request argument a few lines
            // below.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Values come from the path template match; the keys read below must equal the brace
            // names in template(), or get returns null for them.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // Parsing into a ResourceIdentifier and wrapping as StackRid both happen before the
            // delegate call, so any error they raise stops the request before the share is
            // attempted.
            ResourceIdentifier stackRidRaw = runtime.plainSerDe().deserializeRid(pathParams.get("stackRid"));
            StackRid stackRid = StackRid.of(stackRidRaw);
            // Only stackRid is recorded as a safe argument; projectRid is parsed the same way but
            // never added to the context.
            requestContext.requestArg(SafeArg.of("stackRid", stackRid));
            ResourceIdentifier projectRidRaw = runtime.plainSerDe().deserializeRid(pathParams.get("projectRid"));
            ProjectRid projectRid = ProjectRid.of(projectRidRaw);

            // Arguments follow the interface order: auth header, then stackRid, then projectRid.
            ShareProjectWithDestinationStackResponse result = delegate.shareProjectWithDestinationStack(authHeader, stackRid, projectRid);

            // The result is written to the same exchange; handleRequest itself returns nothing.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // POST although the endpoint has no deserializer: all input comes from the path.
            return Methods.POST;
        }

        @Override
        public String template() {
            // The names in braces must match the keys read from pathParams in handleRequest.
            return "/external-stack-sharing/{stackRid}/project/{projectRid}/share";
        }

        @Override
        public String serviceName() {
            // Every endpoint in this class reports the same service name; only name() tells them
            // apart.
            return "ExternalStackSharingService";
        }

        @Override
        public String name() {
            return "shareProjectWithDestinationStack";
        }

        @Override
        public HttpHandler handler() {
            // Returns itself because the class implements HttpHandler directly.
            return this;
        }
    }

    /**
     * Mirror of the share endpoint on the unshare path: the same parsing and safe argument, but
     * the call goes to unshareProjectWithDestinationStack.
     */
    private static final class UnshareProjectWithDestinationStackEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExternalStackSharingService delegate;

        private final Serializer<UnshareProjectWithDestinationStackResponse> serializer;

        UnshareProjectWithDestinationStackEndpoint(UndertowRuntime runtime, UndertowExternalStackSharingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<UnshareProjectWithDestinationStackResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier stackRidRaw = runtime.plainSerDe().deserializeRid(pathParams.get("stackRid"));
            StackRid stackRid = StackRid.of(stackRidRaw);
            requestContext.requestArg(SafeArg.of("stackRid", stackRid));
            // As in the share handler, projectRid is parsed but not logged.
            ResourceIdentifier projectRidRaw = runtime.plainSerDe().deserializeRid(pathParams.get("projectRid"));
            ProjectRid projectRid = ProjectRid.of(projectRidRaw);

            UnshareProjectWithDestinationStackResponse result = delegate.unshareProjectWithDestinationStack(authHeader, stackRid, projectRid);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Differs from the share template only in its last segment.
            return "/external-stack-sharing/{stackRid}/project/{projectRid}/unshare";
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String name() {
            return "unshareProjectWithDestinationStack";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * The one endpoint with no path parameters: all its input arrives in the request body, so it
     * creates no request context and records no safe argument.
     */
    private static final class GetProjectsSharedWithDestinationStacksEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExternalStackSharingService delegate;

        private final Deserializer<GetProjectsSharedWithDestinationStacksRequest> deserializer;
        private final Serializer<GetProjectsSharedWithDestinationStacksResponse> serializer;

        GetProjectsSharedWithDestinationStacksEndpoint(UndertowRuntime runtime, UndertowExternalStackSharingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            // Both a request deserializer and a response serializer are bound here, once per
            // handler.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetProjectsSharedWithDestinationStacksRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetProjectsSharedWithDestinationStacksResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is decoded after the auth header is read and before the delegate call.
            GetProjectsSharedWithDestinationStacksRequest request = deserializer.deserialize(exchange);

            GetProjectsSharedWithDestinationStacksResponse result = delegate.getProjectsSharedWithDestinationStacks(authHeader, request);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // A fixed path with no braces, hence no PathTemplateMatch lookup in handleRequest.
            return "/external-stack-sharing/get-projects-shared-with-destination-stacks";
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String name() {
            return "getProjectsSharedWithDestinationStacks";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * The only GET endpoint: its sole input is the stackRid path segment, so it has a serializer
     * but no deserializer.
     */
    private static final class GetAllDatasetIdsSynchronizedToDestinationStackEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExternalStackSharingService delegate;

        private final Serializer<GetAllDatasetIdsSynchronizedToDestinationStackResponse> serializer;

        GetAllDatasetIdsSynchronizedToDestinationStackEndpoint(UndertowRuntime runtime, UndertowExternalStackSharingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetAllDatasetIdsSynchronizedToDestinationStackResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // A context is created here only to record stackRid as a safe argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier stackRidRaw = runtime.plainSerDe().deserializeRid(pathParams.get("stackRid"));
            StackRid stackRid = StackRid.of(stackRidRaw);
            requestContext.requestArg(SafeArg.of("stackRid", stackRid));

            // The delegate receives just the auth header and the stack id, with no request object.
            GetAllDatasetIdsSynchronizedToDestinationStackResponse result = delegate.getAllDatasetIdsSynchronizedToDestinationStack(authHeader, stackRid);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            // GET, matching the absence of a request body in handleRequest.
            return Methods.GET;
        }

        @Override
        public String template() {
            // {stackRid} is the key read from pathParams in handleRequest.
            return "/external-stack-sharing/{stackRid}/synchronized-dataset-ids/all";
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String name() {
            return "getAllDatasetIdsSynchronizedToDestinationStack";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Combines a stackRid from the path with a request body; the delegate receives both.
     */
    private static final class GetDatasetsSynchronizedToDestinationStackEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowExternalStackSharingService delegate;

        private final Deserializer<GetDatasetsSynchronizedToDestinationStackRequest> deserializer;
        private final Serializer<GetDatasetsSynchronizedToDestinationStackResponse> serializer;

        GetDatasetsSynchronizedToDestinationStackEndpoint(UndertowRuntime runtime, UndertowExternalStackSharingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;

            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<GetDatasetsSynchronizedToDestinationStackRequest>() {}, this);
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetDatasetsSynchronizedToDestinationStackResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // Unlike the path-only handlers, this one decodes the body before reading the path
            // parameters, so body decoding happens ahead of stackRid parsing.
            GetDatasetsSynchronizedToDestinationStackRequest request = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            ResourceIdentifier stackRidRaw = runtime.plainSerDe().deserializeRid(pathParams.get("stackRid"));
            StackRid stackRid = StackRid.of(stackRidRaw);
            requestContext.requestArg(SafeArg.of("stackRid", stackRid));

            // Arguments are passed as authHeader, stackRid, then the decoded body, as the
            // interface declares.
            GetDatasetsSynchronizedToDestinationStackResponse result = delegate.getDatasetsSynchronizedToDestinationStack(authHeader, stackRid, request);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The path ends in bulk-load-synchronized-datasets while name() reports
            // getDatasetsSynchronizedToDestinationStack, so the path and the operation name
            // differ.
            return "/external-stack-sharing/{stackRid}/bulk-load-synchronized-datasets";
        }

        @Override
        public String serviceName() {
            return "ExternalStackSharingService";
        }

        @Override
        public String name() {
            return "getDatasetsSynchronizedToDestinationStack";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
