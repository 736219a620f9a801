/*
 * Blocking client for the ontology sync integration service: each call sends its request and
 * waits, returning the decoded response, or nothing for the two void methods. The static of
 * methods adapt a plain channel or an EndpointChannelFactory into an anonymous implementation
 * whose final fields bind one channel per endpoint and hold the serializers and deserializers, all
 * resolved once when the client is built. Each method fills the Authorization header and the
 * sourceId path parameter, adds a body for the three methods that take a request object, and hands
 * off to the runtime's callBlocking. It matches the async client field for field and differs only
 * in waiting for the result.
 */
package com.palantir.magritte.ontologysync.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Names the nested Factory, through which annotation-based creation reaches the factory-based of
 * method.
 */
@DialogueService(OntologySyncIntegrationServiceBlocking.Factory.class)
public interface OntologySyncIntegrationServiceBlocking {

    /** Returns information about the discovered ontology at the provided source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/discovered-ontology")
    DiscoveredOntologyResponse getDiscoveredOntology(
            AuthHeader authHeader, SourceId sourceId, GetDiscoveredOntologyRequest request);

    /** A POST endpoint that triggers ontology discovery for the source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/refresh-discovered-ontology")
    void refreshDiscoveredOntology(AuthHeader authHeader, SourceId sourceId, RefreshDiscoveredOntologyRequest request);

    /** A GET endpoint that returns the enabled ontology for the provided source. */
    @ClientEndpoint(method = "GET", path = "/ontology-sync/{sourceId}/enabled-ontology")
    EnabledOntologyResponse getEnabledOntology(AuthHeader authHeader, SourceId sourceId);

    /** A POST endpoint that sets the enabled ontology for the given source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/enabled-ontology")
    void setEnabledOntology(AuthHeader authHeader, SourceId sourceId, EnabledOntologyRequest request);

    /** A POST endpoint that returns the deployed ontology state for the provided source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/deployed-ontology-state")
    DeployedOntologyStateResponse getDeployedOntologyState(AuthHeader authHeader, SourceId sourceId);

    /**
     * A channel that is already an EndpointChannelFactory is used as is; any other channel is
     * wrapped so that each endpoint is bound by the runtime's clients. Either way, construction
     * ends in the factory-based of.
     */
    static OntologySyncIntegrationServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Invoked once per endpoint during field initialization of the new client,
                        // not per call.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * All per-endpoint resources are fixed here, once: five bound channels, three request
     * serializers, five response deserializers and the plain serializer for the path value. Later
     * calls only assemble and send requests.
     */
    static OntologySyncIntegrationServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new OntologySyncIntegrationServiceBlocking() {
            // Renders the source identifier as path-segment text for every method below.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<GetDiscoveredOntologyRequest> getDiscoveredOntologySerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<GetDiscoveredOntologyRequest>() {});
            // Binding happens in field initializers, so every endpoint is bound, in declaration
            // order, as soon as the client is created.
            private final EndpointChannel getDiscoveredOntologyChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.getDiscoveredOntology);

            private final Deserializer<DiscoveredOntologyResponse> getDiscoveredOntologyDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<DiscoveredOntologyResponse>() {});

            private final Serializer<RefreshDiscoveredOntologyRequest> refreshDiscoveredOntologySerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<RefreshDiscoveredOntologyRequest>() {});
            private final EndpointChannel refreshDiscoveredOntologyChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.refreshDiscoveredOntology);

            // Empty-body deserializer for a Void endpoint; the void method below discards whatever
            // it returns.
            private final Deserializer<Void> refreshDiscoveredOntologyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // No serializer: the endpoint is a GET and the method has no request object.
            private final EndpointChannel getEnabledOntologyChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.getEnabledOntology);

            private final Deserializer<EnabledOntologyResponse> getEnabledOntologyDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<EnabledOntologyResponse>() {});

            private final Serializer<EnabledOntologyRequest> setEnabledOntologySerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<EnabledOntologyRequest>() {});
            private final EndpointChannel setEnabledOntologyChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.setEnabledOntology);

            private final Deserializer<Void> setEnabledOntologyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // No serializer: the endpoint is POST, but the method takes no request object and
            // sends no body.
            private final EndpointChannel getDeployedOntologyStateChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.getDeployedOntologyState);

            private final Deserializer<DeployedOntologyStateResponse> getDeployedOntologyStateDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<DeployedOntologyStateResponse>() {});

            @Override
            public DiscoveredOntologyResponse getDiscoveredOntology(
                    AuthHeader authHeader, SourceId sourceId, GetDiscoveredOntologyRequest request) {
                // A new builder on each call, so separate calls share nothing but the prebuilt
                // fields.
                Request.Builder _request = Request.builder();
                // Uses AuthHeader.toString as the header value; a null authHeader throws
                // NullPointerException before any request is made.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // "sourceId" must equal the variable name in the endpoint's path template;
                // serializeRid converts the identifier from sourceId.get() into the segment text.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Serialized on the calling thread before the call starts.
                _request.body(getDiscoveredOntologySerializer.serialize(request));
                // Blocks the calling thread until the response has been received and deserialized,
                // then returns that value.
                return _runtime
                        .clients()
                        .callBlocking(getDiscoveredOntologyChannel, _request.build(), getDiscoveredOntologyDeserializer);
            }

            @Override
            public void refreshDiscoveredOntology(
                    AuthHeader authHeader, SourceId sourceId, RefreshDiscoveredOntologyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(refreshDiscoveredOntologySerializer.serialize(request));
                // Still waits for the call to finish even though the deserialized value is not
                // kept.
                _runtime
                        .clients()
                        .callBlocking(
                                refreshDiscoveredOntologyChannel, _request.build(), refreshDiscoveredOntologyDeserializer);
            }

            // Same steps without a body, matching its GET endpoint.
            @Override
            public EnabledOntologyResponse getEnabledOntology(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .callBlocking(getEnabledOntologyChannel, _request.build(), getEnabledOntologyDeserializer);
            }

            @Override
            public void setEnabledOntology(AuthHeader authHeader, SourceId sourceId, EnabledOntologyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(setEnabledOntologySerializer.serialize(request));
                // Waits for completion like the other calls; the Void result is dropped.
                _runtime
                        .clients()
                        .callBlocking(setEnabledOntologyChannel, _request.build(), setEnabledOntologyDeserializer);
            }

            // POST endpoint, but no body is set; only the header and path parameter are sent.
            @Override
            public DeployedOntologyStateResponse getDeployedOntologyState(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .callBlocking(
                                getDeployedOntologyStateChannel,
                                _request.build(),
                                getDeployedOntologyStateDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and runtime; auth headers are passed per call and never
                // stored on the client.
                return "OntologySyncIntegrationServiceBlocking{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    /**
     * Holds no state: create forwards to the factory-based of, so each call yields a new client
     * with its own bound channels.
     */
    final class Factory implements DialogueServiceFactory<OntologySyncIntegrationServiceBlocking> {
        @Override
        public OntologySyncIntegrationServiceBlocking create(
                EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
            return OntologySyncIntegrationServiceBlocking.of(_endpointChannelFactory, _runtime);
        }
    }
}
