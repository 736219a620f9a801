/*
 * Blocking client that reads task state through two GET endpoints: the status of one run by id,
 * and the running tasks of one agent. The Channel overload of of() adapts a plain channel into an
 * EndpointChannelFactory. The factory overload then binds each endpoint's channel and builds its
 * deserializer once, when the client is created. Each method sets the Authorization header and one
 * path parameter, sends no body, and waits on callBlocking until the response is decoded into its
 * return type.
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.RunningTasksResponse;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(TaskServiceBlocking.Factory.class)
public interface TaskServiceBlocking {

    @ClientEndpoint(method = "GET", path = "/task/{runId}/status")
    ReportedTaskStatus getTaskStatus(AuthHeader authHeader, TaskRunId runId);

    @ClientEndpoint(method = "GET", path = "/task/agent/{agentId}/running-tasks")
    RunningTasksResponse getRunningTasks(AuthHeader authHeader, AgentId agentId);

    /**
     * Channels that already implement EndpointChannelFactory are used as is, and others are
     * wrapped so each endpoint is bound via clients().bind.
     */
    static TaskServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    static TaskServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TaskServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Built once in field order at construction and reused by every call. No serializers
            // are needed because GET requests here carry no body.
            private final EndpointChannel getTaskStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskEndpoints.getTaskStatus);
            private final Deserializer<ReportedTaskStatus> getTaskStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ReportedTaskStatus>() {});

            private final EndpointChannel getRunningTasksChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskEndpoints.getRunningTasks);
            private final Deserializer<RunningTasksResponse> getRunningTasksDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<RunningTasksResponse>() {});

            @Override
            public ReportedTaskStatus getTaskStatus(AuthHeader authHeader, TaskRunId runId) {
                Request.Builder _request = Request.builder();
                // authHeader.toString() throws NullPointerException on a null header before
                // anything is sent.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The run id's UUID is formatted as a string for the {runId} placeholder. A null
                // runId throws NullPointerException here.
                _request.putPathParams("runId", _plainSerDe.serializeUuid(runId.get()));
                // Blocks the calling thread until the status response arrives and is decoded.
                return _runtime.clients().callBlocking(getTaskStatusChannel, _request.build(), getTaskStatusDeserializer);
            }

            @Override
            public RunningTasksResponse getRunningTasks(AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // A null agentId becomes the text "null" through Objects.toString instead of
                // raising an exception.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Waits for the server and returns the decoded RunningTasksResponse.
                return _runtime.clients().callBlocking(getRunningTasksChannel, _request.build(), getRunningTasksDeserializer);
            }

            @Override
            public String toString() {
                // Prints the factory and runtime, the only state this client captures.
                return "TaskServiceBlocking" + "{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<TaskServiceBlocking> {
        @Override
        public TaskServiceBlocking create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TaskServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
