package com.palantir.magritte.coordinator.api.task;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.ReportedTaskStatus;
import com.palantir.magritte.task.RunningTasksResponse;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

/** Operations for querying task status and the running tasks of an agent. */
public interface UndertowTaskService {
    /**
     * Gets the status of a task by id.
     */
    ReportedTaskStatus getTaskStatus(AuthHeader authHeader, TaskRunId taskId);

    /** Get a list of running tasks on agent. */
    RunningTasksResponse getRunningTasks(AuthHeader authHeader, AgentId agentId);
}
