package com.palantir.magritte.coordinator.api.task;

import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.task.JobSpecRid;
import com.palantir.magritte.task.PutTaskRequest;
import com.palantir.magritte.task.SourceMetadataForTasks;
import com.palantir.tokens.auth.AuthHeader;

import java.util.Set;

/**
 * Service for managing stored tasks.
 */
public interface UndertowTaskStoreService {
    /**
     * Store a task and return its job spec rid.
     */
    JobSpecRid putTask(AuthHeader authHeader, PutTaskRequest putTaskRequest);

    /** Batch version of putTask. */
    Set<JobSpecRid> putTasks(AuthHeader authHeader, Set<PutTaskRequest> batchPutTaskRequest);

    /**
     * Delete a task.
     */
    void deleteTask(AuthHeader authHeader, JobSpecRid jobSpecRid);

    /** Get the tasks in the Store that are produced by a Source. */
    Set<JobSpecRid> getTasksForSource(AuthHeader authHeader, SourceId sourceId);

    /** Set metadata for the tasks of a source. */
    void putSourceMetadataForTasks(
            AuthHeader authHeader, SourceId sourceId, SourceMetadataForTasks sourceMetadataForTasks);
}
