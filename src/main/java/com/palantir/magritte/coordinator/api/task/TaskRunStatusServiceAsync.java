/*
 * Asynchronous client that reports a task run's status to two POST endpoints, a general one and
 * one under a transforms path. The Channel overload of of() adapts a plain channel into an
 * EndpointChannelFactory. The factory overload binds one EndpointChannel per endpoint and prepares
 * serializers and empty-body deserializers when the client is built. Each method sets the
 * Authorization header, writes the run id as a UUID string into the runId path segment and
 * serializes the ReportedTaskStatus as the body. It then returns a ListenableFuture without
 * waiting, and that future completes with a null Void once the server answers with an empty body.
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
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

@DialogueService(TaskRunStatusServiceAsync.Factory.class)
public interface TaskRunStatusServiceAsync {

    /**
     * This endpoint and the transforms one take the same arguments and use the same method, and
     * they differ only in their path.
     */
    @ClientEndpoint(method = "POST", path = "/agent/task/{runId}/status")
    ListenableFuture<Void> reportStatus(
            AuthHeader authHeader,
            TaskRunId runId,
            ReportedTaskStatus status);

    @ClientEndpoint(method = "POST", path = "/agent/task/transforms/{runId}/status")
    ListenableFuture<Void> reportStatusForTransformsTask(
            AuthHeader authHeader,
            TaskRunId runId,
            ReportedTaskStatus status);

    /**
     * A channel that already implements EndpointChannelFactory is used as is. Any other channel is
     * wrapped so each endpoint is bound through clients().bind.
     */
    static TaskRunStatusServiceAsync of(Channel _channel, ConjureRuntime _runtime) {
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

    static TaskRunStatusServiceAsync of(EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TaskRunStatusServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            // A separate serializer of the same type is built for each endpoint, so every endpoint
            // keeps its own channel, serializer and deserializer.
            private final Serializer<ReportedTaskStatus> reportStatusSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ReportedTaskStatus>() {});
            private final EndpointChannel reportStatusChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskRunStatusEndpoints.reportStatus);
            // Expects an empty response body, so a successful future yields null rather than a
            // decoded object.
            private final Deserializer<Void> reportStatusDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            private final Serializer<ReportedTaskStatus> reportStatusForTransformsTaskSerializer =
                    _runtime.bodySerDe().serializer(new TypeMarker<ReportedTaskStatus>() {});
            private final EndpointChannel reportStatusForTransformsTaskChannel =
                    _endpointChannelFactory.endpoint(DialogueTaskRunStatusEndpoints.reportStatusForTransformsTask);
            private final Deserializer<Void> reportStatusForTransformsTaskDeserializer =
                    _runtime.bodySerDe().emptyBodyDeserializer();

            @Override
            public ListenableFuture<Void> reportStatus(
                    AuthHeader authHeader,
                    TaskRunId runId,
                    ReportedTaskStatus status) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // runId.get() unwraps the UUID, which the plain serializer formats for the path
                // segment. A null runId throws NullPointerException here, before anything is sent.
                _request.putPathParams("runId", _plainSerDe.serializeUuid(runId.get()));
                _request.body(reportStatusSerializer.serialize(status));
                // call returns a ListenableFuture at once without blocking the caller, and the
                // request completes asynchronously.
                return _runtime.clients().call(reportStatusChannel, _request.build(), reportStatusDeserializer);
            }

            @Override
            public ListenableFuture<Void> reportStatusForTransformsTask(
                    AuthHeader authHeader,
                    TaskRunId runId,
                    ReportedTaskStatus status) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("runId", _plainSerDe.serializeUuid(runId.get()));
                _request.body(reportStatusForTransformsTaskSerializer.serialize(status));
                // Same flow as reportStatus, but sent on the channel bound to the transforms
                // endpoint.
                return _runtime
                        .clients()
                        .call(reportStatusForTransformsTaskChannel, _request.build(), reportStatusForTransformsTaskDeserializer);
            }

            @Override
            public String toString() {
                // Only the factory and runtime are printed, because the client holds no
                // per-request state.
                return "TaskRunStatusServiceAsync" + "{_endpointChannelFactory=" + _endpointChannelFactory
                        + ", runtime=" + _runtime + '}';
            }
        };
    }

    final class Factory implements DialogueServiceFactory<TaskRunStatusServiceAsync> {
        @Override
        public TaskRunStatusServiceAsync create(EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TaskRunStatusServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
