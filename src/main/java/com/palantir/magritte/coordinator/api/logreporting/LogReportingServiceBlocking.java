/*
 * Declares the blocking client for the same two log-reporting endpoints and implements it on
 * Dialogue. The implementation mirrors the asynchronous one: channels and empty-body deserializers
 * for both endpoints are bound once when an instance is built, and each call assembles an
 * Authorization header, two path parameters and a binary body. The difference is that each method
 * waits on the calling thread through callBlocking and returns nothing. The Channel overload of of
 * wraps a plain channel so each endpoint is bound through the runtime, and Factory is the class
 * the @DialogueService annotation points Dialogue to.
 */
package com.palantir.magritte.coordinator.api.logreporting;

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

@DialogueService(LogReportingServiceBlocking.Factory.class)
public interface LogReportingServiceBlocking {
    @Deprecated
    @ClientEndpoint(method = "POST", path = "/logs/report/{serviceName}/{serviceVersion}/serviceV1")
    void reportServiceLogs(
            AuthHeader authHeader,
            @Safe String serviceName,
            @Safe String serviceVersion,
            @Unsafe BinaryRequestBody serviceLogs);

    @ClientEndpoint(method = "POST", path = "/logs/report/{entityName}/{entityVersion}/wrappedV1")
    void reportWrappedLogs(
            AuthHeader authHeader,
            @Safe String entityName,
            @Safe String entityVersion,
            @Unsafe BinaryRequestBody wrappedLogs);

    /**
     * Returns an instance of {@link LogReportingServiceBlocking} backed by the provided {@link EndpointChannelFactory}.
     */
    static LogReportingServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        // Fields below are initialized in declaration order during construction, so building a
        // client calls the endpoint channel factory once per endpoint.
        return new LogReportingServiceBlocking() {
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
            public void reportServiceLogs(
                    AuthHeader authHeader,
                    String serviceName,
                    String serviceVersion,
                    BinaryRequestBody serviceLogs) {
                Request.Builder _request = Request.builder();
                // authHeader is dereferenced with toString(), so a null header throws a
                // NullPointerException before the request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // These keys have to equal the template variables serviceName and serviceVersion
                // in DialogueLogReportingEndpoints, or renderPath cannot fill those path segments.
                _request.putPathParams("serviceName", _plainSerDe.serializeString(serviceName));
                _request.putPathParams("serviceVersion", _plainSerDe.serializeString(serviceVersion));
                _request.body(_runtime.bodySerDe().serialize(serviceLogs));
                // Blocks the calling thread until the call finishes; the Void result of the
                // empty-body deserializer is dropped because the method returns nothing.
                _runtime.clients().callBlocking(reportServiceLogsChannel, _request.build(), reportServiceLogsDeserializer);
            }

            @Override
            public void reportWrappedLogs(
                    AuthHeader authHeader,
                    String entityName,
                    String entityVersion,
                    BinaryRequestBody wrappedLogs) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Keys match the wrappedV1 template; entity foo at version 3 produces the path
                // /logs/report/foo/3/wrappedV1.
                _request.putPathParams("entityName", _plainSerDe.serializeString(entityName));
                _request.putPathParams("entityVersion", _plainSerDe.serializeString(entityVersion));
                _request.body(_runtime.bodySerDe().serialize(wrappedLogs));
                _runtime.clients().callBlocking(reportWrappedLogsChannel, _request.build(), reportWrappedLogsDeserializer);
            }

            @Override
            public String toString() {
                return "LogReportingServiceBlocking{" + "_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    static LogReportingServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // Reuses a channel that can already act as an EndpointChannelFactory instead of wrapping
        // it.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Each endpoint is bound to the same underlying channel through the runtime's
                // clients.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Lets Dialogue build this client from the annotated interface; the result is the same as
     * calling of with the given factory and runtime.
     */
    final class Factory implements DialogueServiceFactory<LogReportingServiceBlocking> {
        @Override
        public LogReportingServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
