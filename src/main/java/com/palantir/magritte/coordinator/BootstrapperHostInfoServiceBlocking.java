/*
 * Blocking HTTP client for one GET endpoint that fetches host information for a single agent.
 * Callers get an instance from either of method. The Channel variant adapts a plain channel into
 * an EndpointChannelFactory and then delegates to the factory variant. The factory variant binds
 * the endpoint channel and response deserializer once and keeps them for every call. Each call
 * builds a request carrying the Authorization header and the agentId path parameter, then waits on
 * the calling thread for the decoded response.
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.host.GetBootstrapperHostInfoResponse;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(BootstrapperHostInfoServiceBlocking.Factory.class)
public interface BootstrapperHostInfoServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/host")
    GetBootstrapperHostInfoResponse getHostInfo(
            AuthHeader authHeader,
            AgentId agentId);

    static BootstrapperHostInfoServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new BootstrapperHostInfoServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();
            // Bound once when the client is built, so repeated getHostInfo calls reuse the same
            // endpoint channel instead of rebinding it each time.
            private final EndpointChannel getHostInfoChannel = _endpointChannelFactory.endpoint(
                    DialogueBootstrapperHostInfoEndpoints.getHostInfo);

            // The empty anonymous TypeMarker subclass records GetBootstrapperHostInfoResponse at
            // runtime, so the body deserializer knows which type to produce from the response.
            private final Deserializer<GetBootstrapperHostInfoResponse> getHostInfoDeserializer = _runtime.bodySerDe()
                    .deserializer(new TypeMarker<GetBootstrapperHostInfoResponse>() {});

            @Override
            public GetBootstrapperHostInfoResponse getHostInfo(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString turns a null agentId into the literal text null rather than
                // throwing. The key must match the {agentId} placeholder, so an id whose toString
                // is a1 yields /agent/a1/host.
                _request.putPathParams("agentId", Objects.toString(agentId));
                return _runtime.clients()
                        .callBlocking(getHostInfoChannel, _request.build(), getHostInfoDeserializer);
            }

            @Override
            public String toString() {
                return "BootstrapperHostInfoServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    static BootstrapperHostInfoServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that can already bind endpoints itself is used directly; only other channels
        // get wrapped.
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

    final class Factory implements DialogueServiceFactory<BootstrapperHostInfoServiceBlocking> {

        @java.lang.Override
        public BootstrapperHostInfoServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory,
                ConjureRuntime runtime) {
            return BootstrapperHostInfoServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
