/*
 * Provides a blocking HTTP client for an agent health service: callers get back decoded health,
 * configuration, ping and ban-status responses, and can send agent heartbeats. Each interface
 * method maps to one HTTP method and path via its ClientEndpoint annotation, and the
 * implementation built by the first of() factory follows the same path for every call. That path
 * is: build a request with the Authorization header, any path parameter and any serialized body;
 * send it on the channel prepared for that endpoint; block until the response is decoded. The
 * second of() adapts a plain Channel into an endpoint channel factory. The nested Factory lets the
 * Dialogue runtime reach that same construction through the DialogueService annotation.
 */
package com.palantir.magritte.coordinator;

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

/**
 * The annotation names Factory as the class the Dialogue runtime uses to create instances of this
 * interface, so Factory.create and the of methods must stay in agreement.
 */
@DialogueService(AgentHealthServiceBlocking.Factory.class)
public interface AgentHealthServiceBlocking {
    /** Get the health status of all agents. */
    @ClientEndpoint(method = "GET", path = "/batch/agent/healthstatus")
    Map<AgentId, GetAgentHealthResponse> healthCheckStatusForKnownAgents(AuthHeader authHeader);

    /** Get the health status for a set of given agents. */
    @ClientEndpoint(method = "POST", path = "/batch/agent/healthstatus")
    Map<AgentId, GetAgentHealthResponse> healthCheckStatusForAgents(
            AuthHeader authHeader, Set<AgentId> agentIds);

    /** Get the health status of a specific agent. */
    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/healthstatus")
    GetAgentHealthResponse healthCheckStatusByAgentId(AuthHeader authHeader, AgentId agentId);

    /** Get the agent health configuration. */
    @ClientEndpoint(method = "GET", path = "/agent/configuration")
    AgentHealthConfiguration configuration(AuthHeader authHeader);

    /** Heartbeat notification from Agent. */
    @ClientEndpoint(method = "POST", path = "/agent/heartbeat")
    void heartBeat(AuthHeader authHeader, AgentStatus status);

    /** Heartbeat Callback from Agent. */
    @ClientEndpoint(method = "POST", path = "/agent/heartbeat2")
    void heartBeatV2(AuthHeader authHeader, AgentStatusV2 status);

    /** Request to ping host from agent. */
    @ClientEndpoint(method = "POST", path = "/agent/ping/{agentId}")
    PingHostFromAgentResponse pingHostFromAgent(
            AuthHeader authHeader, AgentId agentId, PingHostFromAgentRequest request);

    /** Check if an Agent is Banned. */
    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/bannedstatus")
    BannedStatusByAgentIdResponse bannedStatusByAgentId(AuthHeader authHeader, AgentId agentId);

