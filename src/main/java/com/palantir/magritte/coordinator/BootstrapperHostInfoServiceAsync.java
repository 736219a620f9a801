/*
 * Defines a non-blocking HTTP client for a single host-information endpoint keyed by agent id. The
 * `of` methods build an anonymous implementation that binds the endpoint channel and response
 * deserializer once. Each `getHostInfo` call builds a new request with the Authorization header
 * and agent path parameter and hands it to the runtime's asynchronous `call`. The `Channel`
 * overload and nested `Factory` route construction through the same `of` method, as in the
 * blocking client.
 */
package com.palantir.magritte.coordinator;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.Channel;
import com.palantir.dialogue.DialogueService;
import com.palantir.dialogue.Endpoint;
import com.palantir.dialogue.EndpointChannel;
import com.palantir.dialogue.EndpointChannelFactory;
import com.palantir.magritte.host.GetBootstrapperHostInfoResponse;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Endpoint for querying information about the Bootstrapper host itself.
 */
@SuppressWarnings("checkstyle:TypeName")
@DialogueService(BootstrapperHostInfoServiceAsync.Factory.class)
public interface BootstrapperHostInfoServiceAsync {
    /**
     * Returns immediately with a future; the decoded response or any failure is delivered through
     * that future instead of blocking the caller.
     */
    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/host")
    com.google.common.util.concurrent.ListenableFuture<GetBootstrapperHostInfoResponse> getHostInfo(AuthHeader authHeader, AgentId agentId);

    static BootstrapperHostInfoServiceAsync of(EndpointChannelFactory _endpointChannelFactory, com.palantir.dialogue.ConjureRuntime _runtime) {
        return new BootstrapperHostInfoServiceAsync() {
            private final com.palantir.dialogue.PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final com.palantir.dialogue.EndpointChannel getHostInfoChannel = _endpointChannelFactory.endpoint(com.palantir.magritte.coordinator.DialogueBootstrapperHostInfoEndpoints.getHostInfo);

            // Bound once at construction and shared by every call, while each request is built
            // fresh.
            private final com.palantir.dialogue.Deserializer<GetBootstrapperHostInfoResponse> getHostInfoDeserializer = _runtime.bodySerDe().deserializer(new com.palantir.dialogue.TypeMarker<GetBootstrapperHostInfoResponse>() {});

            @Override
            public ListenableFuture<GetBootstrapperHostInfoResponse> getHostInfo(AuthHeader authHeader, AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = com.palantir.dialogue.Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", java.util.Objects.toString(agentId));
                // Uses `call` rather than `callBlocking`, so the request is dispatched and its
                // future returned without waiting. A null agent id becomes the text "null" in the
                // path.
                return _runtime.clients().call(getHostInfoChannel, _request.build(), getHostInfoDeserializer);
            }

            @Override
            public String toString() {
                return "BootstrapperHostInfoServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Reuses the channel directly when it can already produce endpoint channels. Otherwise it
     * wraps the channel so the runtime binds it per endpoint.
     */
    static BootstrapperHostInfoServiceAsync of(Channel _channel, com.palantir.dialogue.ConjureRuntime _runtime) {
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

    final class Factory implements com.palantir.dialogue.DialogueServiceFactory<BootstrapperHostInfoServiceAsync> {
        @Override
        public BootstrapperHostInfoServiceAsync create(EndpointChannelFactory endpointChannelFactory, com.palantir.dialogue.ConjureRuntime runtime) {
            return BootstrapperHostInfoServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
