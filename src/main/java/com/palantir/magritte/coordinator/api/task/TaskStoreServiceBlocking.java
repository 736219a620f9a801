/*
 * Blocking counterpart of the async task-store client: the same five endpoints, paths and request
 * encoding, but each method waits for the response and returns the decoded value, or nothing for
 * the two Void endpoints. The first of builds an anonymous implementation whose fields hold, per
 * endpoint, one bound EndpointChannel with its serializer and deserializer, created once and
 * shared by every call. Each call builds a Request with the Authorization header and any path or
 * body values and passes it to the runtime's callBlocking. The second of turns a plain Channel
 * into an endpoint channel factory, and the nested Factory serves the @DialogueService annotation.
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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.task.JobSpecRid;
import com.palantir.magritte.task.PutTaskRequest;
import com.palantir.magritte.task.SourceMetadataForTasks;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * The annotation points at Factory, so the client can be created from an endpoint channel factory
 * and runtime without a direct call to of.
 */
@DialogueService(TaskStoreServiceBlocking.Factory.class)
public interface TaskStoreServiceBlocking {
    @ClientEndpoint(method = "POST", path = "/task-store/task")
    JobSpecRid putTask(
            AuthHeader authHeader,
            PutTaskRequest putTaskRequest);

    @ClientEndpoint(method = "POST", path = "/task-store/tasks")
    Set<JobSpecRid> putTasks(
            AuthHeader authHeader,
            Set<PutTaskRequest> putTasksRequest);

    /**
     * Returns nothing; the call still waits for the server's reply, so any failure reaches the
     * caller before this method returns.
     */
    @ClientEndpoint(method = "DELETE", path = "/task-store/task/{jobSpecRid}")
    void deleteTask(
            AuthHeader authHeader,
            JobSpecRid jobSpecRid);

    @ClientEndpoint(method = "GET", path = "/task-store/tasks/source/{sourceId}")
    Set<JobSpecRid> getTasksForSource(
            AuthHeader authHeader,
            SourceId sourceId);

    /**
     * Carries the source identifier in the path and the metadata as the request body.
     */
    @ClientEndpoint(method = "POST", path = "/task-store/source-metadata/{sourceId}")
    void putSourceMetadataForTasks(
            AuthHeader authHeader,
            SourceId sourceId,
            SourceMetadataForTasks metadata);

    /**
     * Field initializers run once here, binding each endpoint and building each serializer up
     * front, so binding or serializer errors appear when the client is built, not on first use.
     */
    static TaskStoreServiceBlocking of(
            EndpointChannelFactory _endpointChannelFactory, ConjureRuntime _runtime) {
        return new TaskStoreServiceBlocking() {
            private final PlainSerDe _plainSerDe = _runtime.plainSerDe();

            private final Serializer<PutTaskRequest> putTaskSerializer = _runtime.bodySerDe().serializer(new TypeMarker<PutTaskRequest>(){});
            private final EndpointChannel putTaskChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.putTask);
            private final Deserializer<JobSpecRid> putTaskDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<JobSpecRid>(){});

