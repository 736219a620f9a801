/*
 * Bundles a TaskConfig with an optional TaskId and an optional run ResourceIdentifier, and maps
 * the bundle to and from JSON through its Builder. Only task can be missing at build time. The two
 * Optional fields default to empty in the builder, and Nulls.SKIP keeps those defaults when the
 * JSON carries null. Each builder is single use, and build hands the staged values to the private
 * constructor, which validates them before assignment. equals and hashCode cover all three fields,
 * and the hash is cached after its first computation.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = TaskPack.Builder.class)
public final class TaskPack {
    /**
     * Never null; absence is expressed as Optional.empty().
     */
    private final Optional<TaskId> taskId;
    /**
     * The only field without a builder default, and so the only one validateFields can find
     * missing when built through the builder.
     */
    private final TaskConfig task;
    private final Optional<ResourceIdentifier> build2RunRid;
    /**
     * Zero means not computed; hashCode fills it in and equalTo reads it.
     */
    private int memoizedHashCode;

    private TaskPack(
            Optional<TaskId> taskId,
            TaskConfig task,
            Optional<ResourceIdentifier> build2RunRid) {
        validateFields(taskId, task, build2RunRid);
        this.taskId = taskId;
        this.task = task;
        this.build2RunRid = build2RunRid;
    }

    @JsonProperty("taskId")
    public Optional<TaskId> getTaskId() {
        return taskId;
    }

    @JsonProperty("task")
    public TaskConfig getTask() {
        return task;
    }

    @Safe
    @JsonProperty("build2RunRid")
    public Optional<ResourceIdentifier> getBuild2RunRid() {
        return build2RunRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskPack && equalTo((TaskPack) other));
    }

    private boolean equalTo(TaskPack other) {
        // Skips the field comparison only when both cached hashes exist and differ.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return taskId.equals(other.taskId)
                && task.equals(other.task)
                && build2RunRid.equals(other.build2RunRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + taskId.hashCode();
            hash = 31 * hash + task.hashCode();
            // Expands to 29791 + 961 * idHash + 31 * taskHash + runHash in wrapping int
            // arithmetic, where an empty Optional hashes to 0; with only taskHash 1, the result is
            // 29822.
            hash = 31 * hash + build2RunRid.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "TaskPack{taskId: " + taskId + ", task: " + task + ", build2RunRid: " + build2RunRid + "}";
    }

    /**
     * Every argument must be non-null, because the TaskId and ResourceIdentifier go through
     * Optional.of, which throws on null before the builder's checks run.
     */
    public static TaskPack of(TaskId taskId, TaskConfig task, @Safe ResourceIdentifier build2RunRid) {
        return builder()
                .taskId(Optional.of(taskId))
                .task(task)
                .build2RunRid(Optional.of(build2RunRid))
                .build();
    }

    private static void validateFields(
            Optional<TaskId> taskId,
            TaskConfig task,
            Optional<ResourceIdentifier> build2RunRid) {
        // The builder defaults both Optionals to empty and its setters reject null, so through the
        // builder this list can only ever hold "task".
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, taskId, "taskId");
        missingFields = addFieldIfMissing(missingFields, task, "task");
        missingFields = addFieldIfMissing(missingFields, build2RunRid, "build2RunRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 3 covers the case where all three names are reported.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static TaskPack.Builder builder() {
        return new TaskPack.Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<TaskId> taskId = Optional.empty();
        private TaskConfig task;
        private Optional<@Safe ResourceIdentifier> build2RunRid = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three values and replaces whatever was staged; throws if build was already
         * called.
         */
        public TaskPack.Builder from(TaskPack other) {
            checkNotBuilt();
            taskId(other.getTaskId());
            task(other.getTask());
            build2RunRid(other.getBuild2RunRid());
            return this;
        }

        /**
         * A JSON null for taskId is skipped, which leaves the current value, empty by default.
         */
        @JsonSetter(value = "taskId", nulls = Nulls.SKIP)
        public TaskPack.Builder taskId(@Nonnull Optional<TaskId> taskId) {
            checkNotBuilt();
            this.taskId = Preconditions.checkNotNull(taskId, "taskId cannot be null");
            return this;
        }

        /**
         * Wraps a present TaskId; a null is rejected with a message naming taskId.
         */
        public TaskPack.Builder taskId(@Nonnull TaskId taskId) {
            checkNotBuilt();
            this.taskId = Optional.of(Preconditions.checkNotNull(taskId, "taskId cannot be null"));
            return this;
        }

        @JsonSetter("task")
        public TaskPack.Builder task(@Nonnull TaskConfig task) {
            checkNotBuilt();
            this.task = Preconditions.checkNotNull(task, "task cannot be null");
            return this;
        }

        /**
         * Uses the same null-skipping rule as taskId, so a missing or null build2RunRid
         * deserializes as empty.
         */
        @JsonSetter(value = "build2RunRid", nulls = Nulls.SKIP)
        public TaskPack.Builder build2RunRid(@Nonnull Optional<@Safe ResourceIdentifier> build2RunRid) {
            checkNotBuilt();
            this.build2RunRid = Preconditions.checkNotNull(build2RunRid, "build2RunRid cannot be null");
            return this;
        }

        public TaskPack.Builder build2RunRid(@Nonnull @Safe ResourceIdentifier build2RunRid) {
            checkNotBuilt();
            this.build2RunRid = Optional.of(Preconditions.checkNotNull(build2RunRid, "build2RunRid cannot be null"));
            return this;
        }

        @CheckReturnValue
        public TaskPack build() {
            checkNotBuilt();
            // Set before the constructor validates, so a builder whose build threw cannot be
            // reused.
            _buildInvoked = true;
            return new TaskPack(taskId, task, build2RunRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
