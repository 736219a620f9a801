/*
 * Immutable description of a task input, made of a type string, a ResourceIdentifier and an
 * optional branch name, read and written as JSON through its Builder. Builder setters stage values
 * and reject nulls at once. build marks the builder used and passes the values to the private
 * constructor, whose validateFields throws one exception naming every required field still null.
 * The log-safety annotations mark the type and rid as loggable, and branch, and therefore
 * toString, as not. equals compares all three fields and uses the cached hash as a shortcut when
 * both sides have one.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = TaskInput.Builder.class)
public final class TaskInput {
    private final String inputType;
    private final ResourceIdentifier rid;
    /**
     * Never null; an unset branch is Optional.empty(), taken from the builder default.
     */
    private final Optional<String> branch;
    /**
     * Cached hash, where zero means not yet computed; hashCode and equalTo share it.
     */
    private int memoizedHashCode;

    private TaskInput(
            String inputType,
            ResourceIdentifier rid,
            Optional<String> branch) {
        validateFields(inputType, rid, branch);
        this.inputType = inputType;
        this.rid = rid;
        this.branch = branch;
    }

    @Safe
    @JsonProperty("inputType")
    public String getInputType() {
        return inputType;
    }

    @Safe
    @JsonProperty("rid")
    public ResourceIdentifier getRid() {
        return rid;
    }

    @Unsafe
    @JsonProperty("branch")
    public Optional<String> getBranch() {
        return branch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskInput && equalTo((TaskInput) other));
    }

    private boolean equalTo(TaskInput other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached only when at least one hash is uncached or both match; matching hashes alone do
        // not prove equality, so every field is compared.
        return inputType.equals(other.inputType)
                && rid.equals(other.rid)
                && branch.equals(other.branch);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + inputType.hashCode();
            hash = 31 * hash + rid.hashCode();
            // Unrolled, the hash is 29791 + 961 * typeHash + 31 * ridHash + branchHash, with int
            // overflow wrapping silently; typeHash 1 with the other two at 0 gives 30752.
            hash = 31 * hash + branch.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "TaskInput{inputType: " + inputType + ", rid: " + rid + ", branch: " + branch + "}";
    }

    /**
     * Requires a non-null branch, because Optional.of throws a NullPointerException on null before
     * the builder sees the value.
     */
    public static TaskInput of(@Safe String inputType, @Safe ResourceIdentifier rid, @Unsafe String branch) {
        return builder().inputType(inputType).rid(rid).branch(Optional.of(branch)).build();
    }

    private static void validateFields(
            String inputType,
            ResourceIdentifier rid,
            Optional<String> branch) {
        // Null until the first missing field is found; if both inputType and rid are unset, the
        // exception carries ["inputType", "rid"] in that order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, inputType, "inputType");
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, branch, "branch");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 3 matches the number of fields that can be reported.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static TaskInput.Builder builder() {
        return new TaskInput.Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String inputType;
        @Safe
        private ResourceIdentifier rid;
        /**
         * Empty by default, so branch may be left out of the JSON.
         */
        private Optional<@Unsafe String> branch = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three values from other and replaces anything staged; throws if this builder
         * was already built.
         */
        public TaskInput.Builder from(TaskInput other) {
            checkNotBuilt();
            inputType(other.getInputType());
            rid(other.getRid());
            branch(other.getBranch());
            return this;
        }

        @JsonSetter("inputType")
        public TaskInput.Builder inputType(@Nonnull @Safe String inputType) {
            checkNotBuilt();
            this.inputType = Preconditions.checkNotNull(inputType, "inputType cannot be null");
            return this;
        }

        @JsonSetter("rid")
        public TaskInput.Builder rid(@Nonnull @Safe ResourceIdentifier rid) {
            checkNotBuilt();
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP keeps the empty default when the JSON value is null, so a null branch
         * deserializes as absent instead of failing.
         */
        @JsonSetter(value = "branch", nulls = Nulls.SKIP)
        public TaskInput.Builder branch(@Nonnull Optional<@Unsafe String> branch) {
            checkNotBuilt();
            this.branch = Preconditions.checkNotNull(branch, "branch cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null string; the null check runs before
         * Optional.of, so the error message names branch.
         */
        public TaskInput.Builder branch(@Nonnull @Unsafe String branch) {
            checkNotBuilt();
            this.branch = Optional.of(Preconditions.checkNotNull(branch, "branch cannot be null"));
            return this;
        }

        @CheckReturnValue
        public TaskInput build() {
            checkNotBuilt();
            // The builder is marked used before construction, so a build that fails validation
            // still leaves it unusable.
            _buildInvoked = true;
            return new TaskInput(inputType, rid, branch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
