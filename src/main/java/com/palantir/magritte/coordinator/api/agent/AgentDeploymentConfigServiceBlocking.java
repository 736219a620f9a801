/*
 * Gives a blocking HTTP client for the same two agent deployment-config endpoints, where each
 * method returns only after the response arrives. The `of` overloads build an anonymous
 * implementation that prepares, when it is built, a serializer for the update body, deserializers
 * for both responses and one EndpointChannel per endpoint from the endpoint enum. Every call sets
 * the Authorization header and agentId path parameter on a new request and passes it to the
 * runtime's callBlocking. The Channel overload wraps a plain channel so that each endpoint is
 * bound through the runtime.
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

@DialogueService(AgentDeploymentConfigServiceBlocking.Factory.class)
public interface AgentDeploymentConfigServiceBlocking {
    /**
     * Returns nothing; the response body is consumed by an empty-body deserializer.
     */
    @ClientEndpoint(method = "PUT", path = "/agents/{agentId}/deployment/config")
    void updateAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId, UpdateAgentDeploymentConfigRequest body);

    @ClientEndpoint(method = "GET", path = "/agents/{agentId}/deployment/config")
    GetAgentDeploymentConfigResponse getAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId);

    final class Factory implements DialogueServiceFactory<AgentDeploymentConfigServiceBlocking> {
        @Override
        public AgentDeploymentConfigServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentDeploymentConfigServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Built once, the fields below hold per-endpoint channels and codecs reused by every call.
     */
    static AgentDeploymentConfigServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentDeploymentConfigServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final com.palantir.dialogue.Serializer<UpdateAgentDeploymentConfigRequest> updateAgentDeploymentConfigSerializer = _runtime.bodySerDe().serializer(new com.palantir.dialogue.TypeMarker<UpdateAgentDeploymentConfigRequest>() {});
            private final EndpointChannel updateAgentDeploymentConfigChannel = _endpointChannelFactory.endpoint(DialogueAgentDeploymentConfigEndpoints.updateAgentDeploymentConfig);
            private final com.palantir.dialogue.Deserializer<Void> updateAgentDeploymentConfigDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getAgentDeploymentConfigChannel = _endpointChannelFactory.endpoint(DialogueAgentDeploymentConfigEndpoints.getAgentDeploymentConfig);
            private final com.palantir.dialogue.Deserializer<GetAgentDeploymentConfigResponse> getAgentDeploymentConfigDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<GetAgentDeploymentConfigResponse>() {});

            @Override
            public void updateAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId, UpdateAgentDeploymentConfigRequest body) {
                // Each call builds its own request, so calls on other threads do not share request
                // state.
                Request.Builder _request = Request.builder();
                // Dereferences authHeader, so null fails here with NullPointerException.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // With a null agentId, Objects.toString gives "null", which becomes the path
                // segment.
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                _request.body(updateAgentDeploymentConfigSerializer.serialize(body));
                // Blocks the calling thread until the response is read; its Void result is
                // discarded.
                _runtime.clients().callBlocking(updateAgentDeploymentConfigChannel, _request.build(), updateAgentDeploymentConfigDeserializer);
            }

            @Override
            public GetAgentDeploymentConfigResponse getAgentDeploymentConfig(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                // Waits for the response and returns it as GetAgentDeploymentConfigResponse; this
                // GET carries no request body.
                return _runtime.clients().callBlocking(getAgentDeploymentConfigChannel, _request.build(), getAgentDeploymentConfigDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and runtime, not the per-endpoint fields.
                return "AgentDeploymentConfigServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Reuses the channel directly when it is already an EndpointChannelFactory; otherwise each
     * endpoint gets a channel bound by the runtime when the instance's fields are created.
     */
    static AgentDeploymentConfigServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
