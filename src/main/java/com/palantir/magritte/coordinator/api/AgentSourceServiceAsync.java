/*
 * Asynchronous Dialogue client for one PUT endpoint that sends a set of agent ids and gets back,
 * for each agent, a set of source types. Both of methods lead to the same anonymous
 * implementation. The Channel overload first wraps a plain Channel as an EndpointChannelFactory.
 * The factory overload binds the endpoint and builds the body serializer and deserializer once,
 * when the client is constructed. Each call then builds a fresh request, adds the auth header and
 * the serialized body, and hands it to the runtime, which returns a future; Factory reaches the
 * same code through the DialogueService annotation.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.SourceType;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Set;

@DialogueService(AgentSourceServiceAsync.Factory.class)
public interface AgentSourceServiceAsync {
    /**
     * The agent ids travel in the request body rather than in the path or query, and the returned
     * future completes with the map decoded from the response.
     */
    @Deprecated
    @ClientEndpoint(method = "PUT", path = "/agent-sources/agents")
    ListenableFuture<Map<AgentId, Set<SourceType>>> getAgentSupportedSourceTypes(
            AuthHeader authHeader, Set<AgentId> agentIds);

    static AgentSourceServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentSourceServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The serializer, the bound channel and the deserializer are fields, so every call on
            // this instance reuses them instead of repeating the type lookup and endpoint binding
            // per request.
            private final Serializer<Set<AgentId>> getAgentSupportedSourceTypesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel getAgentSupportedSourceTypesChannel = _endpointChannelFactory.endpoint(
                    DialogueAgentSourceEndpoints.getAgentSupportedSourceTypes);

            private final Deserializer<Map<AgentId, Set<SourceType>>> getAgentSupportedSourceTypesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, Set<SourceType>>>() {});

            @java.lang.Override
            public ListenableFuture<Map<AgentId, Set<SourceType>>> getAgentSupportedSourceTypes(
                    AuthHeader authHeader, Set<AgentId> agentIds) {
                // A new builder per call keeps concurrent requests independent; the Authorization
                // header carries the AuthHeader's string form.
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                _request.body(getAgentSupportedSourceTypesSerializer.serialize(agentIds));

                // call returns without waiting; the deserializer turns the response body into the
                // map once it arrives, and failures surface through the future.
                return _runtime.clients()
                        .call(
                                getAgentSupportedSourceTypesChannel,
                                _request.build(),
                                getAgentSupportedSourceTypesDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "AgentSourceServiceAsync{_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + "}";
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is used as is; any other channel is
     * bound per endpoint through the runtime's clients when the client's fields are built.
     */
    static AgentSourceServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<AgentSourceServiceAsync> {
        @java.lang.Override
        public AgentSourceServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentSourceServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
