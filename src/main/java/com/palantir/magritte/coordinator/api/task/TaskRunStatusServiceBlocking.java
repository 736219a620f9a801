/*
 * Blocking client that reports a task run's status to two POST endpoints, a general one and one
 * under a transforms path. Either of() overload yields a client: the Channel overload wraps a
 * plain channel into an EndpointChannelFactory, and the factory overload binds one EndpointChannel
 * per endpoint at construction. Each method sets the Authorization header, puts the run id as a
 * UUID string in the runId path segment and serializes the ReportedTaskStatus as the body. It then
 * waits on callBlocking, and the empty response is decoded into nothing and discarded, so the
 * methods return void.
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
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(TaskRunStatusServiceBlocking.Factory.class)
public interface TaskRunStatusServiceBlocking {

    /**
     * Both report methods share arguments and HTTP method, and the path is the only difference
     * between them.
     */
    @ClientEndpoint(method = "POST", path = "/agent/task/{runId}/status")
    void reportStatus(
            AuthHeader authHeader,
            TaskRunId runId,
            ReportedTaskStatus status);

    @ClientEndpoint(method = "POST", path = "/agent/task/transforms/{runId}/status")
    void reportStatusForTransformsTask(
            AuthHeader authHeader,
            TaskRunId runId,
            ReportedTaskStatus status);

    /**
     * A channel that already acts as an EndpointChannelFactory is used directly. Otherwise each
     * endpoint is bound through the runtime's clients().bind.
     */
    static TaskRunStatusServiceBlocking of(Channel _channel, ConjureRuntime _runtime) {
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }
        return of(new EndpointChannelFactory() {
            @Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                // Called once per endpoint while the client's fields are initialized, not on each
                // call.
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    static TaskRunStatusServiceBlocking of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TaskRunStatusServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // Channels, serializers and deserializers are created once in field order when the
            // client is built, and they are shared by all later calls on it.
            private final Serializer<ReportedTaskStatus> reportStatusSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ReportedTaskStatus>() {});
            private final EndpointChannel reportStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskRunStatusEndpoints.reportStatus);
            // The endpoint answers with an empty body, so this deserializer produces no value.
            private final Deserializer<Void> reportStatusDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ReportedTaskStatus> reportStatusForTransformsTaskSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ReportedTaskStatus>() {});
            private final EndpointChannel reportStatusForTransformsTaskChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskRunStatusEndpoints.reportStatusForTransformsTask);
            private final Deserializer<Void> reportStatusForTransformsTaskDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public void reportStatus(
                    AuthHeader authHeader, TaskRunId runId, ReportedTaskStatus status) {
                Request.Builder _request = Request.builder();
                // A null authHeader throws NullPointerException at this toString call, before any
                // request is made.
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The UUID inside runId is formatted by the plain serializer for the {runId} path
                // placeholder. A null runId fails here with NullPointerException.
                _request.putPathParams("runId", _plainSerDe.serializeUuid(runId.get()));
                _request.body(reportStatusSerializer.serialize(status));
                // Blocks until the server responds, and the Void result is dropped because the
                // method returns void.
                _runtime.clients().callBlocking(reportStatusChannel, _request.build(), reportStatusDeserializer);
            }

            @Override
            public void reportStatusForTransformsTask(
                    AuthHeader authHeader,
                    TaskRunId runId,
                    ReportedTaskStatus status) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("runId", _plainSerDe.serializeUuid(runId.get()));
                _request.body(reportStatusForTransformsTaskSerializer.serialize(status));
                // Same blocking flow as reportStatus, sent on the transforms endpoint's channel.
                _runtime
                        .clients()
                        .callBlocking(
                                reportStatusForTransformsTaskChannel, _request.build(), reportStatusForTransformsTaskDeserializer);
            }

            @Override
            public String toString() {
                // Prints the factory and runtime, the only state the client captures.
                return "TaskRunStatusServiceBlocking" + "{_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<TaskRunStatusServiceBlocking> {
        @Override
        public TaskRunStatusServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TaskRunStatusServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
