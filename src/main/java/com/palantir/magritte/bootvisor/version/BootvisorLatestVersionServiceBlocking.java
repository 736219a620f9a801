/*
 * Builds a blocking HTTP client for the GET /bootvisor/latest-version endpoint, which returns a
 * VersionResponse. Both static of overloads, and the Factory named by the DialogueService
 * annotation, lead to the EndpointChannelFactory overload. That overload resolves the endpoint
 * channel and the VersionResponse deserializer once per adapter. Every latestVersion call sends a
 * request with just an Authorization header and blocks until the decoded response comes back.
 */
package com.palantir.magritte.bootvisor.version;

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
import com.palantir.magritte.coordinator.VersionResponse;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(BootvisorLatestVersionServiceBlocking.Factory.class)
public interface BootvisorLatestVersionServiceBlocking {
    /**
     * Return the latest available version of bootvisor.
     */
    @ClientEndpoint(method = "GET", path = "/bootvisor/latest-version")
    VersionResponse latestVersion(AuthHeader authHeader);

    /**
     * The local adapter's fields are initialized in declaration order when it is constructed. As a
     * result, the factory's endpoint method runs once per of call rather than once per request.
     */
    static BootvisorLatestVersionServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        class BootvisorLatestVersionServiceBlockingAdapter implements BootvisorLatestVersionServiceBlocking {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel latestVersionChannel =
                    _endpointChannelFactory.endpoint(DialogueBootvisorLatestVersionEndpoints.latestVersion);

            private final Deserializer<VersionResponse> latestVersionDeserializer = _runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<VersionResponse>() {});

            public VersionResponse latestVersion(AuthHeader authHeader) {
                Request.Builder _request = Request.builder();

                // Sends the AuthHeader's string form. Passing null throws a NullPointerException
                // before the call is made.
                _request.putHeaderParams("Authorization", authHeader.toString());

                // The calling thread waits here until the response has been received and
                // deserialized into a VersionResponse.
                return _runtime
                        .clients()
                        .callBlocking(latestVersionChannel, _request.build(), latestVersionDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "BootvisorLatestVersionServiceBlocking{_endpointChannelFactory="
                        + java.lang.String.valueOf(_endpointChannelFactory) + ", runtime="
                        + java.lang.String.valueOf(_runtime) + "}";
            }
        }
        return new BootvisorLatestVersionServiceBlockingAdapter();
    }

    static BootvisorLatestVersionServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory is reused without wrapping.
        // Otherwise an anonymous factory binds each requested endpoint to the plain channel via
        // the runtime.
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

    final class Factory implements DialogueServiceFactory<BootvisorLatestVersionServiceBlocking> {
        @Override
        public BootvisorLatestVersionServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return BootvisorLatestVersionServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
