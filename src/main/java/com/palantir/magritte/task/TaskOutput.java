/*
 * Immutable, fully loggable pair of an output type string and a ResourceIdentifier, deserialized
 * from JSON through its Builder. Both fields are required. Setters reject null values at once, and
 * the private constructor's validateFields throws, listing whichever of the two was never set. A
 * builder produces at most one instance, and any later call on it throws. Equality and the lazily
 * cached hash cover both fields.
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
@JsonDeserialize(builder = TaskOutput.Builder.class)
public final class TaskOutput {
    /**
     * Required and without a default, so a Builder that never received outputType fails in build.
     */
    private final String outputType;
    private final ResourceIdentifier rid;
    /**
     * Filled lazily by hashCode; zero means unknown, which equalTo treats as no shortcut
     * available.
     */
    private int memoizedHashCode;

    private TaskOutput(
            String outputType,
            ResourceIdentifier rid) {
        validateFields(outputType, rid);
        this.outputType = outputType;
        this.rid = rid;
    }

    @Safe
    @JsonProperty("outputType")
    public String getOutputType() {
        return outputType;
    }

    @Safe
    @JsonProperty("rid")
    public ResourceIdentifier getRid() {
        return rid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskOutput && equalTo((TaskOutput) other));
    }

    private boolean equalTo(TaskOutput other) {
        // Differing cached hashes prove inequality; otherwise the code falls through to the field
        // comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return outputType.equals(other.outputType)
                && rid.equals(other.rid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + outputType.hashCode();
            // Two fields give 31 * (31 + typeHash) + ridHash; for example, typeHash 1 and ridHash
            // 2 give 31 * 32 + 2 = 994.
            hash = 31 * hash + rid.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Safe
    @Override
    public String toString() {
        return "TaskOutput{outputType: " + outputType + ", rid: " + rid + "}";
    }

    /**
     * Both arguments pass through the builder's null checks, so a null here throws with the
     * field's name instead of failing at construction.
     */
    public static TaskOutput of(@Safe String outputType, @Safe ResourceIdentifier rid) {
        return builder().outputType(outputType).rid(rid).build();
    }

    private static void validateFields(
            String outputType,
            ResourceIdentifier rid) {
        // With rid unset and outputType set, only "rid" is added, and the exception reports that
        // single name.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, outputType, "outputType");
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    public static TaskOutput.Builder builder() {
        return new TaskOutput.Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String outputType;
        @Safe
        private ResourceIdentifier rid;
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites both staged values with other's; those are non-null, so the setters' checks
         * pass.
         */
        public TaskOutput.Builder from(TaskOutput other) {
            checkNotBuilt();
            outputType(other.getOutputType());
            rid(other.getRid());
            return this;
        }

        @JsonSetter("outputType")
        public TaskOutput.Builder outputType(@Nonnull @Safe String outputType) {
            checkNotBuilt();
            this.outputType = Preconditions.checkNotNull(outputType, "outputType cannot be null");
            return this;
        }

        @JsonSetter("rid")
        public TaskOutput.Builder rid(@Nonnull @Safe ResourceIdentifier rid) {
            checkNotBuilt();
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        @CheckReturnValue
        public TaskOutput build() {
            checkNotBuilt();
            // The flag is raised before the constructor runs, so the builder is spent even when
            // validation throws.
            _buildInvoked = true;
            return new TaskOutput(outputType, rid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
