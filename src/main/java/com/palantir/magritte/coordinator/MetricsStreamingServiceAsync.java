/*
 * Builds HTTP clients for one metrics-reporting call, which POSTs a ServiceMetricsReport to a path
 * naming the reporting service and returns a future that carries no value. Both factory methods
 * end in the one that takes an EndpointChannelFactory. That method binds the endpoint channel and
 * prepares the body serializer and the empty-body deserializer once, so each call only builds and
 * sends a request. The Channel overload wraps a plain channel so that the runtime binds each
 * endpoint. The nested Factory, named by the annotation, reaches the same construction path.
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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(MetricsStreamingServiceAsync.Factory.class)
public interface MetricsStreamingServiceAsync {
    @ClientEndpoint(method = "POST", path = "/reporting/metrics/report/{serviceName}")
    ListenableFuture<Void> reportMetrics(
            AuthHeader _header, @Safe String serviceName, ServiceMetricsReport report);

    static MetricsStreamingServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory,
            ConjureRuntime _runtime
    ) {
        return new MetricsStreamingServiceAsync() {
            private final PlainSerDe _plainSerDe =
                    _runtime.plainSerDe();

            // Created once per client instance from the runtime's body serde and reused for every
            // report, so the type lookup is not repeated per request.
            private final Serializer<ServiceMetricsReport> reportMetricsSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ServiceMetricsReport>() {});

            // Bound once when the client is built, so every call goes through the same channel.
            private final EndpointChannel reportMetricsChannel =
                    _endpointChannelFactory.endpoint(DialogueMetricsStreamingEndpoints.reportMetrics);;

            // The endpoint answers with no body, so the empty-body deserializer produces the Void
            // result.
            private final Deserializer<Void> reportMetricsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> reportMetrics(
                    AuthHeader authHeader, String serviceName, ServiceMetricsReport report) {
                // Each call starts from a fresh builder, so header, path param and body never leak
                // between calls.
                Request.Builder _request = Request.builder();
                // The auth header's string form becomes the Authorization header value.
                _request.putHeaderParams("Authorization",
                        authHeader.toString());
                // The plain serde turns the service name into the text that fills the
                // {serviceName} segment of the path.
                _request.putPathParams("serviceName", _plainSerDe.serializeString(serviceName));
                _request.body(reportMetricsSerializer.serialize(report));
                // Returns without waiting. The future completes once the response has been read by
                // the empty-body deserializer.
                return _runtime.clients().call(
                        reportMetricsChannel,
                        _request.build(),
                        reportMetricsDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the two arguments the client was built from, never per-call data such
                // as auth headers.
                return "MetricsStreamingServiceAsync{"
                + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime
                        + '}';
            }
        };
    }

    static MetricsStreamingServiceAsync of(
            Channel _channel, ConjureRuntime _runtime) {
        // A channel that is already an EndpointChannelFactory is used directly, without the
        // wrapper below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        // Otherwise each endpoint the client asks for is bound to this channel through the
        // runtime's clients.
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Lets the annotation on the interface create the client from a factory and a runtime, through
     * the same construction method.
     */
    final class Factory implements DialogueServiceFactory<MetricsStreamingServiceAsync> {
        @Override
        public MetricsStreamingServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return MetricsStreamingServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
