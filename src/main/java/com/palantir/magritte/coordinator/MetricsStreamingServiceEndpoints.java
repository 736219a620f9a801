/*
 * Receives metrics reports for a named service over POST and hands each report to the delegate,
 * replying with an empty 204. The one endpoint reads auth, creates a request context, deserializes
 * the report body, takes the service name from the path, records that name on the context as a
 * safe argument, and only then calls the delegate. Its tag allows a larger request size than the
 * other routes in this package. The runtime creates the endpoint, and the endpoint shares only the
 * runtime and the delegate.
 */
package com.palantir.magritte.coordinator;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.RequestContext;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.logsafe.SafeArg;
import com.palantir.magritte.coordinator.metrics.ServiceMetricsReport;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps only the delegate and exposes it as a single reporting endpoint.
 */
public final class MetricsStreamingServiceEndpoints implements UndertowService {
    private final UndertowMetricsStreamingService delegate;

    private MetricsStreamingServiceEndpoints(UndertowMetricsStreamingService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowMetricsStreamingService delegate) {
        return new MetricsStreamingServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(new ReportMetricsEndpoint(runtime, delegate));
    }

    /**
     * Accepts a report body together with a service name taken from the URL.
     */
    private static final class ReportMetricsEndpoint implements HttpHandler, Endpoint {
        /**
         * The tag value, read through tags(), marks this endpoint as taking larger bodies than the
         * 1mb routes elsewhere in the package.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.of("server-limit-request-size: 23mb");

        private final UndertowRuntime runtime;
        private final UndertowMetricsStreamingService delegate;
        private final Deserializer<ServiceMetricsReport> deserializer;

        ReportMetricsEndpoint(UndertowRuntime runtime, UndertowMetricsStreamingService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The report deserializer is resolved once, when the endpoint is built, and reused for
            // every request.
            deserializer = runtime.bodySerDe().deserializer(new TypeMarker<ServiceMetricsReport>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // The context is created from the exchange and this endpoint before anything else is
            // parsed, so it exists when the service name is attached to it below.
            RequestContext requestContext = runtime.contexts().createContext(exchange, this);
            // The body is parsed before the path, so a malformed report fails before the service
            // name is read.
            ServiceMetricsReport report = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // Example: a POST to /reporting/metrics/report/web gives serviceName "web", and the
            // key must match the template placeholder.
            String serviceName = runtime.plainSerDe().deserializeString(pathParams.get("serviceName"));
            // The name is wrapped in SafeArg, which marks it as safe to log, and is recorded on
            // the request context before the delegate runs.
            requestContext.requestArg(SafeArg.of("serviceName", serviceName));
            // The service name from the path is passed separately from the report, so the delegate
            // receives both and the handler does not compare them.
            delegate.reportMetrics(authHeader, serviceName, report);
            // The reply is 204 with no body, and it is set only if the delegate returns normally.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/reporting/metrics/report/{serviceName}";
        }

        @Override
        public String serviceName() {
            return "MetricsStreamingService";
        }

        @Override
        public String name() {
            return "reportMetrics";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
