/*
 * Builds a blocking HTTP client for the agent-info service on the Dialogue library, with the same
 * endpoints and wiring as BootvisorAgentInfoServiceAsync but returning results directly. of()
 * creates a local class whose fields bind one EndpointChannel per
 * DialogueBootvisorAgentInfoEndpoints constant and get body serializers and deserializers from the
 * ConjureRuntime. Each method builds a Request with the Authorization header plus any path
 * parameter or body. It passes that request to runtime.clients().callBlocking, which keeps the
 * calling thread until the response is decoded. Plain channels are first wrapped into an
 * EndpointChannelFactory, and Factory routes @DialogueService construction to of().
 */
package com.palantir.magritte.bootvisor.info;

import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.ConjureRuntime;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.DialogueServiceFactory;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

@DialogueService(BootvisorAgentInfoServiceBlocking.Factory.class)
public interface BootvisorAgentInfoServiceBlocking {
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisors")
    Set<AgentId> getBootvisorAgents(com.palantir.tokens.auth.AuthHeader authorization);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/status/{agentId}")
    GetBootvisorStatusResponse getStatus(com.palantir.tokens.auth.AuthHeader authorization, AgentId agentId);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/status")
    Map<AgentId, GetBootvisorStatusResponse> getAllStatuses(com.palantir.tokens.auth.AuthHeader authorization);

    /**
     * POSTs to the same path as getAllStatuses; the requested ids go in the body, so the URL stays
     * the same however many are asked for.
     */
    @ClientEndpoint(method = "POST", path = "/bootvisor/status")
    Map<AgentId, GetBootvisorStatusResponse> bulkGetStatuses(com.palantir.tokens.auth.AuthHeader authorization, Set<AgentId> agentIds);

    /** @return blocking client for the given {@link EndpointChannelFactory} */
    static BootvisorAgentInfoServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime runtime) {
        // Each client instance owns its channels and serde objects, created by these field
        // initializers as of() returns the new instance; none are static, so each call to of()
        // binds all four endpoints again.
        class BootvisorAgentInfoServiceBlockingBlocking implements BootvisorAgentInfoServiceBlocking {
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = runtime.plainSerDe();

            private final EndpointChannel getBootvisorAgentsChannel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorAgentInfoEndpoints.getBootvisorAgents);
            private final com.palantir.dialogue.Deserializer<Set<AgentId>> getBootvisorAgentsDeserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel getStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorAgentInfoEndpoints.getStatus);
            private final com.palantir.dialogue.Deserializer<GetBootvisorStatusResponse> getStatusDeserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<GetBootvisorStatusResponse>() {});

            private final EndpointChannel getAllStatusesChannel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorAgentInfoEndpoints.getAllStatuses);
            private final com.palantir.dialogue.Deserializer<Map<AgentId, GetBootvisorStatusResponse>>
                    getAllStatusesDeserializer = runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<AgentId, GetBootvisorStatusResponse>>() {});

            /**
             * bulkGetStatuses is the only endpoint here that sends a body, hence the single
             * serializer.
             */
            private final com.palantir.dialogue.Serializer<Set<AgentId>> bulkGetStatusesSerializer = runtime.bodySerDe()
                    .serializer(new TypeMarker<Set<AgentId>>() {});
            private final EndpointChannel bulkGetStatusesChannel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorAgentInfoEndpoints.bulkGetStatuses);
            private final com.palantir.dialogue.Deserializer<Map<AgentId, GetBootvisorStatusResponse>>
                    bulkGetStatusesDeserializer = runtime.bodySerDe()
                            .deserializer(new TypeMarker<Map<AgentId, GetBootvisorStatusResponse>>() {});

            @Override
            public Set<AgentId> getBootvisorAgents(com.palantir.tokens.auth.AuthHeader authorization) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // callBlocking returns only after the body is decoded into a Set of AgentId, so
                // the caller's thread waits out the whole round trip.
                return runtime.clients().callBlocking(getBootvisorAgentsChannel, _request.build(), getBootvisorAgentsDeserializer);
            }

            @Override
            public GetBootvisorStatusResponse getStatus(com.palantir.tokens.auth.AuthHeader authorization, AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // A null authorization makes toString() throw NullPointerException here, before
                // any network work starts.
                _request.putHeaderParams("Authorization", authorization.toString());

                // parameters
                _request.putPathParams("agentId", Objects.toString(agentId));

                // agentId was stored under the name of the variable segment in the getStatus
                // template; a null agentId becomes the text "null" through Objects.toString.
                return runtime.clients().callBlocking(getStatusChannel, _request.build(), getStatusDeserializer);
            }

            @Override
            public Map<AgentId, GetBootvisorStatusResponse> getAllStatuses(
                    com.palantir.tokens.auth.AuthHeader authorization) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Sends neither path parameter nor body; getAllStatusesDeserializer decodes the
                // reply into a map from AgentId to status response.
                return runtime.clients().callBlocking(getAllStatusesChannel, _request.build(), getAllStatusesDeserializer);
            }

            @Override
            public Map<AgentId, GetBootvisorStatusResponse> bulkGetStatuses(
                    com.palantir.tokens.auth.AuthHeader authorization, Set<AgentId> agentIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Serialization runs on the calling thread before callBlocking starts, using
                // whatever encoding the runtime's body serde applies.
                _request.body(bulkGetStatusesSerializer.serialize(agentIds));
                return runtime.clients().callBlocking(bulkGetStatusesChannel, _request.build(), bulkGetStatusesDeserializer);
            }

            @Override
            public String toString() {
                // Reports the captured factory and runtime rather than the bound channels.
                return "BootvisorAgentInfoServiceBlocking{_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + runtime + '}';
            }
        }
        return new BootvisorAgentInfoServiceBlockingBlocking();
    }

    /** @return blocking client for the given {@link Channel} */
    static BootvisorAgentInfoServiceBlocking of(Channel _channel, ConjureRuntime runtime) {
        // A channel that is already an EndpointChannelFactory is reused instead of wrapped.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, runtime);
        }
        // The anonymous factory binds each requested endpoint to the one channel via
        // runtime.clients().bind; the client's field initializers request all four while of()
        // builds it.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(_channel, endpoint);
            }
        }, runtime);
    }

    final class Factory implements DialogueServiceFactory<BootvisorAgentInfoServiceBlocking> {
        @Override
        public BootvisorAgentInfoServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorAgentInfoServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
