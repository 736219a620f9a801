/*
 * Field-less, log-safe marker for a stopped task, shared as one instance; of() always returns it,
 * and Jackson's creator is of(), so deserialization yields it too.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class TaskStopped {
    private static final TaskStopped INSTANCE = new TaskStopped();

    private TaskStopped() {}

    @Safe
    @Override
    public String toString() {
        return "TaskStopped{}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static TaskStopped of() {
        return INSTANCE;
    }
}
