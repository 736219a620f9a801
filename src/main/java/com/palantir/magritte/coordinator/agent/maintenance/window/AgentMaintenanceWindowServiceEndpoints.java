/*
 * Exposes three HTTP operations on one path, /agent/maintenance/window/{agentId}, told apart by
 * PUT, GET and DELETE, and forwards each to an UndertowAgentMaintenanceWindowService. The outer
 * class only holds the delegate. When the runtime asks for endpoints, it builds one handler object
 * per operation, and all three share that runtime and delegate. Each handler reads the auth
 * header, turns the agentId path segment into an AgentId, calls the delegate, and maps the outcome
 * to a response: 204 for set and remove, and for get either a serialized window or 204 when the
 * delegate returns empty. Codecs are built once per endpoint at construction and reused for every
 * request.
 */
package com.palantir.magritte.coordinator.agent.maintenance.window;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.multiple.api.AgentId;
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

@SuppressWarnings("AbbreviationAsWordInName")
public final class AgentMaintenanceWindowServiceEndpoints implements UndertowService {

    /**
     * Single delegate handed to all three endpoint objects; every request reaches it only after
     * the auth header, path and body have been parsed.
     */
    private final UndertowAgentMaintenanceWindowService delegate;

    private AgentMaintenanceWindowServiceEndpoints(UndertowAgentMaintenanceWindowService delegate) {
        this.delegate = delegate;
    }

    /**
     * The only way to build the service, since the constructor is private; the delegate is stored
     * as given.
     */
    public static UndertowService of(UndertowAgentMaintenanceWindowService delegate) {
        return new AgentMaintenanceWindowServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new endpoint objects on each call, each binding its codecs to the supplied
        // runtime; the list order is set, get, remove.
        return ImmutableList.of(
                new SetDefaultMaintenanceWindowEndpoint(runtime, delegate),
                new GetDefaultMaintenanceWindowEndpoint(runtime, delegate),
                new RemoveDefaultMaintenanceWindowEndpoint(runtime, delegate));
    }

    /**
     * Handles PUT with a MaintenanceWindow body and passes it to the delegate as the agent's
     * default window.
     */
    private static final class SetDefaultMaintenanceWindowEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowAgentMaintenanceWindowService delegate;
        /**
         * Built once in the constructor from the runtime's body serializer, so the runtime must be
         * usable by the time endpoints() is called.
         */
        private final Deserializer<MaintenanceWindow> deserializer;
        /**
         * Reported through tags(); of the three endpoints, only this one reads a body, and only
         * this one carries a request-size tag.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of(
                "server-limit-request-size: 1mb");

        SetDefaultMaintenanceWindowEndpoint(
                UndertowRuntime runtime, UndertowAgentMaintenanceWindowService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The anonymous TypeMarker subclass keeps the generic type MaintenanceWindow at
            // runtime so a matching deserializer can be chosen; this identifies the endpoint it
            // belongs to.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<MaintenanceWindow>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            // The body is deserialized before the path parameter is read, so the delegate only
            // runs once both are in hand.
            MaintenanceWindow window = deserializer.deserialize(exchange);
            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The raw segment goes through deserializeString and then AgentId.valueOf; for
            // example, PUT /agent/maintenance/window/a1 passes the text a1 to valueOf.
            AgentId agentId =
                    AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.setDefaultMaintenanceWindow(authHeader, agentId, window);
            // 204 with no body is set only after the delegate returns; if the delegate throws,
            // this line is skipped.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            return "/agent/maintenance/window/{agentId}";
        }

        @Override
        public String serviceName() {
            return "AgentMaintenanceWindowService";
        }

        @Override
        public String name() {
            return "setDefaultMaintenanceWindow";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles GET and returns the agent's default window when the delegate has one.
     */
    private static final class GetDefaultMaintenanceWindowEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowAgentMaintenanceWindowService delegate;
        private final Serializer<Optional<MaintenanceWindow>> serializer;

        GetDefaultMaintenanceWindowEndpoint(
                UndertowRuntime runtime, UndertowAgentMaintenanceWindowService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<Optional<MaintenanceWindow>>() {}, this);
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId =
                    AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // The two branches below tell a present window from an empty one; only the present
            // case writes a body.
            Optional<MaintenanceWindow> result = delegate.getDefaultMaintenanceWindow(authHeader, agentId);
            if (result.isPresent()) {
                // The whole Optional is handed to the serializer that was built for
                // Optional<MaintenanceWindow>.
                serializer.serialize(result, exchange);
            } else {
                // For example, when the delegate returns Optional.empty() the client receives 204
                // and an empty body, not a serialized value.
                exchange.setStatusCode(204);
            }
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/agent/maintenance/window/{agentId}";
        }

        @Override
        public String serviceName() {
            return "AgentMaintenanceWindowService";
        }

        @Override
        public String name() {
            return "getDefaultMaintenanceWindow";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Handles DELETE; no body is read, so no codec is built in the constructor.
     */
    private static final class RemoveDefaultMaintenanceWindowEndpoint implements HttpHandler, Endpoint {

        private final UndertowRuntime runtime;
        private final UndertowAgentMaintenanceWindowService delegate;

        RemoveDefaultMaintenanceWindowEndpoint(
                UndertowRuntime runtime, UndertowAgentMaintenanceWindowService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @SuppressWarnings("FinalLocalVariable")
        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);

            Map<String, String> pathParams =
                    exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId =
                    AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.removeDefaultMaintenanceWindow(authHeader, agentId);
            // 204 is set whatever the delegate did, because its void return gives nothing to tell
            // an existing window from a missing one.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.DELETE;
        }

        @Override
        public String template() {
            return "/agent/maintenance/window/{agentId}";
        }

        @Override
        public String serviceName() {
            return "AgentMaintenanceWindowService";
        }

        @Override
        public String name() {
            return "removeDefaultMaintenanceWindow";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
