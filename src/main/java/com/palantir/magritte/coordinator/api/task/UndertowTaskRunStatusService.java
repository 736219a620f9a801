package com.palantir.magritte.coordinator.api.task;

import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * Operations for tasks to report their status as they are running.
 */
public interface UndertowTaskRunStatusService {
    /** Report the status of a running task. */
    void reportStatus(AuthHeader authHeader, TaskRunId taskId, ReportedTaskStatus status);

    /** Report the status of a running transforms task. */
    void reportStatusForTransformsTask(AuthHeader authHeader, TaskRunId taskId, ReportedTaskStatus status);
}
