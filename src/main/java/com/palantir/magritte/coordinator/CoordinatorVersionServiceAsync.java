/*
 * Non-blocking client for two version lookups, /version and /latest-bootstrapper-version. Each is
 * a GET that sends only an Authorization header, with no body or path parameters. The of() methods
 * build an implementation that binds one channel and one VersionResponse deserializer per endpoint
 * at construction. Each call builds a Request and at once returns a Guava ListenableFuture, which
 * completes when Dialogue has received and decoded the response. Factory lets code reading
 * @DialogueService build the client the same way.
 */
package com.palantir.magritte.coordinator;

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

@SuppressWarnings({"all", "deprecation"})
@DialogueService(CoordinatorVersionServiceAsync.Factory.class)
public interface CoordinatorVersionServiceAsync {
    @ClientEndpoint(method = "GET", path = "/version")
    ListenableFuture<VersionResponse> getVersion(AuthHeader authorization);

    @ClientEndpoint(method = "GET", path = "/latest-bootstrapper-version")
    ListenableFuture<VersionResponse> getLatestBootstrapperVersion(AuthHeader authorization);

    // Both endpoint channels are bound here, once per client, so the methods below never bind
    // again.
    static CoordinatorVersionServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new CoordinatorVersionServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel getVersionChannel = _endpointChannelFactory.endpoint(DialogueCoordinatorVersionEndpoints.getVersion);

            private final Deserializer<VersionResponse> getVersionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<VersionResponse>() {});

            private final EndpointChannel getLatestBootstrapperVersionChannel = _endpointChannelFactory.endpoint(DialogueCoordinatorVersionEndpoints.getLatestBootstrapperVersion);

            // Each endpoint keeps its own deserializer, even though both decode VersionResponse.
            private final Deserializer<VersionResponse> getLatestBootstrapperVersionDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<VersionResponse>() {});

            @Override
            public ListenableFuture<VersionResponse> getVersion(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Returns without waiting for the server; a failed call shows up when the future
                // completes, not as an exception from this method. A null authorization still
                // throws NullPointerException synchronously, on the line above.
                return _runtime.clients().call(getVersionChannel, _request.build(), getVersionDeserializer);
            }

            @Override
            public ListenableFuture<VersionResponse> getLatestBootstrapperVersion(AuthHeader authorization) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authorization.toString());
                // Same flow as getVersion, but on its own channel, so the two calls are
                // independent requests.
                return _runtime.clients().call(getLatestBootstrapperVersionChannel, _request.build(), getLatestBootstrapperVersionDeserializer);
            }

            @Override
            public String toString() {
                return "CoordinatorVersionServiceAsync{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    // A channel that is already an EndpointChannelFactory is reused as is. Otherwise each endpoint
    // is bound to the single channel via the runtime, once, during construction.
    static CoordinatorVersionServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    // Lets code that reads @DialogueService create this client through the same of() path as
    // direct callers.
    final class Factory implements DialogueServiceFactory<CoordinatorVersionServiceAsync> {
        @Override
        public CoordinatorVersionServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return CoordinatorVersionServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
