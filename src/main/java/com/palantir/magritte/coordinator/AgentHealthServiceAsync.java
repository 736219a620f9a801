/*
 * Builds a non-blocking HTTP client for eight agent health endpoints. They cover batch and
 * single-agent health status, the health configuration, two heartbeat versions, a ping issued from
 * an agent, and an agent's banned status. Both of overloads and Factory lead to the
 * EndpointChannelFactory overload. Its adapter creates, once at construction, one channel per
 * endpoint, a response deserializer per endpoint, and a body serializer for each endpoint that
 * sends one. Each method adds the Authorization header, any agentId path param and any serialized
 * body, then hands the request to the runtime and returns a ListenableFuture instead of waiting.
 */
package com.palantir.magritte.coordinator;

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
import com.palantir.magritte.multiple.api.AgentStatusV2;
import com.palantir.magritte.multiple.api.BannedStatusByAgentIdResponse;
import com.palantir.magritte.multiple.api.GetAgentHealthResponse;
import com.palantir.magritte.multiple.api.PingHostFromAgentRequest;
import com.palantir.magritte.multiple.api.PingHostFromAgentResponse;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

@DialogueService(AgentHealthServiceAsync.Factory.class)
public interface AgentHealthServiceAsync {
    /**
     * This GET shares its path with the POST below. This form takes no agent ids, while the POST
     * form sends the ids it asks about in its body.
     */
    @ClientEndpoint(method = "GET", path = "/batch/agent/healthstatus")
    ListenableFuture<Map<AgentId, GetAgentHealthResponse>> healthCheckStatusForKnownAgents(
            AuthHeader authHeader);

    @ClientEndpoint(method = "POST", path = "/batch/agent/healthstatus")
    ListenableFuture<Map<AgentId, GetAgentHealthResponse>> healthCheckStatusForAgents(
            AuthHeader authHeader, Set<AgentId> agentIds);

    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/healthstatus")
    ListenableFuture<GetAgentHealthResponse> healthCheckStatusByAgentId(
            AuthHeader authHeader, AgentId agentId);

    @ClientEndpoint(method = "GET", path = "/agent/configuration")
    ListenableFuture<AgentHealthConfiguration> configuration(
            AuthHeader authHeader);

    @ClientEndpoint(method = "POST", path = "/agent/heartbeat")
    ListenableFuture<Void> heartBeat(
            AuthHeader authHeader, AgentStatus status);

    /**
     * Second heartbeat path. Like heartBeat, it resolves to Void through the empty-body
     * deserializer, but it posts an AgentStatusV2 to /agent/heartbeat2.
     */
    @ClientEndpoint(method = "POST", path = "/agent/heartbeat2")
    ListenableFuture<Void> heartBeatV2(
            AuthHeader authHeader, AgentStatusV2 status);

    @ClientEndpoint(method = "POST", path = "/agent/ping/{agentId}")
    ListenableFuture<PingHostFromAgentResponse> pingHostFromAgent(
            AuthHeader authHeader,
            AgentId agentId,
            PingHostFromAgentRequest request);

    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/bannedstatus")
    ListenableFuture<BannedStatusByAgentIdResponse> bannedStatusByAgentId(
            AuthHeader authHeader, AgentId agentId);

    /**
     * Every adapter field is created once, inside this of call. Later method calls only build
     * requests and reuse these channels, serializers and deserializers.
     */
    static AgentHealthServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        class AgentHealthServiceAsyncAdapter implements AgentHealthServiceAsync {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel healthCheckStatusForKnownAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.healthCheckStatusForKnownAgents);

