/*
 * Marker for a queued task that carries no fields; the JSON creator ignores any properties and
 * returns the one shared INSTANCE.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class TaskQueued {

    /**
     * The only instance created here; with no equals override, equality is identity.
     */
    private static final TaskQueued INSTANCE = new TaskQueued();

    private TaskQueued() {}

    @Safe
    @Override
    public String toString() {
        return "TaskQueued{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static TaskQueued of() {
        return INSTANCE;
    }
}
