/*
 * Exposes an UndertowRunningExtractsStatusService over HTTP as a single GET endpoint that returns
 * the statuses of an agent's running extracts. The endpoint object is its own handler. It reads
 * the auth header and the agentId path parameter, calls the delegate and serializes the returned
 * set as the response body. Its serializer is built once when endpoints(runtime) is called and
 * reused for each request.
 */
package com.palantir.magritte.extract.api;

import com.google.common.collect.ImmutableList;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.Serializer;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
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
import java.util.Set;

public final class RunningExtractsStatusServiceEndpoints implements UndertowService {
    private final UndertowRunningExtractsStatusService delegate;

    private RunningExtractsStatusServiceEndpoints(UndertowRunningExtractsStatusService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowRunningExtractsStatusService delegate) {
        return new RunningExtractsStatusServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        // Only one endpoint is registered, and it is bound to the given runtime and the shared
        // delegate.
        return ImmutableList.of(
                new GetStatusesForRunningExtractsEndpoint(runtime, delegate));
    }

    private static final class GetStatusesForRunningExtractsEndpoint implements HttpHandler, Endpoint {
        private final UndertowRuntime runtime;
        private final UndertowRunningExtractsStatusService delegate;
        /**
         * Serializer for the whole result set, created once against the runtime's body SerDe.
         */
        private final Serializer<Set<ReportedExtractStatuses>> serializer;

        GetStatusesForRunningExtractsEndpoint(
                UndertowRuntime runtime, UndertowRunningExtractsStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.serializer =
                    runtime.bodySerDe().serializer(new TypeMarker<Set<ReportedExtractStatuses>>() {}, this);
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            // No request context is created, so nothing is recorded as a request argument, unlike
            // the run-scoped endpoints.
            AuthHeader authHeader = runtime.auth().header(exchange);

            Map<String, String> pathParams =
                    ((PathTemplateMatch) exchange
                    .getAttachment(PathTemplateMatch.ATTACHMENT_KEY))
                    .getParameters();

            // The agentId segment, for example a1 in /extract-status/agent/a1/running-only, is
            // decoded with the plain SerDe and then parsed by AgentId.valueOf.
            AgentId agentId = AgentId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("agentId")));

            Set<ReportedExtractStatuses> result = delegate.getStatusesForRunningExtracts(authHeader, agentId);
            // The set is written as the response body, and no status code is set here.
            serializer.serialize(result, exchange);
        }

        @Override
        public HttpString method() {
            return Methods.GET;
        }

        @Override
        public String template() {
            return "/extract-status/agent/{agentId}/running-only";
        }

        @Override
        public String serviceName() {
            return "RunningExtractsStatusService";
        }

        @Override
        public String name() {
            return "getStatusesForRunningExtracts";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