            /**
             * Both health-map endpoints decode the same Map type, but each holds its own
             * deserializer instance.
             */
            private final Deserializer<Map<AgentId, GetAgentHealthResponse>> healthCheckStatusForKnownAgentsDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<AgentId, GetAgentHealthResponse>>() {});

            /**
             * Turns the requested agent id set into the POST body for healthCheckStatusForAgents.
             */
            private final Serializer<Set<AgentId>> healthCheckStatusForAgentsSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel healthCheckStatusForAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.healthCheckStatusForAgents);

            private final Deserializer<Map<AgentId, GetAgentHealthResponse>> healthCheckStatusForAgentsDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<AgentId, GetAgentHealthResponse>>() {});

            private final EndpointChannel healthCheckStatusByAgentIdChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.healthCheckStatusByAgentId);

            private final Deserializer<GetAgentHealthResponse> healthCheckStatusByAgentIdDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<GetAgentHealthResponse>() {});

            private final EndpointChannel configurationChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.configuration);

            private final Deserializer<AgentHealthConfiguration> configurationDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<AgentHealthConfiguration>() {});

            private final Serializer<AgentStatus> heartBeatSerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<AgentStatus>() {});

            private final EndpointChannel heartBeatChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.heartBeat);

            /**
             * The heartbeat endpoints expect no response payload, so their futures resolve to Void
             * through the empty-body deserializer.
             */
            private final Deserializer<Void> heartBeatDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<AgentStatusV2> heartBeatV2Serializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<AgentStatusV2>() {});

            private final EndpointChannel heartBeatV2Channel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.heartBeatV2);

            private final Deserializer<Void> heartBeatV2Deserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<PingHostFromAgentRequest> pingHostFromAgentSerializer =
                    _runtime.bodySerDe()
                            .serializer(new TypeMarker<PingHostFromAgentRequest>() {});

            /**
             * Channels are bound from DialogueAgentHealthEndpoints constants, which supply the
             * method, path template and names for each call.
             */
            private final EndpointChannel pingHostFromAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.pingHostFromAgent);

            private final Deserializer<PingHostFromAgentResponse> pingHostFromAgentDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<PingHostFromAgentResponse>() {});

            private final EndpointChannel bannedStatusByAgentIdChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.bannedStatusByAgentId);

            private final Deserializer<BannedStatusByAgentIdResponse> bannedStatusByAgentIdDeserializer =
                    _runtime.bodySerDe()
                            .deserializer(new TypeMarker<BannedStatusByAgentIdResponse>() {});

            public ListenableFuture<Map<AgentId, GetAgentHealthResponse>> healthCheckStatusForKnownAgents(
                    AuthHeader authHeader) {
                Request.Builder _request = Request.builder();

                // Every method in the adapter first puts the AuthHeader's string form under
                // Authorization. A null authHeader throws a NullPointerException before any call
                // is issued.
                _request.putHeaderParams("Authorization", authHeader.toString());

                // call returns at once with a future. The HTTP exchange and decoding of the
                // agent-to-health map complete when that future does.
                return _runtime.clients().call(
                        healthCheckStatusForKnownAgentsChannel, _request.build(), healthCheckStatusForKnownAgentsDeserializer);
            }

            public ListenableFuture<Map<AgentId, GetAgentHealthResponse>> healthCheckStatusForAgents(
                    AuthHeader authHeader, Set<AgentId> agentIds) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                // The set is serialized on the calling thread before the request is dispatched. A
                // serialization error is therefore thrown by this method rather than carried by
                // the returned future.
                _request.body(healthCheckStatusForAgentsSerializer.serialize(agentIds));

                return _runtime.clients().call(
                        healthCheckStatusForAgentsChannel, _request.build(), healthCheckStatusForAgentsDeserializer);
            }

            public ListenableFuture<GetAgentHealthResponse> healthCheckStatusByAgentId(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                // The key must match the {agentId} placeholder in the endpoint path.
                // Objects.toString turns a null agentId into the literal segment "null" instead of
                // throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));

                return _runtime.clients().call(
                        healthCheckStatusByAgentIdChannel, _request.build(), healthCheckStatusByAgentIdDeserializer);
            }

            public ListenableFuture<AgentHealthConfiguration> configuration(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                return _runtime.clients().call(configurationChannel, _request.build(), configurationDeserializer);
            }

            /**
             * heartBeat sends AgentStatus to /agent/heartbeat, and heartBeatV2 sends AgentStatusV2
             * to /agent/heartbeat2. Otherwise both follow the same header, body and call steps.
             */
            public ListenableFuture<Void> heartBeat(AuthHeader authHeader, AgentStatus status) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                _request.body(heartBeatSerializer.serialize(status));

                return _runtime.clients().call(heartBeatChannel, _request.build(), heartBeatDeserializer);
            }

            public ListenableFuture<Void> heartBeatV2(AuthHeader authHeader, AgentStatusV2 status) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                _request.body(heartBeatV2Serializer.serialize(status));

                return _runtime.clients().call(heartBeatV2Channel, _request.build(), heartBeatV2Deserializer);
            }

            public ListenableFuture<PingHostFromAgentResponse> pingHostFromAgent(
                    AuthHeader authHeader, AgentId agentId, PingHostFromAgentRequest request) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                // pingHostFromAgent is the only method here that sets both a path param and a
                // body. The agent id selects the URL, and the serialized PingHostFromAgentRequest
                // travels in the POST body.
                _request.putPathParams("agentId", Objects.toString(agentId));

                _request.body(pingHostFromAgentSerializer.serialize(request));

                return _runtime.clients().call(
                        pingHostFromAgentChannel, _request.build(), pingHostFromAgentDeserializer);
            }

            public ListenableFuture<BannedStatusByAgentIdResponse> bannedStatusByAgentId(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();

                _request.putHeaderParams("Authorization", authHeader.toString());

                // Same agentId path handling as the health lookup: a null id becomes the text
                // "null" in the URL.
                _request.putPathParams("agentId", Objects.toString(agentId));

                return _runtime.clients().call(
                        bannedStatusByAgentIdChannel, _request.build(), bannedStatusByAgentIdDeserializer);
            }

            /**
             * Shows the factory and runtime that all eight endpoint bindings were made from.
             */
            @java.lang.Override
            public String toString() {
                return "AgentHealthServiceAsync{_endpointChannelFactory="
                        + java.lang.String.valueOf(_endpointChannelFactory) + ", runtime="
                        + java.lang.String.valueOf(_runtime) + "}";
            }
        }
        return new AgentHealthServiceAsyncAdapter();
    }

    static AgentHealthServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory passes straight through. Any other
        // channel gets an anonymous factory that binds each of the eight endpoints to it through
        // the runtime's clients while the adapter fields initialize.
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
     * This is the class named in the interface's DialogueService annotation. It delegates to the
     * EndpointChannelFactory overload.
     */
    final class Factory implements DialogueServiceFactory<AgentHealthServiceAsync> {
        @Override
        public AgentHealthServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentHealthServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
