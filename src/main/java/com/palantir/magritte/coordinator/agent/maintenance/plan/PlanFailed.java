/*
 * Value type describing a failed maintenance plan: the tasks finished before the failure, an
 * optional failing task and a required failure reason. Every instance comes from the nested
 * Builder, whether built directly, through of, or by Jackson, which deserializes via the builder's
 * annotated setters and build. The private constructor rejects null fields, and the hash code is
 * cached lazily so equalTo can reject mismatches cheaply.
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
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PlanFailed.Builder.class)
public final class PlanFailed {
    private final List<Task> completedTasks;

    private final Optional<Task> failedTask;

    private final String failureDetails;

    private PlanFailed(List<Task> completedTasks, Optional<Task> failedTask, String failureDetails) {
        // Checks run before any assignment; a builder that never set failureDetails fails here,
        // since that is the only field with no builder default.
        validateFields(completedTasks, failedTask, failureDetails);
        this.completedTasks = ConjureCollections.unmodifiableList(completedTasks);
        this.failedTask = failedTask;
        this.failureDetails = failureDetails;
    }

    /**
     * All tasks that have successfully completed before plan failure.
     */
    @JsonProperty("completedTasks")
    public List<Task> getCompletedTasks() {
        return completedTasks;
    }

    /**
     * The task which caused the failure, if any.
     */
    @JsonProperty("failedTask")
    public Optional<Task> getFailedTask() {
        return failedTask;
    }

    /**
     * Information about the failure. High level human readable reason for the failure.
     */
    @JsonProperty("failureDetails")
    @Unsafe
    public String getFailureDetails() {
        return failureDetails;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof PlanFailed && this.equalTo(((PlanFailed) other)));
    }

    /**
     * Cached hash; 0 means not yet computed, so an instance whose real hash is 0 recomputes it on
     * every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(PlanFailed other) {
        // Two cached, differing hashes prove inequality without comparing fields; a zero on either
        // side means unknown and falls through to the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return completedTasks.equals(other.completedTasks)
                && failedTask.equals(other.failedTask)
                && failureDetails.equals(other.failureDetails);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For field hashes a, b, c this yields 29791 + 961a + 31b + c; with a=1, b=2, c=3 that
            // is 29791 + 961 + 62 + 3 = 30817.
            int hash = 1;
            hash = 31 * hash + completedTasks.hashCode();
            hash = 31 * hash + failedTask.hashCode();
            hash = 31 * hash + failureDetails.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "PlanFailed{" + "completedTasks: "
                + completedTasks + ", failedTask: "
                + failedTask + ", failureDetails: "
                + failureDetails + "}";
    }

    /**
     * Shortcut for the case where a known task failed; Optional.of throws on a null failedTask, so
     * a failure with no task needs the builder.
     */
    public static PlanFailed of(List<Task> completedTasks, Task failedTask, @Unsafe String failureDetails) {
        return builder()
                .completedTasks(completedTasks)
                .failedTask(Optional.of(failedTask))
                .failureDetails(failureDetails)
                .build();
    }

    private static void validateFields(List<Task> completedTasks, Optional<Task> failedTask, String failureDetails) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, completedTasks, "completedTasks");

        missingFields = addFieldIfMissing(missingFields, failedTask, "failedTask");

        missingFields = addFieldIfMissing(missingFields, failureDetails, "failureDetails");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Adds fieldName only when fieldValue is null, allocating the list on the first miss, so the
     * all-present path allocates nothing; with only failureDetails null the exception reports
     * [failureDetails].
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, as failedTask starts empty, so JSON omitting either still builds.
         */
        private List<Task> completedTasks = ConjureCollections.newList();

        private Optional<Task> failedTask = Optional.empty();

        @Unsafe
        private String failureDetails;

        /**
         * Set by build and checked by every mutator, so a builder yields one instance and can no
         * longer change the task list that instance wraps.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PlanFailed other) {
            checkNotBuilt();
            completedTasks(other.getCompletedTasks());
            failedTask(other.getFailedTask());
            failureDetails(other.getFailureDetails());
            return this;
        }

        /**
         * Nulls.SKIP keeps the empty default when the JSON value is null; this call replaces tasks
         * added earlier, so use it before the appending methods.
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

        public Builder addAllCompletedTasks(@Nonnull Iterable<Task> completedTasks) {
            checkNotBuilt();
            ConjureCollections.addAll(this.completedTasks, Preconditions.checkNotNull(completedTasks, "completedTasks cannot be null"));
            return this;
        }

        /**
         * Appends one task; a later call to the Iterable overload discards it.
         */
        public Builder completedTasks(Task completedTasks) {
            checkNotBuilt();
            this.completedTasks.add(completedTasks);
            return this;
        }

        @JsonSetter(
                value = "failedTask",
                nulls = Nulls.SKIP)
        public Builder failedTask(@Nonnull Optional<Task> failedTask) {
            checkNotBuilt();
            this.failedTask = Preconditions.checkNotNull(failedTask, "failedTask cannot be null");
            return this;
        }

        public Builder failedTask(@Nonnull Task failedTask) {
            checkNotBuilt();
            this.failedTask = Optional.of(Preconditions.checkNotNull(failedTask, "failedTask cannot be null"));
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null reaches checkNotNull and deserialization fails.
         */
        @JsonSetter("failureDetails")
        public Builder failureDetails(@Nonnull @Unsafe String failureDetails) {
            checkNotBuilt();
            this.failureDetails =
                    Preconditions.checkNotNull(failureDetails, "failureDetails cannot be null");
            return this;
        }

        @CheckReturnValue
        public PlanFailed build() {
            // The flag is set before the constructor validates, so a build that throws still
            // leaves the builder unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new PlanFailed(completedTasks, failedTask, failureDetails);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
