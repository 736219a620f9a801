/*
 * Asynchronous HTTP client that starts and stops task runs on a given agent. The
 * EndpointChannelFactory overload of `of` builds an anonymous implementation that binds one
 * channel per DialogueRawTaskRunEndpoints constant and creates a body serializer and deserializer
 * for each. Each method puts the Authorization header, fills the agentId path segment and
 * serializes the body. It then hands the request to the runtime, which returns a ListenableFuture
 * without waiting. The Channel overload and Factory lead to the same construction path.
 */
package com.palantir.magritte.coordinator.api.task;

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
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.StartTaskResponse;
import com.palantir.magritte.task.StopTaskResponse;
import com.palantir.magritte.task.TaskPack;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

/**
 * Starts and stops tasks on an agent.
 */
@SuppressWarnings({"all", "deprecation"})
@DialogueService(RawTaskRunServiceAsync.Factory.class)
public interface RawTaskRunServiceAsync {
    // The agent goes in the URL path and the task pack goes in the request body.
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/command/start-task")
    ListenableFuture<StartTaskResponse> startTask(
            AuthHeader authHeader,
            AgentId agent,
            TaskPack task);

    // Stopping sends the run id as the request body and the agent id in the path.
    @ClientEndpoint(method = "POST", path = "/agent/{agentId}/command/stop-task")
    ListenableFuture<StopTaskResponse> stopTask(
            AuthHeader authHeader,
            AgentId agentId,
            TaskRunId runId);

    /**
     * Creates an asynchronous client that uses the given endpoint channels.
     */
    static RawTaskRunServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime runtime) {
        // Channels and SerDe objects are created once, when this instance is built, and every call
        // shares them. Concurrent calls therefore only build their own requests.
        return new RawTaskRunServiceAsync() {
            private final PlainSerDe _plainSerDe = runtime.plainSerDe();

            private final Serializer<TaskPack> startTaskSerializer =
                    runtime.bodySerDe().serializer(new TypeMarker<TaskPack>() {});

            private final EndpointChannel startTaskChannel =
                    _endpointChannelFactory.endpoint(DialogueRawTaskRunEndpoints.startTask);

            private final Deserializer<StartTaskResponse> startTaskDeserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<StartTaskResponse>() {});

            // The whole TaskRunId object is serialized as the body. Only the agent appears in the
            // path.
            private final Serializer<TaskRunId> stopTaskSerializer =
                    runtime.bodySerDe().serializer(new TypeMarker<TaskRunId>() {});

            private final EndpointChannel stopTaskChannel =
                    _endpointChannelFactory.endpoint(DialogueRawTaskRunEndpoints.stopTask);

            private final Deserializer<StopTaskResponse> stopTaskDeserializer =
                    runtime.bodySerDe().deserializer(new TypeMarker<StopTaskResponse>() {});

            @Override
            public ListenableFuture<StartTaskResponse> startTask(
                    AuthHeader authHeader,
                    AgentId agent,
                    TaskPack task) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, synchronously, instead of
                // failing the returned future.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString turns a null agent into the text "null", which then fills the
                // {agentId} segment. No exception is thrown here.
                _request.putPathParams("agentId", Objects.toString(agent));
                _request.body(startTaskSerializer.serialize(task));
                // call sends the request and returns a future right away. The future completes
                // with the deserialized StartTaskResponse, or fails if the request or
                // deserialization fails.
                return runtime.clients().call(startTaskChannel, _request.build(), startTaskDeserializer);
            }

            @Override
            public ListenableFuture<StopTaskResponse> stopTask(
                    AuthHeader authHeader,
                    AgentId agentId,
                    TaskRunId runId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Uses the same "agentId" param name that the stopTask path template expects. If
                // the names did not match, fill could not render the path.
                _request.putPathParams("agentId", Objects.toString(agentId));
                _request.body(stopTaskSerializer.serialize(runId));
                // Like startTask, this returns a future immediately and does not block the caller.
                return runtime.clients().call(stopTaskChannel, _request.build(), stopTaskDeserializer);
            }

            @Override
            public String toString() {
                // Prints only the factory and runtime that were captured by `of`.
                return "RawTaskRunServiceAsync{" + "_endpointChannelFactory="
                        + _endpointChannelFactory + ", " + "runtime="
                        + runtime + "}";
            }
        };
    }

    // An EndpointChannelFactory channel is used directly. Any other channel is wrapped so that
    // each endpoint lookup binds it through the runtime.
    static RawTaskRunServiceAsync of(Channel _channel, ConjureRuntime runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, runtime);
        }
        return of(
                new EndpointChannelFactory() {
                    @Override
                    public EndpointChannel endpoint(Endpoint endpoint) {
                        // Runs once per endpoint while the client initializes, so twice for this
                        // client.
                        return runtime.clients().bind(_channel, endpoint);
                    }
                },
                runtime);
    }

    // Hook used by the DialogueService annotation to build this client from an
    // EndpointChannelFactory and runtime.
    final class Factory implements DialogueServiceFactory<RawTaskRunServiceAsync> {
        @Override
        public RawTaskRunServiceAsync create(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime runtime) {
            return RawTaskRunServiceAsync.of(_endpointChannelFactory, runtime);
        }
    }
}
