/*
 * Receives process status events over HTTP through one POST endpoint keyed by a process id in the
 * path. The handler reads the auth header, parses the event from the body and then reads the
 * process id from the path. It forwards all three to the delegate and replies with an empty 204.
 * The body deserializer is prepared once at construction, and the endpoint exposes a fixed tag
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
import com.palantir.magritte.bootvisor.ProcessId;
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

public final class BootvisorUpdateProcessStatusServiceEndpoints implements UndertowService {
    private final UndertowBootvisorUpdateProcessStatusService delegate;

    private BootvisorUpdateProcessStatusServiceEndpoints(UndertowBootvisorUpdateProcessStatusService delegate) {
        this.delegate = delegate;
    }

    public static UndertowService of(UndertowBootvisorUpdateProcessStatusService delegate) {
        return new BootvisorUpdateProcessStatusServiceEndpoints(delegate);
    }

    @Override
    public List<Endpoint> endpoints(UndertowRuntime runtime) {
        return ImmutableList.of(
                new StatusEventEndpoint(runtime, delegate));
    }

    /**
     * Handles POST /bootvisor/processes/{processId}/status. No serializer is kept because the
     * response has no body.
     */
    private static final class StatusEventEndpoint implements HttpHandler, Endpoint {
        /**
         * Built once for every instance; the single entry names a 1mb request size.
         */
        private static final ImmutableSet<String> TAGS = ImmutableSet.<String>builder()
                .add("server-limit-request-size: 1mb")
                .build();

        private final UndertowRuntime runtime;
        private final UndertowBootvisorUpdateProcessStatusService delegate;
        private final Deserializer<ProcessStatusEvent> deserializer;

        StatusEventEndpoint(UndertowRuntime runtime, UndertowBootvisorUpdateProcessStatusService delegate) {
            this.runtime = runtime;
            this.delegate = delegate;
            this.deserializer = runtime
                    .bodySerDe()
                    .deserializer(new TypeMarker<ProcessStatusEvent>() {}, this);
        }

        @Override
        public Set<String> tags() {
            return TAGS;
        }

        @Override
        public void handleRequest(HttpServerExchange exchange) throws IOException {
            AuthHeader authHeader = runtime.auth().header(exchange);
            // Unlike the other handlers that use path parameters, this one parses the body before
            // the path segment, so a body that fails to parse ends the request even when the
            // process id is valid.
            ProcessStatusEvent processStatusEvent = deserializer.deserialize(exchange);
            Map<String, String> pathParams = exchange.getAttachment(PathTemplateMatch.ATTACHMENT_KEY).getParameters();
            // The segment is decoded as a plain string and wrapped as a ProcessId. Routing must
            // have attached the template match, or the lookup above returns null.
            ProcessId processId = ProcessId.valueOf(runtime.plainSerDe().deserializeString(pathParams.get("processId")));
            // The process id goes first and the event second, the reverse of the order in which
            // they were read.
            delegate.statusEvent(authHeader, processId, processStatusEvent);
            // Reached only when the delegate returns normally; the status code alone makes up the
            // reply.
            exchange.setStatusCode(204);
        }

        @Override
        public HttpString method() {
            return Methods.POST;
        }

        @Override
        public String template() {
            return "/bootvisor/processes/{processId}/status";
        }

        @Override
        public String serviceName() {
            return "BootvisorUpdateProcessStatusService";
        }

        @Override
        public String name() {
            return "statusEvent";
        }

        @Override
        public HttpHandler handler() {
            return this;
        }
    }
}
