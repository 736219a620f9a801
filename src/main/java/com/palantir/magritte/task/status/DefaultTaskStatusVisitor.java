/*
 * Gives every TaskStatus kind, including an unrecognized type name, the same value fixed at
 * construction, so subclasses override only the cases that should answer differently, as
 * TaskStatusUtils does with Boolean results.
 */
package com.palantir.magritte.task.status;

import com.palantir.magritte.task.TaskFailed;
import com.palantir.magritte.task.TaskQueued;
import com.palantir.magritte.task.TaskRunning;
import com.palantir.magritte.task.TaskStatus;
import com.palantir.magritte.task.TaskStopped;
import com.palantir.magritte.task.TaskSucceeded;

public class DefaultTaskStatusVisitor<T> implements TaskStatus.Visitor<T> {
    /**
     * Returned unchanged by each visit method; the constructor does not check it, so it may be
     * null.
     */
    private final T defaultValue;

    public DefaultTaskStatusVisitor(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public T visitQueued(TaskQueued _value) {
        return defaultValue;
    }

    @Override
    public T visitRunning(TaskRunning _value) {
        return defaultValue;
    }

    @Override
    public T visitSucceeded(TaskSucceeded _value) {
        return defaultValue;
    }

    @Override
    public T visitStopped(TaskStopped _value) {
        return defaultValue;
    }

    @Override
    public T visitFailed(TaskFailed _value) {
        return defaultValue;
    }

    @Override
    public T visitUnknown(String _unknownType) {
        return defaultValue;
    }
}
