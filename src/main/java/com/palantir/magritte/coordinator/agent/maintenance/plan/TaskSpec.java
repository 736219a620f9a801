/*
 * Wraps a non-null Task so that it serializes exactly as the Task itself. Equality, hashing and
 * toString are all delegated to the wrapped value.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A task that a maintenance plan is to run.
 */
public final class TaskSpec {
    private final Task value;

    private TaskSpec(@Nonnull Task value) {
        // A null Task is refused here. Unlike the string wrappers, this type has no valueOf and is
        // not Comparable.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public Task get() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskSpec && value.equals(((TaskSpec) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TaskSpec of(@Nonnull Task value) {
        return new TaskSpec(value);
    }
}
