/*
 * Asynchronous client for the ontology sync integration service: each call builds a request and
 * returns a ListenableFuture for the decoded response instead of waiting. The static of methods
 * turn a channel or an EndpointChannelFactory into an anonymous implementation that binds one
 * EndpointChannel per endpoint constant and fetches its body serializers and deserializers once,
 * at construction. Every call then sets the Authorization header and the sourceId path parameter,
 * adds a serialized body where the method takes a request object, and passes request, channel and
 * deserializer to the runtime's clients. The nested Factory lets annotation-based lookup create
 * the same client.
 */
package com.palantir.magritte.ontologysync.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Points at the nested Factory, so clients created through this annotation also go through the
 * factory-based of method.
 */
@DialogueService(OntologySyncIntegrationServiceAsync.Factory.class)
public interface OntologySyncIntegrationServiceAsync {

    /** Returns information about the discovered ontology at the provided source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/discovered-ontology")
    ListenableFuture<DiscoveredOntologyResponse> getDiscoveredOntology(
            AuthHeader authHeader, SourceId sourceId, GetDiscoveredOntologyRequest request);

    /** A POST endpoint that triggers ontology discovery for the source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/refresh-discovered-ontology")
    ListenableFuture<Void> refreshDiscoveredOntology(
            AuthHeader authHeader, SourceId sourceId, RefreshDiscoveredOntologyRequest request);

    /** A GET endpoint that returns the enabled ontology for the provided source. */
    @ClientEndpoint(method = "GET", path = "/ontology-sync/{sourceId}/enabled-ontology")
    ListenableFuture<EnabledOntologyResponse> getEnabledOntology(AuthHeader authHeader, SourceId sourceId);

    /** A POST endpoint that sets the enabled ontology for the given source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/enabled-ontology")
    ListenableFuture<Void> setEnabledOntology(AuthHeader authHeader, SourceId sourceId, EnabledOntologyRequest request);

    /** A POST endpoint that returns the deployed ontology state for the provided source. */
    @ClientEndpoint(method = "POST", path = "/ontology-sync/{sourceId}/deployed-ontology-state")
    ListenableFuture<DeployedOntologyStateResponse> getDeployedOntologyState(AuthHeader authHeader, SourceId sourceId);

    /**
     * If the channel already acts as an EndpointChannelFactory it is used directly; otherwise it
     * is wrapped so that each endpoint is bound through the runtime's clients. Both paths end in
     * the factory-based of, so per-call behaviour is the same either way.
     */
    static OntologySyncIntegrationServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Runs once per endpoint while the client's fields initialize, not on
                        // every request.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    /**
     * Everything the calls need is resolved here, once: five endpoint channels, three request
     * serializers, five response deserializers and the plain serializer for path values. Per call,
     * the only work left is building and sending the request.
     */
    static OntologySyncIntegrationServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new OntologySyncIntegrationServiceAsync() {
            // Turns the source identifier into the text of its path segment in every method below.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<GetDiscoveredOntologyRequest> getDiscoveredOntologySerializer = _runtime.bodySerDe()
                    .serializer(new TypeMarker<GetDiscoveredOntologyRequest>() {});
            // Because channel binding sits in field initializers, creating a client binds every
            // endpoint up front, in declaration order.
            private final EndpointChannel getDiscoveredOntologyChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.getDiscoveredOntology);

            private final Deserializer<DiscoveredOntologyResponse> getDiscoveredOntologyDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<DiscoveredOntologyResponse>() {});

            private final Serializer<RefreshDiscoveredOntologyRequest> refreshDiscoveredOntologySerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<RefreshDiscoveredOntologyRequest>() {});
            private final EndpointChannel refreshDiscoveredOntologyChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.refreshDiscoveredOntology);

            // The future for this Void endpoint yields null; the empty-body deserializer produces
            // no payload.
            private final Deserializer<Void> refreshDiscoveredOntologyDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            // No serializer here: this endpoint is a GET and its method takes no request object.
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

            // No serializer either: the endpoint is POST, but the method sends no body.
            private final EndpointChannel getDeployedOntologyStateChannel =
                    _endpointChannelFactory.endpoint(DialogueOntologySyncIntegrationEndpoints.getDeployedOntologyState);

            private final Deserializer<DeployedOntologyStateResponse> getDeployedOntologyStateDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<DeployedOntologyStateResponse>() {});

            @Override
            public ListenableFuture<DiscoveredOntologyResponse> getDiscoveredOntology(
                    AuthHeader authHeader, SourceId sourceId, GetDiscoveredOntologyRequest request) {
                // A fresh builder on each call, so concurrent calls share only the prebuilt
                // channel, serializer and deserializer.
                Request.Builder _request = Request.builder();
                // The header value is whatever AuthHeader.toString yields; a null authHeader
                // throws NullPointerException here, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the template's sourceId variable; sourceId.get() supplies the
                // identifier that serializeRid writes as the segment text.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // The body is serialized now, on the caller's thread, before the call is handed
                // off.
                _request.body(getDiscoveredOntologySerializer.serialize(request));
                // Returns without waiting; the decoded DiscoveredOntologyResponse arrives through
                // the returned future.
                return _runtime
                        .clients()
                        .call(getDiscoveredOntologyChannel, _request.build(), getDiscoveredOntologyDeserializer);
            }

            @Override
            public ListenableFuture<Void> refreshDiscoveredOntology(
                    AuthHeader authHeader, SourceId sourceId, RefreshDiscoveredOntologyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(refreshDiscoveredOntologySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(refreshDiscoveredOntologyChannel, _request.build(), refreshDiscoveredOntologyDeserializer);
            }

            // Same steps as the other methods minus the body, matching its GET endpoint.
            @Override
            public ListenableFuture<EnabledOntologyResponse> getEnabledOntology(
                    AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(getEnabledOntologyChannel, _request.build(), getEnabledOntologyDeserializer);
            }

            @Override
            public ListenableFuture<Void> setEnabledOntology(
                    AuthHeader authHeader, SourceId sourceId, EnabledOntologyRequest request) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(setEnabledOntologySerializer.serialize(request));
                return _runtime
                        .clients()
                        .call(setEnabledOntologyChannel, _request.build(), setEnabledOntologyDeserializer);
            }

            // Sends no body even though its endpoint is POST, so the request carries only the
            // header and the path parameter.
            @Override
            public ListenableFuture<DeployedOntologyStateResponse> getDeployedOntologyState(
                    AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime
                        .clients()
                        .call(
                                getDeployedOntologyStateChannel,
                                _request.build(),
                                getDeployedOntologyStateDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and runtime; the auth header is a per-call argument that
                // the client never keeps, so it cannot appear here.
                return "OntologySyncIntegrationServiceAsync{"
                        + "_endpointChannelFactory="
                        + _endpointChannelFactory
                        + ", runtime="
                        + _runtime
                        + '}';
            }
        };
    }

    /**
     * Holds no state: create forwards to the factory-based of and so yields a new client, with
     * freshly bound channels, on every call.
     */
    final class Factory implements DialogueServiceFactory<OntologySyncIntegrationServiceAsync> {
        @Override
        public OntologySyncIntegrationServiceAsync create(
                EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
            return OntologySyncIntegrationServiceAsync.of(_endpointChannelFactory, _runtime);
        }
    }
}
