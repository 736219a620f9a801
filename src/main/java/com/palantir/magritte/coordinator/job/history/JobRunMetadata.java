/*
 * Records one job run as a run identifier, optional run metadata and a run state, created through
 * a single-use builder that Jackson also uses for deserialization. The builder's setters reject
 * null values. build passes the collected fields to the private constructor, which checks that
 * none is null and otherwise throws a single SafeIllegalArgumentException listing every missing
 * name. Equality compares all three fields, and the hash combines them with a multiplier of 31 and
 * is cached after its first computation.
 */
package com.palantir.magritte.coordinator.job.history;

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
import com.palantir.magritte.coordinator.metadata.RunMetadata;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = JobRunMetadata.Builder.class)
public final class JobRunMetadata {
    private final ResourceIdentifier build2RunRid;
    private final Optional<RunMetadata> runMetadata;
    private final JobRunState state;
    /**
     * Cached hash where 0 means not yet computed, so an instance whose combined hash is 0
     * recomputes it on each call.
     */
    private int memoizedHashCode;

    private JobRunMetadata(
            ResourceIdentifier build2RunRid, Optional<RunMetadata> runMetadata, JobRunState state) {
        // Validation precedes assignment; through the builder, only build2RunRid and state can
        // still be null here, because runMetadata defaults to empty.
        validateFields(build2RunRid, runMetadata, state);
        this.build2RunRid = build2RunRid;
        this.runMetadata = runMetadata;
        this.state = state;
    }

    @Safe
    @JsonProperty("build2RunRid")
    public ResourceIdentifier getBuild2RunRid() {
        return build2RunRid;
    }

    @JsonProperty("runMetadata")
    public Optional<RunMetadata> getRunMetadata() {
        return runMetadata;
    }

    @JsonProperty("state")
    public JobRunState getState() {
        return state;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof JobRunMetadata && equalTo((JobRunMetadata) other));
    }

    private boolean equalTo(JobRunMetadata other) {
        // Avoid slow path when hash codes don't match
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // State equality goes through JobRunState.equals, which for the known states is identity,
        // matching the shared constants that valueOf returns.
        return this.build2RunRid.equals(other.build2RunRid)
                && this.runMetadata.equals(other.runMetadata)
                && this.state.equals(other.state);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // The result is 31*(31*(31*1 + rid) + metadata) + state in wrapping int arithmetic;
            // for example, component hashes 1, 2 and 3 give 31*(31*32 + 2) + 3 = 31*994 + 3 =
            // 30817.
            int hash = 1;
            hash = 31 * hash + build2RunRid.hashCode();
            hash = 31 * hash + runMetadata.hashCode();
            hash = 31 * hash + state.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "JobRunMetadata{" + "build2RunRid: " + build2RunRid + ", runMetadata: " + runMetadata + ", state: "
                + state + "}";
    }

    public static JobRunMetadata of(
            @Safe ResourceIdentifier build2RunRid, RunMetadata runMetadata, JobRunState state) {
        // Optional.of throws NullPointerException for a null runMetadata, so a run without
        // metadata has to be built through the builder, leaving the field empty.
        return builder().build2RunRid(build2RunRid).runMetadata(Optional.of(runMetadata)).state(state).build();
    }

    private static void validateFields(
            ResourceIdentifier build2RunRid, Optional<RunMetadata> runMetadata, JobRunState state) {
        List<String> missingFields = null;
        // Each null field appends its name in the order build2RunRid, runMetadata, state; for
        // example, a builder that set only runMetadata fails with missingFields [build2RunRid,
        // state].
        missingFields = addFieldIfMissing(missingFields, build2RunRid, "build2RunRid");
        missingFields = addFieldIfMissing(missingFields, runMetadata, "runMetadata");
        missingFields = addFieldIfMissing(missingFields, state, "state");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // An initial capacity of 3 matches the number of fields checked in validateFields.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build and checked by every setter and by build, so the builder yields at most one
         * instance.
         */
        boolean _buildInvoked;

        @Safe
        private ResourceIdentifier build2RunRid;

        /**
         * Defaults to empty, so a JSON object without runMetadata means no metadata rather than a
         * missing field.
         */
        private Optional<RunMetadata> runMetadata = Optional.empty();

        /**
         * No default: stays null until set, which build then reports as missing.
         */
        private JobRunState state;

        private Builder() {}

        public Builder from(JobRunMetadata other) {
            checkNotBuilt();
            // Copies through the public setters, so each value replaces the pending one and passes
            // the same null and not-built checks.
            build2RunRid(other.getBuild2RunRid());
            runMetadata(other.getRunMetadata());
            state(other.getState());
            return this;
        }

        /**
         * This method will overwrite an existing value.
         */
        @JsonSetter("build2RunRid")
        public Builder build2RunRid(@Nonnull @Safe ResourceIdentifier build2RunRid) {
            // No Nulls.SKIP here, so a JSON null reaches this null check and fails, whereas an
            // absent property leaves the field null for build to report.
            checkNotBuilt();
            this.build2RunRid = Preconditions.checkNotNull(
                    build2RunRid, "build2RunRid cannot be null");
            return this;
        }

        /**
         * <p>
         * This method will overwrite an existing value.
         */
        @JsonSetter(value = "runMetadata", nulls = Nulls.SKIP)
        public Builder runMetadata(@Nonnull Optional<RunMetadata> runMetadata) {
            checkNotBuilt();
            // Nulls.SKIP means a JSON null keeps the current value, which is empty by default,
            // instead of failing this check.
            this.runMetadata = Preconditions.checkNotNull(
                    runMetadata, "runMetadata cannot be null");
            return this;
        }

        /**
         * <p>
         * This method will overwrite an existing value.
         */
        public Builder runMetadata(@Nonnull RunMetadata runMetadata) {
            checkNotBuilt();
            // This overload always yields a present Optional; clearing the metadata requires
            // passing Optional.empty() to the other overload.
            this.runMetadata = Optional.of(Preconditions.checkNotNull(
                    runMetadata, "runMetadata cannot be null"));
            return this;
        }

        /**
         * <p>
         * This method will overwrite an existing value.
         */
        @JsonSetter("state")
        public Builder state(@Nonnull JobRunState state) {
            checkNotBuilt();
            // As with build2RunRid, a JSON null fails this check, while an absent state leaves the
            // field null until build reports it.
            this.state = Preconditions.checkNotNull(state, "state cannot be null");
            return this;
        }

        /**
         * @return a new JobRunMetadata
         * @throws SafeIllegalArgumentException if any required fields are missing
         */
        @CheckReturnValue
        public JobRunMetadata build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that throws on missing fields still
            // leaves the builder unusable.
            _buildInvoked = true;
            return new JobRunMetadata(
                    build2RunRid, runMetadata, state);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
