/*
 * Builds a blocking HTTP client for one GET endpoint that fetches a pending BootvisorRequestV2.
 * Callers get an instance through either static of overload or through Factory, the class named in
 * the DialogueService annotation. Each route ends in the EndpointChannelFactory overload. That
 * overload binds the endpoint channel and the response deserializer once, when the adapter is
 * built. Each getPendingRequestV2 call then builds a request that carries only an Authorization
 * header and waits for the decoded result.
 */
package com.palantir.magritte.bootvisor.request;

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
 * Blocking client used to poll Bootvisor for its pending {@link BootvisorRequestV2}.
 */
@DialogueService(BootvisorRequestPollingServiceBlocking.Factory.class)
public interface BootvisorRequestPollingServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/bootvisor/requests/v2")
    BootvisorRequestV2 getPendingRequestV2(AuthHeader authHeader);

    /**
     * The local class captures both parameters, so every adapter field is computed from them once
     * per of call. Repeated calls on the returned client reuse the same channel and deserializer.
     */
    static BootvisorRequestPollingServiceBlocking of(EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime) {
        class BootvisorRequestPollingServiceBlockingAdapter implements BootvisorRequestPollingServiceBlocking {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getPendingRequestV2Channel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorRequestPollingEndpoints.getPendingRequestV2);

            private final Deserializer<BootvisorRequestV2> getPendingRequestV2Deserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<BootvisorRequestV2>() {});

            public BootvisorRequestV2 getPendingRequestV2(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();

                // The header value is the AuthHeader's string form. A null authHeader fails here
                // with a NullPointerException before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());

                // callBlocking holds the calling thread until the response has been received and
                // decoded into a BootvisorRequestV2.
                return _runtime
                        .clients()
                        .callBlocking(getPendingRequestV2Channel, _request.build(), getPendingRequestV2Deserializer);
            }

            @java.lang.Override
            public String toString() {
                return "BootvisorRequestPollingServiceBlocking{_endpointChannelFactory="
                        + java.lang.String.valueOf(_endpointChannelFactory) + ", runtime="
                        + java.lang.String.valueOf(_runtime) + "}";
            }
        }
        return new BootvisorRequestPollingServiceBlockingAdapter();
    }

    static BootvisorRequestPollingServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used directly. Any other
        // channel is wrapped, so each endpoint is bound to it through the runtime's clients.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    final class Factory implements DialogueServiceFactory<BootvisorRequestPollingServiceBlocking> {
        @Override
        public BootvisorRequestPollingServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorRequestPollingServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
