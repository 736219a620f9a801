/*
 * Gives an asynchronous client for ExtractStatusService: each of the four operations builds a
 * Dialogue Request and returns a ListenableFuture that completes with the decoded response. The
 * factory-based of resolves every serializer, deserializer and endpoint channel once, when the
 * client is built. Each call then only fills the header, path params and body before handing the
 * request to the runtime. A plain Channel is adapted into an EndpointChannelFactory by binding it
 * per endpoint. The Factory class named in the DialogueService annotation builds clients through
 * the same of method.
 */
package com.palantir.magritte.extract.api;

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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.Safe;
import com.palantir.tokens.auth.AuthHeader;

import java.time.OffsetDateTime;

@DialogueService(ExtractStatusServiceAsync.Factory.class)
public interface ExtractStatusServiceAsync {
    /**
     * The future carries no value; it only signals that the call completed or failed.
     */
    @ClientEndpoint(method = "POST", path = "/extract-status/transforms/run/{runId}")
    ListenableFuture<Void> reportStatusForTransformsExtract(
                    AuthHeader _authHeader,
                    ExtractRunId runId,
                    ReportedExtractStatus status);

    @ClientEndpoint(method = "POST", path = "/extract-status/run/{runId}")
    ListenableFuture<Void> reportStatusForAgentExtract(
                    AuthHeader _authHeader,
                    ExtractRunId runId,
                    ReportedExtractStatus status);

    @ClientEndpoint(method = "POST", path = "/extract-status/mark-previous-extracts-dead")
    ListenableFuture<Void> markPreviouslyRunningExtractsAsDead(
                    AuthHeader _authHeader,
                    @Safe OffsetDateTime cutoffTime);

    @ClientEndpoint(method = "GET", path = "/extract-status/run/{runId}/latest")
    ListenableFuture<ReportedExtractStatus> getLatestStatus(AuthHeader _authHeader, ExtractRunId runId);

    /**
     * The anonymous implementation's fields are initialized at construction, so the channel
     * factory is asked for each endpoint's channel once per client rather than once per call.
     */
    static ExtractStatusServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new ExtractStatusServiceAsync() {
            // Turns path parameter values such as the unwrapped run id into path strings.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Serializers, channels and deserializers are held per endpoint even where the type
            // repeats, as with the two ReportedExtractStatus serializers.
            private final Serializer<ReportedExtractStatus>
                    reportStatusForTransformsExtractSerializer = _runtime.bodySerDe().serializer(new TypeMarker<
                            ReportedExtractStatus>() {});

            private final EndpointChannel reportStatusForTransformsExtractChannel =
                    _endpointChannelFactory.endpoint(DialogueExtractStatusEndpoints.reportStatusForTransformsExtract);

            // Void endpoints use the empty-body deserializer, so their futures can only complete
            // with null on success.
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

            // Only getLatestStatus decodes a response body, into a ReportedExtractStatus.
            private final Deserializer<ReportedExtractStatus> getLatestStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ReportedExtractStatus>() {});

            @Override
            public ListenableFuture<Void> reportStatusForTransformsExtract(
                        AuthHeader authHeader,
                        ExtractRunId runId,
                        ReportedExtractStatus status) {
                // A new builder on every call, so concurrent calls share no request state; only
                // the final fields built in of are shared.
                Request.Builder _request = Request.builder();
                // The auth header's string form becomes the Authorization header value.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the runId variable in the endpoint's path template, or
                // renderPath cannot fill that segment. The value is whatever runId.get() unwraps,
                // rendered by the plain serde.
                _request.putPathParams("runId", _plainSerDe.serializeString(runId.get()));
                _request.body(reportStatusForTransformsExtractSerializer.serialize(status));
                // Gives the runtime the bound channel, the built request and the deserializer, and
                // returns the future that the runtime completes with the decoded result.
                return _runtime.clients().call(reportStatusForTransformsExtractChannel, _request.build(),
                        reportStatusForTransformsExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> reportStatusForAgentExtract(
                        AuthHeader authHeader,
                        ExtractRunId runId,
                        ReportedExtractStatus status) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("runId", _plainSerDe.serializeString(runId.get()));
                _request.body(reportStatusForAgentExtractSerializer.serialize(status));
                return _runtime.clients().call(reportStatusForAgentExtractChannel, _request.build(),
                        reportStatusForAgentExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> markPreviouslyRunningExtractsAsDead(
                        AuthHeader authHeader,
                        OffsetDateTime cutoffTime) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Sets no path params, because this endpoint's template has no variable segment.
                _request.body(markPreviouslyRunningExtractsAsDeadSerializer.serialize(cutoffTime));
                return _runtime.clients().call(markPreviouslyRunningExtractsAsDeadChannel, _request.build(),
                        markPreviouslyRunningExtractsAsDeadDeserializer);
            }

            @Override
            public ListenableFuture<ReportedExtractStatus> getLatestStatus(
                        AuthHeader authHeader, ExtractRunId runId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("runId", _plainSerDe.serializeString(runId.get()));
                // Sends no body, since this GET carries only the header and the run id path param.
                return _runtime.clients().call(getLatestStatusChannel, _request.build(), getLatestStatusDeserializer);
            }

            @Override
            public String toString() {
                // Prints the channel factory and the runtime, not the per-endpoint fields.
                return "ExtractStatusServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", "
                        + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A channel that already implements EndpointChannelFactory is used directly. Otherwise each
     * endpoint is bound to the channel through the runtime's clients().
     */
    static ExtractStatusServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Called once for each channel field while the client is built, so
                            // four endpoints are bound here.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    /**
     * create only delegates to the factory-based of, so clients built this way match those built
     * directly.
     */
    final class Factory implements DialogueServiceFactory<ExtractStatusServiceAsync> {
        @Override
        public ExtractStatusServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
