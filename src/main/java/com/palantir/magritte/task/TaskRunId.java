/*
 * Wraps a non-null UUID as a task-run identifier that Jackson writes as the UUID and reads back
 * through of. String input goes through valueOf, which parses with UUID.fromString. Malformed text
 * therefore fails with IllegalArgumentException before the constructor's null check is reached.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
public final class TaskRunId implements Comparable<TaskRunId> {
    @Safe
    private final UUID value;

    private TaskRunId(@Nonnull @Safe UUID value) {
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    @Safe
    public UUID get() {
        return value;
    }

    @Override
    @Safe
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskRunId && equalTo((TaskRunId) other));
    }

    private boolean equalTo(TaskRunId other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(TaskRunId other) {
        // UUID.compareTo compares the high 64-bit half, then the low one, as signed longs. An id
        // starting with 8 has a negative high half, so it sorts before one starting with 0, unlike
        // their string order.
        return value.compareTo(other.get());
    }

    public static TaskRunId valueOf(@Safe String value) {
        return of(UUID.fromString(value));
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TaskRunId of(@Nonnull @Safe UUID value) {
        return new TaskRunId(value);
    }
}
