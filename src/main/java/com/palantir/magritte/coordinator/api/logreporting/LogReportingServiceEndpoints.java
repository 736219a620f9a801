/*
 * Exposes two POST routes that take a raw log body and two path values and pass them to an
 * UndertowLogReportingService. endpoints(runtime) binds both handler classes to that runtime and
 * the shared delegate. Each handler reads the auth header, creates a request context, takes the
 * body as an unread InputStream, decodes the two path parameters, records them as safe request
 * arguments, calls the delegate and answers 204. The serviceV1 route reports itself as deprecated
 * in favour of the wrappedV1 route.
 */
package com.palantir.magritte.coordinator.api.logreporting;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Turns an UndertowLogReportingService into routable endpoints; it holds only the delegate, and
 * the runtime arrives later with each endpoints() call.
 */
public final class LogReportingServiceEndpoints implements UndertowService {
    private final UndertowLogReportingService delegate;

    private LogReportingServiceEndpoints(UndertowLogReportingService delegate) {
        this.delegate = delegate;
    }

    /**
     * The only way to build an instance, since the constructor is private; callers see only the
     * UndertowService view.
     */
    public static UndertowService of(UndertowLogReportingService delegate) {
        return new LogReportingServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Each call makes fresh handler objects bound to the runtime passed in, so handlers built
        // for different runtimes never share one.
        return ImmutableList.of(
                new ReportServiceLogsEndpoint(runtime, delegate),
                new ReportWrappedLogsEndpoint(runtime, delegate));
    }

    private static final class ReportServiceLogsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowLogReportingService delegate;

        ReportServiceLogsEndpoint(UndertowRuntime runtime, UndertowLogReportingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body goes on unread as a stream, and reading it is left to the delegate.
            InputStream serviceLogs = runtime.bodySerDe().deserializeInputStream(exchange);
            // Requires the router to have matched template() and attached the PathTemplateMatch;
            // the keys looked up below must equal the brace names in the template, e.g.
            // serviceName in /logs/report/{serviceName}/{serviceVersion}/serviceV1.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String serviceName =
                    runtime.plainSerDe().deserializeString(pathParams.get("serviceName"));
            // Each path value is recorded on the request context before the delegate call, so it
            // is already present while the delegate runs.
            requestContext.requestArg(SafeArg.of("serviceName", serviceName));
            String serviceVersion =
                    runtime.plainSerDe().deserializeString(pathParams.get("serviceVersion"));
            requestContext.requestArg(SafeArg.of("serviceVersion", serviceVersion));
            delegate.reportServiceLogs(authHeader, serviceName, serviceVersion, serviceLogs);
            // Reached only if the delegate returns normally; if it throws, no 204 is set here.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/logs/report/{serviceName}/{serviceVersion}/serviceV1";
        }

        @Override
        public String serviceName() {
            return "LogReportingService";
        }

        @Override
        public String name() {
            return "reportServiceLogs";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }

        /**
         * Only this route gives a deprecation message; the wrapped route keeps the Endpoint
         * default.
         */
        @Override
        public Optional<String> deprecated() {
            return Optional.of("Use reportWrappedLogs instead");
        }
    }

    /**
     * Same flow as the service route, but reads entityName and entityVersion from the wrappedV1
     * template and calls reportWrappedLogs.
     */
    private static final class ReportWrappedLogsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowLogReportingService delegate;

        ReportWrappedLogsEndpoint(UndertowRuntime runtime, UndertowLogReportingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            InputStream wrappedLogs = runtime.bodySerDe().deserializeInputStream(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            String entityName = runtime.plainSerDe().deserializeString(pathParams.get("entityName"));
            requestContext.requestArg(SafeArg.of("entityName", entityName));
            String entityVersion = runtime.plainSerDe().deserializeString(pathParams.get("entityVersion"));
            requestContext.requestArg(SafeArg.of("entityVersion", entityVersion));
            delegate.reportWrappedLogs(authHeader, entityName, entityVersion, wrappedLogs);
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/logs/report/{entityName}/{entityVersion}/wrappedV1";
        }

        @Override
        public String serviceName() {
            return "LogReportingService";
        }

        @Override
        public String name() {
            return "reportWrappedLogs";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
