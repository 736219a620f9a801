/*
 * Exposes the five task-store operations of an UndertowTaskStoreService as HTTP endpoints, with
 * one private handler class per operation that is both its own Endpoint description and its own
 * HttpHandler. Every handler holds the runtime and the same delegate, and handles a request the
 * same way: it reads the auth header, decodes the JSON body and/or path parameters through the
 * runtime's codecs, and calls the delegate. Results go back as a serialized body, while the two
 * void operations reply 204 with no body. Body codecs are built once per handler in its
 * constructor and reused for every request.
 */
package com.palantir.magritte.coordinator.api.task;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.task.JobSpecRid;
import com.palantir.magritte.task.PutTaskRequest;
import com.palantir.magritte.task.SourceMetadataForTasks;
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
 * Undertow endpoints for “TaskStoreService”.
 */
public final class TaskStoreServiceEndpoints implements UndertowService {
    /**
     * The single service implementation that all five handlers forward to; endpoints passes this
     * same instance to each of them.
     */
    private final UndertowTaskStoreService delegate;

    /**
     * Private, so instances come only from of, which hands callers the UndertowService interface
     * rather than this class.
     */
    private TaskStoreServiceEndpoints(UndertowTaskStoreService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowTaskStoreService delegate) {
        return new TaskStoreServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new handler instances bound to the given runtime on each call, so codecs are
        // created per runtime rather than shared statically.
        return ImmutableList.of(
                new PutTaskEndpoint(runtime, delegate),
                new PutTasksEndpoint(runtime, delegate),
                new DeleteTaskEndpoint(runtime, delegate),
                new GetTasksForSourceEndpoint(runtime, delegate),
                new PutSourceMetadataForTasksEndpoint(runtime, delegate));
    }

    private static final class PutTaskEndpoint implements HttpHandler, Endpoint {
        /**
         * PutTasksEndpoint declares the same tag; the other three handlers do not override tags().
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowTaskStoreService delegate;
        private final Deserializer<PutTaskRequest> deserializer;
        private final Serializer<JobSpecRid> serializer;

        PutTaskEndpoint(UndertowRuntime runtime, UndertowTaskStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclasses carry the full generic type to the runtime's
            // body codec, and passing this associates each codec with this endpoint.
            this.deserializer = runtime.bodySerDe().<PutTaskRequest>deserializer(new TypeMarker<PutTaskRequest>() {}, this);
            this.serializer = runtime.bodySerDe().<JobSpecRid>serializer(new TypeMarker<JobSpecRid>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is read before the body is decoded, so the delegate always gets both
            // together.
            AuthHeader authHeader = runtime.auth().header(exchange);

            PutTaskRequest putTaskRequest = deserializer.deserialize(exchange);

            JobSpecRid result = delegate.putTask(authHeader, putTaskRequest);

            // The returned rid is written as the response body using the serializer built in the
            // constructor.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/task-store/task";
        }

        @Override
        public String serviceName() {
            return "TaskStoreService";
        }

        @Override
        public String name() {
            return "putTask";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class PutTasksEndpoint implements HttpHandler, Endpoint {
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 1mb");

        private final UndertowRuntime runtime;
        private final UndertowTaskStoreService delegate;
        /**
         * Both the request body and the response are sets, so a returned rid has no positional
         * pairing with the request that produced it.
         */
        private final Deserializer<Set<PutTaskRequest>> deserializer;
        private final Serializer<Set<JobSpecRid>> serializer;

