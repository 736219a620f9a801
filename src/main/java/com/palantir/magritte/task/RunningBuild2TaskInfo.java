/*
 * Immutable wrapper around a single required ResourceIdentifier, written to JSON as jobRid from
 * getJobRid and read back through the nested Builder. Instances come from of, or from a builder
 * whose jobRid setter rejects null. The constructor also fails with a missing-field list when
 * build() runs before jobRid was set. Equality, hashing and toString all delegate to that one
 * field.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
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

@Safe
@JsonDeserialize(builder = RunningBuild2TaskInfo.Builder.class)
public final class RunningBuild2TaskInfo {
    private final ResourceIdentifier jobRid;

    private RunningBuild2TaskInfo(ResourceIdentifier jobRid) {
        validateFields(jobRid);
        this.jobRid = jobRid;
    }

    @JsonProperty("jobRid")
    @Safe
    public ResourceIdentifier getJobRid() {
        return jobRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RunningBuild2TaskInfo && equalTo((RunningBuild2TaskInfo) other));
    }

    /**
     * other is already known to be non-null and of this type, so only the identifier needs
     * comparing.
     */
    private boolean equalTo(RunningBuild2TaskInfo other) {
        return jobRid.equals(other.jobRid);
    }

    @Override
    public int hashCode() {
        // Computed on each call directly from the identifier, so equal instances hash alike.
        return jobRid.hashCode();
    }

    @Override
    public @Safe String toString() {
        return "RunningBuild2TaskInfo{jobRid: " + jobRid + "}";
    }

    /**
     * Constructs a new {@link RunningBuild2TaskInfo} instance.
     * All parameters must be effectively non-null via {@link Preconditions#checkNotNull} or {@link Nonnull}.
     */
    public static RunningBuild2TaskInfo of(@Safe ResourceIdentifier jobRid) {
        return builder()
                .jobRid(jobRid)
                .build();
    }

    /**
     * Throws with missingFields [jobRid] when jobRid is null. Because the setter refuses null,
     * this only happens when builder().build() runs without any jobRid call.
     */
    private static void validateFields(ResourceIdentifier jobRid) {
        @Nullable List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, jobRid, "jobRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present. Otherwise it appends the field name to
     * prev, or to a fresh one-slot list if prev was null.
     */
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

    /**
     * Unknown JSON properties are ignored while deserializing, so extra fields in the input do not
     * fail parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private @Safe ResourceIdentifier jobRid;

        /**
         * Becomes true after the first build(). from, jobRid and build all check it first, so a
         * builder produces at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(RunningBuild2TaskInfo other) {
            checkNotBuilt();
            jobRid(other.getJobRid());
            return this;
        }

        /**
         * Sets the value of the jobRid attribute.
         * This method has a validation check to ensure the argument is not null.
         */
        @JsonSetter("jobRid")
        public Builder jobRid(@Nonnull @Safe ResourceIdentifier jobRid) {
            checkNotBuilt();
            this.jobRid = Preconditions.checkNotNull(jobRid, "jobRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public RunningBuild2TaskInfo build() {
            checkNotBuilt();
            // Set before construction, so even a build that throws for a missing jobRid leaves the
            // builder spent.
            _buildInvoked = true;
            return new RunningBuild2TaskInfo(jobRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
