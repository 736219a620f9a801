/*
 * Exposes an agent's deployment configuration over HTTP by turning two routes into calls on an
 * injected service. When the server asks for endpoints, the outer class builds one handler object
 * per operation, each holding the shared runtime and delegate. Each handler reads the auth header,
 * decodes the agent id from the {agentId} path segment and calls the delegate. The PUT stores a
 * new config and answers 204 with no body, while the GET on the same path writes the returned
 * config as the body.
 */
package com.palantir.magritte.coordinator.api.agent;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.coordinator.api.agent.deployment.GetAgentDeploymentConfigResponse;
import com.palantir.magritte.coordinator.api.agent.deployment.UpdateAgentDeploymentConfigRequest;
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

/**
* A service that manages deployments for specific agents.
*/
public final class AgentDeploymentConfigServiceEndpoints implements UndertowService {
    /**
     * The single service implementation that every handler built by endpoints() forwards to; it is
     * the only state this class holds.
     */
    private final UndertowAgentDeploymentConfigService delegate;

    private AgentDeploymentConfigServiceEndpoints(UndertowAgentDeploymentConfigService delegate) {
        this.delegate = delegate;
    }

    /**
     * The only way to build the wrapper, since the constructor is private; the result is typed as
     * the plain UndertowService interface, so callers register it without depending on this class.
     */
    public static UndertowService of(UndertowAgentDeploymentConfigService delegate) {
        return new AgentDeploymentConfigServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new UpdateAgentDeploymentConfigEndpoint(runtime, delegate),
                new GetAgentDeploymentConfigEndpoint(runtime, delegate));
    }

    private static final class UpdateAgentDeploymentConfigEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentDeploymentConfigService delegate;
        private final Deserializer<UpdateAgentDeploymentConfigRequest> deserializer;

        UpdateAgentDeploymentConfigEndpoint(UndertowRuntime runtime, UndertowAgentDeploymentConfigService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The body deserializer is built once per endpoint rather than per request, and the
            // endpoint itself is passed so the runtime can tie the decoding to this operation.
            this.deserializer = runtime.bodySerDe()
                    .deserializer(new TypeMarker<UpdateAgentDeploymentConfigRequest>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The body is decoded before the agent id is read from the path, so a malformed body
            // stops the request before the path value is parsed.
            UpdateAgentDeploymentConfigRequest updateAgentDeploymentConfigRequest =
                    deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The key "agentId" must match the placeholder in template(). For PUT
            // /agents/a1/deployment/config the map holds agentId=a1, which is decoded as a plain
            // string and wrapped as an AgentId.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            delegate.updateAgentDeploymentConfig(authHeader, agentId, updateAgentDeploymentConfigRequest);
            // The delegate returns nothing, so the reply is 204 with no body; the status is set
            // only after the delegate returns, so an exception thrown by the delegate never
            // reaches this line.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.PUT;
        }

        @Override
        public String template() {
            // Same template as the GET endpoint below; the two are told apart only by the value of
            // method().
            return "/agents/{agentId}/deployment/config";
        }

        @Override
        public String serviceName() {
            return "AgentDeploymentConfigService";
        }

        @Override
        public String name() {
            return "updateAgentDeploymentConfig";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }

    private static final class GetAgentDeploymentConfigEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowAgentDeploymentConfigService delegate;
        private final Serializer<GetAgentDeploymentConfigResponse> serializer;

        GetAgentDeploymentConfigEndpoint(UndertowRuntime runtime, UndertowAgentDeploymentConfigService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<GetAgentDeploymentConfigResponse>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // Unlike the update endpoint there is no body to decode: the agent id from the path
            // and the auth header are the only inputs, and the delegate's result becomes the
            // response body.
            GetAgentDeploymentConfigResponse result = delegate.getAgentDeploymentConfig(authHeader, agentId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/agents/{agentId}/deployment/config";
        }

        @Override
        public String serviceName() {
            return "AgentDeploymentConfigService";
        }

        @Override
        public String name() {
            return "getAgentDeploymentConfig";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
