/*
 * Carries task config information as the raw object Jackson bound from JSON and writes it back
 * unchanged. Equals and hashCode defer to that object, and creation goes only through of, which
 * rejects null.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Information about a task config, kept as the JSON value given.
 */
public final class TaskConfigInfo {
    private final Object value;

    private TaskConfigInfo(@Nonnull Object value) {
        // Only null is refused, and the shape of the value is never checked.
        this.value = Preconditions.checkNotNull(value, "value cannot be null");
    }

    @JsonValue
    public Object get() {
        return value;
    }

    @Override
    public String toString() {
        // Delegates to the held object's own toString, so a bound JSON object prints in that map's
        // format.
        return String.valueOf(value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskConfigInfo && equalTo((TaskConfigInfo) other));
    }

    private boolean equalTo(TaskConfigInfo other) {
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * DELEGATING mode passes the complete JSON value here as one Object.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static TaskConfigInfo of(@Nonnull Object value) {
        return new TaskConfigInfo(value);
    }
}
