/*
 * Client for three HTTP endpoints that check agent-creation authorization against a resource
 * identifier, returning Guava futures instead of waiting. Callers get an instance from either of
 * overload or from Factory. The anonymous implementation built in of resolves one EndpointChannel
 * and its serializers per endpoint once, at construction, and reuses them for every call. Each
 * call builds a Request with the Authorization header plus either a JSON body or a path parameter,
 * then passes it with that endpoint's channel and deserializer to the runtime's clients, which
 * return the future.
 */
package com.palantir.magritte.coordinator.organization.api;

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
import com.palantir.logsafe.Safe;
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Names Factory as the way to build this client from an EndpointChannelFactory and a
 * ConjureRuntime.
 */
@DialogueService(value = AgentCreationAuthToggleServiceAsync.Factory.class)
public interface AgentCreationAuthToggleServiceAsync {

    /**
     * Requests are routed by the checkAuthAgainstOrgRid constant in
     * DialogueAgentCreationAuthToggleEndpoints, so that constant's method and path must agree with
     * this annotation; the Void future carries no data and only signals completion or failure.
     */
    @ClientEndpoint(method = "POST", path = "/agent-creation-auth/auth-against-organization-rid")
    ListenableFuture<Void> checkAuthAgainstOrgRid(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);

    /**
     * Same request shape as checkAuthAgainstOrgRid, with the identifier serialized as the JSON
     * body, but bound to the auth-against-coordinator-rid endpoint.
     */
    @ClientEndpoint(method = "POST", path = "/agent-creation-auth/auth-against-coordinator-rid")
    ListenableFuture<Void> checkAuthAgainstCoordinatorRid(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);

    /**
     * The identifier goes into the URL path rather than a body, and the response JSON is decoded
     * into GetAuthStatusResponse.
     */
    @ClientEndpoint(method = "GET", path = "/agent-creation-auth/auth-status/{organizationRid}")
    ListenableFuture<GetAuthStatusResponse> getAuthStatus(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);

    @SuppressWarnings("all")
    static AgentCreationAuthToggleServiceAsync of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new AgentCreationAuthToggleServiceAsync() {
            // Used only by getAuthStatus, to turn the identifier into its plain-text path form.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Field initializers run once while of builds the instance, so endpoint is called for
            // all three endpoints before any request is sent.
            private final Serializer<ResourceIdentifier> checkAuthAgainstOrgRidSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ResourceIdentifier>() {});
            private final EndpointChannel checkAuthAgainstOrgRidChannel = _endpointChannelFactory.endpoint(DialogueAgentCreationAuthToggleEndpoints.checkAuthAgainstOrgRid);
            // Void deserializer, because the client expects no response content from the two POST
            // endpoints.
            private final Deserializer<Void> checkAuthAgainstOrgRidDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ResourceIdentifier> checkAuthAgainstCoordinatorRidSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ResourceIdentifier>() {});
            private final EndpointChannel checkAuthAgainstCoordinatorRidChannel = _endpointChannelFactory.endpoint(DialogueAgentCreationAuthToggleEndpoints.checkAuthAgainstCoordinatorRid);
            private final Deserializer<Void> checkAuthAgainstCoordinatorRidDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getAuthStatusChannel = _endpointChannelFactory.endpoint(DialogueAgentCreationAuthToggleEndpoints.getAuthStatus);
            private final Deserializer<GetAuthStatusResponse> getAuthStatusDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<GetAuthStatusResponse>() {});

            @Override
            public ListenableFuture<Void> checkAuthAgainstOrgRid(AuthHeader authHeader, ResourceIdentifier organizationRid) {
                // Each call gets a fresh builder, so concurrent calls share only the final fields
                // above.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(checkAuthAgainstOrgRidSerializer.serialize(organizationRid));
                // Returns at once; the future completes after the response has passed through the
                // Void deserializer, or fails with the runtime's error.
                return _runtime.clients().call(
                        checkAuthAgainstOrgRidChannel,
                        _request.build(),
                        checkAuthAgainstOrgRidDeserializer);
            }

            @Override
            public ListenableFuture<Void> checkAuthAgainstCoordinatorRid(AuthHeader authHeader, ResourceIdentifier organizationRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(checkAuthAgainstCoordinatorRidSerializer.serialize(organizationRid));
                return _runtime.clients().call(
                        checkAuthAgainstCoordinatorRidChannel,
                        _request.build(),
                        checkAuthAgainstCoordinatorRidDeserializer);
            }

            @Override
            public ListenableFuture<GetAuthStatusResponse> getAuthStatus(AuthHeader authHeader, ResourceIdentifier organizationRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the variable name in the getAuthStatus PathTemplate, which
                // fills its {organizationRid} segment from this map.
                _request.putPathParams("organizationRid", _plainSerDe.serializeRid(organizationRid));
                return _runtime.clients().call(
                        getAuthStatusChannel,
                        _request.build(),
                        getAuthStatusDeserializer);
            }

            @Override
            public String toString() {
                // The instance holds no AuthHeader, so its string form shows only the factory and
                // the runtime.
                return "AgentCreationAuthToggleServiceAsync{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static AgentCreationAuthToggleServiceAsync of(final Channel _channel, final ConjureRuntime _runtime) {
        // A channel that can already hand out per-endpoint channels is used directly, without the
        // wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Otherwise each endpoint is bound to the one shared channel through the runtime;
                // this runs three times, once per channel field, while of initializes the
                // instance.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    @SuppressWarnings("all")
    final class Factory implements DialogueServiceFactory<AgentCreationAuthToggleServiceAsync> {
        @Override
        public AgentCreationAuthToggleServiceAsync create(final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            // Delegates to the EndpointChannelFactory overload, so instances from Factory behave
            // like those from of.
            return AgentCreationAuthToggleServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
