/*
 * Builds a blocking HTTP client for the same two telemetry GET endpoints as the asynchronous
 * variant, sharing the endpoint definitions in DialogueAgentTelemetryEndpoints. Construction binds
 * one channel and one deserializer per method. Each call then sets the Authorization header, adds
 * the agentId path value where the path needs it, and uses callBlocking, so the calling thread
 * waits for the deserialized response. A plain Channel is adapted to an EndpointChannelFactory
 * before construction, and Factory routes annotation-based creation to the same of method.
 */
package com.palantir.magritte.agent;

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
import com.palantir.magritte.agent.metrics.api.GetAgentMetricsMetadataResponse;
import com.palantir.magritte.agent.metrics.api.GetAgentTelemetryDetailsResponse;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@SuppressWarnings("all")
@DialogueService(AgentTelemetryServiceBlocking.Factory.class)
public interface AgentTelemetryServiceBlocking {
    @ClientEndpoint(
            method = "GET",
            path = "/agent/telemetry/{agentId}/details")
    GetAgentTelemetryDetailsResponse getTelemetryDetails(
            AuthHeader authHeader,
            AgentId agentId);

    @ClientEndpoint(
            method = "GET",
            path = "/agent/telemetry/metrics-metadata")
    GetAgentMetricsMetadataResponse getMetricsMetadata(
            AuthHeader authHeader);

    /**
     * Channels and deserializers are created once here and shared by every call on the returned
     * instance.
     */
    static AgentTelemetryServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentTelemetryServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getTelemetryDetailsChannel = _endpointChannelFactory.endpoint(DialogueAgentTelemetryEndpoints.getTelemetryDetails);

            private final Deserializer<GetAgentTelemetryDetailsResponse> getTelemetryDetailsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentTelemetryDetailsResponse>() {});

            private final EndpointChannel getMetricsMetadataChannel = _endpointChannelFactory.endpoint(DialogueAgentTelemetryEndpoints.getMetricsMetadata);

            private final Deserializer<GetAgentMetricsMetadataResponse> getMetricsMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentMetricsMetadataResponse>() {});

            @Override
            public GetAgentTelemetryDetailsResponse getTelemetryDetails(AuthHeader authHeader, AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // For agentId a1 the details template renders the path
                // /agent/telemetry/a1/details, and the parameter name must stay agentId to match
                // the template variable.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Unlike the asynchronous client, callBlocking holds the calling thread until the
                // response has arrived and been deserialized.
                return _runtime.clients().callBlocking(getTelemetryDetailsChannel, _request.build(), getTelemetryDetailsDeserializer);
            }

            @Override
            public GetAgentMetricsMetadataResponse getMetricsMetadata(AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = Request.builder();
                // toString is called on authHeader directly, so a null header throws
                // NullPointerException before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().callBlocking(getMetricsMetadataChannel, _request.build(), getMetricsMetadataDeserializer);
            }

            @Override
            public String toString() {
                return "AgentTelemetryServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Reuses the channel as the factory when it already is one; otherwise each endpoint is bound
     * to the channel through the runtime as the client fields are initialised.
     */
    static AgentTelemetryServiceBlocking of(final Channel _channel, ConjureRuntime _runtime) {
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

    /**
     * Referenced by the DialogueService annotation on the interface; it only delegates to of, so
     * both creation routes produce the same client.
     */
    final class Factory implements DialogueServiceFactory<AgentTelemetryServiceBlocking> {
        @Override
        public AgentTelemetryServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentTelemetryServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
