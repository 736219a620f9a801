/*
 * Blocking counterpart of the asynchronous event log client, making the same POST to
 * /agent/history with the same request and response types but returning the decoded
 * AgentEventHistoryResponse directly. The codecs and endpoint channel are created once when a
 * client is built through of() or the Factory, and each call only builds a fresh request around
 * them.
 */
package com.palantir.magritte.bootvisor.config;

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

@DialogueService(AgentEventLogServiceBlocking.Factory.class)
public interface AgentEventLogServiceBlocking {
    /**
     * Fetches the event history of all agents that satisfy the provided query.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/history"
    )
    AgentEventHistoryResponse getAgentEventHistory(AuthHeader authHeader, AgentEventHistoryRequest agentEventHistoryRequest);

    /**
     * The channel for DialogueAgentEventLogEndpoints.getAgentEventHistory is resolved once here,
     * and every call reuses it rather than resolving it per request.
     */
    static AgentEventLogServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentEventLogServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            private final Serializer<AgentEventHistoryRequest> getAgentEventHistorySerializer = _runtime.bodySerDe().serializer(new TypeMarker<AgentEventHistoryRequest>() {});
            private final EndpointChannel getAgentEventHistoryChannel = _endpointChannelFactory.endpoint(DialogueAgentEventLogEndpoints.getAgentEventHistory);
            private final Deserializer<AgentEventHistoryResponse> getAgentEventHistoryDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<AgentEventHistoryResponse>() {});
            @Override
            public AgentEventHistoryResponse getAgentEventHistory(AuthHeader authHeader, AgentEventHistoryRequest agentEventHistoryRequest) {
                // A new builder is made for each call, so concurrent calls share no mutable
                // request state.
                Request.Builder _request = Request.builder();
                // A null authHeader fails here with NullPointerException, before the body is
                // serialized or anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(getAgentEventHistorySerializer.serialize(agentEventHistoryRequest));
                // callBlocking holds the calling thread until the response arrives and then
                // returns the deserialized body.
                return _runtime.clients().callBlocking(getAgentEventHistoryChannel, _request.build(), getAgentEventHistoryDeserializer);
            }
            @Override public String toString() {
                return "AgentEventLogServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * When the channel already implements EndpointChannelFactory it is used as is; otherwise each
     * endpoint is bound to the plain channel through the runtime's clients.
     */
    static AgentEventLogServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<AgentEventLogServiceBlocking> {
        @Override
        public AgentEventLogServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentEventLogServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
