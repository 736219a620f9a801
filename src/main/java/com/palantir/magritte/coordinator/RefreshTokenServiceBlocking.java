/*
 * Builds blocking HTTP clients for one token call, which POSTs to /refresh-token with only an
 * Authorization header and returns the decoded RefreshTokenResponse. Both factory methods end in
 * the one that takes an EndpointChannelFactory. That method binds the endpoint channel and the
 * response deserializer once per client, so each call only builds a header-only request and waits
 * for the reply. The Channel overload and the nested Factory reach that same construction path.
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
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(RefreshTokenServiceBlocking.Factory.class)
public interface RefreshTokenServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/refresh-token")
    RefreshTokenResponse refreshToken(
            AuthHeader _header);

    static RefreshTokenServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime
    ) {
        return new RefreshTokenServiceBlocking() {
            private final PlainSerDe _plainSerDe =
                    _runtime.plainSerDe();

            // Bound once when the client is built, so repeated refreshes reuse one channel.
            private final EndpointChannel refreshTokenChannel =
                    _endpointChannelFactory.endpoint(DialogueRefreshTokenEndpoints.refreshToken);;

            // Decodes the response body into RefreshTokenResponse; it is built once and shared by
            // all calls.
            private final Deserializer<RefreshTokenResponse> refreshTokenDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<RefreshTokenResponse>() {});

            @Override
            public RefreshTokenResponse refreshToken(
                    AuthHeader authHeader) {
                // The request carries no path params and no body; the auth header alone identifies
                // the caller.
                Request.Builder _request = Request.builder();
                // The header's string form is sent as the Authorization value.
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                // Blocks until the response arrives and returns the decoded value; a failed call
                // throws from callBlocking instead of returning.
                return _runtime.clients().callBlocking(
                        refreshTokenChannel,
                        _request.build(),
                        refreshTokenDeserializer);
            }

            @Override
            public String toString() {
                return "RefreshTokenServiceBlocking{"
                + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    static RefreshTokenServiceBlocking of(
            Channel _channel, ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory is passed straight through.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint is bound to the plain channel by the runtime's clients.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Used through the interface annotation to create clients with the same construction method.
     */
    final class Factory implements DialogueServiceFactory<RefreshTokenServiceBlocking> {
        @Override
        public RefreshTokenServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return RefreshTokenServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
