/*
 * Holds a job spec identifier together with a set of output identifiers as an immutable value.
 * Jackson reads it through the nested Builder and writes it through the annotated getters. Every
 * way of making one, including of and JSON reading, ends in Builder.build, which passes the
 * builder's fields to the private constructor. The constructor rejects nulls and wraps the set
 * read-only, and the builder refuses any further call after build.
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
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings({"all", "deprecation"})
@Safe
@JsonDeserialize(builder = TaskJobSpecAndOutputs.Builder.class)
public final class TaskJobSpecAndOutputs {
    private final ResourceIdentifier jobSpecRid;

    private final Set<ResourceIdentifier> outputRids;

    // Caches hashCode, with zero meaning not yet computed, so an object whose hash really is zero
    // recomputes it on every call; threads that race here can only store the same value.
    private int memoizedHashCode;

    /**
     * You should not use this manually.
     */
    private TaskJobSpecAndOutputs(ResourceIdentifier jobSpecRid, Set<ResourceIdentifier> outputRids) {
        validateFields(jobSpecRid, outputRids);
        this.jobSpecRid = jobSpecRid;
        // The set passed in is the builder's own set. The read-only wrapper blocks changes through
        // the getter, and the builder's checkNotBuilt blocks changes through the builder after
        // build.
        this.outputRids = Collections.unmodifiableSet(outputRids);
    }

    @JsonProperty("jobSpecRid")
    @Safe
    public ResourceIdentifier getJobSpecRid() {
        return jobSpecRid;
    }

    @JsonProperty("outputRids")
    @Safe
    public Set<ResourceIdentifier> getOutputRids() {
        return outputRids;
    }

    /**
     * This instance is equal to all instances of {@code TaskJobSpecAndOutputs} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof TaskJobSpecAndOutputs && equalTo((TaskJobSpecAndOutputs) other));
    }

    private boolean equalTo(TaskJobSpecAndOutputs other) {
        // Two memoized hashes that are both known and differ prove the objects unequal without
        // comparing fields; a zero means unknown, so the shortcut is skipped.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return jobSpecRid.equals(other.jobSpecRid) && outputRids.equals(other.outputRids);
    }

    /**
     * Returns a hash code that is computed on first use and then memoized.
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // Worked: with a jobSpecRid hash a and a set hash b, the result is 31 * (31 + a) + b =
            // 961 + 31a + b, with int overflow wrapping silently.
            h = h * 31 + jobSpecRid.hashCode();
            h = h * 31 + outputRids.hashCode();
            memoizedHashCode = result = h;
        }

        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "TaskJobSpecAndOutputs{" + "jobSpecRid: "
                + jobSpecRid + ", outputRids: " + outputRids + "}";
    }

    public static TaskJobSpecAndOutputs of(@Safe ResourceIdentifier jobSpecRid, @Safe Set<ResourceIdentifier> outputRids) {
        return builder()
            .jobSpecRid(jobSpecRid)
            .outputRids(outputRids)
            .build();
    }

    /**
     * Throws if any required field of {@code TaskJobSpecAndOutputs} is null.
     */
    private static void validateFields(ResourceIdentifier jobSpecRid, Set<ResourceIdentifier> outputRids) {
        // The list stays null until a field is found missing, so the all-present case allocates
        // nothing, and the exception names every missing field at once, e.g. [jobSpecRid] when
        // only the id was never set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, jobSpecRid, "jobSpecRid");
        missingFields = addFieldIfMissing(missingFields, outputRids, "outputRids");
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
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Returns a new {@code TaskJobSpecAndOutputs.Builder}.
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @SuppressWarnings({"all", "deprecation"})
    public static final class Builder {
        private @Safe ResourceIdentifier jobSpecRid;

        // Starts empty, so a builder or JSON object that never sets outputRids still builds with
        // no outputs; only jobSpecRid has to be supplied.
        private Set<@Safe ResourceIdentifier> outputRids = ConjureCollections.newSet();


        // Set by build and checked by every mutator and by build itself, so one builder yields one
        // instance and cannot later change the set that instance wraps.
        boolean _buildInvoked;
        private Builder() {

        }

        /**
         * Fills in all the field values from the provided {@code TaskJobSpecAndOutputs} instance.
         */
        public Builder from(TaskJobSpecAndOutputs instance) {
            checkNotBuilt();
            jobSpecRid(instance.getJobSpecRid());
            outputRids(instance.getOutputRids());
            return this;
        }

        // No null handling is set for this key, so a JSON null reaches checkNotNull and fails.
        @JsonSetter("jobSpecRid")
        public Builder jobSpecRid(@Nonnull @Safe ResourceIdentifier jobSpecRid) {
            checkNotBuilt();
            this.jobSpecRid = Preconditions.checkNotNull(jobSpecRid, "jobSpecRid cannot be null");
            return this;
        }

        // Nulls.SKIP makes a JSON null for outputRids keep the empty default instead of reaching
        // the null check.
        @JsonSetter(value = "outputRids", nulls = Nulls.SKIP)
        public Builder outputRids(@Nonnull Iterable<@Safe ResourceIdentifier> outputRids) {
            checkNotBuilt();
            this.outputRids = ConjureCollections.newSet(Preconditions.checkNotNull(outputRids, "outputRids cannot be null"));
            return this;
        }

        public Builder addAllOutputRids(@Nonnull Iterable<@Safe ResourceIdentifier> outputRids) {
            checkNotBuilt();
            ConjureCollections.addAll(this.outputRids, Preconditions.checkNotNull(outputRids, "outputRids cannot be null"));
            return this;
        }

        public Builder outputRids(@Safe ResourceIdentifier outputRids) {
            checkNotBuilt();
            this.outputRids.add(outputRids);
            return this;
        }

        /**
         * Returns a newly-created {@link TaskJobSpecAndOutputs TaskJobSpecAndOutputs} based on the contents of the {@code TaskJobSpecAndOutputs.Builder}.
         */
        @CheckReturnValue
        public TaskJobSpecAndOutputs build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new TaskJobSpecAndOutputs(
                jobSpecRid,
                outputRids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
