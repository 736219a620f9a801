/*
 * Holds a list of job run records behind an unmodifiable wrapper, together with the single-use
 * builder that Jackson also uses to deserialize it. The builder's runs setter replaces the pending
 * list, and addAllRuns and the single-element runs overload append to it. build hands the
 * accumulated list to the private constructor, which validates it and wraps it with
 * ConjureCollections.unmodifiableList. Equality and hashing depend on the list alone, and the hash
 * is cached in memoizedHashCode after it is first computed.
 */
package com.palantir.magritte.coordinator.job.history;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = JobRunHistory.Builder.class)
public final class JobRunHistory {
    private final List<JobRunMetadata> runs;
    /**
     * Cached hash where 0 means not yet computed, so a list whose real hash is 0 is rehashed on
     * every call.
     */
    private int memoizedHashCode;

    private JobRunHistory(List<JobRunMetadata> runs) {
        // Validation runs before the field is assigned, so a null list throws
        // SafeIllegalArgumentException naming "runs" and no instance is produced.
        validateFields(runs);
        this.runs = ConjureCollections.unmodifiableList(runs);
    }

    @JsonProperty("runs")
    public List<JobRunMetadata> getRuns() {
        return runs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof JobRunHistory && equalTo((JobRunHistory) other));
    }

    private boolean equalTo(JobRunHistory other) {
        // Avoid slow path when hash codes don't match
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // List equality is element by element in order, so the same runs in a different order
        // compare unequal.
        return this.runs.equals(other.runs);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = runs.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "JobRunHistory{runs: " + runs + "}";
    }

    public static JobRunHistory of(List<JobRunMetadata> runs) {
        // Same as builder().runs(runs).build(), so a null argument fails in the setter's null
        // check before the constructor's validation is reached.
        return builder().runs(runs).build();
    }

    private static void validateFields(List<JobRunMetadata> runs) {
        List<String> missingFields = null;
        // missingFields stays null unless the field is null, and a non-null result is what
        // triggers the throw below.
        missingFields = addFieldIfMissing(missingFields, runs, "runs");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list lazily and appends fieldName only when fieldValue is null, then returns the
     * list, which may still be null, so callers thread it through one call per field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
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
         * Set by build and checked by every mutator and by build itself, so a builder yields at
         * most one instance and rejects all later calls through checkState.
         */
        boolean _buildInvoked;

        /**
         * Starts empty, so building without ever setting runs gives an empty history rather than a
         * missing-field error.
         */
        private List<JobRunMetadata> runs = ConjureCollections.newList();

        private Builder() {}

        public Builder from(JobRunHistory other) {
            // from goes through the replacing runs setter, so any runs already added to this
            // builder are discarded.
            checkNotBuilt();
            runs(other.getRuns());
            return this;
        }

        /** 
         * This method will overwrite an existing value.
         */
        @JsonSetter(value = "runs", nulls = Nulls.SKIP)
        public Builder runs(@Nonnull Iterable<JobRunMetadata> runs) {
            // With Nulls.SKIP, a JSON null for runs never reaches this method and the pending list
            // keeps its previous value, which is empty by default.
            checkNotBuilt();
            Preconditions.checkNotNull(runs, "runs cannot be null");
            this.runs = ConjureCollections.newList(runs);
            return this;
        }

        /** 
         * This method will append to an existing value.
         */
        public Builder addAllRuns(@Nonnull Iterable<JobRunMetadata> runs) {
            checkNotBuilt();
            Preconditions.checkNotNull(runs, "runs cannot be null");
            // Appends into the builder's current list, so it combines with earlier runs(...) and
            // addAllRuns calls in call order.
            ConjureCollections.addAll(this.runs, runs);
            return this;
        }

        /** 
         * This method will append to an existing value.
         */
        public Builder runs(JobRunMetadata runs) {
            checkNotBuilt();
            this.runs.add(runs);
            return this;
        }

        /**
         * @return a new JobRunHistory
         * @throws SafeIllegalArgumentException if any required fields are missing
         */
        @CheckReturnValue
        public JobRunHistory build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even a build that fails validation
            // leaves this builder spent.
            _buildInvoked = true;
            return new JobRunHistory(runs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