    /** Creates a {@link AgentHealthServiceBlocking} using the provided {@link EndpointChannelFactory}. */
    static AgentHealthServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // All channels, serializers and deserializers are field initializers, so they are created
        // once, when the client is built, and reused by every call; each method only builds a
        // fresh request.
        return new AgentHealthServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // The factory's endpoint() is called once per endpoint here, eight times in total
            // across the channel fields, when the anonymous client is constructed.
            private final EndpointChannel healthCheckStatusForKnownAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.healthCheckStatusForKnownAgents);

            // The empty anonymous TypeMarker subclass keeps the full generic type Map<AgentId,
            // GetAgentHealthResponse> available at runtime despite erasure, so the body codec
            // knows what to decode into.
            private final Deserializer<Map<AgentId, GetAgentHealthResponse>>
                    healthCheckStatusForKnownAgentsDeserializer =
                            _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, GetAgentHealthResponse>>() {
                            });

            // Encodes the requested agent id set as the POST body; the GET endpoint for all agents
            // shares the same path and differs only by method and the absence of a body.
            private final Serializer<Set<AgentId>> healthCheckStatusForAgentsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel healthCheckStatusForAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.healthCheckStatusForAgents);

            // Decodes into the same map type as the known-agents deserializer but is a separate
            // instance tied to its own endpoint.
            private final Deserializer<Map<AgentId, GetAgentHealthResponse>> healthCheckStatusForAgentsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, GetAgentHealthResponse>>() {});

            private final EndpointChannel healthCheckStatusByAgentIdChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.healthCheckStatusByAgentId);

            private final Deserializer<GetAgentHealthResponse> healthCheckStatusByAgentIdDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentHealthResponse>() {});

            private final EndpointChannel configurationChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.configuration);

            private final Deserializer<AgentHealthConfiguration> configurationDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<AgentHealthConfiguration>() {});

            private final Serializer<AgentStatus> heartBeatSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<AgentStatus>() {});

            private final EndpointChannel heartBeatChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.heartBeat);

            // Void endpoints still need a deserializer for callBlocking; this one handles the
            // empty response body and yields nothing useful to return.
            private final Deserializer<Void> heartBeatDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<AgentStatusV2> heartBeatV2Serializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<AgentStatusV2>() {});

            private final EndpointChannel heartBeatV2Channel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.heartBeatV2);

            private final Deserializer<Void> heartBeatV2Deserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<PingHostFromAgentRequest> pingHostFromAgentSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<PingHostFromAgentRequest>() {});

            private final EndpointChannel pingHostFromAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.pingHostFromAgent);

            private final Deserializer<PingHostFromAgentResponse> pingHostFromAgentDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<PingHostFromAgentResponse>() {});

            private final EndpointChannel bannedStatusByAgentIdChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentHealthEndpoints.bannedStatusByAgentId);

            private final Deserializer<BannedStatusByAgentIdResponse> bannedStatusByAgentIdDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<BannedStatusByAgentIdResponse>() {});

            /** Get the health status of all agents. */
            @Override
            public Map<AgentId, GetAgentHealthResponse> healthCheckStatusForKnownAgents(AuthHeader authHeader) {
                // A new builder per call means no request state is carried over between calls on
                // this client.
                Request.Builder _request = Request.builder();
                // The header value is exactly the AuthHeader's string form; every method in this
                // class sets it the same way.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Blocks the calling thread until the response arrives and has been turned into
                // the declared return type by the endpoint's deserializer.
                return _runtime
                        .clients()
                        .callBlocking(
                                healthCheckStatusForKnownAgentsChannel,
                                _request.build(),
                                healthCheckStatusForKnownAgentsDeserializer);
            }

            /** Get the health status for a set of given agents. */
            @Override
            public Map<AgentId, GetAgentHealthResponse> healthCheckStatusForAgents(
                    AuthHeader authHeader, Set<AgentId> agentIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The body must be set before build(); the set is serialized eagerly here, not
                // when the request is sent.
                _request.body(healthCheckStatusForAgentsSerializer.serialize(agentIds));
                return _runtime
                        .clients()
                        .callBlocking(
                                healthCheckStatusForAgentsChannel, _request.build(), healthCheckStatusForAgentsDeserializer);
            }

            /** Get the health status of a specific agent. */
            @Override
            public GetAgentHealthResponse healthCheckStatusByAgentId(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills the {agentId} placeholder in "/agent/{agentId}/healthstatus";
                // Objects.toString turns a null id into the text "null" instead of throwing, so
                // that id would yield "/agent/null/healthstatus".
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime
                        .clients()
                        .callBlocking(
                                healthCheckStatusByAgentIdChannel, _request.build(), healthCheckStatusByAgentIdDeserializer);
            }

            /** Get the agent health configuration. */
            @Override
            public AgentHealthConfiguration configuration(AuthHeader authHeader) {
                // Carries only the Authorization header: no path parameter and no body.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime
                        .clients()
                        .callBlocking(configurationChannel, _request.build(), configurationDeserializer);
            }

            /** Heartbeat notification from Agent. */
            @Override
            public void heartBeat(AuthHeader authHeader, AgentStatus status) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(heartBeatSerializer.serialize(status));
                // The call's result is discarded; the method returns only after the blocking call
                // completes.
                _runtime.clients().callBlocking(heartBeatChannel, _request.build(), heartBeatDeserializer);
            }

            /** Heartbeat Callback from Agent. */
            @Override
            public void heartBeatV2(AuthHeader authHeader, AgentStatusV2 status) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(heartBeatV2Serializer.serialize(status));
                // Same flow as heartBeat, but with the AgentStatusV2 body and its own channel for
                // the heartbeat2 path.
                _runtime.clients().callBlocking(heartBeatV2Channel, _request.build(), heartBeatV2Deserializer);
            }

            /** Request to ping host from agent. */
            @Override
            public PingHostFromAgentResponse pingHostFromAgent(
                    AuthHeader authHeader, AgentId agentId, PingHostFromAgentRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The only method that sets both a path parameter and a body; the same
                // null-to-"null" conversion applies to agentId.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _request.body(pingHostFromAgentSerializer.serialize(request));
                return _runtime
                        .clients()
                        .callBlocking(pingHostFromAgentChannel, _request.build(), pingHostFromAgentDeserializer);
            }

            /** Check if an Agent is Banned. */
            @Override
            public BannedStatusByAgentIdResponse bannedStatusByAgentId(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills {agentId} in "/agent/{agentId}/bannedstatus" the same way as the health
                // lookup.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime
                        .clients()
                        .callBlocking(
                                bannedStatusByAgentIdChannel, _request.build(), bannedStatusByAgentIdDeserializer);
            }

            @Override
            public String toString() {
                // Reports only the factory and runtime the client was built from, not its
                // per-endpoint channels or codecs.
                return "AgentHealthServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    /** Creates a {@link AgentHealthServiceBlocking} using the provided {@link Channel}. */
    static AgentHealthServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used directly, skipping the
        // per-endpoint binding wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint is bound onto the single shared channel through the runtime's
        // clients().
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Runs once for each endpoint while the client's fields are initialized,
                        // not once per request, because each resulting EndpointChannel is stored
                        // in a field.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Delegates straight to the EndpointChannelFactory overload, so clients created by the runtime
     * and by direct calls to of() behave identically.
     */
    final class Factory implements DialogueServiceFactory<AgentHealthServiceBlocking> {
        @Override
        public AgentHealthServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentHealthServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
