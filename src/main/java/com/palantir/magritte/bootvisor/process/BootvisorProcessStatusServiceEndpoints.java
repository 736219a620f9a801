/*
 * Exposes process reports over HTTP through one GET endpoint that takes both an agent id and a
 * process id from the path. The handler reads the auth header and decodes the two path segments
 * into typed ids. It then asks the delegate for the report and writes it with a serializer
 * prepared once when the endpoint is built.
 */
package com.palantir.magritte.bootvisor.process;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;
import io.undertow.util.PathTemplateMatch;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class BootvisorProcessStatusServiceEndpoints implements UndertowService {
    private final UndertowBootvisorProcessStatusService delegate;

    private BootvisorProcessStatusServiceEndpoints(UndertowBootvisorProcessStatusService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowBootvisorProcessStatusService delegate) {
        return new BootvisorProcessStatusServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new GetProcessReportEndpoint(runtime, delegate));
    }

    /**
     * Handles GET /bootvisor/{agentId}/processes/{processId}/report; the endpoint is also its own
     * handler.
     */
    private static final class GetProcessReportEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowBootvisorProcessStatusService delegate;
        private final Serializer<ProcessReport> serializer;

        GetProcessReportEndpoint(UndertowRuntime runtime, UndertowBootvisorProcessStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            // The serializer is resolved once per endpoint instance, not per request.
            this.serializer = runtime
                    .bodySerDe()
                    .serializer(new TypeMarker<ProcessReport>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Both ids come from the template match attached by routing. A request that reaches
            // this handler without one makes getAttachment return null, and the call fails.
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));
            // Each segment is decoded on its own. For /bootvisor/a1/processes/p7/report, the
            // delegate gets agent a1 and process p7, in that argument order.
            ProcessId processId = ProcessId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("processId")));
            // The delegate runs only after both ids are parsed, so a segment that fails to parse
            // stops the request before any lookup.
            ProcessReport result = delegate.getProcessReport(authHeader, agentId, processId);
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/bootvisor/{agentId}/processes/{processId}/report";
        }

        @Override
        public String serviceName() {
            return "BootvisorProcessStatusService";
        }

        @Override
        public String name() {
            return "getProcessReport";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
