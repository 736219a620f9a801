/*
 * Exposes the plugin-store operations of an UndertowPluginService as twelve HTTP endpoints for a
 * Conjure Undertow server. The static factory wraps one delegate, and endpoints builds one handler
 * object per operation, all sharing that delegate and the runtime passed in. Each handler reads
 * the auth header first, decodes whatever body, path and query inputs its operation takes, and
 * calls the single matching delegate method. It then serializes the returned value as the response
 * body or, when the delegate returns nothing, sets status 204. Body serializers and deserializers
 * are built once in each handler's constructor, so per-request work only reuses them.
 */
package com.palantir.magritte.store.plugin.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.multiple.api.MigrateResourceRequest;
import com.palantir.magritte.resource.metadata.ResourceMetadata;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Registered with the server as an UndertowService; the nested endpoint classes do all request
 * handling, and this outer class only holds the delegate and assembles them.
 */
public final class PluginServiceEndpoints implements UndertowService {

    /**
     * The business implementation that every endpoint forwards to; the endpoints only translate
     * HTTP inputs into its arguments and its results back into responses.
     */
    private final UndertowPluginService delegate;

    /**
     * Private so that instances are created only through of, which hands them out as the
     * UndertowService interface type.
     */
    private PluginServiceEndpoints(UndertowPluginService delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the interface type, so callers register the service without depending on this
     * concrete class.
     */
    public static UndertowService of(UndertowPluginService delegate) {
        return new PluginServiceEndpoints(delegate);
    }

    /**
     * Builds fresh endpoint instances on every call, each bound to this runtime and the shared
     * delegate; the runtime supplies auth extraction, body and plain-text decoding, and request
     * contexts to all of them.
     */
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
            new GetAllPluginIdsEndpoint(runtime, delegate),
            new MigrateToCompassEndpoint(runtime, delegate),
            new CompassMigrationStatusEndpoint(runtime, delegate),
            new UploadPluginEndpoint(runtime, delegate),
            new UploadPluginV2Endpoint(runtime, delegate),
            new DeletePluginEndpoint(runtime, delegate),
            new GetPluginsEndpoint(runtime, delegate),
            new GetAssignedPluginsEndpoint(runtime, delegate),
            new PutAgentAssignmentEndpoint(runtime, delegate),
            new DeleteAgentAssignmentEndpoint(runtime, delegate),
            new GetAssignedAgentsEndpoint(runtime, delegate),
            new GetMetadataEndpoint(runtime, delegate)
        );
    }

    /**
     * GET handler that takes no input beyond the auth header and writes the delegate's set of
     * plugin ids as the response body.
     */
    private static final class GetAllPluginIdsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Serializer<Set<PluginId>> serializer;

        GetAllPluginIdsEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the full generic type Set<PluginId>
            // available at runtime so the serializer can encode the element type; passing this
            // ties the serializer to this endpoint.
            serializer = runtime.bodySerDe().serializer(new TypeMarker<Set<PluginId>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // Reads the auth header before calling the delegate, so every operation here receives
            // the caller's credentials as its first argument.
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final Set<PluginId> result = delegate.getAllPluginIds(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/plugin-store/plugins/rids";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "getAllPluginIds";
        }

        @Override
        public HttpHandler handler() {
            // Each endpoint class is both the Endpoint description and its own HttpHandler, so
            // handler returns the same object whose handleRequest serves the route.
            return this;
        }
    }

    /**
     * PUT handler that combines a JSON body with a plugin id from the path and reports success
     * only through its status code.
     */
    private static final class MigrateToCompassEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Deserializer<MigrateResourceRequest> deserializer;

        MigrateToCompassEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once here rather than per request; the anonymous TypeMarker preserves the body
            // type for decoding.
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<MigrateResourceRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            // The request body is decoded before the path parameter is read, so a body that fails
            // to decode stops the request before any path value is used.
            final MigrateResourceRequest request = deserializer.deserialize(exchange);
            // Undertow's path template routing attaches the matched template parameters to the
            // exchange; pluginId is read from there by the name used in the template.
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // The raw path segment goes through plainSerDe to get a string, then PluginId.valueOf
            // wraps it in the id type the delegate expects.
            final PluginId pluginId =
                PluginId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("pluginId")));
            delegate.migrateToCompass(
                authHeader,
                pluginId,
                request);
            // Status 204 is set only after migrateToCompass returns normally; if the delegate
            // throws, this line is skipped and no success status is written.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // The {pluginId} placeholder here must match the key read from pathParams above;
            // renaming one without the other leaves the lookup returning nothing.
            return "/plugin-store/plugin/{pluginId}/migrate";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "migrateToCompass";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET handler with no inputs but auth that returns the delegate's migration status object as
     * the body.
     */
    private static final class CompassMigrationStatusEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Serializer<PluginMigrationStatusResponse> serializer;

        CompassMigrationStatusEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<PluginMigrationStatusResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final PluginMigrationStatusResponse result = delegate.compassMigrationStatus(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // This route has only literal segments and no placeholder.
            return "/plugin-store/plugin/migration/status";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "compassMigrationStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Deprecated POST upload in which the parent resource id is optional; the plugin bytes arrive
     * as the raw request body.
     */
    private static final class UploadPluginEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Serializer<PluginId> serializer;

        UploadPluginEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<PluginId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            // A request context is created before decoding so that safe arguments can be attached
            // to this request further down.
            final RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is handed over as a raw InputStream rather than decoded into an object,
            // leaving the delegate to read the uploaded plugin content itself.
            final InputStream plugin = runtime.bodySerDe().deserializeInputStream(exchange);
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // The file name comes from the last path segment, named by the {pluginFileName}
            // placeholder in this endpoint's template.
            final String pluginFileName =
                runtime.plainSerDe().deserializeString(pathParams.get("pluginFileName"));
            // Query parameters are multi-valued in Undertow, hence a Deque per name; the
            // plainSerDe helpers turn each deque into a single typed value.
            final Map<String, Deque<String>> queryParams =
                exchange.getQueryParameters();
            // verifySignature is optional, so a request may leave it out; its type is
            // Optional<Boolean> rather than a plain boolean.
            final Optional<Boolean> verifySignature =
                runtime.plainSerDe().deserializeOptionalBoolean(queryParams.get("verifySignature"));
            // Only verifySignature is recorded as a request argument; the delegate interface marks
            // it @Safe, while the file name, parentRid and body are marked @Unsafe and are not
            // recorded.
            requestContext.requestArg(SafeArg.of("verifySignature", verifySignature));
            // parentRid is optional in this version, decoded with the optional-rid helper, which
            // is what separates it from the V2 endpoint.
            final Optional<ResourceIdentifier> parentRid =
                runtime.plainSerDe().deserializeOptionalRid(queryParams.get("parentRid"));
            // Argument order here is file name, verifySignature, parentRid, stream; V2 swaps the
            // middle two, so the two calls cannot be copied between endpoints unchanged.
            final PluginId result = delegate.uploadPlugin(
                authHeader,
                pluginFileName,
                verifySignature,
                parentRid,
                plugin);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/plugin-store/plugin/upload/{pluginFileName}";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "uploadPlugin";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        /**
         * Only this endpoint overrides deprecated, reporting through its Endpoint metadata that
         * callers should move to the V2 upload.
         */
        @Override
        public Optional<String> deprecated() {
            return Optional.of(
                "Use uploadPluginV2 endpoint which makes it mandatory to specify a compass parent for the plugin");
        }
    }

    /**
     * POST upload that needs a parent resource id; otherwise it decodes its inputs exactly like
     * the deprecated upload.
     */
    private static final class UploadPluginV2Endpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Serializer<PluginId> serializer;

        UploadPluginV2Endpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<PluginId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            // Created before verifySignature is decoded so the safe argument can be recorded on it
            // below.
            final RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            final InputStream plugin = runtime.bodySerDe().deserializeInputStream(exchange);
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            final String pluginFileName =
                runtime.plainSerDe().deserializeString(pathParams.get("pluginFileName"));
            final Map<String, Deque<String>> queryParams =
                exchange.getQueryParameters();
            final Optional<Boolean> verifySignature =
                runtime.plainSerDe().deserializeOptionalBoolean(queryParams.get("verifySignature"));
            // As in the deprecated upload, only the @Safe verifySignature value is attached to the
            // request context.
            requestContext.requestArg(SafeArg.of("verifySignature", verifySignature));
            // Uses deserializeRid rather than deserializeOptionalRid, so parentRid is a plain
            // ResourceIdentifier and not an Optional.
            final ResourceIdentifier parentRid =
                runtime.plainSerDe().deserializeRid(queryParams.get("parentRid"));
            // uploadPluginV2 takes parentRid before verifySignature, the reverse of the deprecated
            // uploadPlugin call.
            final PluginId result = delegate.uploadPluginV2(
                authHeader,
                pluginFileName,
                parentRid,
                verifySignature,
                plugin);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // The extra literal v2 segment keeps this template apart from the deprecated one: a
            // POST to /plugin-store/plugin/upload/v2/a.jar has two segments after upload, while
            // the older template's single {pluginFileName} placeholder covers one.
            return "/plugin-store/plugin/upload/v2/{pluginFileName}";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "uploadPluginV2";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * DELETE handler that takes only a plugin id from the path and answers with no body.
     */
    private static final class DeletePluginEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;

        DeletePluginEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            final PluginId pluginId =
                PluginId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("pluginId")));
            delegate.deletePlugin(authHeader, pluginId);
            // Set after deletePlugin returns, so a thrown exception from the delegate never
            // produces a 204.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            // Same path shape as the migrate route minus its last segment; the DELETE method and
            // segment count separate the two.
            return "/plugin-store/plugin/{pluginId}";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "deletePlugin";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET handler that returns information on all plugins as a map keyed by plugin id.
     */
    private static final class GetPluginsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Serializer<Map<PluginId, GetPluginResponse>> serializer;

        GetPluginsEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The TypeMarker carries both map type arguments so the serializer can encode PluginId
            // keys and GetPluginResponse values.
            serializer = runtime.bodySerDe().serializer(new TypeMarker<Map<PluginId, GetPluginResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final Map<PluginId, GetPluginResponse> result = delegate.getPlugins(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/plugin-store/plugins";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "getPlugins";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET handler that looks up plugins assigned to the agent named in the path and returns them
     * keyed by plugin id.
     */
    private static final class GetAssignedPluginsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Serializer<Map<PluginId, GetAssignedPluginResponse>> serializer;

        GetAssignedPluginsEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer =
                runtime
                    .bodySerDe()
                    .serializer(
                        new TypeMarker<Map<PluginId, GetAssignedPluginResponse>>() {},
                        this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // The agent id is decoded from the path the same way plugin ids are, then wrapped by
            // AgentId.valueOf.
            final AgentId agentId =
                AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            final Map<PluginId, GetAssignedPluginResponse> result = delegate.getAssignedPlugins(
                authHeader,
                agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Sits under the plural plugins prefix, unlike the per-plugin routes that use the
            // singular plugin prefix.
            return "/plugin-store/plugins/agent/{agentId}";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "getAssignedPlugins";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * PUT handler that reads both a plugin id and an agent id from the path, has no body, and
     * returns 204 after the delegate records the assignment.
     */
    private static final class PutAgentAssignmentEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;

        PutAgentAssignmentEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            // Both ids are read from the same pathParams map; their order here matches the order
            // the delegate method takes them.
            final PluginId pluginId =
                PluginId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("pluginId")));
            final AgentId agentId =
                AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.putAgentAssignment(
                authHeader,
                pluginId,
                agentId);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // Same template as the delete-assignment endpoint; only the HTTP method, PUT here and
            // DELETE there, decides which handler serves a request.
            return "/plugin-store/plugin/{pluginId}/agent/{agentId}";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "putAgentAssignment";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * DELETE counterpart of the assignment PUT, decoding the same two path ids and returning 204
     * once the delegate returns.
     */
    private static final class DeleteAgentAssignmentEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;

        DeleteAgentAssignmentEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            final PluginId pluginId =
                PluginId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("pluginId")));
            final AgentId agentId =
                AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.deleteAgentAssignment(
                authHeader,
                pluginId,
                agentId);
            // No response body is written, so the 204 status is the caller's only signal of
            // success.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/plugin-store/plugin/{pluginId}/agent/{agentId}";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "deleteAgentAssignment";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * GET handler that returns the set of agent ids assigned to the plugin named in the path.
     */
    private static final class GetAssignedAgentsEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Serializer<Set<AgentId>> serializer;

        GetAssignedAgentsEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            serializer = runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            final Map<String, String> pathParams =
                exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY)
                    .getParameters();
            final PluginId pluginId =
                PluginId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("pluginId")));
            final Set<AgentId> result = delegate.getAssignedAgents(
                authHeader,
                pluginId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            // Differs from the assignment routes by ending in the literal agents segment instead
            // of agent/{agentId}.
            return "/plugin-store/plugin/{pluginId}/agents";
        }

        @Override
        public String serviceName() {
            return "PluginService";
        }

        @Override
        public String name() {
            return "getAssignedAgents";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Uses POST so that the set of requested plugin ids can travel as a request body, and returns
     * each requested id's metadata in a map.
     */
    private static final class GetMetadataEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowPluginService delegate;
        private final Deserializer<Set<PluginId>> deserializer;
        private final Serializer<Map<PluginId, ResourceMetadata>> serializer;

        GetMetadataEndpoint(UndertowRuntime runtime, UndertowPluginService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // This is the only endpoint that builds both a body deserializer and a body
            // serializer, one for the incoming id set and one for the outgoing map.
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<Set<PluginId>>() {}, this);
            serializer =
                runtime
                    .bodySerDe()
                    .serializer(
                        new TypeMarker<Map<PluginId, ResourceMetadata>>() {},
                        this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            final AuthHeader authHeader = runtime.auth().header(exchange);
            // The decoded set is passed as the delegate's pluginIds argument; the delegate decides
            // what the map holds for each id.
            final Set<PluginId> extractIds = deserializer.deserialize(exchange);
            final Map<PluginId, ResourceMetadata> result = delegate.getMetadata(
                authHeader,
                extractIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            // Distinct from the DELETE route on /plugin-store/plugin/{pluginId} by HTTP method,
            // although the two paths have the same segment count.
            return "/plugin-store/plugin/metadata";
        }

        @Override
        public String serviceName() {
            return "PluginService";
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
}
