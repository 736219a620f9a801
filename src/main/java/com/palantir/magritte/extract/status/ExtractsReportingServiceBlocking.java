/*
 * Blocking client for two reporting endpoints: one posts a status request for a single run, and
 * the other posts a cutoff time. Both `of` overloads produce the same anonymous implementation.
 * The Channel overload first turns any channel into an EndpointChannelFactory. The factory
 * overload builds each endpoint's body serializer, bound channel and empty-body deserializer once
 * per client instance. Each method builds its request and waits for the response on the calling
 * thread; neither method returns a value.
 */
package com.palantir.magritte.extract.status;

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

@DialogueService(ExtractsReportingServiceBlocking.Factory.class)
public interface ExtractsReportingServiceBlocking {
    /**
     * runRid becomes the {runRid} path segment, and the request object becomes the body.
     */
    @ClientEndpoint(method = "POST", path = "/extracts/report/status/{runRid}")
    void reportStatusForExtract(
            AuthHeader authHeader, @Safe ResourceIdentifier runRid, ReportExtractStatusRequest request);

    /**
     * This endpoint has no path parameter, so the cutoff time is carried only in the body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/extracts/report/report-previous-extracts-dead")
    void reportPreviouslyRunningExtractsAsDead(
            AuthHeader authHeader, @Safe OffsetDateTime cutoffTime);

    /**
     * A channel that already acts as an EndpointChannelFactory is used as it is; any other channel
     * is wrapped so that runtime.clients() binds each endpoint to it.
     */
    static ExtractsReportingServiceBlocking of(Channel channel, ConjureRuntime runtime) {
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

    static ExtractsReportingServiceBlocking of(
            EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
        return new ExtractsReportingServiceBlocking() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();

            // The TypeMarker subclass carries the body type at runtime so the runtime can choose a
            // serializer once for every call.
            private final Serializer<ReportExtractStatusRequest>
                    reportStatusForExtractSerializer = runtime.bodySerDe()
                            .serializer(new TypeMarker<ReportExtractStatusRequest>() {});

            // The channel is bound to the endpoint description that supplies the method, path
            // template and tags for this call.
            private final EndpointChannel reportStatusForExtractChannel =
                    endpointChannelFactory.endpoint(DialogueExtractsReportingEndpoints.reportStatusForExtract);

            // The response body is expected to be empty, so the deserializer yields null, which
            // the void method discards.
            private final Deserializer<Void> reportStatusForExtractDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();

            // The cutoff serializer is built once per client, like the status request serializer.
            private final Serializer<OffsetDateTime> reportPreviouslyRunningExtractsAsDeadSerializer = runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<OffsetDateTime>() {});

            private final EndpointChannel reportPreviouslyRunningExtractsAsDeadChannel =
                    endpointChannelFactory.endpoint(
                            DialogueExtractsReportingEndpoints.reportPreviouslyRunningExtractsAsDead);

            private final Deserializer<Void> reportPreviouslyRunningExtractsAsDeadDeserializer =
                    runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void reportStatusForExtract(
                    AuthHeader authHeader, ResourceIdentifier runRid, ReportExtractStatusRequest request) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() throws on a null header, so a missing header fails before
                // any network call.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // serializeRid produces the text that fills the {runRid} segment; for example,
                // text v gives /extracts/report/status/v.
                _request.putPathParams("runRid", _plainSerDe.serializeRid(runRid));
                _request.body(reportStatusForExtractSerializer.serialize(request));
                // callBlocking holds the thread until the response arrives; the decoded null
                // result is dropped.
                runtime.clients()
                        .callBlocking(
                                reportStatusForExtractChannel,
                                _request.build(),
                                reportStatusForExtractDeserializer);
            }

            @Override
            public void reportPreviouslyRunningExtractsAsDead(
                    AuthHeader authHeader, OffsetDateTime cutoffTime) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The cutoff is serialized into the body; the endpoint's template has no variable
                // segment, so no path parameters are added.
                _request.body(reportPreviouslyRunningExtractsAsDeadSerializer.serialize(cutoffTime));
                // Like the call above, this waits for the response on the calling thread.
                runtime.clients()
                        .callBlocking(
                                reportPreviouslyRunningExtractsAsDeadChannel,
                                _request.build(),
                                reportPreviouslyRunningExtractsAsDeadDeserializer);
            }

            @java.lang.Override
            public String toString() {
                // Shows the channel factory and runtime, which are the only state the instance
                // depends on.
                return "ExtractsReportingServiceBlocking{_endpointChannelFactory="
                        + endpointChannelFactory + ", runtime=" + runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<ExtractsReportingServiceBlocking> {
        @java.lang.Override
        public ExtractsReportingServiceBlocking create(
                final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
