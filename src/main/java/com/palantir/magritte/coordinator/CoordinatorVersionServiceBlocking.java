/*
 * Blocking client for the coordinator's /version and /latest-bootstrapper-version lookups, each a
 * GET that sends only the Authorization header. of() binds one channel and one VersionResponse
 * deserializer per endpoint when the client is built. Each method then builds a Request and waits
 * in callBlocking for the decoded reply. The Channel overload adapts a plain channel, and Factory
 * serves code that reads @DialogueService.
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

@SuppressWarnings({"all", "deprecation"})
@DialogueService(CoordinatorVersionServiceBlocking.Factory.class)
public interface CoordinatorVersionServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/version")
    VersionResponse getVersion(AuthHeader authorization);

    @ClientEndpoint(method = "GET", path = "/latest-bootstrapper-version")
    VersionResponse getLatestBootstrapperVersion(AuthHeader authorization);

    // Channels and deserializers are created here once and shared by every later call on the
    // returned client.
    static CoordinatorVersionServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CoordinatorVersionServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getVersionChannel = _endpointChannelFactory.endpoint(DialogueCoordinatorVersionEndpoints.getVersion);

            private final Deserializer<VersionResponse> getVersionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<VersionResponse>() {});

            private final EndpointChannel getLatestBootstrapperVersionChannel = _endpointChannelFactory.endpoint(DialogueCoordinatorVersionEndpoints.getLatestBootstrapperVersion);

            private final Deserializer<VersionResponse> getLatestBootstrapperVersionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<VersionResponse>() {});

            @Override
            public VersionResponse getVersion(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Blocks the caller until the reply is decoded; an error response is thrown from
                // here instead of returned.
                return _runtime.clients().callBlocking(getVersionChannel, _request.build(), getVersionDeserializer);
            }

            @Override
            public VersionResponse getLatestBootstrapperVersion(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Identical request shape to getVersion; only the channel, and so the
                // /latest-bootstrapper-version path, differs.
                return _runtime.clients().callBlocking(getLatestBootstrapperVersionChannel, _request.build(), getLatestBootstrapperVersionDeserializer);
            }

            @Override
            public String toString() {
                return "CoordinatorVersionServiceBlocking{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    static CoordinatorVersionServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // Passing such a channel through unchanged avoids adding a second binding layer.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Called once for each of the two endpoints while the client above builds its
                // fields.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    // Delegates to of(EndpointChannelFactory, ConjureRuntime), so clients built by Dialogue and by
    // direct callers behave the same.
    final class Factory implements DialogueServiceFactory<CoordinatorVersionServiceBlocking> {
        @Override
        public CoordinatorVersionServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CoordinatorVersionServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
