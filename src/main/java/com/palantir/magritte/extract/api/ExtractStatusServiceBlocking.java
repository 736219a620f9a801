/*
 * Gives a blocking client for ExtractStatusService with the same four operations as the async
 * client. Each method waits for the runtime to finish the call and, for getLatestStatus, returns
 * the decoded value. The factory-based of builds every serializer, deserializer and endpoint
 * channel once when the client is created, and each call only assembles a Request from the auth
 * header, path params and body. A plain Channel is wrapped so that each endpoint is bound through
 * the runtime, and the Factory class lets the DialogueService annotation create clients through
 * the same of method.
 */
package com.palantir.magritte.extract.api;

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
import com.palantir.tokens.auth.AuthHeader;

import java.time.OffsetDateTime;

@DialogueService(ExtractStatusServiceBlocking.Factory.class)
public interface ExtractStatusServiceBlocking {
    /**
     * Returns nothing; the method only returns once the runtime has finished the call.
     */
    @ClientEndpoint(method = "POST", path = "/extract-status/transforms/run/{runId}")
    void reportStatusForTransformsExtract(
                    AuthHeader _authHeader,
                    ExtractRunId runId,
                    ReportedExtractStatus status);

    @ClientEndpoint(method = "POST", path = "/extract-status/run/{runId}")
    void reportStatusForAgentExtract(
                    AuthHeader _authHeader,
                    ExtractRunId runId,
                    ReportedExtractStatus status);

    @ClientEndpoint(method = "POST", path = "/extract-status/mark-previous-extracts-dead")
    void markPreviouslyRunningExtractsAsDead(AuthHeader _authHeader, @Safe OffsetDateTime cutoffTime);

    /**
     * Returns the status decoded from the response body once the call completes.
     */
    @ClientEndpoint(method = "GET", path = "/extract-status/run/{runId}/latest")
    ReportedExtractStatus getLatestStatus(AuthHeader _authHeader, ExtractRunId runId);

    /**
     * The anonymous implementation's field initializers run once per client, so endpoint binding
     * and serde lookup are not repeated on every call.
     */
    static ExtractStatusServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExtractStatusServiceBlocking() {
            // Serializes path parameter values, here the unwrapped run id, into strings.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Each endpoint gets its own serializer field, even though two of them share the
            // ReportedExtractStatus type.
            private final Serializer<ReportedExtractStatus>
                    reportStatusForTransformsExtractSerializer = _runtime.bodySerDe().serializer(new TypeMarker<
                            ReportedExtractStatus>() {});

            private final EndpointChannel reportStatusForTransformsExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStatusEndpoints.reportStatusForTransformsExtract);

            // The empty-body deserializer matches the Void result of the endpoints that return
            // nothing.
            private final Deserializer<Void> reportStatusForTransformsExtractDeserializer = _runtime
                    .bodySerDe()
                    .emptyBodyDeserializer();

            private final Serializer<ReportedExtractStatus> reportStatusForAgentExtractSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ReportedExtractStatus>() {});

            private final EndpointChannel reportStatusForAgentExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStatusEndpoints.reportStatusForAgentExtract);

            private final Deserializer<Void> reportStatusForAgentExtractDeserializer = _runtime
                    .bodySerDe()
                    .emptyBodyDeserializer();

            private final Serializer<OffsetDateTime> markPreviouslyRunningExtractsAsDeadSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<OffsetDateTime>() {});

            private final EndpointChannel markPreviouslyRunningExtractsAsDeadChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStatusEndpoints.markPreviouslyRunningExtractsAsDead);

            private final Deserializer<Void> markPreviouslyRunningExtractsAsDeadDeserializer = _runtime
                    .bodySerDe()
                    .emptyBodyDeserializer();

            private final EndpointChannel getLatestStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStatusEndpoints.getLatestStatus);

            // Only getLatestStatus reads a body, decoding it as ReportedExtractStatus.
            private final Deserializer<ReportedExtractStatus> getLatestStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ReportedExtractStatus>() {});

            @Override
            public void reportStatusForTransformsExtract(
                        AuthHeader authHeader,
                        ExtractRunId runId,
                        ReportedExtractStatus status) {
                // A fresh builder per call keeps request state out of the shared client.
                Request.Builder _request = Request.builder();
                // The auth header's string form is sent as the Authorization value.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key runId must match the variable name in the endpoint's path template for
                // renderPath to fill that segment.
                _request.putPathParams("runId", _plainSerDe.serializeString(runId.get()));
                _request.body(reportStatusForTransformsExtractSerializer.serialize(status));
                // callBlocking waits for the response, and the Void it decodes is discarded, since
                // this method returns nothing.
                _runtime.clients().callBlocking(reportStatusForTransformsExtractChannel, _request.build(),
                        reportStatusForTransformsExtractDeserializer);
            }

            @Override
            public void reportStatusForAgentExtract(
                        AuthHeader authHeader,
                        ExtractRunId runId,
                        ReportedExtractStatus status) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("runId", _plainSerDe.serializeString(runId.get()));
                _request.body(reportStatusForAgentExtractSerializer.serialize(status));
                _runtime.clients().callBlocking(reportStatusForAgentExtractChannel, _request.build(),
                        reportStatusForAgentExtractDeserializer);
            }

            @Override
            public void markPreviouslyRunningExtractsAsDead(AuthHeader authHeader, OffsetDateTime cutoffTime) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // No path params are set because this endpoint's path is fixed, so the body
                // carries the only argument.
                _request.body(markPreviouslyRunningExtractsAsDeadSerializer.serialize(cutoffTime));
                _runtime.clients().callBlocking(markPreviouslyRunningExtractsAsDeadChannel, _request.build(),
                        markPreviouslyRunningExtractsAsDeadDeserializer);
            }

            @Override
            public ReportedExtractStatus getLatestStatus(AuthHeader authHeader, ExtractRunId runId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("runId", _plainSerDe.serializeString(runId.get()));
                // Returns the value that callBlocking decodes with the ReportedExtractStatus
                // deserializer, and sends no body for this GET.
                return _runtime.clients().callBlocking(getLatestStatusChannel, _request.build(), getLatestStatusDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the channel factory and the runtime.
                return "ExtractStatusServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * Uses the channel directly when it is already an EndpointChannelFactory, and otherwise binds
     * each endpoint to it through the runtime.
     */
    static ExtractStatusServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Runs once for each of the four channel fields when the client is
                            // built.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    /**
     * create delegates to the factory-based of.
     */
    final class Factory implements DialogueServiceFactory<ExtractStatusServiceBlocking> {
        @Override
        public ExtractStatusServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