        PutTasksEndpoint(UndertowRuntime runtime, UndertowTaskStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Same codec setup as PutTaskEndpoint, but typed for sets of requests and rids.
            this.deserializer = runtime.bodySerDe().<Set<PutTaskRequest>>deserializer(new TypeMarker<Set<PutTaskRequest>>() {}, this);
            this.serializer = runtime.bodySerDe().<Set<JobSpecRid>>serializer(new TypeMarker<Set<JobSpecRid>>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            Set<PutTaskRequest> putTasksRequest = deserializer.deserialize(exchange);

            Set<JobSpecRid> result = delegate.putTasks(authHeader, putTasksRequest);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/task-store/tasks";
        }

        @Override
        public String serviceName() {
            return "TaskStoreService";
        }

        @Override
        public String name() {
            return "putTasks";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class DeleteTaskEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTaskStoreService delegate;

        DeleteTaskEndpoint(UndertowRuntime runtime, UndertowTaskStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            // A request context is created here only so that the path argument parsed below can be
            // recorded on it.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The PathTemplateMatch attachment holds the values matched against template(). The
            // key "jobSpecRid" must equal the {jobSpecRid} placeholder, so renaming one without
            // the other breaks lookup.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // plainSerDe parses the raw path text into a ResourceIdentifier, which is then wrapped
            // in the typed JobSpecRid the delegate expects.
            ResourceIdentifier jobSpecRidRaw = runtime.plainSerDe().deserializeRid(pathParams.get("jobSpecRid"));

            JobSpecRid jobSpecRid = JobSpecRid.of(jobSpecRidRaw);
            // Recording the rid as a SafeArg marks it as loggable request data for this call.
            requestContext.requestArg(SafeArg.of("jobSpecRid", jobSpecRid));

            delegate.deleteTask(authHeader, jobSpecRid);

            // deleteTask returns nothing, so success is signalled with 204 No Content and no body
            // is written.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            // The {jobSpecRid} segment is the value read by key in handleRequest.
            return "/task-store/task/{jobSpecRid}";
        }

        @Override
        public String serviceName() {
            return "TaskStoreService";
        }

        @Override
        public String name() {
            return "deleteTask";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetTasksForSourceEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTaskStoreService delegate;
        /**
         * Only a serializer is built: this GET endpoint has a path parameter but no request body.
         */
        private final Serializer<Set<JobSpecRid>> serializer;

        GetTasksForSourceEndpoint(UndertowRuntime runtime, UndertowTaskStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().<Set<JobSpecRid>>serializer(new TypeMarker<Set<JobSpecRid>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            // Same parsing as in DeleteTaskEndpoint, with the key "sourceId" tied to the
            // {sourceId} placeholder in template().
            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            // The resulting set of rids is serialized as the response body; an empty set is
            // written as-is.
            Set<JobSpecRid> result = delegate.getTasksForSource(authHeader, sourceId);

            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // The {sourceId} segment must match the key used in handleRequest.
            return "/task-store/tasks/source/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "TaskStoreService";
        }

        @Override
        public String name() {
            return "getTasksForSource";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class PutSourceMetadataForTasksEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowTaskStoreService delegate;
        /**
         * Only a deserializer is kept, because the delegate's putSourceMetadataForTasks returns
         * void and no response body is written.
         */
        private final Deserializer<SourceMetadataForTasks> deserializer;

        PutSourceMetadataForTasksEndpoint(UndertowRuntime runtime, UndertowTaskStoreService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime.bodySerDe().<SourceMetadataForTasks>deserializer(new TypeMarker<SourceMetadataForTasks>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            RequestContext requestContext = runtime.contexts().createContext(exchange, this);

            // The body is decoded before the path parameter is parsed, so a bad body fails the
            // request before a malformed sourceId is ever examined.
            SourceMetadataForTasks metadata = deserializer.deserialize(exchange);

            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();

            ResourceIdentifier sourceIdRaw = runtime.plainSerDe().deserializeRid(pathParams.get("sourceId"));

            SourceId sourceId = SourceId.of(sourceIdRaw);
            // The source id is recorded as a safe, loggable request argument; the metadata body is
            // not recorded.
            requestContext.requestArg(SafeArg.of("sourceId", sourceId));

            delegate.putSourceMetadataForTasks(authHeader, sourceId, metadata);

            // As in DeleteTaskEndpoint, a void result is answered with 204 and no body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The {sourceId} placeholder must match the "sourceId" key read in handleRequest.
            return "/task-store/source-metadata/{sourceId}";
        }

        @Override
        public String serviceName() {
            return "TaskStoreService";
        }

        @Override
        public String name() {
            return "putSourceMetadataForTasks";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
