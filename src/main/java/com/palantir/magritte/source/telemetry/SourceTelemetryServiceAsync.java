/*
 * Asynchronous client for the source telemetry details endpoint. Building a client binds one
 * endpoint channel and one response deserializer, held in fields and reused by every call.
 * getTelemetryDetails then adds an Authorization header and the sourceId path parameter and hands
 * the request to the runtime, returning a future for the decoded response. A plain Channel is
 * first adapted into an endpoint channel factory, and the nested Factory lets the @DialogueService
 * annotation build clients through the same of method.
 */
package com.palantir.magritte.source.telemetry;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.telemetry.source.api.GetSourceTelemetryDetailsResponse;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(SourceTelemetryServiceAsync.Factory.class)
public interface SourceTelemetryServiceAsync {
    @ClientEndpoint(method = "GET", path = "/source/telemetry/{sourceId}/details")
    ListenableFuture<GetSourceTelemetryDetailsResponse> getTelemetryDetails(
            AuthHeader authHeader, SourceId sourceId);

    /**
     * Both arguments are captured by the anonymous client and are also what its toString prints.
     */
    static SourceTelemetryServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceTelemetryServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Requested once when the client is built, so every call shares the same bound
            // channel.
            private final EndpointChannel getTelemetryDetailsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceTelemetryEndpoints.getTelemetryDetails);

            // The anonymous TypeMarker subclass keeps the generic response type available at
            // runtime so the body serde can choose how to decode it.
            private final Deserializer<GetSourceTelemetryDetailsResponse> getTelemetryDetailsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetSourceTelemetryDetailsResponse>() {});

            @Override
            public ListenableFuture<GetSourceTelemetryDetailsResponse> getTelemetryDetails(
                    AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // The header value is whatever authHeader.toString() renders; it is sent
                // unchanged.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must equal the sourceId variable in the endpoint's path template, or the
                // path cannot be filled; the rid is turned into its plain string form by the
                // runtime's serde.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Does not wait: the future completes once the response is decoded, or fails with
                // the call's error.
                return _runtime.clients().call(getTelemetryDetailsChannel, _request.build(), getTelemetryDetailsDeserializer);
            }

            @Override
            public String toString() {
                return "SourceTelemetryServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is used directly; otherwise each
     * endpoint the client asks for is bound to the channel through the runtime, which happens once
     * per endpoint while the client's fields are set up.
     */
    static SourceTelemetryServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    final class Factory implements DialogueServiceFactory<SourceTelemetryServiceAsync> {
        @Override
        public SourceTelemetryServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SourceTelemetryServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
