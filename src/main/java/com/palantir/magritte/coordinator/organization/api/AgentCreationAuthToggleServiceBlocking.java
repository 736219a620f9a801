/*
 * Blocking client for the same three endpoints, with the same request layout and construction as
 * the async client. The anonymous implementation returned by of binds one EndpointChannel and its
 * serializers per endpoint once, and every method builds a Request and waits on callBlocking for
 * the result. The two check methods return nothing, so a call succeeds by returning normally, and
 * a failed call surfaces as whatever callBlocking throws. getAuthStatus returns the decoded
 * GetAuthStatusResponse.
 */
package com.palantir.magritte.coordinator.organization.api;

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
 * Names Factory as the way to build this blocking client from an EndpointChannelFactory and a
 * ConjureRuntime.
 */
@DialogueService(value = AgentCreationAuthToggleServiceBlocking.Factory.class)
public interface AgentCreationAuthToggleServiceBlocking {

    /**
     * The caller's thread waits for the response; the empty response body is read and dropped.
     */
    @ClientEndpoint(method = "POST", path = "/agent-creation-auth/auth-against-organization-rid")
    void checkAuthAgainstOrgRid(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);

    /**
     * The identifier named organizationRid is sent as the JSON body to the
     * auth-against-coordinator-rid endpoint.
     */
    @ClientEndpoint(method = "POST", path = "/agent-creation-auth/auth-against-coordinator-rid")
    void checkAuthAgainstCoordinatorRid(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);

    /**
     * The identifier is placed in the path, and the caller waits for the decoded response object.
     */
    @ClientEndpoint(method = "GET", path = "/agent-creation-auth/auth-status/{organizationRid}")
    GetAuthStatusResponse getAuthStatus(AuthHeader authHeader, @Safe ResourceIdentifier organizationRid);

    @SuppressWarnings("all")
    static AgentCreationAuthToggleServiceBlocking of(final EndpointChannelFactory _endpointChannelFactory, final ConjureRuntime _runtime) {
        return new AgentCreationAuthToggleServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Built once per instance; because these fields are final, every call on the same
            // client reuses the same serializers and bound channels.
            private final Serializer<ResourceIdentifier> checkAuthAgainstOrgRidSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ResourceIdentifier>() {});
            private final EndpointChannel checkAuthAgainstOrgRidChannel = _endpointChannelFactory.endpoint(DialogueAgentCreationAuthToggleEndpoints.checkAuthAgainstOrgRid);
            private final Deserializer<Void> checkAuthAgainstOrgRidDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ResourceIdentifier> checkAuthAgainstCoordinatorRidSerializer = _runtime.bodySerDe().serializer(new TypeMarker<ResourceIdentifier>() {});
            private final EndpointChannel checkAuthAgainstCoordinatorRidChannel = _endpointChannelFactory.endpoint(DialogueAgentCreationAuthToggleEndpoints.checkAuthAgainstCoordinatorRid);
            private final Deserializer<Void> checkAuthAgainstCoordinatorRidDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            // getAuthStatus needs no body serializer, since its only argument travels in the path.
            private final EndpointChannel getAuthStatusChannel = _endpointChannelFactory.endpoint(DialogueAgentCreationAuthToggleEndpoints.getAuthStatus);
            private final Deserializer<GetAuthStatusResponse> getAuthStatusDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<GetAuthStatusResponse>() {});

            @Override
            public void checkAuthAgainstOrgRid(AuthHeader authHeader, ResourceIdentifier organizationRid) {
                // A new builder on each call keeps per-request headers and body from leaking
                // between threads.
                Request.Builder _request = Request.builder();
                // The header value is the AuthHeader's string form, set the same way in all three
                // methods.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(checkAuthAgainstOrgRidSerializer.serialize(organizationRid));
                // The deserialized Void result is ignored; only the fact that the call returned
                // matters here.
                _runtime.clients().callBlocking(
                        checkAuthAgainstOrgRidChannel,
                        _request.build(),
                        checkAuthAgainstOrgRidDeserializer);
            }

            @Override
            public void checkAuthAgainstCoordinatorRid(AuthHeader authHeader, ResourceIdentifier organizationRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(checkAuthAgainstCoordinatorRidSerializer.serialize(organizationRid));
                _runtime.clients().callBlocking(
                        checkAuthAgainstCoordinatorRidChannel,
                        _request.build(),
                        checkAuthAgainstCoordinatorRidDeserializer);
            }

            @Override
            public GetAuthStatusResponse getAuthStatus(AuthHeader authHeader, ResourceIdentifier organizationRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The plain serializer turns the identifier into text, and the key organizationRid
                // matches the PathTemplate variable that places it after /auth-status/.
                _request.putPathParams("organizationRid", _plainSerDe.serializeRid(organizationRid));
                return _runtime.clients().callBlocking(
                        getAuthStatusChannel,
                        _request.build(),
                        getAuthStatusDeserializer);
            }

            @Override
            public String toString() {
                // No auth header is stored in the instance, so none can appear in this string.
                return "AgentCreationAuthToggleServiceBlocking{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static AgentCreationAuthToggleServiceBlocking of(final Channel _channel, final ConjureRuntime _runtime) {
        // Reuses the channel as-is when it already implements EndpointChannelFactory.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Binds the shared channel to one endpoint at a time; this is called once per
                // endpoint field while of builds the instance.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    @SuppressWarnings("all")
    final class Factory implements DialogueServiceFactory<AgentCreationAuthToggleServiceBlocking> {
        @Override
        public AgentCreationAuthToggleServiceBlocking create(final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            // Same construction path as calling of directly.
            return AgentCreationAuthToggleServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
