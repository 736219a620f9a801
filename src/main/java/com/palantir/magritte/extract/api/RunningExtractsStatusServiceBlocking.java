/*
 * Blocking client that fetches the set of statuses for one agent's running extracts with an HTTP
 * GET. Both `of` overloads produce the same anonymous implementation. The Channel overload first
 * turns any channel into an EndpointChannelFactory. The factory overload binds the endpoint
 * channel and builds the response deserializer once, when the client is created. Each call then
 * adds the Authorization header and the agentId path parameter and waits on the calling thread for
 * the decoded set.
 */
package com.palantir.magritte.extract.api;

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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;
import java.util.Set;

@DialogueService(RunningExtractsStatusServiceBlocking.Factory.class)
public interface RunningExtractsStatusServiceBlocking {
    /**
     * Returns status info for the extracts of the given agent that are currently running.
     */
    @ClientEndpoint(method = "GET", path = "/extract-status/agent/{agentId}/running-only")
    Set<ReportedExtractStatuses> getStatusesForRunningExtracts(AuthHeader authHeader, AgentId agentId);

    /**
     * A channel that can already hand out per-endpoint channels is used as it is; any other
     * channel is wrapped so that each endpoint is bound to it through runtime.clients().
     */
    static RunningExtractsStatusServiceBlocking of(Channel channel, ConjureRuntime runtime) {
        if (channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) channel, runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint _endpoint) {
                return runtime.clients().bind(channel, _endpoint);
            }
        }, runtime);
    }

    static RunningExtractsStatusServiceBlocking of(
            EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
        return new RunningExtractsStatusServiceBlocking() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();

            // The channel and deserializer are built once per client instance and shared by every
            // call, so each call only builds and sends its request.
            private final EndpointChannel getStatusesForRunningExtractsChannel =
                    endpointChannelFactory.endpoint(DialogueRunningExtractsStatusEndpoints.getStatusesForRunningExtracts);

            // The anonymous TypeMarker subclass keeps the full generic type
            // Set<ReportedExtractStatuses> at runtime, which erasure would otherwise drop.
            private final Deserializer<Set<ReportedExtractStatuses>>
                    getStatusesForRunningExtractsDeserializer = runtime.bodySerDe()
                            .deserializer(new TypeMarker<Set<ReportedExtractStatuses>>() {});

            @Override
            public Set<ReportedExtractStatuses> getStatusesForRunningExtracts(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() throws a NullPointerException on a null header before any
                // request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString turns a null agentId into the text "null" instead of throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // callBlocking holds the calling thread until the response arrives and returns the
                // body decoded by the shared deserializer.
                return runtime.clients().callBlocking(
                        getStatusesForRunningExtractsChannel, _request.build(), getStatusesForRunningExtractsDeserializer);
            }

            @java.lang.Override
            public String toString() {
                return "RunningExtractsStatusServiceBlocking{_endpointChannelFactory="
                        + endpointChannelFactory + ", runtime=" + runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<RunningExtractsStatusServiceBlocking> {
        @java.lang.Override
        public RunningExtractsStatusServiceBlocking create(
                final EndpointChannelFactory endpointChannelFactory, final ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
