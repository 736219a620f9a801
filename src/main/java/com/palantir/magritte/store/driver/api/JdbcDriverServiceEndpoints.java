/*
 * Exposes the JdbcDriverService operations as Undertow HTTP endpoints by wrapping an
 * UndertowJdbcDriverService delegate. endpoints hands the runtime and the delegate to eleven
 * nested classes. Each class is both a route description (HTTP method, path template, service and
 * operation name) and its own request handler. A handler reads the auth header, then any body,
 * path and query parameters, and calls one delegate method. It then either serializes the returned
 * value or sets status 204 for operations that return nothing. The runtime and the delegate are
 * the only shared state, and each endpoint builds its body serializers and deserializers once, in
 * its constructor.
 */
package com.palantir.magritte.store.driver.api;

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

public final class JdbcDriverServiceEndpoints implements UndertowService {

    /**
     * The single implementation that every endpoint forwards to; it is passed unchanged to each
     * nested endpoint.
     */
    private final UndertowJdbcDriverService delegate;

    /**
     * Private, so instances are made only through of, which hands the object back typed as the
     * UndertowService interface.
     */
    private JdbcDriverServiceEndpoints(UndertowJdbcDriverService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowJdbcDriverService delegate) {
        return new JdbcDriverServiceEndpoints(delegate);
    }

