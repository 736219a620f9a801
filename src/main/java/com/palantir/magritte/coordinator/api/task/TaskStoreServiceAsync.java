/*
 * Non-blocking client for a task-store HTTP API: each interface method stands for one endpoint and
 * returns a ListenableFuture that completes with the decoded response. The first of builds an
 * anonymous implementation whose fields bind one EndpointChannel per endpoint and hold the
 * matching body serializers and deserializers, created once and reused by every call. Each call
 * then only assembles a Request, with the auth header, path identifiers or a body, and hands it to
 * the runtime's client. The second of routes a plain Channel into that same path, and the nested
 * Factory lets the @DialogueService annotation create instances the same way.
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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.task.JobSpecRid;
import com.palantir.magritte.task.PutTaskRequest;
import com.palantir.magritte.task.SourceMetadataForTasks;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * The annotation names Factory, so code that reads it can build this client from a channel factory
 * and runtime without calling of directly.
 */
@DialogueService(TaskStoreServiceAsync.Factory.class)
public interface TaskStoreServiceAsync {
    @ClientEndpoint(method = "POST", path = "/task-store/task")
    ListenableFuture<JobSpecRid> putTask(
            AuthHeader authHeader,
            PutTaskRequest putTaskRequest);

    @ClientEndpoint(method = "POST", path = "/task-store/tasks")
    ListenableFuture<Set<JobSpecRid>> putTasks(
            AuthHeader authHeader,
            Set<PutTaskRequest> putTasksRequest);

    /**
     * The {jobSpecRid} placeholder is filled from the argument, so this request has no body; the
     * result type is Void, so a successful future can hold only null.
     */
    @ClientEndpoint(method = "DELETE", path = "/task-store/task/{jobSpecRid}")
    ListenableFuture<Void> deleteTask(
            AuthHeader authHeader,
            JobSpecRid jobSpecRid);

    @ClientEndpoint(method = "GET", path = "/task-store/tasks/source/{sourceId}")
    ListenableFuture<Set<JobSpecRid>> getTasksForSource(
            AuthHeader authHeader,
            SourceId sourceId);

    /**
     * This is the only endpoint here that sends both a path identifier and a body; the others use
     * one or the other.
     */
    @ClientEndpoint(method = "POST", path = "/task-store/source-metadata/{sourceId}")
    ListenableFuture<Void> putSourceMetadataForTasks(
            AuthHeader authHeader,
            SourceId sourceId,
            SourceMetadataForTasks metadata);

    /**
     * All channels, serializers and deserializers are field initializers, so they run once when
     * this method builds the client, not on each request. A failure to bind an endpoint or to
     * build a serializer therefore surfaces from of rather than from the first call.
     */
    static TaskStoreServiceAsync of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TaskStoreServiceAsync() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<PutTaskRequest> putTaskSerializer = _runtime.bodySerDe().serializer(new TypeMarker<PutTaskRequest>(){});
            private final EndpointChannel putTaskChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.putTask);
            private final Deserializer<JobSpecRid> putTaskDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<JobSpecRid>(){});

            // The anonymous TypeMarker subclass keeps the full generic type Set<PutTaskRequest>,
            // which a plain Class object could not carry after erasure.
            private final Serializer<Set<PutTaskRequest>> putTasksSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<PutTaskRequest>>(){});
            private final EndpointChannel putTasksChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.putTasks);
            private final Deserializer<Set<JobSpecRid>> putTasksDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<JobSpecRid>>(){});

            private final EndpointChannel deleteTaskChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.deleteTask);
            // Endpoints whose result is Void use the empty-body deserializer, so no response
            // content is decoded for them.
            private final Deserializer<Void> deleteTaskDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getTasksForSourceChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.getTasksForSource);
            private final Deserializer<Set<JobSpecRid>> getTasksForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<JobSpecRid>>(){});

            private final Serializer<SourceMetadataForTasks> putSourceMetadataForTasksSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SourceMetadataForTasks>(){});
            private final EndpointChannel putSourceMetadataForTasksChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.putSourceMetadataForTasks);
            private final Deserializer<Void> putSourceMetadataForTasksDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @java.lang.Override
            public ListenableFuture<JobSpecRid> putTask(
                    AuthHeader authHeader,
                    PutTaskRequest putTaskRequest) {
                Request.Builder _request = Request.builder();
                // Every method sets Authorization from the AuthHeader's string form before adding
                // anything else to the request.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(putTaskSerializer.serialize(putTaskRequest));
                // Serialization already ran on the caller's thread at the body step, so a
                // serializer error is thrown from putTask itself, while transport and response
                // errors arrive through the returned future.
                return _runtime.clients().call(putTaskChannel, _request.build(), putTaskDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<Set<JobSpecRid>> putTasks(
                    AuthHeader authHeader,
                    Set<PutTaskRequest> putTasksRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(putTasksSerializer.serialize(putTasksRequest));
                return _runtime.clients().call(putTasksChannel, _request.build(), putTasksDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<Void> deleteTask(
                    AuthHeader authHeader,
                    JobSpecRid jobSpecRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // get() unwraps the typed identifier and serializeRid renders it as the text that
                // replaces {jobSpecRid} in the path; the key must match the placeholder name in
                // the endpoint.
                _request.putPathParams("jobSpecRid", _plainSerDe.serializeRid(jobSpecRid.get()));
                return _runtime.clients().call(deleteTaskChannel, _request.build(), deleteTaskDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<Set<JobSpecRid>> getTasksForSource(
                    AuthHeader authHeader,
                    SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Same path encoding as deleteTask, with the key matching the {sourceId}
                // placeholder.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().call(getTasksForSourceChannel, _request.build(), getTasksForSourceDeserializer);
            }

            @java.lang.Override
            public ListenableFuture<Void> putSourceMetadataForTasks(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    SourceMetadataForTasks metadata) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(putSourceMetadataForTasksSerializer.serialize(metadata));
                return _runtime.clients().call(putSourceMetadataForTasksChannel, _request.build(), putSourceMetadataForTasksDeserializer);
            }

            @Override
            public String toString() {
                // Shows only the factory and runtime, so no per-call data such as auth headers
                // appears in the string.
                return "TaskStoreServiceAsync{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Entry point for callers that hold a plain Channel instead of an endpoint channel factory.
     */
    static TaskStoreServiceAsync of(
            Channel _channel, ConjureRuntime _runtime) {
        // A channel that already implements EndpointChannelFactory is used as-is, so its own
        // per-endpoint binding is kept instead of being wrapped.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        // Otherwise each endpoint is bound to the same underlying channel through clients().bind.
        // The first of asks for each endpoint once while it builds its fields.
        return of(new EndpointChannelFactory() {
            @java.lang.Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Delegates straight to of, so clients made through the annotation behave like ones built
     * directly.
     */
    final class Factory implements DialogueServiceFactory<TaskStoreServiceAsync> {
        @java.lang.Override
        public TaskStoreServiceAsync create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TaskStoreServiceAsync.of(endpointChannelFactory, runtime);
        }
    }
}
