/*
 * Blocking client for the source telemetry details endpoint, mirroring the asynchronous one but
 * waiting for each response. When the client is built, it binds the endpoint channel and creates
 * the response deserializer once. Each getTelemetryDetails call then builds a request with an
 * Authorization header and a sourceId path parameter and blocks until the runtime returns the
 * decoded body. A plain Channel is adapted into an endpoint channel factory before building, and
 * the nested Factory serves the @DialogueService annotation.
 */
package com.palantir.magritte.source.telemetry;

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

@DialogueService(SourceTelemetryServiceBlocking.Factory.class)
public interface SourceTelemetryServiceBlocking {
    @ClientEndpoint(method = "GET", path = "/source/telemetry/{sourceId}/details")
    GetSourceTelemetryDetailsResponse getTelemetryDetails(
            AuthHeader authHeader, SourceId sourceId);

    /**
     * Fields below are set up once per client, so binding and deserializer lookup are not repeated
     * per call.
     */
    static SourceTelemetryServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SourceTelemetryServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Uses the shared endpoint constant, whose path template and GET method decide where
            // the request goes.
            private final EndpointChannel getTelemetryDetailsChannel =
                    _endpointChannelFactory.endpoint(DialogueSourceTelemetryEndpoints.getTelemetryDetails);

            // The anonymous TypeMarker subclass keeps the full response type at runtime for the
            // body serde.
            private final Deserializer<GetSourceTelemetryDetailsResponse> getTelemetryDetailsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<GetSourceTelemetryDetailsResponse>() {});

            @Override
            public GetSourceTelemetryDetailsResponse getTelemetryDetails(AuthHeader authHeader, SourceId sourceId) {
                Request.Builder _request = Request.builder();
                // Sent as the text authHeader.toString() produces.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Must use the key sourceId to match the template variable; the rid is rendered as
                // a plain string by the runtime's serde.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                // Waits on the calling thread; failures come out of callBlocking directly rather
                // than through a future.
                return _runtime.clients().callBlocking(getTelemetryDetailsChannel, _request.build(), getTelemetryDetailsDeserializer);
            }

            @Override
            public String toString() {
                return "SourceTelemetryServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", " + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Reuses the channel if it already implements EndpointChannelFactory; otherwise wraps it so
     * each endpoint is bound through the runtime when the client first requests it during
     * construction.
     */
    static SourceTelemetryServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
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

    final class Factory implements DialogueServiceFactory<SourceTelemetryServiceBlocking> {
        @Override
        public SourceTelemetryServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SourceTelemetryServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
