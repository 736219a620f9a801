/*
 * Blocking client for the SafeRestart service, offering the same three operations as the
 * asynchronous one but returning results directly instead of futures. The of methods build an
 * anonymous implementation that binds one EndpointChannel per DialogueSafeRestartEndpoints
 * constant, plus its serializers, up front. Each call then builds a new Request with the
 * Authorization header and any path, query or body values. It passes that request to
 * clients().callBlocking, which waits for the response. Factory offers the same construction to
 * code that reads the @DialogueService annotation.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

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

/**
 * Blocking Dialogue client for the SafeRestart service.
 */
@DialogueService(SafeRestartServiceBlocking.Factory.class)
public interface SafeRestartServiceBlocking {
    /**
     * Starts the SafeRestart process for the agent.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/{agentId}/startRestartProcess")
    void startRestart(AuthHeader authHeader, AgentId agentId, @Safe Optional<Boolean> restartImmediately);

    /** Reset the SafeRestart process for the agent. */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/{agentId}/resetRestartProcess")
    void resetRestartProcess(AuthHeader authHeader, AgentId agentId);

    /**
     * Takes a set of agent ids and returns their restart states keyed by id, sending the ids as
     * the POST body.
     */
    @ClientEndpoint(
            method = "POST",
            path = "/agent/restart-states")
    Map<AgentId, RestartState> getRestartStates(AuthHeader authHeader, Set<AgentId> agentIds);

    /**
     * The endpoint channels, deserializers and set serializer are created once here, and every
     * call on the returned client reuses them.
     */
    static SafeRestartServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new SafeRestartServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final EndpointChannel startRestartChannel =
                    _endpointChannelFactory.endpoint(DialogueSafeRestartEndpoints.startRestart);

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
            public void startRestart(
                    AuthHeader authHeader, AgentId agentId, Optional<Boolean> restartImmediately) {
                Request.Builder _request = Request.builder();
                // The Authorization value is the string form of authHeader. A null authHeader
                // fails here, before any request is made.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // A null agentId is not rejected: Objects.toString renders it as the path segment
                // "null".
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Only a present value adds the query parameter, so Optional.empty() sends the
                // request without restartImmediately. Passing null instead of an empty Optional
                // throws.
                if (restartImmediately.isPresent()) {
                    _request.putQueryParams(
                            "restartImmediately", _plainSerDe.serializeBoolean(restartImmediately.get()));
                }

                // Waits for the response, then drops the Void result from the empty-body
                // deserializer, since the method returns nothing.
                _runtime.clients().callBlocking(startRestartChannel, _request.build(), startRestartDeserializer);
            }

            @java.lang.Override
            public void resetRestartProcess(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));

                _runtime.clients()
                        .callBlocking(resetRestartProcessChannel, _request.build(), resetRestartProcessDeserializer);
            }

            @java.lang.Override
            public Map<AgentId, RestartState> getRestartStates(AuthHeader authHeader, Set<AgentId> agentIds) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());

                // This endpoint's template has no variables, so the ids go only in the body,
                // serialized by the set serializer built above.
                _request.body(getRestartStatesSerializer.serialize(agentIds));
                // Blocks until the body has been decoded into the map that is returned to the
                // caller.
                return _runtime.clients()
                        .callBlocking(getRestartStatesChannel, _request.build(), getRestartStatesDeserializer);
            }

            @java.lang.Override
            public java.lang.String toString() {
                // Shows only the channel factory and the runtime, so no per-call data such as auth
                // headers appears in the text.
                return "SafeRestartServiceBlocking"
                        + "{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    static SafeRestartServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        // If the channel can already make endpoint channels, it is used directly. Otherwise the
        // anonymous factory below binds each endpoint to it through the runtime.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        return of(
                new EndpointChannelFactory() {
                    @java.lang.Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        return _runtime.clients().bind(_channel, endpoint);
                    }
                },
                _runtime);
    }

    @java.lang.SuppressWarnings("UnnecessaryAnonymousClass")
    final class Factory implements DialogueServiceFactory<SafeRestartServiceBlocking> {
        @java.lang.Override
        public SafeRestartServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return SafeRestartServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
