/*
 * Gives an asynchronous HTTP client for the two deployment-config endpoints of one agent: PUT
 * replaces the config and GET reads it, both at /agents/{agentId}/deployment/config. Either `of`
 * overload builds an anonymous implementation whose fields are set once when it is built: a body
 * serializer, two response deserializers and one EndpointChannel per endpoint, bound from the
 * endpoint enum. Each call then fills a new Request with the Authorization header and the agentId
 * path parameter and hands it to the runtime, which returns a ListenableFuture. The Channel
 * overload adapts a plain channel into an EndpointChannelFactory first.
 */
package com.palantir.magritte.coordinator.api.agent;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.magritte.coordinator.api.agent.deployment.GetAgentDeploymentConfigResponse;
import com.palantir.magritte.coordinator.api.agent.deployment.UpdateAgentDeploymentConfigRequest;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(AgentDeploymentConfigServiceAsync.Factory.class)
public interface AgentDeploymentConfigServiceAsync {
    /**
     * The Void future carries no data, because the response is read with an empty-body
     * deserializer.
     */
    @ClientEndpoint(method = "PUT", path = "/agents/{agentId}/deployment/config")
    com.google.common.util.concurrent.ListenableFuture<Void> updateAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId, UpdateAgentDeploymentConfigRequest body);

    @ClientEndpoint(method = "GET", path = "/agents/{agentId}/deployment/config")
    com.google.common.util.concurrent.ListenableFuture<GetAgentDeploymentConfigResponse> getAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId);

    final class Factory implements DialogueServiceFactory<AgentDeploymentConfigServiceAsync> {
        @Override
        public AgentDeploymentConfigServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentDeploymentConfigServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Channels and serializers are made when the instance is built and then shared by every call,
     * so the methods keep no per-call state beyond their own builder.
     */
    static AgentDeploymentConfigServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentDeploymentConfigServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final com.palantir.dialogue.Serializer<UpdateAgentDeploymentConfigRequest> updateAgentDeploymentConfigSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<UpdateAgentDeploymentConfigRequest>() {});
            private final EndpointChannel updateAgentDeploymentConfigChannel = _endpointChannelFactory.endpoint(DialogueAgentDeploymentConfigEndpoints.updateAgentDeploymentConfig);
            private final com.palantir.dialogue.Deserializer<Void> updateAgentDeploymentConfigDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getAgentDeploymentConfigChannel = _endpointChannelFactory.endpoint(DialogueAgentDeploymentConfigEndpoints.getAgentDeploymentConfig);
            private final com.palantir.dialogue.Deserializer<GetAgentDeploymentConfigResponse> getAgentDeploymentConfigDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<GetAgentDeploymentConfigResponse>() {});

            @Override
            public com.google.common.util.concurrent.ListenableFuture<Void> updateAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId, UpdateAgentDeploymentConfigRequest body) {
                // A fresh builder per call keeps concurrent calls from sharing headers, path
                // values or body.
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString turns a null agentId into the text "null" instead of throwing,
                // so that literal would fill the {agentId} segment.
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                _request.body(updateAgentDeploymentConfigSerializer.serialize(body));
                // Returns at once; the future completes when the response has gone through the
                // empty-body deserializer, or fails if the call fails.
                return _runtime.clients().call(updateAgentDeploymentConfigChannel, _request.build(), updateAgentDeploymentConfigDeserializer);
            }

            @Override
            public com.google.common.util.concurrent.ListenableFuture<GetAgentDeploymentConfigResponse> getAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                // No body is set here; the deserializer builds GetAgentDeploymentConfigResponse
                // from the response body when the future completes.
                return _runtime.clients().call(getAgentDeploymentConfigChannel, _request.build(), getAgentDeploymentConfigDeserializer);
            }

            @Override
            public String toString() {
                return "AgentDeploymentConfigServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is used as is; otherwise the
     * runtime binds the channel to each endpoint, which happens once per endpoint while the
     * instance's fields are built.
     */
    static AgentDeploymentConfigServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

}
