/*
 * Blocking Dialogue client for the same PUT endpoint as the asynchronous variant: it sends a set
 * of agent ids and returns each agent's supported source types. The of overloads converge on one
 * anonymous implementation. That implementation binds the endpoint and prepares body serialization
 * once at construction, then turns each call into a request carrying the auth header and
 * serialized ids. The runtime performs the call on the caller's thread and returns the decoded
 * map. Factory exposes the same construction path to DialogueService discovery.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.SourceType;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

@DialogueService(AgentSourceServiceBlocking.Factory.class)
public interface AgentSourceServiceBlocking {
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/agent-sources/agents")
    Map<AgentId, Set<SourceType>> getAgentSupportedSourceTypes(
            AuthHeader authHeader, Set<AgentId> agentIds);

    /**
     * Construction binds the endpoint immediately, so the factory must be able to produce the
     * agent-source endpoint channel at this point, not at first call.
     */
    static AgentSourceServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentSourceServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<Set<AgentId>> getAgentSupportedSourceTypesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel getAgentSupportedSourceTypesChannel = _endpointChannelFactory.endpoint(
                    DialogueAgentSourceEndpoints.getAgentSupportedSourceTypes);

            private final Deserializer<Map<AgentId, Set<SourceType>>> getAgentSupportedSourceTypesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, Set<SourceType>>>() {});

            @java.lang.Override
            public Map<AgentId, Set<SourceType>> getAgentSupportedSourceTypes(
                    AuthHeader authHeader, Set<AgentId> agentIds) {
                // The request carries only the Authorization header and a body; the endpoint's
                // path is fixed, so no path parameters are added.
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                _request.body(getAgentSupportedSourceTypesSerializer.serialize(agentIds));

                // callBlocking holds the calling thread until the response is decoded into the
                // map, and errors are raised from this method rather than returned in a future.
                return _runtime.clients()
                        .callBlocking(
                                getAgentSupportedSourceTypesChannel,
                                _request.build(),
                                getAgentSupportedSourceTypesDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "AgentSourceServiceBlocking{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + "}";
            }
        };
    }

    /**
     * Accepting any Channel lets callers pass a raw channel; binding via the runtime gives it the
     * per-endpoint view the factory overload expects.
     */
    static AgentSourceServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Delegates straight to the factory overload, so clients made this way behave the same as
     * those made by hand.
     */
    final class Factory implements DialogueServiceFactory<AgentSourceServiceBlocking> {
        @java.lang.Override
        public AgentSourceServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentSourceServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
