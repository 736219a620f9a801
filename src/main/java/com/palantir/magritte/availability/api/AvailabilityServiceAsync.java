/*
 * Non-blocking HTTP client for a single GET operation that reports whether an on-prem proxy is
 * available. The call only sets the Authorization header, sends no body, and returns a
 * ListenableFuture that completes with the decoded IsAvailableResponse. The endpoint channel and
 * deserializer are built once when the client is created and shared by all calls. Factory and the
 * Channel overload of of give the same two ways of building the client as its blocking
 * counterpart.
 */
package com.palantir.magritte.availability.api;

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
import com.palantir.tokens.auth.AuthHeader;

/**
 * Dialogue builds this client through the named Factory.
 */
@DialogueService(AvailabilityServiceAsync.Factory.class)
public interface AvailabilityServiceAsync {
    @ClientEndpoint(
            method = "GET",
            path = "/availability/on-prem-proxy")
    ListenableFuture<IsAvailableResponse> isOnPremProxyAvailable(
            AuthHeader authHeader);

    final class Factory implements DialogueServiceFactory<AvailabilityServiceAsync> {
        @Override
        public AvailabilityServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return AvailabilityServiceAsync.of(endpointChannelFactory, runtime);
        }
    }

    /**
     * The channel and deserializer are set up once here, so each call only builds a request.
     */
    static AvailabilityServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new AvailabilityServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel isOnPremProxyAvailableChannel =
                    _endpointChannelFactory.endpoint(
                            DialogueAvailabilityEndpoints.isOnPremProxyAvailable);

            // The anonymous TypeMarker keeps the generic response type, which the body serde needs
            // to choose a decoder.
            private final Deserializer<IsAvailableResponse> isOnPremProxyAvailableDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<IsAvailableResponse>() {});

            @Override
            public ListenableFuture<IsAvailableResponse> isOnPremProxyAvailable(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, on the caller's thread,
                // before any future exists.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // call returns the future without waiting; decoding with the deserializer happens
                // when the response arrives. No body is set because the endpoint is a GET.
                return _runtime.clients().call(
                        isOnPremProxyAvailableChannel,
                        _request.build(),
                        isOnPremProxyAvailableDeserializer);
            }

            @Override
            public String toString() {
                return "AvailabilityServiceAsync{"
                        + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime
                        + "}";
            }
        };
    }

    /**
     * A Channel that is already an EndpointChannelFactory is reused as is. Any other channel is
     * wrapped so its single endpoint is bound through the runtime when the client is built.
     */
    static AvailabilityServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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
