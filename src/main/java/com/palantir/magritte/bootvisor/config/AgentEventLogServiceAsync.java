/*
 * Async client for the agent event log service, exposing one POST call that fetches agent event
 * histories. A client is built through either of() overload or the nested Factory. Construction
 * prepares the body serializer, the endpoint channel and the deserializer once, and each call
 * reuses them to send an authorized, serialized request body and return a future of the decoded
 * response.
 */
package com.palantir.magritte.bootvisor.config;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.Deserializer;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.PlainSerDe;
import com.palantir.dialogue.Request;
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(AgentEventLogServiceAsync.Factory.class)
public interface AgentEventLogServiceAsync {
    /**
     * Fetches the event history of all agents that satisfy the provided query.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/history"
    )
    ListenableFuture<AgentEventHistoryResponse> getAgentEventHistory(AuthHeader authHeader, AgentEventHistoryRequest agentEventHistoryRequest);

    /**
     * The endpoint channel and body codecs are resolved here once, so every call on the returned
     * client shares them instead of creating them again.
     */
    static AgentEventLogServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentEventLogServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<AgentEventHistoryRequest> getAgentEventHistorySerializer = _runtime.bodySerDe().serializer(new TypeMarker<AgentEventHistoryRequest>() {});
            private final EndpointChannel getAgentEventHistoryChannel = _endpointChannelFactory.endpoint(DialogueAgentEventLogEndpoints.getAgentEventHistory);
            private final Deserializer<AgentEventHistoryResponse> getAgentEventHistoryDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<AgentEventHistoryResponse>() {});
            @Override
            public ListenableFuture<AgentEventHistoryResponse> getAgentEventHistory(AuthHeader authHeader, AgentEventHistoryRequest agentEventHistoryRequest) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() supplies the Authorization header value, so a null
                // authHeader throws NullPointerException here before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getAgentEventHistorySerializer.serialize(agentEventHistoryRequest));
                // Returns right away with a future that the runtime completes with the
                // deserialized AgentEventHistoryResponse once the call finishes.
                return _runtime.clients().call(getAgentEventHistoryChannel, _request.build(), getAgentEventHistoryDeserializer);
            }
            @Override public String toString() {
                return "AgentEventLogServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Reuses the channel directly when it already implements EndpointChannelFactory; otherwise it
     * wraps the channel so that each endpoint is bound to it through the runtime's clients.
     */
    static AgentEventLogServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<AgentEventLogServiceAsync> {
        @Override
        public AgentEventLogServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentEventLogServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
