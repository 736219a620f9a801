/*
 * Blocking HTTP client for a single GET operation that reports whether an on-prem proxy is
 * available. The call sets only the Authorization header, sends no body, and waits on the calling
 * thread for the decoded IsAvailableResponse. The endpoint channel and deserializer are created
 * once per client and reused by every call. It uses the same endpoint description as the async
 * client, so both reach the same path with the same method.
 */
package com.palantir.magritte.availability.api;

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

/**
 * The annotation tells Dialogue to build this interface through Factory.
 */
@DialogueService(AvailabilityServiceBlocking.Factory.class)
public interface AvailabilityServiceBlocking {
    @ClientEndpoint(
            method = "GET",
            path = "/availability/on-prem-proxy")
    IsAvailableResponse isOnPremProxyAvailable(
            AuthHeader authHeader);

    final class Factory implements DialogueServiceFactory<AvailabilityServiceBlocking> {
        @Override
        public AvailabilityServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AvailabilityServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * Construction binds the one endpoint and builds its deserializer; later calls reuse both.
     */
    static AvailabilityServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AvailabilityServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel isOnPremProxyAvailableChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueAvailabilityEndpoints.isOnPremProxyAvailable);

            // The anonymous TypeMarker keeps the response's generic type for the body serde.
            private final Deserializer<IsAvailableResponse> isOnPremProxyAvailableDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<IsAvailableResponse>() {});

            @Override
            public IsAvailableResponse isOnPremProxyAvailable(AuthHeader authHeader) {
                // A new builder per call keeps each request's headers separate.
                Request.Builder _request = Request.builder();
                // With a null authHeader this line throws NullPointerException before the request
                // is built.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // callBlocking holds the calling thread until the response is received and
                // decoded.
                return _runtime.clients().callBlocking(
                        isOnPremProxyAvailableChannel,
                        _request.build(),
                        isOnPremProxyAvailableDeserializer);
            }

            @Override
            public String toString() {
                return "AvailabilityServiceBlocking{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime
                        + "}";
            }
        };
    }

    /**
     * The runtime's bind is used only when the channel cannot make endpoint channels itself;
     * otherwise the channel is cast and passed straight on.
     */
    static AvailabilityServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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
}
