/*
 * Connects three agent-creation authorization routes to a delegate service over Undertow. Two POST
 * handlers take a bare resource identifier as the request body and pass it, with the caller's auth
 * header, to a check method. Both answer 204 without a body, and neither creates a request
 * context, so the identifier is not recorded as a request argument. The GET handler instead reads
 * organizationRid from the path, records it as a safe argument and serializes the delegate's
 * status response. Each endpoint builds its serializer or deserializer once at construction and
 * reuses it for every request.
 */
package com.palantir.magritte.coordinator.organization.api;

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
 * A server class to Undertow. Implements {@link UndertowService}.
 */
public final class AgentCreationAuthToggleServiceEndpoints implements UndertowService {
    /**
     * Shared by all three endpoints built in endpoints().
     */
    private final UndertowAgentCreationAuthToggleService delegate;

    private AgentCreationAuthToggleServiceEndpoints(UndertowAgentCreationAuthToggleService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowAgentCreationAuthToggleService delegate) {
        return new AgentCreationAuthToggleServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Builds new endpoint instances bound to this runtime on each call, returned in an
        // immutable list.
        return ImmutableList.of(new CheckAuthAgainstCoordinatorRidEndpoint(runtime, delegate), new CheckAuthAgainstOrgRidEndpoint(runtime, delegate), new GetAuthStatusEndpoint(runtime, delegate));
    }

    /**
     * Route descriptor and handler in one object, since handler() returns this.
     */
    private static final class CheckAuthAgainstCoordinatorRidEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentCreationAuthToggleService delegate;
        private final Deserializer<ResourceIdentifier> deserializer;

        CheckAuthAgainstCoordinatorRidEndpoint(UndertowRuntime runtime, UndertowAgentCreationAuthToggleService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The body type is ResourceIdentifier itself rather than a wrapper object, so the
            // request body is just the serialized identifier.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ResourceIdentifier>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Whatever identifier the body holds is passed as the coordinatorRid argument of the
            // delegate, despite this local's name.
            ResourceIdentifier organizationRid = (ResourceIdentifier) deserializer.deserialize(exchange);
            delegate.checkAuthAgainstCoordinatorRid(authHeader, organizationRid);
            // 204 with no body because the check returns void; the outcome shows only in whether
            // the delegate call returns or throws.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent-creation-auth/auth-against-coordinator-rid";
        }

        @Override
        public String serviceName() {
            return "AgentCreationAuthToggleService";
        }

        @Override
        public String name() {
            return "checkAuthAgainstCoordinatorRid";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    /**
     * Same flow as the coordinator check; only the path template and the delegate method called
     * differ.
     */
    private static final class CheckAuthAgainstOrgRidEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentCreationAuthToggleService delegate;
        private final Deserializer<ResourceIdentifier> deserializer;

        CheckAuthAgainstOrgRidEndpoint(UndertowRuntime runtime, UndertowAgentCreationAuthToggleService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Again the body is a bare ResourceIdentifier, deserialized with a deserializer built
            // once here.
            this.deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ResourceIdentifier>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            ResourceIdentifier organizationRid = (ResourceIdentifier) deserializer.deserialize(exchange);
            delegate.checkAuthAgainstOrgRid(authHeader, organizationRid);
            // Reached only if checkAuthAgainstOrgRid returns normally; the reply is 204 with no
            // body.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/agent-creation-auth/auth-against-organization-rid";
        }

        @Override
        public String serviceName() {
            return "AgentCreationAuthToggleService";
        }

        @Override
        public String name() {
            return "checkAuthAgainstOrgRid";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetAuthStatusEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentCreationAuthToggleService delegate;
        private final Serializer<GetAuthStatusResponse> serializer;

        GetAuthStatusEndpoint(UndertowRuntime runtime, UndertowAgentCreationAuthToggleService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // Serializer for the status response, created once per endpoint and reused.
            this.serializer = runtime.bodySerDe().serializer(new TypeMarker<GetAuthStatusResponse>() { }, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Only this handler in the file creates a context, because only it records a request
            // argument.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The key "organizationRid" must match the {organizationRid} segment in template(), or
            // the lookup yields null.
            Map<String, String> pathParams = ((PathTemplateMatch) exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY)).getParameters();
            // Parsed straight into a ResourceIdentifier with no wrapper type, unlike sourceId in
            // the Maven routes.
            ResourceIdentifier organizationRid = runtime.plainSerDe().deserializeRid(pathParams.get("organizationRid"));
            // Marks the organization identifier as safe to log with this request.
            requestContext.requestArg(SafeArg.of("organizationRid", organizationRid));
            GetAuthStatusResponse result = delegate.getAuthStatus(authHeader, organizationRid);
            // The delegate's response becomes the body; no status code is set explicitly.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/agent-creation-auth/auth-status/{organizationRid}";
        }

        @Override
        public String serviceName() {
            return "AgentCreationAuthToggleService";
        }

        @Override
        public String name() {
            return "getAuthStatus";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
