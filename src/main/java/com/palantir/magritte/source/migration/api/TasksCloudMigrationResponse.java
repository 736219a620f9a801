/*
 * Reports the outcome of converting tasks to project scope as two sets of job spec and output
 * pairs: tasks that were converted and tasks that failed to convert. It is an immutable value that
 * Jackson reads through the nested Builder and writes through the annotated getters. Set
 * membership, equality and hashing here all rest on TaskJobSpecAndOutputs' attribute-based equals
 * and memoized hashCode. All construction passes through Builder.build and the private
 * constructor, which rejects nulls and wraps both sets read-only.
 */
package com.palantir.magritte.source.migration.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings({"all", "deprecation"})
@Safe
@JsonDeserialize(builder = TasksCloudMigrationResponse.Builder.class)
public final class TasksCloudMigrationResponse {
    private final Set<TaskJobSpecAndOutputs> tasksConvertedToProjectScoped;

    private final Set<TaskJobSpecAndOutputs> tasksFailedToConvertToProjectScoped;

    // Caches hashCode, with zero meaning not yet computed, so a response whose hash really is zero
    // recomputes it on every call.
    private int memoizedHashCode;

    /**
     * You should not use this manually.
     */
    private TasksCloudMigrationResponse(Set<TaskJobSpecAndOutputs> tasksConvertedToProjectScoped, Set<TaskJobSpecAndOutputs> tasksFailedToConvertToProjectScoped) {
        validateFields(tasksConvertedToProjectScoped, tasksFailedToConvertToProjectScoped);
        // Both sets are the builder's own. The read-only wrappers block changes through the
        // getters, and the builder's checkNotBuilt blocks changes through the builder once build
        // has run.
        this.tasksConvertedToProjectScoped = Collections.unmodifiableSet(tasksConvertedToProjectScoped);
        this.tasksFailedToConvertToProjectScoped = Collections.unmodifiableSet(tasksFailedToConvertToProjectScoped);
    }

    @JsonProperty("tasksConvertedToProjectScoped")
    public Set<TaskJobSpecAndOutputs> getTasksConvertedToProjectScoped() {
        return tasksConvertedToProjectScoped;
    }

    @JsonProperty("tasksFailedToConvertToProjectScoped")
    public Set<TaskJobSpecAndOutputs> getTasksFailedToConvertToProjectScoped() {
        return tasksFailedToConvertToProjectScoped;
    }

