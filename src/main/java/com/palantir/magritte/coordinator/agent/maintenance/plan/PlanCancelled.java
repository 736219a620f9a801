/*
 * Records the outcome of a cancelled plan: the tasks that finished in order, plus optionally the
 * task that was running when the cancellation happened. The nested Builder gathers the list and
 * optional task, either from setters or from JSON via Jackson, and build hands them to the private
 * constructor. The constructor checks that neither is null and stores the list behind an
 * unmodifiable wrapper. Equality compares both fields, and the hash is memoized, with 0 meaning
 * not yet computed.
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

@JsonDeserialize(builder = PlanCancelled.Builder.class)
public final class PlanCancelled {
    private final List<Task> completedTasks;
    private final Optional<Task> cancelledTask;
    private int memoizedHashCode;

    private PlanCancelled(List<Task> completedTasks, Optional<Task> cancelledTask) {
        validateFields(completedTasks, cancelledTask);
        // Callers of getCompletedTasks receive a list they cannot modify.
        this.completedTasks = ConjureCollections.unmodifiableList(completedTasks);
        this.cancelledTask = cancelledTask;
    }

    @JsonProperty("completedTasks")
    public List<Task> getCompletedTasks() {
        return completedTasks;
    }

    @JsonProperty("cancelledTask")
    public Optional<Task> getCancelledTask() {
        return cancelledTask;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof PlanCancelled && equalTo((PlanCancelled) other));
    }

    private boolean equalTo(PlanCancelled other) {
        // Cached hashes that differ prove inequality without comparing the lists element by
        // element.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // List equality is order-sensitive, so the same tasks completed in a different order make
        // two values unequal.
        return completedTasks.equals(other.completedTasks) && cancelledTask.equals(other.cancelledTask);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For an empty list (hash 1) and no cancelled task (hash 0) this gives 31 * (31 + 1) +
            // 0 = 992.
            int hash = 1;
            hash = 31 * hash + completedTasks.hashCode();
            hash = 31 * hash + cancelledTask.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PlanCancelled{" + "completedTasks: " + completedTasks + ", cancelledTask: " + cancelledTask + "}";
    }

    /**
     * Shortcut for the case where a cancelled task is known; Optional.of throws on a null task.
     */
    public static PlanCancelled of(List<Task> completedTasks, Task cancelledTask) {
        return builder().completedTasks(completedTasks).cancelledTask(Optional.of(cancelledTask)).build();
    }

    /**
     * The builder seeds both fields with non-null defaults and its setters reject null, so this
     * mainly guards against direct misuse of the constructor.
     */
    private static void validateFields(List<Task> completedTasks, Optional<Task> cancelledTask) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, completedTasks, "completedTasks");
        missingFields = addFieldIfMissing(missingFields, cancelledTask, "cancelledTask");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the two fields that can be reported.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are skipped, and the field defaults below mean a JSON object with
     * neither property yields an empty list and no cancelled task.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts as an empty list rather than null, so the add methods can append without a prior
         * set call.
         */
        private List<Task> completedTasks = ConjureCollections.newList();
        private Optional<Task> cancelledTask = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PlanCancelled other) {
            checkNotBuilt();
            completedTasks(other.getCompletedTasks());
            cancelledTask(other.getCancelledTask());
            return this;
        }

        @JsonSetter(value = "completedTasks", nulls = Nulls.SKIP)
        public Builder completedTasks(@Nonnull Iterable<Task> completedTasks) {
            checkNotBuilt();
            this.completedTasks = ConjureCollections.newList(
                    Preconditions.checkNotNull(completedTasks, "completedTasks cannot be null"));
            return this;
        }

        /**
         * Appends to whatever has already been accumulated, unlike the replacing setter above.
         */
        public Builder addAllCompletedTasks(@Nonnull Iterable<Task> completedTasks) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.completedTasks, Preconditions.checkNotNull(completedTasks, "completedTasks cannot be null"));
            return this;
        }

        /**
         * Appends a single task to the accumulated list.
         */
        public Builder completedTasks(Task completedTasks) {
            checkNotBuilt();
            this.completedTasks.add(completedTasks);
            return this;
        }

        @JsonSetter(value = "cancelledTask", nulls = Nulls.SKIP)
        public Builder cancelledTask(@Nonnull Optional<Task> cancelledTask) {
            checkNotBuilt();
            this.cancelledTask = Preconditions.checkNotNull(cancelledTask, "cancelledTask cannot be null");
            return this;
        }

        /**
         * Wraps a present task; passing null fails here instead of becoming an empty Optional.
         */
        public Builder cancelledTask(@Nonnull Task cancelledTask) {
            checkNotBuilt();
            this.cancelledTask = Optional.of(Preconditions.checkNotNull(cancelledTask, "cancelledTask cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PlanCancelled build() {
            checkNotBuilt();
            // Setting the flag before construction means later builder calls cannot alter the
            // state that was handed to the built object.
            _buildInvoked = true;
            return new PlanCancelled(completedTasks, cancelledTask);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
