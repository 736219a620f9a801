/*
 * Asynchronous client that reads task state through two GET endpoints: one status lookup by run id
 * and one listing of the running tasks for an agent. The Channel overload of of() adapts a plain
 * channel into an EndpointChannelFactory for the factory overload, which binds each endpoint's
 * channel and builds its response deserializer once. The requests carry no body, so each method
 * sets only the Authorization header and one path parameter. It then returns a ListenableFuture
 * that later yields the decoded ReportedTaskStatus or RunningTasksResponse.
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
import com.palantir.dialogue.TypeMarker;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.RunningTasksResponse;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Objects;

@DialogueService(TaskServiceAsync.Factory.class)
public interface TaskServiceAsync {

    @ClientEndpoint(method = "GET", path = "/task/{runId}/status")
    ListenableFuture<ReportedTaskStatus> getTaskStatus(
            AuthHeader authHeader, TaskRunId runId);

    @ClientEndpoint(method = "GET", path = "/task/agent/{agentId}/running-tasks")
    ListenableFuture<RunningTasksResponse> getRunningTasks(
            AuthHeader authHeader, AgentId agentId);

    /**
     * An EndpointChannelFactory channel is reused directly. Any other channel is wrapped so
     * endpoints are bound through clients().bind.
     */
    static TaskServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    static TaskServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TaskServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // GET requests send no body, so each endpoint needs only a bound channel and a
            // response deserializer, with no serializer.
            private final EndpointChannel getTaskStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskEndpoints.getTaskStatus);
            private final Deserializer<ReportedTaskStatus> getTaskStatusDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<ReportedTaskStatus>() {});

            private final EndpointChannel getRunningTasksChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskEndpoints.getRunningTasks);
            private final Deserializer<RunningTasksResponse> getRunningTasksDeserializer =
                    _runtime.bodySerDe().deserializer(new TypeMarker<RunningTasksResponse>() {});

            @Override
            public ListenableFuture<ReportedTaskStatus> getTaskStatus(
                    AuthHeader authHeader, TaskRunId runId) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException here, before any request.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The run id's UUID is written as a string into the {runId} path segment, and a
                // null runId throws NullPointerException here.
                _request.putPathParams("runId", _plainSerDe.serializeUuid(runId.get()));
                // Returns immediately. The future completes when the response is decoded into a
                // ReportedTaskStatus.
                return _runtime.clients().call(getTaskStatusChannel, _request.build(), getTaskStatusDeserializer);
            }

            @Override
            public ListenableFuture<RunningTasksResponse> getRunningTasks(
                    AuthHeader authHeader, AgentId agentId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Objects.toString renders a null agentId as the text "null" rather than throwing.
                // The key matches the {agentId} path placeholder.
                _request.putPathParams("agentId", Objects.toString(agentId));
                // Returns a future that yields the decoded RunningTasksResponse without blocking
                // the caller.
                return _runtime.clients().call(getRunningTasksChannel, _request.build(), getRunningTasksDeserializer);
            }

            @Override
            public String toString() {
                // Only the factory and runtime are shown, because the client stores nothing per
                // request.
                return "TaskServiceAsync" + "{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime="
                        + _runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<TaskServiceAsync> {
        @Override
        public TaskServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TaskServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
