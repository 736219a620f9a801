/*
 * Holds an immutable failure record that pairs a TaskError with an optional flag for blocking
 * retries, and maps it to and from JSON through its Builder. Values are created only by
 * Builder.build, which passes the staged fields to the private constructor, where validateFields
 * rejects any null before assignment. The builder is single use: after build has been called,
 * every further call on it throws. Equality and hashing cover both fields, and the hash is cached
 * in memoizedHashCode after its first use.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = TaskFailed.Builder.class)
public final class TaskFailed {
    /**
     * Required, and the builder has no default for it, so build throws if error was never set.
     */
    private final TaskError error;
    /**
     * Never null once constructed; an absent flag is Optional.empty(), which is the builder's
     * default.
     */
    private final Optional<Boolean> preventRetry;
    /**
     * Zero means not computed yet; hashCode writes it lazily and equalTo reads it as a fast
     * mismatch check.
     */
    private int memoizedHashCode;

    private TaskFailed(
            TaskError error,
            Optional<Boolean> preventRetry) {
        validateFields(error, preventRetry);
        this.error = error;
        this.preventRetry = preventRetry;
    }

    @JsonProperty("error")
    public TaskError getError() {
        return error;
    }

    @Safe
    @JsonProperty("preventRetry")
    public Optional<Boolean> getPreventRetry() {
        return preventRetry;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskFailed && equalTo((TaskFailed) other));
    }

    private boolean equalTo(TaskFailed other) {
        // Objects can be judged unequal without comparing fields only when both hashes are already
        // cached and differ; a zero on either side forces the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return error.equals(other.error) && preventRetry.equals(other.preventRetry);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // A hash that really computes to zero is never cached, so it is recomputed on each call
        // but stays correct.
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + error.hashCode();
            // The result is 31 * (31 + errorHash) + flagHash; for example, errorHash 2 and
            // flagHash 5 give 31 * 33 + 5 = 1028.
            hash = 31 * hash + preventRetry.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "TaskFailed{error: " + error + ", preventRetry: " + preventRetry + "}";
    }

    /**
     * Wraps the primitive in Optional.of, so instances made here always carry a present flag.
     */
    public static TaskFailed of(TaskError error, @Safe boolean preventRetry) {
        return builder().error(error).preventRetry(Optional.of(preventRetry)).build();
    }

    private static void validateFields(
            TaskError error,
            Optional<Boolean> preventRetry) {
        // The list stays null until a missing field is found, so valid input allocates nothing;
        // with error unset, the exception lists just "error".
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, error, "error");
        missingFields = addFieldIfMissing(missingFields, preventRetry, "preventRetry");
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

    public static TaskFailed.Builder builder() {
        return new TaskFailed.Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private TaskError error;
        /**
         * Defaults to empty so that a JSON document without preventRetry, or with it null, still
         * builds.
         */
        private Optional<@Safe Boolean> preventRetry = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites both staged fields with other's values; call it before the individual setters
         * if those should win.
         */
        public TaskFailed.Builder from(TaskFailed other) {
            checkNotBuilt();
            error(other.getError());
            preventRetry(other.getPreventRetry());
            return this;
        }

        @JsonSetter("error")
        public TaskFailed.Builder error(@Nonnull TaskError error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current value untouched instead of reaching
         * checkNotNull.
         */
        @JsonSetter(value = "preventRetry", nulls = Nulls.SKIP)
        public TaskFailed.Builder preventRetry(@Nonnull Optional<@Safe Boolean> preventRetry) {
            checkNotBuilt();
            this.preventRetry = Preconditions.checkNotNull(preventRetry, "preventRetry cannot be null");
            return this;
        }

        public TaskFailed.Builder preventRetry(@Safe boolean preventRetry) {
            checkNotBuilt();
            this.preventRetry = Optional.of(preventRetry);
            return this;
        }

        @CheckReturnValue
        public TaskFailed build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, the builder is
            // spent and cannot be retried.
            _buildInvoked = true;
            return new TaskFailed(error, preventRetry);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
