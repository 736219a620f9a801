package com.palantir.magritte.coordinator.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unlike its sibling types, this class carries no log-safety marking at class level and its
 * toString is not marked safe; only runRid is marked.
 */
@JsonDeserialize(builder = RunMetadata.Builder.class)
public final class RunMetadata {
    private final ResourceIdentifier runRid;
    private final RuntimeMetadata runtimeMetadata;
    private final JobMetadata jobMetadata;

    /**
     * Cached hash where zero means unset; writes are unsynchronized but idempotent, since every
     * field is final.
     */
    private int memoizedHashCode;

    private RunMetadata(ResourceIdentifier runRid, RuntimeMetadata runtimeMetadata, JobMetadata jobMetadata) {
        validateFields(runRid, runtimeMetadata, jobMetadata);
        this.runRid = runRid;
        this.runtimeMetadata = runtimeMetadata;
        this.jobMetadata = jobMetadata;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("runRid")
    @com.palantir.logsafe.Safe
    public ResourceIdentifier getRunRid() {
        return runRid;
    }
    @com.fasterxml.jackson.annotation.JsonProperty("runtimeMetadata")
    public RuntimeMetadata getRuntimeMetadata() {
        return runtimeMetadata;
    }
    @com.fasterxml.jackson.annotation.JsonProperty("jobMetadata")
    public JobMetadata getJobMetadata() {
        return jobMetadata;
    }
    /**
     * This instance is equal to all instances of {@code RunMetadata} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof RunMetadata && equalTo((RunMetadata) other);
    }

    /**
     * Equal cached hashes do not prove equality, so only a mismatch of two computed hashes allows
     * returning early.
     */
    private boolean equalTo(RunMetadata other) {
        // hashCode comparison is an optimization trick, and can be omitted
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Equality is delegated to the nested metadata types, so those types' own equals decides
        // whether two runs match.
        return runRid.equals(other.runRid) && runtimeMetadata.equals(other.runtimeMetadata) && jobMetadata.equals(other.jobMetadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // The result depends on field order: 1, then times 31 plus each hash, in the order
            // runRid, runtimeMetadata, jobMetadata.
            result = 31 * result + runRid.hashCode();
            result = 31 * result + runtimeMetadata.hashCode();
            result = 31 * result + jobMetadata.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code RunMetadata} with attribute values.
     */
    @Override
    public String toString() {
        // The nested metadata objects print through their own toString, so their content ends up
        // in this output as well.
        return "RunMetadata{runRid: " + runRid + ", runtimeMetadata: " + runtimeMetadata + ", jobMetadata: " + jobMetadata + "}";
    }

    /**
     * Every argument is required; a null one fails in its setter before build() is reached.
     */
    public static RunMetadata of(@com.palantir.logsafe.Safe ResourceIdentifier runRid, RuntimeMetadata runtimeMetadata, JobMetadata jobMetadata) {
        return builder().runRid(runRid).runtimeMetadata(runtimeMetadata).jobMetadata(jobMetadata).build();
    }

    /**
     * Ensures that the required fields have been set.
     */
    private static void validateFields(ResourceIdentifier runRid, RuntimeMetadata runtimeMetadata, JobMetadata jobMetadata) {
        // Validation collects all missing names before throwing, so one error reports every unset
        // field.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, runRid, "runRid");
        missingFields = addFieldIfMissing(missingFields, runtimeMetadata, "runtimeMetadata");
        missingFields = addFieldIfMissing(missingFields, jobMetadata, "jobMetadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Collect missing field names, lazy initializing provided prev list.
     * @param prev existing list of field names or null
     * @param fieldValue value to check for presence
     * @param fieldName field name to add if value is missing
     * @return initialized list of property names if fieldValue is missing
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity three matches the worst case of all three fields missing.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link RunMetadata RunMetadata}.
     *
     * @return A new RunMetadata builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link RunMetadata RunMetadata}. Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private ResourceIdentifier runRid;
        private RuntimeMetadata runtimeMetadata;
        private JobMetadata jobMetadata;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code RunMetadata} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(RunMetadata instance) {
            // Every copied value goes through its setter and the single-use guard, just like a
            // direct call.
            checkNotBuilt();
            runRid(instance.getRunRid());
            runtimeMetadata(instance.getRuntimeMetadata());
            jobMetadata(instance.getJobMetadata());
            return this;
        }

        /**
         * Initializes the value for the {@link RunMetadata#getRunRid() runRid} attribute.
         * @param runRid The value for runRid
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("runRid")
        public Builder runRid(@Nonnull @com.palantir.logsafe.Safe ResourceIdentifier runRid) {
            checkNotBuilt();
            this.runRid = (ResourceIdentifier) Preconditions.checkNotNull(runRid, "runRid cannot be null");
            return this;
        }
        /**
         * Initializes the value for the {@link RunMetadata#getRuntimeMetadata() runtimeMetadata} attribute.
         * @param runtimeMetadata The value for runtimeMetadata
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("runtimeMetadata")
        public Builder runtimeMetadata(@Nonnull RuntimeMetadata runtimeMetadata) {
            checkNotBuilt();
            this.runtimeMetadata = (RuntimeMetadata) Preconditions.checkNotNull(runtimeMetadata, "runtimeMetadata cannot be null");
            return this;
        }
        /**
         * Initializes the value for the {@link RunMetadata#getJobMetadata() jobMetadata} attribute.
         * @param jobMetadata The value for jobMetadata
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("jobMetadata")
        public Builder jobMetadata(@Nonnull JobMetadata jobMetadata) {
            checkNotBuilt();
            this.jobMetadata = (JobMetadata) Preconditions.checkNotNull(jobMetadata, "jobMetadata cannot be null");
            return this;
        }
        /**
         * Builds a new {@link RunMetadata RunMetadata}.
         * @return An immutable instance of RunMetadata
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue

        public RunMetadata build() {
            checkNotBuilt();
            // Once set, any later setter or build() call fails with an IllegalStateException, even
            // when this build throws.
            _buildInvoked = true;
            return new RunMetadata(
                    runRid,
                    runtimeMetadata,
                    jobMetadata);
        }

        /**
         * Guards the rule that a builder is used once; there is no reset.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }

    }
}
