/*
 * Accepts batched updates of running processes over HTTP through one POST endpoint. The handler
 * reads the auth header and deserializes the body into an update request. It passes both to the
 * delegate and replies with an empty 204, since the operation returns nothing. The body
 * deserializer is prepared once when the endpoint is built, and the endpoint exposes a fixed tag
 * set.
 */
package com.palantir.magritte.bootvisor.process;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.palantir.conjure.java.undertow.lib.Deserializer;
import com.palantir.conjure.java.undertow.lib.Endpoint;
import com.palantir.conjure.java.undertow.lib.TypeMarker;
import com.palantir.conjure.java.undertow.lib.UndertowRuntime;
import com.palantir.conjure.java.undertow.lib.UndertowService;
import com.palantir.tokens.auth.AuthHeader;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.HttpString;
import io.undertow.util.Methods;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public final class BootvisorRunningProcessesServiceEndpoints implements UndertowService {
    private final UndertowBootvisorRunningProcessesService delegate;

    private BootvisorRunningProcessesServiceEndpoints(UndertowBootvisorRunningProcessesService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowBootvisorRunningProcessesService delegate) {
        return new BootvisorRunningProcessesServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new UpdateRunningProcessesV2Endpoint(runtime, delegate));
    }

    /**
     * Handles POST /bootvisor/batch/processes/running/v2. There is no response serializer because
     * nothing is written back.
     */
    private static final class UpdateRunningProcessesV2Endpoint implements HttpHandler, Endpoint {
        /**
         * Shared by every instance. Its one entry names a 5mb request size, larger than the 1mb
         * entry on the single status-event endpoint.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.<String>builder()
                .add("server-limit-request-size: 5mb")
                .build();

        private final UndertowRuntime runtime;
        private final UndertowBootvisorRunningProcessesService delegate;
        private final Deserializer<UpdateRunningProcessesRequest> deserializer;

        UpdateRunningProcessesV2Endpoint(UndertowRuntime runtime, UndertowBootvisorRunningProcessesService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<UpdateRunningProcessesRequest>() {}, this);
        }

        /**
         * This override returns the fixed set built above.
         */
        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // If the body cannot be parsed, the exception leaves this method before the delegate
            // runs.
            UpdateRunningProcessesRequest runningProcesses = deserializer.deserialize(exchange);
            delegate.updateRunningProcessesV2(authHeader, runningProcesses);
            // Set only after the delegate returns normally, so a thrown exception never produces a
            // 204.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/batch/processes/running/v2";
        }

        @Override
        public String serviceName() {
            return "BootvisorRunningProcessesService";
        }

        @Override
        public String name() {
            return "updateRunningProcessesV2";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
