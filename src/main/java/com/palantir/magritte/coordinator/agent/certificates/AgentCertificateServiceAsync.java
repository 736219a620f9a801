/*
 * Builds asynchronous HTTP clients for three agent-certificate calls: read the certificates of a
 * named agent, read those of the agent identified by the caller's auth header, and replace a named
 * agent's certificates. The construction method that takes an EndpointChannelFactory binds one
 * channel per endpoint. It also prepares a serializer or deserializer per endpoint once, so each
 * call only fills a fresh request builder. The two read calls share a response type but each keeps
 * its own channel and deserializer. The Channel overload wraps a plain channel so the runtime
 * binds each endpoint, and the nested Factory, named by the annotation, uses the same path.
 */
package com.palantir.magritte.coordinator.agent.certificates;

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
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(AgentCertificateServiceAsync.Factory.class)
public interface AgentCertificateServiceAsync {
    /**
     * Get the certificates of the given agent.
     */
    @ClientEndpoint(method = "GET", path = "/agent/{agentId}/certificates")
    ListenableFuture<GetAgentCertificatesResponse> getAgentCertificates(
            AuthHeader _header, AgentId agentId);

    /**
     * The auth header identifies the agent.
     */
    @ClientEndpoint(method = "GET", path = "/agent/certificates")
    ListenableFuture<GetAgentCertificatesResponse> getCertificatesForAgent(
            AuthHeader _header);

    /**
     * Update the certificates of the given agent.
     */
    @ClientEndpoint(method = "PUT", path = "/agent/{agentId}/certificates")
    ListenableFuture<Void> updateCertificates(
            AuthHeader _header, AgentId agentId, UpdateAgentCertificatesRequest request);

    static AgentCertificateServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime
    ) {
        return new AgentCertificateServiceAsync() {
            private final PlainSerDe _plainSerDe =
                    _runtime.plainSerDe();

            // Bound once at construction to the endpoint whose path has an {agentId} segment.
            private final EndpointChannel getAgentCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentCertificateEndpoints.getAgentCertificates);;

            // Decodes the reply into GetAgentCertificatesResponse; it is created once and reused
            // for every call.
            private final Deserializer<GetAgentCertificatesResponse> getAgentCertificatesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentCertificatesResponse>() {});;

            // A separate channel from the one above: this endpoint's path has no agent segment.
            private final EndpointChannel getCertificatesForAgentChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentCertificateEndpoints.getCertificatesForAgent);;

            // Same response type as the deserializer above, but each endpoint keeps its own
            // instance.
            private final Deserializer<GetAgentCertificatesResponse> getCertificatesForAgentDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetAgentCertificatesResponse>() {});;

            // Encodes the update request as the body of the PUT; it is created once per client.
            private final Serializer<UpdateAgentCertificatesRequest> updateCertificatesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<UpdateAgentCertificatesRequest>() {});

            private final EndpointChannel updateCertificatesChannel =
                    _endpointChannelFactory.endpoint(DialogueAgentCertificateEndpoints.updateCertificates);;

            // The update endpoint returns no body, so the reply decodes to Void.
            private final Deserializer<Void> updateCertificatesDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<GetAgentCertificatesResponse> getAgentCertificates(
                    AuthHeader authHeader, AgentId agentId) {
                // A fresh builder per call keeps each request's params separate.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                // The AgentId's string form fills the {agentId} path segment.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Returns without waiting. The future completes with the decoded certificates when
                // the reply has been read.
                return _runtime.clients().call(
                        getAgentCertificatesChannel,
                        _request.build(),
                        getAgentCertificatesDeserializer);
            }

            @Override
            public ListenableFuture<GetAgentCertificatesResponse> getCertificatesForAgent(
                    AuthHeader authHeader) {
                // Only the Authorization header is set, since the path has no variable and the
                // header alone identifies the agent.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                return _runtime.clients().call(
                        getCertificatesForAgentChannel,
                        _request.build(),
                        getCertificatesForAgentDeserializer);
            }

            @Override
            public ListenableFuture<Void> updateCertificates(
                    AuthHeader authHeader, AgentId agentId, UpdateAgentCertificatesRequest request) {
                // Builds header, path param and body in turn before sending the request.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // The request object is serialized into the body here, before the call is made.
                _request.body(updateCertificatesSerializer.serialize(request));
                // Returns a future that completes with no value once the empty reply has been
                // read.
                return _runtime.clients().call(
                        updateCertificatesChannel,
                        _request.build(),
                        updateCertificatesDeserializer);
            }

            @Override
            public String toString() {
                // Reports only the construction arguments, never headers or certificate data.
                return "AgentCertificateServiceAsync{"
                + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    static AgentCertificateServiceAsync of(
            Channel _channel, ConjureRuntime _runtime) {
        // Reuses a channel that is already an EndpointChannelFactory rather than wrapping it.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each of the three endpoints is bound to the plain channel through the
        // runtime's clients when the fields above are created.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Entry point named by the interface annotation; it creates clients through the factory-based
     * construction method.
     */
    final class Factory implements DialogueServiceFactory<AgentCertificateServiceAsync> {
        @Override
        public AgentCertificateServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AgentCertificateServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
