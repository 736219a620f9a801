/*
 * Builds a non-blocking HTTP client for the agent-info service on the Dialogue library, where each
 * interface method maps to one DialogueBootvisorAgentInfoEndpoints constant and returns a Guava
 * ListenableFuture. Both of() methods create an instance of a local class. When that instance is
 * constructed, it binds one EndpointChannel per endpoint and takes its body serializer and
 * deserializers from the ConjureRuntime. A call fills a Request with the Authorization header plus
 * any path parameter or body, then hands channel, request and deserializer to
 * runtime.clients().call. The Channel overload first adapts a plain channel into an
 * EndpointChannelFactory, and Factory routes @DialogueService construction to the same of().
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

@DialogueService(BootvisorAgentInfoServiceAsync.Factory.class)
public interface BootvisorAgentInfoServiceAsync {
    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisors")
    com.google.common.util.concurrent.ListenableFuture<Set<AgentId>> getBootvisorAgents(com.palantir.tokens.auth.AuthHeader authorization);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/status/{agentId}")
    com.google.common.util.concurrent.ListenableFuture<GetBootvisorStatusResponse> getStatus(com.palantir.tokens.auth.AuthHeader authorization, AgentId agentId);

    @Deprecated
    @ClientEndpoint(method = "GET", path = "/bootvisor/status")
    com.google.common.util.concurrent.ListenableFuture<Map<AgentId, GetBootvisorStatusResponse>> getAllStatuses(com.palantir.tokens.auth.AuthHeader authorization);

    /**
     * Shares the /bootvisor/status path with getAllStatuses; only the POST method tells the two
     * apart, and the ids travel in the request body instead of the path.
     */
    @ClientEndpoint(method = "POST", path = "/bootvisor/status")
    com.google.common.util.concurrent.ListenableFuture<Map<AgentId, GetBootvisorStatusResponse>> bulkGetStatuses(com.palantir.tokens.auth.AuthHeader authorization, Set<AgentId> agentIds);

    /** @return async client for the given {@link EndpointChannelFactory} */
    static BootvisorAgentInfoServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime runtime) {
        // A local class lets these field initializers read the captured factory and runtime; every
        // channel and serde object is built once, when of() creates the instance, and is reused by
        // all later calls.
        class BootvisorAgentInfoServiceAsyncAsync implements BootvisorAgentInfoServiceAsync {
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
             * Only bulkGetStatuses sends a body, so it is the only endpoint that needs a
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
            public com.google.common.util.concurrent.ListenableFuture<Set<AgentId>> getBootvisorAgents(
                    com.palantir.tokens.auth.AuthHeader authorization) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                // The header value comes from authorization.toString(), so a null authorization
                // throws NullPointerException here before any request is sent.
                _request.putHeaderParams("Authorization", authorization.toString());
                // The future completes once the response has arrived and
                // getBootvisorAgentsDeserializer has turned its body into a Set of AgentId.
                return runtime.clients().call(getBootvisorAgentsChannel, _request.build(), getBootvisorAgentsDeserializer);
            }

            @Override
            public com.google.common.util.concurrent.ListenableFuture<GetBootvisorStatusResponse> getStatus(
                    com.palantir.tokens.auth.AuthHeader authorization, AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());

                // parameters
                _request.putPathParams("agentId", Objects.toString(agentId));

                // agentId is stored under the same name as the variable segment of the getStatus
                // path template, which substitutes it when the URL is rendered; Objects.toString
                // turns a null agentId into the text "null".
                return runtime.clients().call(getStatusChannel, _request.build(), getStatusDeserializer);
            }

            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<AgentId, GetBootvisorStatusResponse>> getAllStatuses(
                    com.palantir.tokens.auth.AuthHeader authorization) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // No path parameter or body is sent; the decoded map pairs each AgentId with its
                // status response.
                return runtime.clients().call(getAllStatusesChannel, _request.build(), getAllStatusesDeserializer);
            }

            @Override
            public com.google.common.util.concurrent.ListenableFuture<Map<AgentId, GetBootvisorStatusResponse>> bulkGetStatuses(
                    com.palantir.tokens.auth.AuthHeader authorization, Set<AgentId> agentIds) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // The set is encoded before the call is made, in whatever format the runtime's
                // body serde uses.
                _request.body(bulkGetStatusesSerializer.serialize(agentIds));
                return runtime.clients().call(bulkGetStatusesChannel, _request.build(), bulkGetStatusesDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the captured factory and runtime, not the per-endpoint channels.
                return "BootvisorAgentInfoServiceAsync{_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + runtime + '}';
            }
        }
        return new BootvisorAgentInfoServiceAsyncAsync();
    }

    /** @return async client for the given {@link Channel} */
    static BootvisorAgentInfoServiceAsync of(Channel _channel, ConjureRuntime runtime) {
        // A channel that already implements EndpointChannelFactory is used directly, so no extra
        // binding layer is added.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, runtime);
        }
        // Otherwise every endpoint is bound to the same channel through runtime.clients().bind;
        // because the client asks for its channels in field initializers, this runs once per
        // endpoint while of() builds the client.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return runtime.clients().bind(_channel, endpoint);
            }
        }, runtime);
    }

    final class Factory implements DialogueServiceFactory<BootvisorAgentInfoServiceAsync> {
        @Override
        public BootvisorAgentInfoServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorAgentInfoServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
