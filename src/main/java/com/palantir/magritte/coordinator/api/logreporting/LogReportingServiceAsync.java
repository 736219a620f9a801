/*
 * Declares the asynchronous client for the two log-reporting endpoints and builds its
 * implementation on Dialogue. The factory method of returns an anonymous instance whose fields
 * bind one endpoint channel and one empty-body deserializer per endpoint at construction time.
 * Each call then builds a request with an Authorization header, two path parameters and a binary
 * body, and hands it to the runtime, returning a future that completes when the server replies.
 * The Channel overload adapts a plain channel into an endpoint channel factory, and Factory lets
 * Dialogue construct the client from the annotation.
 */
package com.palantir.magritte.coordinator.api.logreporting;

import com.google.common.util.concurrent.ListenableFuture;
import com.palantir.conjure.java.lib.internal.ClientEndpoint;
import com.palantir.dialogue.BinaryRequestBody;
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
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(LogReportingServiceAsync.Factory.class)
public interface LogReportingServiceAsync {
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/logs/report/{serviceName}/{serviceVersion}/serviceV1")
    ListenableFuture<Void> reportServiceLogs(
            AuthHeader authHeader,
            @Safe String serviceName,
            @Safe String serviceVersion,
            @Unsafe BinaryRequestBody serviceLogs);

    @ClientEndpoint(method = "POST", path = "/logs/report/{entityName}/{entityVersion}/wrappedV1")
    ListenableFuture<Void> reportWrappedLogs(
            AuthHeader authHeader,
            @Safe String entityName,
            @Safe String entityVersion,
            @Unsafe BinaryRequestBody wrappedLogs);

    /**
     * Returns an instance of {@link LogReportingServiceAsync} backed by the provided {@link EndpointChannelFactory}.
     */
    static LogReportingServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // The channels and deserializers below are created once per client instance, so each call
        // reuses them rather than binding the endpoint again.
        return new LogReportingServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel reportServiceLogsChannel = _endpointChannelFactory.endpoint(
                    DialogueLogReportingEndpoints.reportServiceLogs);

            private final Deserializer<Void> reportServiceLogsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel reportWrappedLogsChannel = _endpointChannelFactory.endpoint(
                    DialogueLogReportingEndpoints.reportWrappedLogs);

            private final Deserializer<Void> reportWrappedLogsDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> reportServiceLogs(
                    AuthHeader authHeader,
                    String serviceName,
                    String serviceVersion,
                    BinaryRequestBody serviceLogs) {
                Request.Builder _request = Request.builder();
                // A null authHeader fails here with a NullPointerException before any request is
                // sent; the header value is whatever its toString() renders.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Path keys must match the variable names in
                // DialogueLogReportingEndpoints.reportServiceLogs, since renderPath looks them up
                // by name when the URL is built.
                _request.putPathParams("serviceName", _plainSerDe.serializeString(serviceName));
                _request.putPathParams("serviceVersion", _plainSerDe.serializeString(serviceVersion));
                _request.body(_runtime.bodySerDe().serialize(serviceLogs));
                // The empty-body deserializer turns the reply into a Void, so on success the
                // future completes with null.
                return _runtime.clients()
                        .call(reportServiceLogsChannel, _request.build(), reportServiceLogsDeserializer);
            }

            @Override
            public ListenableFuture<Void> reportWrappedLogs(
                    AuthHeader authHeader,
                    String entityName,
                    String entityVersion,
                    BinaryRequestBody wrappedLogs) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Keyed entityName and entityVersion to match the reportWrappedLogs path template;
                // for example foo and 3 render /logs/report/foo/3/wrappedV1.
                _request.putPathParams("entityName", _plainSerDe.serializeString(entityName));
                _request.putPathParams("entityVersion", _plainSerDe.serializeString(entityVersion));
                _request.body(_runtime.bodySerDe().serialize(wrappedLogs));
                return _runtime.clients()
                        .call(reportWrappedLogsChannel, _request.build(), reportWrappedLogsDeserializer);
            }

            @Override
            public String toString() {
                return "LogReportingServiceAsync{" + "_endpointChannelFactory=" + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    static LogReportingServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as is, skipping the
        // extra binding wrapper.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Binds the plain channel to one endpoint; this anonymous factory is invoked once
                // per endpoint while the client's fields are initialized.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    final class Factory implements DialogueServiceFactory<LogReportingServiceAsync> {
        @Override
        public LogReportingServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
