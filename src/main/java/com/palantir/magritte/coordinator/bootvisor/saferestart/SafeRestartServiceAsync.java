/*
 * Asynchronous client for the SafeRestart service: each method call becomes a Dialogue request,
 * and the caller gets a future of the decoded response. The static of methods build an anonymous
 * implementation. It binds one EndpointChannel per DialogueSafeRestartEndpoints constant and
 * creates its serializers once. Each call then fills a fresh Request with the Authorization header
 * and any path, query or body values, and hands it to clients().call. A plain Channel is first
 * wrapped as an EndpointChannelFactory, and Factory lets annotation-driven code build the same
 * client.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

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
import com.palantir.dialogue.Serializer;
import com.palantir.dialogue.TypeMarker;
import com.palantir.logsafe.Safe;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/** Asynchronous Dialogue client for the SafeRestart service. */
@DialogueService(SafeRestartServiceAsync.Factory.class)
public interface SafeRestartServiceAsync {
    /** Starts the SafeRestart process for the agent. */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/{agentId}/startRestartProcess")
    ListenableFuture<Void> startRestart(
            AuthHeader authHeader,
            AgentId agentId,
            @Safe Optional<Boolean> restartImmediately);

    /** Reset the SafeRestart process for the agent. */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/{agentId}/resetRestartProcess")
    ListenableFuture<Void> resetRestartProcess(AuthHeader authHeader, AgentId agentId);

    /**
     * Fetches the restart states of several agents in one call. The ids are sent as a serialized
     * body, and the future yields a map keyed by agent id.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/restart-states")
    ListenableFuture<Map<AgentId, RestartState>> getRestartStates(
            AuthHeader authHeader, Set<AgentId> agentIds);

    /**
     * The channels and serde objects below are resolved once, when the client is built, and every
     * later call shares them. Each call builds its own Request, so calls keep no state between
     * them.
     */
    static SafeRestartServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SafeRestartServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel startRestartChannel =
                    _endpointChannelFactory.endpoint(DialogueSafeRestartEndpoints.startRestart);

            // Both void endpoints use the empty-body deserializer, so their futures complete with
            // null on success.
            private final Deserializer<Void> startRestartDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel resetRestartProcessChannel =
                    _endpointChannelFactory.endpoint(DialogueSafeRestartEndpoints.resetRestartProcess);

            private final Deserializer<Void> resetRestartProcessDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<Set<AgentId>> getRestartStatesSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<Set<AgentId>>() {});

            private final EndpointChannel getRestartStatesChannel =
                    _endpointChannelFactory.endpoint(DialogueSafeRestartEndpoints.getRestartStates);

            private final Deserializer<Map<AgentId, RestartState>> getRestartStatesDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<Map<AgentId, RestartState>>() {});

            @java.lang.Override
            public ListenableFuture<Void> startRestart(
                    AuthHeader authHeader,
                    AgentId agentId,
                    Optional<Boolean> restartImmediately) {
                Request.Builder _request = Request.builder();
                // The header value is the string form of authHeader. A null authHeader throws
                // here, before anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString turns a null agentId into the text "null" instead of throwing,
                // so such a call still goes out with that path segment.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // restartImmediately must be a non-null Optional. When it is empty the query
                // parameter is left out entirely; Optional.of(true) adds restartImmediately with
                // the plain-serialized true.
                if (restartImmediately.isPresent()) {
                    _request.putQueryParams(
                            "restartImmediately",
                            _plainSerDe.serializeBoolean(restartImmediately.get()));
                }

                // Returns at once; the future completes after startRestartDeserializer has read
                // the response.
                return _runtime.clients()
                        .call(
                                startRestartChannel,
                                _request.build(),
                                startRestartDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<Void> resetRestartProcess(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));

                return _runtime.clients()
                        .call(
                                resetRestartProcessChannel,
                                _request.build(),
                                resetRestartProcessDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<Map<AgentId, RestartState>> getRestartStates(
                    AuthHeader authHeader, Set<AgentId> agentIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());

                // No path parameters are set because the getRestartStates template has no
                // variables, so the set of ids forms the whole request body.
                _request.body(getRestartStatesSerializer.serialize(agentIds));
                return _runtime.clients()
                        .call(
                                getRestartStatesChannel,
                                _request.build(),
                                getRestartStatesDeserializer);
            }

            @java.lang.Override
            public java.lang.String toString() {
                // Prints only the channel factory and the runtime, never the auth header of any
                // call.
                return "SafeRestartServiceAsync"
                        + "{" +
                        "_endpointChannelFactory=" + _endpointChannelFactory +
                        ", runtime=" + _runtime +
                        '}';
            }
        };
    }

    static SafeRestartServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as is, which skips the
        // per-endpoint bind below.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        return of(
                new EndpointChannelFactory() {
                    @java.lang.Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Runs once per endpoint while the client's fields are initialised,
                        // binding that endpoint's metadata to the shared channel.
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    @java.lang.SuppressWarnings("UnnecessaryAnonymousClass")
    final class Factory implements DialogueServiceFactory<SafeRestartServiceAsync> {
        @java.lang.Override
        public SafeRestartServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SafeRestartServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