    @SuppressWarnings("MethodLength")
    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds a new set of endpoint objects, and with them new serializers bound to the given
        // runtime, on each call. The list order does not decide routing, because each endpoint
        // carries its own method and template. Two entries share the template
        // /driver-store/driver/{driverId}/agent/{agentId} and differ only by PUT versus DELETE.
        return ImmutableList.<Endpoint>of(
                new MigrateToCompassEndpoint(runtime, delegate),
                new CompassMigrationStatusEndpoint(runtime, delegate),
                new UploadJdbcDriverEndpoint(runtime, delegate),
                new UploadJdbcDriverV2Endpoint(runtime, delegate),
                new DeleteJdbcDriverEndpoint(runtime, delegate),
                new GetJdbcDriversEndpoint(runtime, delegate),
                new GetAssignedDriversEndpoint(runtime, delegate),
                new PutAgentAssignmentEndpoint(runtime, delegate),
                new DeleteAgentAssignmentEndpoint(runtime, delegate),
                new GetAssignedAgentsEndpoint(runtime, delegate),
                new GetMetadataEndpoint(runtime, delegate));
    }

    /**
     * Handles PUT on the migrate path: the request body becomes a MigrateResourceRequest and the
     * driverId path segment becomes a JdbcDriverId.
     */
    private static final class MigrateToCompassEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Deserializer<MigrateResourceRequest> deserializer;

        MigrateToCompassEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Built once from the type marker so every request reuses the same body deserializer;
            // the endpoint itself is handed to the runtime along with it.
            this.deserializer = runtime.bodySerDe().<MigrateResourceRequest>deserializer(new TypeMarker<MigrateResourceRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // The auth header is read first, before the body; every handler in this class follows
            // the same order.
            AuthHeader authHeader = runtime.auth().header(exchange);
            MigrateResourceRequest request = deserializer.deserialize(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // Path variables come from the PathTemplateMatch attachment that routing leaves on the
            // exchange, and the key must equal the placeholder in template(). For example,
            // /driver-store/driver/d1/migrate gives "d1" for driverId, which valueOf then wraps.
            JdbcDriverId driverId = JdbcDriverId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("driverId")));
            // delegate
            delegate.migrateToCompass(authHeader, driverId, request);
            // Set only after migrateToCompass returns, so an exception from the delegate skips it;
            // 204 tells the client there is no response body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/driver-store/driver/{driverId}/migrate";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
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
     * GET with no input beyond the auth header; the delegate's status response is written as the
     * body.
     */
    private static final class CompassMigrationStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Serializer<JdbcDriverMigrationStatusResponse> serializer;

        CompassMigrationStatusEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer is bound to the response type once, so the handler only has to pass
            // the result and the exchange.
            this.serializer = runtime.bodySerDe().<JdbcDriverMigrationStatusResponse>serializer(new TypeMarker<JdbcDriverMigrationStatusResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // delegate
            JdbcDriverMigrationStatusResponse result = delegate.compassMigrationStatus(authHeader);
            // Writes the delegate's result into the response through the serializer built in the
            // constructor.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/driver-store/driver/migration/status";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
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
     * Deprecated upload route whose parentRid query parameter is optional; it sits beside the V2
     * route, which reads parentRid as required.
     */
    private static final class UploadJdbcDriverEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Serializer<JdbcDriverId> serializer;

        UploadJdbcDriverEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().<JdbcDriverId>serializer(new TypeMarker<JdbcDriverId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // A request context is created only in the two upload handlers, where it carries the
            // verifySignature value.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is taken as a raw stream rather than decoded into a type, so the driver
            // file's bytes go straight to the delegate.
            InputStream driver = runtime.bodySerDe().deserializeInputStream(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // For example, POST /driver-store/driver/upload/a.jar gives "a.jar" as driverFileName.
            String driverFileName = runtime.plainSerDe().deserializeString(pathParams.get("driverFileName"));
            // query params
            Map<String, Deque<String>> queryParams = exchange.getQueryParameters();
            // Query parameters arrive as a deque of values per name; reading it as an optional
            // boolean lets callers leave verifySignature out.
            Optional<Boolean> verifySignature = runtime.plainSerDe().deserializeOptionalBoolean(queryParams.get("verifySignature"));
            // Only verifySignature is attached to the request context; driverFileName and
            // parentRid are not.
            requestContext.requestArg(SafeArg.of("verifySignature", verifySignature));
            // Read as an Optional, so an upload without parentRid still reaches the delegate.
            Optional<ResourceIdentifier> parentRid = runtime.plainSerDe().deserializeOptionalRid(queryParams.get("parentRid"));
            // delegate
            JdbcDriverId result = delegate.uploadJdbcDriver(authHeader, driverFileName, verifySignature, parentRid, driver);
            // The id the delegate returns for the uploaded driver becomes the response body.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/driver-store/driver/upload/{driverFileName}";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
        }

        @Override
        public String name() {
            return "uploadJdbcDriver";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        /**
         * Marks this route as deprecated and returns a note that points callers to the V2 upload.
         */
        @Override
        public Optional<String> deprecated() {
            return Optional.of("Use upJdbcDriverV2 endpoint which makes it mandatory to specify a compass parent for the driver");
        }
    }

    /**
     * Same flow as the deprecated upload, at a /v2 path, except that parentRid is read as a
     * required value.
     */
    private static final class UploadJdbcDriverV2Endpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Serializer<JdbcDriverId> serializer;

        UploadJdbcDriverV2Endpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().<JdbcDriverId>serializer(new TypeMarker<JdbcDriverId>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // As in the deprecated route, the body is read as a stream before the path and query
            // parameters are parsed.
            InputStream driver = runtime.bodySerDe().deserializeInputStream(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            String driverFileName = runtime.plainSerDe().deserializeString(pathParams.get("driverFileName"));
            // query params
            Map<String, Deque<String>> queryParams = exchange.getQueryParameters();
            Optional<Boolean> verifySignature = runtime.plainSerDe().deserializeOptionalBoolean(queryParams.get("verifySignature"));
            requestContext.requestArg(SafeArg.of("verifySignature", verifySignature));
            // Uses deserializeRid rather than the optional form, so this route expects parentRid
            // on every request.
            ResourceIdentifier parentRid = runtime.plainSerDe().deserializeRid(queryParams.get("parentRid"));
            // delegate
            JdbcDriverId result = delegate.uploadJdbcDriverV2(authHeader, driverFileName, parentRid, verifySignature, driver);
            // The delegate takes parentRid before verifySignature, the reverse of the deprecated
            // method's order, so the two calls cannot be swapped without reordering their
            // arguments.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/driver-store/driver/upload/v2/{driverFileName}";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
        }

        @Override
        public String name() {
            return "uploadJdbcDriverV2";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * DELETE on a single driver path; no body is read and a successful call answers with an empty
     * 204.
     */
    private static final class DeleteJdbcDriverEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;

        DeleteJdbcDriverEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // For example, DELETE /driver-store/driver/d1 gives a driverId of d1.
            JdbcDriverId driverId = JdbcDriverId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("driverId")));
            // delegate
            delegate.deleteJdbcDriver(authHeader, driverId);
            // Reached only if deleteJdbcDriver returns normally.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/driver-store/driver/{driverId}";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
        }

        @Override
        public String name() {
            return "deleteJdbcDriver";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Lists drivers: a GET with only the auth header, answered by a map from driver id to
     * GetJdbcDriverResponse.
     */
    private static final class GetJdbcDriversEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Serializer<Map<JdbcDriverId, GetJdbcDriverResponse>> serializer;

        GetJdbcDriversEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The full generic map type is captured in the TypeMarker, so the serializer gets both
            // the key type and the value type.
            this.serializer = runtime.bodySerDe().<Map<JdbcDriverId, GetJdbcDriverResponse>>serializer(new TypeMarker<Map<JdbcDriverId, GetJdbcDriverResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // delegate
            Map<JdbcDriverId, GetJdbcDriverResponse> result = delegate.getJdbcDrivers(authHeader);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/driver-store/drivers";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
        }

        @Override
        public String name() {
            return "getJdbcDrivers";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Lists the drivers for one agent as a map keyed by driver id; the agentId path segment
     * becomes an AgentId.
     */
    private static final class GetAssignedDriversEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Serializer<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>> serializer;

        GetAssignedDriversEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>>serializer(new TypeMarker<Map<JdbcDriverId, GetAssignedJdbcDriverResponse>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // delegate
            Map<JdbcDriverId, GetAssignedJdbcDriverResponse> result = delegate.getAssignedDrivers(authHeader, agentId);
            // The map from the delegate is written as the response body as it stands.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/driver-store/drivers/agent/{agentId}";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
        }

        @Override
        public String name() {
            return "getAssignedDrivers";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Assigns a driver to an agent with both ids taken from the path. For example, PUT
     * /driver-store/driver/d1/agent/a1 calls putAgentAssignment with d1 and a1.
     */
    private static final class PutAgentAssignmentEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;

        PutAgentAssignmentEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            JdbcDriverId driverId = JdbcDriverId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("driverId")));
            // Both ids are parsed before the delegate is called, so the delegate gets either both
            // values or no call at all.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // delegate
            delegate.putAgentAssignment(authHeader, driverId, agentId);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/driver-store/driver/{driverId}/agent/{agentId}";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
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
     * Removes an assignment; it shares PutAgentAssignmentEndpoint's template, so only the HTTP
     * method tells the two apart.
     */
    private static final class DeleteAgentAssignmentEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;

        DeleteAgentAssignmentEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            JdbcDriverId driverId = JdbcDriverId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("driverId")));
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // delegate
            delegate.deleteAgentAssignment(authHeader, driverId, agentId);
            // An empty 204, as with the PUT on the same path.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/driver-store/driver/{driverId}/agent/{agentId}";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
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
     * Reverse lookup of GetAssignedDriversEndpoint: the set of agents one driver is assigned to.
     */
    private static final class GetAssignedAgentsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Serializer<Set<AgentId>> serializer;

        GetAssignedAgentsEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe().<Set<AgentId>>serializer(new TypeMarker<Set<AgentId>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // path params
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // For example, GET /driver-store/driver/d1/agents gives a driverId of d1.
            JdbcDriverId driverId = JdbcDriverId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("driverId")));
            // delegate
            Set<AgentId> result = delegate.getAssignedAgents(authHeader, driverId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/driver-store/driver/{driverId}/agents";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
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
     * Batch metadata lookup: a POST so the set of driver ids can travel in the body, answered by a
     * map from id to ResourceMetadata.
     */
    private static final class GetMetadataEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowJdbcDriverService delegate;
        private final Deserializer<Set<JdbcDriverId>> deserializer;
        private final Serializer<Map<JdbcDriverId, ResourceMetadata>> serializer;

        GetMetadataEndpoint(UndertowRuntime runtime, UndertowJdbcDriverService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The only endpoint that holds both a request deserializer and a response serializer;
            // both are built once.
            this.deserializer = runtime.bodySerDe().<Set<JdbcDriverId>>deserializer(new TypeMarker<Set<JdbcDriverId>>() {}, this);
            this.serializer = runtime.bodySerDe().<Map<JdbcDriverId, ResourceMetadata>>serializer(new TypeMarker<Map<JdbcDriverId, ResourceMetadata>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The id set decoded from the body goes to the delegate as it is, after the auth
            // header has been read.
            Set<JdbcDriverId> extractIds = deserializer.deserialize(exchange);
            // delegate
            Map<JdbcDriverId, ResourceMetadata> result = delegate.getMetadata(authHeader, extractIds);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/driver-store/driver/metadata";
        }

        @Override
        public String serviceName() {
            return "JdbcDriverService";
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
