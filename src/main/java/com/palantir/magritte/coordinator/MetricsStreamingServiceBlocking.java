/*
 * Builds blocking HTTP clients for one metrics-reporting call, which POSTs a ServiceMetricsReport
 * to a path naming the reporting service and returns nothing once the server has answered. Both
 * factory methods end in the one that takes an EndpointChannelFactory. That method binds the
 * channel and prepares the serializer and the empty-body deserializer once per client. A Channel
 * that is not already such a factory is wrapped so the runtime binds each endpoint. The nested
 * Factory, named by the annotation, uses the same path.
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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(MetricsStreamingServiceBlocking.Factory.class)
public interface MetricsStreamingServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/reporting/metrics/report/{serviceName}")
    void reportMetrics(
            AuthHeader _header, @Safe String serviceName, ServiceMetricsReport report);

    static MetricsStreamingServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime
    ) {
        return new MetricsStreamingServiceBlocking() {
            private final PlainSerDe _plainSerDe =
                    _runtime.plainSerDe();

            // Created once per client and reused for every report rather than looked up per call.
            private final Serializer<ServiceMetricsReport> reportMetricsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ServiceMetricsReport>() {});

            // Bound once at construction; every call reuses this channel.
            private final EndpointChannel reportMetricsChannel =
                    _endpointChannelFactory.endpoint(DialogueMetricsStreamingEndpoints.reportMetrics);;

            // The endpoint returns no body, so its reply decodes to Void.
            private final Deserializer<Void> reportMetricsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void reportMetrics(
                    AuthHeader authHeader, String serviceName, ServiceMetricsReport report) {
                // A new builder per call keeps each request's header, path param and body
                // separate.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                // The service name is rendered by the plain serde into the {serviceName} path
                // segment.
                _request.putPathParams("serviceName", _plainSerDe.serializeString(serviceName));
                _request.body(reportMetricsSerializer.serialize(report));
                // Blocks the calling thread until the response is read. The Void result is
                // dropped, so the method returns only on success; a failed call throws out of
                // callBlocking.
                _runtime.clients().callBlocking(
                        reportMetricsChannel,
                        _request.build(),
                        reportMetricsDeserializer);
            }

            @Override
            public String toString() {
                // Includes only the construction arguments, not auth headers or report data.
                return "MetricsStreamingServiceBlocking{"
                + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    static MetricsStreamingServiceBlocking of(
            Channel _channel, ConjureRuntime _runtime) {
        // Reuses a channel that already acts as an EndpointChannelFactory instead of wrapping it.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Wraps a plain channel so each requested endpoint is bound to it through the runtime.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Entry point named by the interface annotation; it delegates to the factory-based
     * construction method.
     */
    final class Factory implements DialogueServiceFactory<MetricsStreamingServiceBlocking> {
        @Override
        public MetricsStreamingServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return MetricsStreamingServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
