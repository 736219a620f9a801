/*
 * Gives an asynchronous client for the running-extracts query: getStatusesForRunningExtracts puts
 * the agent id in the path and returns a future of the decoded set of ReportedExtractStatuses. The
 * endpoint channel and the set deserializer are resolved once in the factory-based of, and each
 * call only builds a request with the auth header and agent id. A plain Channel is adapted by
 * binding it through the runtime, the same way the ExtractStatusService clients do it.
 */
package com.palantir.magritte.extract.api;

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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;
import java.util.Set;

@DialogueService(RunningExtractsStatusServiceAsync.Factory.class)
public interface RunningExtractsStatusServiceAsync {
    /**
     * The result type is a Set, so equal statuses cannot appear twice in the decoded response.
     */
    @ClientEndpoint(method = "GET", path = "/extract-status/agent/{agentId}/running-only")
    ListenableFuture<Set<ReportedExtractStatuses>> getStatusesForRunningExtracts(
                    AuthHeader _authHeader,
                    AgentId agentId);

    /**
     * The channel and the deserializer are created once per client here, not on every call.
     */
    static RunningExtractsStatusServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new RunningExtractsStatusServiceAsync() {
            // This field is never used by the call below, which turns the agent id into a string
            // another way.
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Binds the one endpoint from the running-extracts endpoint enum, whose path has an
            // agentId variable.
            private final EndpointChannel getStatusesForRunningExtractsChannel =
                    _endpointChannelFactory.endpoint(DialogueRunningExtractsStatusEndpoints.getStatusesForRunningExtracts);

            // The anonymous TypeMarker subclass keeps the generic Set<ReportedExtractStatuses>
            // type at runtime, so the body can be decoded with the right element type.
            private final Deserializer<Set<ReportedExtractStatuses>> getStatusesForRunningExtractsDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Set<ReportedExtractStatuses>>() {});

            @Override
            public ListenableFuture<Set<ReportedExtractStatuses>> getStatusesForRunningExtracts(
                        AuthHeader authHeader,
                        AgentId agentId) {
                // A new builder per call, so calls made at the same time share no request state.
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The agent id reaches the path through Objects.toString, not through the plain
                // serde used for run ids. The key agentId must match the template's variable name.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // The runtime performs the call and completes the returned future with the decoded
                // set.
                return _runtime.clients().call(getStatusesForRunningExtractsChannel, _request.build(),
                        getStatusesForRunningExtractsDeserializer);
            }

            @Override
            public String toString() {
                // Shows the channel factory and the runtime that the client was built with.
                return "RunningExtractsStatusServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", " + "runtime=" + _runtime + "}";
            }
        };
    }

    /**
     * A channel that is already an EndpointChannelFactory is used as it is. Otherwise the endpoint
     * is bound to the channel through the runtime's clients().
     */
    static RunningExtractsStatusServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        } else {
            return of(
                    new EndpointChannelFactory() {
                        @Override
                        public EndpointChannel endpoint(Endpoint endpoint) {
                            // Called once, for the single channel field, when the client is
                            // constructed.
                            return _runtime.clients().bind(_channel, endpoint);
                        }
                    },
                    _runtime);
        }
    }

    /**
     * The Factory class named in the DialogueService annotation; create delegates to the
     * factory-based of.
     */
    final class Factory implements DialogueServiceFactory<RunningExtractsStatusServiceAsync> {
        @Override
        public RunningExtractsStatusServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return of(endpointChannelFactory, runtime);
        }
    }
}
