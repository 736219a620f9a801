/*
 * Builds blocking HTTP clients for three agent-certificate calls: read the certificates of a named
 * agent, read those of the agent identified by the auth header, and replace a named agent's
 * certificates. The construction method that takes an EndpointChannelFactory binds one channel per
 * endpoint. It also prepares each serializer and deserializer once, so a call only fills a fresh
 * request and waits for the reply. The two read calls decode the same response type through
 * separate deserializers. The Channel overload wraps a plain channel so the runtime binds each
 * endpoint, and the nested Factory, named by the annotation, reaches the same construction method.
 */
package com.palantir.magritte.coordinator.agent.certificates;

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
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(AgentCertificateServiceBlocking.Factory.class)
public interface AgentCertificateServiceBlocking {
    /**
     * Get the certificates of the given agent.
     */
    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/certificates")
    GetAgentCertificatesResponse getAgentCertificates(
            AuthHeader _header, AgentId agentId);

    /**
     * The auth header identifies the agent.
     */
    @ClientEndpoint(method = "GET", path = "/agent/certificates")
    GetAgentCertificatesResponse getCertificatesForAgent(
            AuthHeader _header);

    /**
     * Update the certificates of the given agent.
     */
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}/certificates")
    void updateCertificates(
            AuthHeader _header, AgentId agentId, UpdateAgentCertificatesRequest request);

    static AgentCertificateServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime
    ) {
        return new AgentCertificateServiceBlocking() {
            private final PlainSerDe _plainSerDe =
                    _runtime.plainSerDe();

            // Bound once at construction to the endpoint whose path contains the agent id.
            private final EndpointChannel getAgentCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentCertificateEndpoints.getAgentCertificates);;

            // Created once and shared by all calls that read a named agent's certificates.
            private final Deserializer<GetAgentCertificatesResponse> getAgentCertificatesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentCertificatesResponse>() {});;

            // Its own channel, because this endpoint's path has no {agentId} segment.
            private final EndpointChannel getCertificatesForAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentCertificateEndpoints.getCertificatesForAgent);;

            // Same type as the deserializer above, kept as a separate instance for this endpoint.
            private final Deserializer<GetAgentCertificatesResponse> getCertificatesForAgentDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentCertificatesResponse>() {});;

            // Encodes the update request into the PUT body; it is built once per client.
            private final Serializer<UpdateAgentCertificatesRequest> updateCertificatesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpdateAgentCertificatesRequest>() {});

            private final EndpointChannel updateCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentCertificateEndpoints.updateCertificates);;

            // The update reply has no body, so it decodes to Void.
            private final Deserializer<Void> updateCertificatesDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public GetAgentCertificatesResponse getAgentCertificates(
                    AuthHeader authHeader, AgentId agentId) {
                // Each call starts from a fresh builder, so params never carry over between calls.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                // The AgentId's string form becomes the {agentId} path segment.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Blocks until the reply is read and returns the decoded certificates; a failed
                // call throws instead.
                return _runtime.clients().callBlocking(
                        getAgentCertificatesChannel,
                        _request.build(),
                        getAgentCertificatesDeserializer);
            }

            @Override
            public GetAgentCertificatesResponse getCertificatesForAgent(
                    AuthHeader authHeader) {
                // Sends only the Authorization header; the server takes the agent from it.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                // Waits for the reply and returns it decoded; the path carries no agent id.
                return _runtime.clients().callBlocking(
                        getCertificatesForAgentChannel,
                        _request.build(),
                        getCertificatesForAgentDeserializer);
            }

            @Override
            public void updateCertificates(
                    AuthHeader authHeader, AgentId agentId, UpdateAgentCertificatesRequest request) {
                // Header, path param and body are all set before the request is built and sent.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // The request is serialized into the body before the blocking call.
                _request.body(updateCertificatesSerializer.serialize(request));
                // Blocks until the empty reply is read; the Void result is dropped, so the method
                // returns only on success.
                _runtime.clients().callBlocking(
                        updateCertificatesChannel,
                        _request.build(),
                        updateCertificatesDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the construction arguments, not headers or request bodies.
                return "AgentCertificateServiceBlocking{"
                + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    static AgentCertificateServiceBlocking of(
            Channel _channel, ConjureRuntime _runtime) {
        // A channel that already serves as an EndpointChannelFactory is used as is.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint is bound to the plain channel through the runtime's clients.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Used through the interface annotation to build clients with the same construction method.
     */
    final class Factory implements DialogueServiceFactory<AgentCertificateServiceBlocking> {
        @Override
        public AgentCertificateServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentCertificateServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
