/*
 * Builds an asynchronous HTTP client for two GET endpoints that return agent telemetry details and
 * metrics metadata. The static of methods create an anonymous implementation that binds one
 * endpoint channel and one response deserializer per method when it is constructed. Each call then
 * fills a request with the Authorization header, plus the agentId path value for details, and
 * hands it to the runtime, which returns a ListenableFuture. A plain Channel is first adapted into
 * an EndpointChannelFactory, and Factory sends annotation-driven creation through the same of
 * method.
 */
package com.palantir.magritte.agent;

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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.agent.metrics.api.GetAgentMetricsMetadataResponse;
import com.palantir.magritte.agent.metrics.api.GetAgentTelemetryDetailsResponse;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@SuppressWarnings("all")
@DialogueService(AgentTelemetryServiceAsync.Factory.class)
public interface AgentTelemetryServiceAsync {
    /**
     * The annotation mirrors the path template in DialogueAgentTelemetryEndpoints, where the
     * {agentId} placeholder is filled from the path parameter named agentId that the
     * implementation sets.
     */
    @ClientEndpoint(
            method = "GET",
            path = "/agent/telemetry/{agentId}/details")
    ListenableFuture<GetAgentTelemetryDetailsResponse> getTelemetryDetails(
            AuthHeader authHeader,
            AgentId agentId);

    @ClientEndpoint(
            method = "GET",
            path = "/agent/telemetry/metrics-metadata")
    ListenableFuture<GetAgentMetricsMetadataResponse> getMetricsMetadata(
            AuthHeader authHeader);

    /**
     * Channels and deserializers are fields, so they are resolved once per client instance rather
     * than once per call, and the returned object can be reused for any number of requests.
     */
    static AgentTelemetryServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AgentTelemetryServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getTelemetryDetailsChannel = _endpointChannelFactory.endpoint(DialogueAgentTelemetryEndpoints.getTelemetryDetails);

            private final Deserializer<GetAgentTelemetryDetailsResponse> getTelemetryDetailsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentTelemetryDetailsResponse>() {});

            private final EndpointChannel getMetricsMetadataChannel = _endpointChannelFactory.endpoint(DialogueAgentTelemetryEndpoints.getMetricsMetadata);

            private final Deserializer<GetAgentMetricsMetadataResponse> getMetricsMetadataDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentMetricsMetadataResponse>() {});

            @Override
            public ListenableFuture<GetAgentTelemetryDetailsResponse> getTelemetryDetails(AuthHeader authHeader, AgentId agentId) {
                com.palantir.dialogue.Request.Builder _request = Request.builder();
                // toString is called on authHeader directly, so a null header throws
                // NullPointerException before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the template variable name agentId so the path can be filled;
                // Objects.toString renders a null agentId as the string null instead of throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Returns at once with a future, which yields the body that the deserializer
                // decodes into GetAgentTelemetryDetailsResponse.
                return _runtime.clients().call(getTelemetryDetailsChannel, _request.build(), getTelemetryDetailsDeserializer);
            }

            @Override
            public ListenableFuture<GetAgentMetricsMetadataResponse> getMetricsMetadata(AuthHeader authHeader) {
                com.palantir.dialogue.Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                return _runtime.clients().call(getMetricsMetadataChannel, _request.build(), getMetricsMetadataDeserializer);
            }

            @Override
            public String toString() {
                return "AgentTelemetryServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Accepts any Channel: one that already implements EndpointChannelFactory is used directly,
     * and otherwise a wrapper binds each endpoint to the channel through the runtime.
     */
    static AgentTelemetryServiceAsync of(final Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<AgentTelemetryServiceAsync> {
        @Override
        public AgentTelemetryServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentTelemetryServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