    /**
     * This instance is equal to all instances of {@code TasksCloudMigrationResponse} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof TasksCloudMigrationResponse && equalTo((TasksCloudMigrationResponse) other));
    }

    private boolean equalTo(TasksCloudMigrationResponse other) {
        // Known and differing memoized hashes prove the objects unequal without comparing the two
        // sets element by element; a zero means unknown, so the shortcut is skipped.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return tasksConvertedToProjectScoped.equals(other.tasksConvertedToProjectScoped) && tasksFailedToConvertToProjectScoped.equals(other.tasksFailedToConvertToProjectScoped);
    }

    /**
     * Returns a hash code that is computed on first use and then memoized.
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // By the Set contract each set hash is the sum of its element hashes, which reuse
            // every element's memoized value after its first call. Worked: with set hashes c and
            // d, the result is 961 + 31c + d, wrapping on overflow.
            h = h * 31 + tasksConvertedToProjectScoped.hashCode();
            h = h * 31 + tasksFailedToConvertToProjectScoped.hashCode();
            memoizedHashCode = result = h;
        }

        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "TasksCloudMigrationResponse{" + "tasksConvertedToProjectScoped: "
                + tasksConvertedToProjectScoped + ", tasksFailedToConvertToProjectScoped: " + tasksFailedToConvertToProjectScoped + "}";
    }

    // Runs through the builder, so a null argument fails in the setter's null check before
    // validateFields is reached.
    public static TasksCloudMigrationResponse of(Set<TaskJobSpecAndOutputs> tasksConvertedToProjectScoped, Set<TaskJobSpecAndOutputs> tasksFailedToConvertToProjectScoped) {
        return builder()
            .tasksConvertedToProjectScoped(tasksConvertedToProjectScoped)
            .tasksFailedToConvertToProjectScoped(tasksFailedToConvertToProjectScoped)
            .build();
    }

    /**
     * Throws if any required field of {@code TasksCloudMigrationResponse} is null.
     */
    private static void validateFields(Set<TaskJobSpecAndOutputs> tasksConvertedToProjectScoped, Set<TaskJobSpecAndOutputs> tasksFailedToConvertToProjectScoped) {
        // Through the builder both sets start empty and the setters reject null, so this check
        // fires only if the constructor receives a null set; it then lists each missing field by
        // name.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, tasksConvertedToProjectScoped, "tasksConvertedToProjectScoped");
        missingFields = addFieldIfMissing(missingFields, tasksFailedToConvertToProjectScoped, "tasksFailedToConvertToProjectScoped");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                 SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 2 matches the two required fields, so the list never grows.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Returns a new {@code TasksCloudMigrationResponse.Builder}.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @SuppressWarnings({"all", "deprecation"})
    public static final class Builder {
        // Starts empty, so JSON that omits the key, or a builder never given converted tasks,
        // yields an empty set rather than a missing field.
        private Set<TaskJobSpecAndOutputs> tasksConvertedToProjectScoped = ConjureCollections.newSet();

        private Set<TaskJobSpecAndOutputs> tasksFailedToConvertToProjectScoped = ConjureCollections.newSet();


        // Set by build and checked by every mutator, so one builder yields one response and cannot
        // later alter the sets it wraps.
        boolean _buildInvoked;
        private Builder() {

        }

        /**
         * Fills in all the field values from the provided {@code TasksCloudMigrationResponse} instance.
         */
        public Builder from(TasksCloudMigrationResponse instance) {
            checkNotBuilt();
            tasksConvertedToProjectScoped(instance.getTasksConvertedToProjectScoped());
            tasksFailedToConvertToProjectScoped(instance.getTasksFailedToConvertToProjectScoped());
            return this;
        }

        // Nulls.SKIP makes a JSON null keep the empty default instead of failing the null check.
        @JsonSetter(value = "tasksConvertedToProjectScoped", nulls = Nulls.SKIP)
        public Builder tasksConvertedToProjectScoped(@Nonnull Iterable<TaskJobSpecAndOutputs> tasksConvertedToProjectScoped) {
            checkNotBuilt();
            this.tasksConvertedToProjectScoped = ConjureCollections.newSet(Preconditions.checkNotNull(tasksConvertedToProjectScoped, "tasksConvertedToProjectScoped cannot be null"));
            return this;
        }

        public Builder addAllTasksConvertedToProjectScoped(@Nonnull Iterable<TaskJobSpecAndOutputs> tasksConvertedToProjectScoped) {
            checkNotBuilt();
            ConjureCollections.addAll(this.tasksConvertedToProjectScoped, Preconditions.checkNotNull(tasksConvertedToProjectScoped, "tasksConvertedToProjectScoped cannot be null"));
            return this;
        }

        // Adds one task. By the Set contract, a task equal to one already present, with the same
        // job spec and the same outputs, leaves the set unchanged.
        public Builder tasksConvertedToProjectScoped(TaskJobSpecAndOutputs tasksConvertedToProjectScoped) {
            checkNotBuilt();
            this.tasksConvertedToProjectScoped.add(tasksConvertedToProjectScoped);
            return this;
        }

        // Nulls.SKIP makes a JSON null keep the empty default for the failed set.
        @JsonSetter(value = "tasksFailedToConvertToProjectScoped", nulls = Nulls.SKIP)
        public Builder tasksFailedToConvertToProjectScoped(@Nonnull Iterable<TaskJobSpecAndOutputs> tasksFailedToConvertToProjectScoped) {
            checkNotBuilt();
            this.tasksFailedToConvertToProjectScoped = ConjureCollections.newSet(Preconditions.checkNotNull(tasksFailedToConvertToProjectScoped, "tasksFailedToConvertToProjectScoped cannot be null"));
            return this;
        }

        public Builder addAllTasksFailedToConvertToProjectScoped(@Nonnull Iterable<TaskJobSpecAndOutputs> tasksFailedToConvertToProjectScoped) {
            checkNotBuilt();
            ConjureCollections.addAll(this.tasksFailedToConvertToProjectScoped, Preconditions.checkNotNull(tasksFailedToConvertToProjectScoped, "tasksFailedToConvertToProjectScoped cannot be null"));
            return this;
        }

        // The converted and failed sets are filled independently, so nothing here stops the same
        // task from appearing in both.
        public Builder tasksFailedToConvertToProjectScoped(TaskJobSpecAndOutputs tasksFailedToConvertToProjectScoped) {
            checkNotBuilt();
            this.tasksFailedToConvertToProjectScoped.add(tasksFailedToConvertToProjectScoped);
            return this;
        }

        /**
         * Returns a newly-created {@link TasksCloudMigrationResponse TasksCloudMigrationResponse} based on the contents of the {@code TasksCloudMigrationResponse.Builder}.
         */
        @CheckReturnValue
        public TasksCloudMigrationResponse build() {
            // Checked first, so a second build fails instead of returning another response that
            // shares the same sets.
            checkNotBuilt();
            this._buildInvoked = true;
            return new TasksCloudMigrationResponse(
                tasksConvertedToProjectScoped,
                tasksFailedToConvertToProjectScoped);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
