/*
 * Value type capturing a running maintenance plan: the optional task in progress and the tasks
 * completed so far. Instances are made only through the nested Builder, directly, via of, or by
 * Jackson through the builder's annotated setters and build. Both fields have builder defaults, so
 * a fresh builder can build at once, yielding no current task and an empty list.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PlanRunning.Builder.class)
public final class PlanRunning {
    private final Optional<Task> currentTask;

    private final List<Task> completedTasks;

    private PlanRunning(Optional<Task> currentTask, List<Task> completedTasks) {
        // Both fields are checked for null before assignment; the exception lists every missing
        // name at once, not just the first.
        validateFields(currentTask, completedTasks);
        this.currentTask = currentTask;
        this.completedTasks = ConjureCollections.unmodifiableList(completedTasks);
    }

    /**
     * Task the plan is currently executing.
     */
    @JsonProperty("currentTask")
    public Optional<Task> getCurrentTask() {
        return currentTask;
    }

    /**
     * All tasks that have successfully completed so far.
     */
    @JsonProperty("completedTasks")
    public List<Task> getCompletedTasks() {
        return completedTasks;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof PlanRunning && this.equalTo(((PlanRunning) other)));
    }

    /**
     * Lazily filled by hashCode and read by equalTo; 0 stands for not computed.
     */
    private int memoizedHashCode;

    private boolean equalTo(PlanRunning other) {
        // Differing cached hashes settle inequality early; otherwise both fields are compared,
        // current task first.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return currentTask.equals(other.currentTask)
                && completedTasks.equals(other.completedTasks);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For field hashes a and b this gives 961 + 31a + b; with a=4, b=5 it is 961 + 124 + 5
            // = 1090.
            int hash = 1;
            hash = 31 * hash + currentTask.hashCode();
            hash = 31 * hash + completedTasks.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PlanRunning{" + "currentTask: "
                + currentTask + ", completedTasks: "
                + completedTasks + "}";
    }

    /**
     * Sets currentTask through Optional.of, which throws on null, so a plan with no current task
     * must be built with the builder.
     */
    public static PlanRunning of(Task currentTask, List<Task> completedTasks) {
        return builder()
                .currentTask(Optional.of(currentTask))
                .completedTasks(completedTasks)
                .build();
    }

    private static void validateFields(Optional<Task> currentTask, List<Task> completedTasks) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, currentTask, "currentTask");

        missingFields = addFieldIfMissing(missingFields, completedTasks, "completedTasks");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; the list is allocated only on the first
     * null, sized for the two fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
         * Empty defaults mean Jackson input may omit either property and still build.
         */
        private Optional<Task> currentTask = Optional.empty();

        private List<Task> completedTasks = ConjureCollections.newList();

        /**
         * Once true, every mutator and build throw, so the list handed to the built instance is
         * never modified through this builder.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies other's fields through the public setters; calling it after build throws like any
         * other mutator.
         */
        public Builder from(PlanRunning other) {
            checkNotBuilt();
            currentTask(other.getCurrentTask());
            completedTasks(other.getCompletedTasks());
            return this;
        }

        /**
         * A JSON null is skipped, leaving the current value, while a direct Java null is rejected
         * by checkNotNull.
         */
        @JsonSetter(
                value = "currentTask",
                nulls = Nulls.SKIP)
        public Builder currentTask(@Nonnull Optional<Task> currentTask) {
            checkNotBuilt();
            this.currentTask = Preconditions.checkNotNull(currentTask, "currentTask cannot be null");
            return this;
        }

        public Builder currentTask(@Nonnull Task currentTask) {
            checkNotBuilt();
            this.currentTask = Optional.of(Preconditions.checkNotNull(currentTask, "currentTask cannot be null"));
            return this;
        }

        /**
         * Replaces the whole list, dropping tasks added earlier by addAllCompletedTasks or the
         * single-task overload.
         */
        @JsonSetter(
                value = "completedTasks",
                nulls = Nulls.SKIP)
        public Builder completedTasks(@Nonnull Iterable<Task> completedTasks) {
            checkNotBuilt();
            this.completedTasks =
                    ConjureCollections.newList(Preconditions.checkNotNull(completedTasks, "completedTasks cannot be null"));
            return this;
        }

        /**
         * Appends to the existing list instead of replacing it.
         */
        public Builder addAllCompletedTasks(@Nonnull Iterable<Task> completedTasks) {
            checkNotBuilt();
            ConjureCollections.addAll(this.completedTasks, Preconditions.checkNotNull(completedTasks, "completedTasks cannot be null"));
            return this;
        }

        public Builder completedTasks(Task completedTasks) {
            checkNotBuilt();
            this.completedTasks.add(completedTasks);
            return this;
        }

        @CheckReturnValue
        public PlanRunning build() {
            // Marks the builder used before validation runs, so a failed build still cannot be
            // retried on this builder.
            checkNotBuilt();
            _buildInvoked = true;
            return new PlanRunning(currentTask, completedTasks);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
