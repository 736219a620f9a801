/*
 * Non-blocking client for the two reporting endpoints, each returning a ListenableFuture<Void>
 * instead of waiting on the calling thread. The Channel overload of `of` turns any channel into an
 * EndpointChannelFactory. The factory overload builds each endpoint's serializer, bound channel
 * and empty-body deserializer once per client instance. Each call then adds the Authorization
 * header, any path parameter and the serialized body, and passes the request to
 * runtime.clients().call. That call returns a future instead of blocking.
 */
package com.palantir.magritte.extract.status;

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
import com.palantir.ri.ResourceIdentifier;
import com.palantir.tokens.auth.AuthHeader;

import java.time.OffsetDateTime;

@DialogueService(ExtractsReportingServiceAsync.Factory.class)
public interface ExtractsReportingServiceAsync {
    /**
     * runRid fills the last path segment, and the request object is serialized as the body.
     */
    @ClientEndpoint(method = "POST", path = "/extracts/report/status/{runRid}")
    ListenableFuture<Void> reportStatusForExtract(
            AuthHeader authHeader,
            @Safe ResourceIdentifier runRid,
            ReportExtractStatusRequest request);

    @ClientEndpoint(method = "POST", path = "/extracts/report/report-previous-extracts-dead")
    ListenableFuture<Void> reportPreviouslyRunningExtractsAsDead(AuthHeader authHeader, @Safe OffsetDateTime cutoffTime);

    /**
     * An EndpointChannelFactory channel is used directly; any other channel is wrapped so that
     * each endpoint is bound to it through runtime.clients().
     */
    static ExtractsReportingServiceAsync of(Channel channel, ConjureRuntime runtime) {
        if (channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) channel, runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint _endpoint) {
                return runtime.clients().bind(channel, _endpoint);
            }
        }, runtime);
    }

    static ExtractsReportingServiceAsync of(
            EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
        return new ExtractsReportingServiceAsync() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();

            // The anonymous TypeMarker subclass keeps the body type at runtime for the serializer
            // lookup, and the serializer is reused by every call.
            private final Serializer<ReportExtractStatusRequest>
                    reportStatusForExtractSerializer = runtime.bodySerDe()
                            .serializer(new TypeMarker<ReportExtractStatusRequest>() {});

            private final EndpointChannel reportStatusForExtractChannel =
                    endpointChannelFactory.endpoint(DialogueExtractsReportingEndpoints.reportStatusForExtract);

            // The endpoints return no content, so the empty-body deserializer is used, and a
            // successful future yields null.
            private final Deserializer<Void>
                    reportStatusForExtractDeserializer = runtime.bodySerDe()
                            .emptyBodyDeserializer();

            // The OffsetDateTime cutoff gets its own body serializer, built once like the one for
            // the status request.
            private final Serializer<OffsetDateTime>
                    reportPreviouslyRunningExtractsAsDeadSerializer = runtime.bodySerDe()
                            .serializer(new TypeMarker<OffsetDateTime>() {});

            private final EndpointChannel reportPreviouslyRunningExtractsAsDeadChannel =
                    endpointChannelFactory.endpoint(DialogueExtractsReportingEndpoints.reportPreviouslyRunningExtractsAsDead);

            private final Deserializer<Void>
                    reportPreviouslyRunningExtractsAsDeadDeserializer = runtime.bodySerDe()
                            .emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> reportStatusForExtract(
                    AuthHeader authHeader,
                    ResourceIdentifier runRid,
                    ReportExtractStatusRequest request) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() throws on a null header before the request is built.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // serializeRid renders the rid as text for the {runRid} segment of the path
                // template.
                _request.putPathParams("runRid", _plainSerDe.serializeRid(runRid));
                // The body is serialized on the calling thread, before the request is handed to
                // the runtime.
                _request.body(reportStatusForExtractSerializer.serialize(request));
                // call returns right away; the future completes once the response has been read by
                // the empty-body deserializer.
                return runtime.clients().call(reportStatusForExtractChannel, _request.build(), reportStatusForExtractDeserializer);
            }

            @Override
            public ListenableFuture<Void> reportPreviouslyRunningExtractsAsDead(AuthHeader authHeader, OffsetDateTime cutoffTime) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Only a body and header are set; no path parameters are added because this
                // endpoint's template has none.
                _request.body(reportPreviouslyRunningExtractsAsDeadSerializer.serialize(cutoffTime));
                return runtime.clients().call(reportPreviouslyRunningExtractsAsDeadChannel, _request.build(), reportPreviouslyRunningExtractsAsDeadDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "ExtractsReportingServiceAsync{_endpointChannelFactory="
                        + endpointChannelFactory + ", runtime=" + runtime + '}';
            }
        };
    }

    final class Factory
            implements DialogueServiceFactory<ExtractsReportingServiceAsync> {
        @java.lang.Override
        public ExtractsReportingServiceAsync create(
                final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
