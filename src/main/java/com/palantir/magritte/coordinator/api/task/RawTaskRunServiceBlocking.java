/*
 * Blocking client for the two agent commands start-task and stop-task, built on Dialogue. A caller
 * gets an instance from either of() overload. The Channel overload adapts the channel into an
 * EndpointChannelFactory and hands off to the factory overload. That overload binds one
 * EndpointChannel per endpoint and builds the body serializers and deserializers once, when the
 * client is created. Each method then builds a request with the Authorization header, the agentId
 * path parameter and a serialized body, and waits on callBlocking for the decoded response.
 * Factory lets the Dialogue runtime create the same client through the @DialogueService
 * annotation.
 */
package com.palantir.magritte.coordinator.api.task;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.StartTaskResponse;
import com.palantir.magritte.task.StopTaskResponse;
import com.palantir.magritte.task.TaskPack;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(RawTaskRunServiceBlocking.Factory.class)
public interface RawTaskRunServiceBlocking {
    /**
     * Start a task run on the given agent from the given {@link com.palantir.magritte.task.TaskPack}.
     */
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/command/start-task")
    StartTaskResponse startTask(
            AuthHeader authHeader,
            AgentId agentId,
            TaskPack taskPack);

    /**
     * Stop the given task.
     */
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/command/stop-task")
    StopTaskResponse stopTask(
            AuthHeader authHeader,
            AgentId agentId,
            TaskRunId runId);

    /**
     * If the channel can already produce per-endpoint channels, it is used as the factory
     * directly. Otherwise it is wrapped so that each endpoint is bound through the runtime's
     * clients().bind. Either way, construction ends in the factory overload below.
     */
    static RawTaskRunServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Runs once per endpoint while the client's fields initialize, not once per
                // request.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    static RawTaskRunServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new RawTaskRunServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Field initializers run in declaration order when the anonymous client is
            // instantiated. So both endpoint channels are bound and all serializers exist before
            // the first call, and every later call reuses them.
            private final Serializer<TaskPack> startTaskSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<TaskPack>() {});
            private final EndpointChannel startTaskChannel =
                    _endpointChannelFactory.endpoint(DialogueRawTaskRunEndpoints.startTask);
            private final Deserializer<StartTaskResponse> startTaskDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StartTaskResponse>() {});

            private final Serializer<TaskRunId> stopTaskSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<TaskRunId>() {});
            private final EndpointChannel stopTaskChannel =
                    _endpointChannelFactory.endpoint(DialogueRawTaskRunEndpoints.stopTask);
            private final Deserializer<StopTaskResponse> stopTaskDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<StopTaskResponse>() {});

            @Override
            public StartTaskResponse startTask(
                    AuthHeader authHeader,
                    AgentId agentId,
                    TaskPack taskPack) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() throws NullPointerException on a null header, so a missing
                // header fails here before any request is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The key must match the {agentId} placeholder in the annotated path.
                // Objects.toString turns a null agentId into the text "null" instead of throwing.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // The whole TaskPack becomes the request body, while the agent id travels only in
                // the path.
                _request.body(startTaskSerializer.serialize(taskPack));
                // Blocks the calling thread until the response arrives and is decoded into a
                // StartTaskResponse.
                return _runtime.clients().callBlocking(startTaskChannel, _request.build(), startTaskDeserializer);
            }

            @Override
            public StopTaskResponse stopTask(
                    AuthHeader authHeader,
                    AgentId agentId,
                    TaskRunId runId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Unlike startTask, the body here is just the TaskRunId: the agent id goes in the
                // path and the run id in the body.
                _request.body(stopTaskSerializer.serialize(runId));
                // Blocks until the agent's StopTaskResponse is received and decoded.
                return _runtime.clients().callBlocking(stopTaskChannel, _request.build(), stopTaskDeserializer);
            }

            @Override
            public String toString() {
                // The client keeps no per-call data, so only the factory and runtime are printed.
                return "RawTaskRunServiceBlocking" + "{_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<RawTaskRunServiceBlocking> {
        @Override
        public RawTaskRunServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return RawTaskRunServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
