package com.palantir.magritte.coordinator.api.task;

import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.task.StartTaskResponse;
import com.palantir.magritte.task.StopTaskResponse;
import com.palantir.magritte.task.TaskPack;
import com.palantir.magritte.task.TaskRunId;
import com.palantir.tokens.auth.AuthHeader;

/**
 * The operations for starting or stopping raw tasks on an agent.
 */
public interface UndertowRawTaskRunService {
    /**
     * Start a task from a task pack.
     */
    StartTaskResponse startTask(AuthHeader authHeader, AgentId agentId, TaskPack task);

    /** Stop a running raw task. */
    StopTaskResponse stopTask(AuthHeader authHeader, AgentId agentId, TaskRunId taskId);
}