            // The TypeMarker subclass keeps the element type of the set, which erasure would
            // otherwise drop.
            private final Serializer<Set<PutTaskRequest>> putTasksSerializer = _runtime.bodySerDe().serializer(new TypeMarker<Set<PutTaskRequest>>(){});
            private final EndpointChannel putTasksChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.putTasks);
            private final Deserializer<Set<JobSpecRid>> putTasksDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<JobSpecRid>>(){});

            private final EndpointChannel deleteTaskChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.deleteTask);
            // Void endpoints use the empty-body deserializer, so no response content is decoded.
            private final Deserializer<Void> deleteTaskDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            private final EndpointChannel getTasksForSourceChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.getTasksForSource);
            private final Deserializer<Set<JobSpecRid>> getTasksForSourceDeserializer = _runtime.bodySerDe().deserializer(new TypeMarker<Set<JobSpecRid>>(){});

            private final Serializer<SourceMetadataForTasks> putSourceMetadataForTasksSerializer = _runtime.bodySerDe().serializer(new TypeMarker<SourceMetadataForTasks>(){});
            private final EndpointChannel putSourceMetadataForTasksChannel = _endpointChannelFactory.endpoint(DialogueTaskStoreEndpoints.putSourceMetadataForTasks);
            private final Deserializer<Void> putSourceMetadataForTasksDeserializer = _runtime.bodySerDe().emptyBodyDeserializer();

            @java.lang.Override
            public JobSpecRid putTask(
                    AuthHeader authHeader,
                    PutTaskRequest putTaskRequest) {
                Request.Builder _request = Request.builder();
                // Authorization is always taken from the AuthHeader's string form, the same way in
                // every method.
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(putTaskSerializer.serialize(putTaskRequest));
                // callBlocking holds the calling thread until the response is decoded; since there
                // is no future, a failed call can only reach the caller as a thrown exception.
                return _runtime.clients().callBlocking(putTaskChannel, _request.build(), putTaskDeserializer);
            }

            @java.lang.Override
            public Set<JobSpecRid> putTasks(
                    AuthHeader authHeader,
                    Set<PutTaskRequest> putTasksRequest) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.body(putTasksSerializer.serialize(putTasksRequest));
                return _runtime.clients().callBlocking(putTasksChannel, _request.build(), putTasksDeserializer);
            }

            @java.lang.Override
            public void deleteTask(
                    AuthHeader authHeader,
                    JobSpecRid jobSpecRid) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // The typed identifier is unwrapped with get() and rendered by serializeRid into
                // the {jobSpecRid} path segment; the key must match that placeholder.
                _request.putPathParams("jobSpecRid", _plainSerDe.serializeRid(jobSpecRid.get()));
                // The decoded result is discarded, but the blocking call still lets errors
                // propagate to the caller.
                _runtime.clients().callBlocking(deleteTaskChannel, _request.build(), deleteTaskDeserializer);
            }

            @java.lang.Override
            public Set<JobSpecRid> getTasksForSource(
                    AuthHeader authHeader,
                    SourceId sourceId) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                return _runtime.clients().callBlocking(getTasksForSourceChannel, _request.build(), getTasksForSourceDeserializer);
            }

            @java.lang.Override
            public void putSourceMetadataForTasks(
                    AuthHeader authHeader,
                    SourceId sourceId,
                    SourceMetadataForTasks metadata) {
                Request.Builder _request = Request.builder();
                _request.putHeaderParams("Authorization", authHeader.toString());
                // Fills the {sourceId} placeholder; the body is set next on the same builder, and
                // both are in place before build.
                _request.putPathParams("sourceId", _plainSerDe.serializeRid(sourceId.get()));
                _request.body(putSourceMetadataForTasksSerializer.serialize(metadata));
                _runtime.clients().callBlocking(putSourceMetadataForTasksChannel, _request.build(), putSourceMetadataForTasksDeserializer);
            }

            @Override
            public String toString() {
                // Includes only the factory and runtime, never request data.
                return "TaskStoreServiceBlocking{_endpointChannelFactory=" + _endpointChannelFactory + ", runtime=" + _runtime + '}';
            }
        };
    }

    /**
     * Lets callers that hold a plain Channel build the client.
     */
    static TaskStoreServiceBlocking of(
            Channel _channel, ConjureRuntime _runtime) {
        // A channel that already is an EndpointChannelFactory is passed through unchanged, keeping
        // its own binding.
        if (_channel instanceof EndpointChannelFactory) {
            return of((EndpointChannelFactory) _channel, _runtime);
        }

        // Otherwise every endpoint is bound to the one shared channel via clients().bind, once per
        // endpoint when the first of builds its fields.
        return of(new EndpointChannelFactory() {
            @java.lang.Override
            public EndpointChannel endpoint(Endpoint endpoint) {
                return _runtime.clients().bind(_channel, endpoint);
            }
        }, _runtime);
    }

    /**
     * Delegates to of, so clients made through the annotation match those built directly.
     */
    final class Factory implements DialogueServiceFactory<TaskStoreServiceBlocking> {
        @java.lang.Override
        public TaskStoreServiceBlocking create(
                EndpointChannelFactory endpointChannelFactory, ConjureRuntime runtime) {
            return TaskStoreServiceBlocking.of(endpointChannelFactory, runtime);
        }
    }
}
