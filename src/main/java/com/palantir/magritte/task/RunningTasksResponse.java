/*
 * Immutable response holding a map from TaskRunId to RunningTaskInfo, read from and written to
 * JSON under runningTasks. The nested Builder owns a LinkedHashMap that callers can replace, merge
 * into, or extend one entry at a time. build() hands that same map to the constructor, which wraps
 * it read-only without copying. Because the builder refuses every call after build(), the wrapped
 * map can no longer change through it. Equality is plain map equality, and the hash is cached.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = RunningTasksResponse.Builder.class)
public final class RunningTasksResponse {
    private final Map<TaskRunId, RunningTaskInfo> runningTasks;

    private RunningTasksResponse(Map<TaskRunId, RunningTaskInfo> runningTasks) {
        validateFields(runningTasks);
        // Wraps rather than copies the map. The result stays fixed only because the builder that
        // owns the underlying map is locked once build() has run.
        this.runningTasks = Collections.unmodifiableMap(runningTasks);
    }

    @JsonProperty("runningTasks")
    public Map<TaskRunId, RunningTaskInfo> getRunningTasks() {
        // Returns the read-only view, so put or remove on it throws UnsupportedOperationException.
        return runningTasks;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RunningTasksResponse && equalTo((RunningTasksResponse) other));
    }

    /**
     * 0 means not yet computed. A map whose hash really is 0, such as an empty map, is rehashed on
     * every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(RunningTasksResponse other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality ignores insertion order, so two responses whose entries were added in
        // different orders are still equal.
        return runningTasks.equals(other.runningTasks);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = runningTasks.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "RunningTasksResponse{runningTasks: " + runningTasks + "}";
    }

    /**
     * Constructs a new {@link RunningTasksResponse} instance.
     * All parameters must be effectively non-null via {@link Preconditions#checkNotNull} or {@link Nonnull}.
     */
    public static RunningTasksResponse of(Map<TaskRunId, RunningTaskInfo> runningTasks) {
        return builder()
                .runningTasks(runningTasks)
                .build();
    }

    /**
     * Only a null map fails here. The builder starts with an empty map and its setters refuse
     * null, so an unset runningTasks produces an empty response instead of an error.
     */
    private static void validateFields(Map<TaskRunId, RunningTaskInfo> runningTasks) {
        @Nullable List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, runningTasks, "runningTasks");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev,
            Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty and keeps insertion order, which also becomes the iteration order of the
         * built response.
         */
        private Map<TaskRunId, RunningTaskInfo> runningTasks = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(RunningTasksResponse other) {
            checkNotBuilt();
            runningTasks(other.getRunningTasks());
            return this;
        }

        /**
         * Sets the entire contents of the runningTasks attribute.
         * This method has a validation check to ensure the argument is not null.
         */
        @JsonSetter(value = "runningTasks", nulls = Nulls.SKIP)
        public Builder runningTasks(@Nonnull Map<TaskRunId, RunningTaskInfo> runningTasks) {
            checkNotBuilt();
            // Copies the argument so later changes to the caller's map do not reach the builder,
            // and replaces any earlier entries, including those copied by from(). A JSON null for
            // runningTasks never reaches this method, because Nulls.SKIP leaves the empty default
            // map in place.
            this.runningTasks = new LinkedHashMap<>(
                    Preconditions.checkNotNull(runningTasks, "runningTasks cannot be null"));
            return this;
        }

        /**
         * Adds the entries from the specified map to the runningTasks map property of the object being built.
         * This method has a validation check to ensure the argument is not null.
         */
        public Builder putAllRunningTasks(@Nonnull Map<TaskRunId, RunningTaskInfo> runningTasks) {
            checkNotBuilt();
            // Merges into the current map, and on a duplicate key the new value wins. For example,
            // {a: x} merged with {a: y, b: z} becomes {a: y, b: z}.
            this.runningTasks.putAll(Preconditions.checkNotNull(runningTasks, "runningTasks cannot be null"));
            return this;
        }

        /**
         * Puts a single mapping from the specified key to the specified value into the runningTasks map property
         * of the object being built.
         */
        public Builder runningTasks(TaskRunId key, RunningTaskInfo value) {
            checkNotBuilt();
            // Adds or overwrites one entry. A repeated key gets the new value but keeps its
            // original position in iteration order.
            runningTasks.put(key, value);
            return this;
        }

        @CheckReturnValue
        public RunningTasksResponse build() {
            checkNotBuilt();
            // Marked as built before construction, which also stops this builder from mutating the
            // map the new response wraps.
            _buildInvoked = true;
            return new RunningTasksResponse(runningTasks);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
