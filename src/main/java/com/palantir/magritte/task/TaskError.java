/*
 * Records a failure as two required strings, a message and a stack trace, exposed as the JSON
 * properties "message" and "stacktrace". Both are marked @Unsafe, so they are kept out of safe log
 * arguments. Instances come from Builder via of(), direct calls or Jackson. build() passes both
 * fields to the private constructor, which lists every field still null in one exception. Unlike
 * the single-field classes in this package, this class caches its hash code in memoizedHashCode,
 * and equals uses that cache to reject unequal pairs early.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = TaskError.Builder.class)
public final class TaskError {

    private final String message;
    private final String stacktrace;
    /**
     * Zero means the hash has not been computed yet; hashCode fills it lazily. A content hash that
     * really is zero is never cached and is recomputed on each call.
     */
    private int memoizedHashCode;

    private TaskError(String message, String stacktrace) {
        validateFields(message, stacktrace);
        this.message = message;
        this.stacktrace = stacktrace;
    }

    @JsonProperty("message")
    @Unsafe
    public String getMessage() {
        return message;
    }

    @JsonProperty("stacktrace")
    @Unsafe
    public String getStacktrace() {
        return stacktrace;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskError && equalTo((TaskError) other));
    }

    private boolean equalTo(TaskError other) {
        // Cached hashes can only prove inequality, and only when both are already cached.
        // Differing cached values mean the contents differ, but matching values still require the
        // string comparison below.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return message.equals(other.message)
                && stacktrace.equals(other.stacktrace);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Worked example: if message hashes to 1 and stacktrace to 2, hash is 31 * (31 * 1 +
            // 1) + 2 = 994. Larger values wrap around through int overflow.
            int hash = 1;
            hash = 31 * hash + message.hashCode();
            hash = 31 * hash + stacktrace.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "TaskError{"
                + "message: " + message
                + ", stacktrace: " + stacktrace
                + "}";
    }

    public static TaskError of(@Unsafe String message, @Unsafe String stacktrace) {
        return builder().message(message).stacktrace(stacktrace).build();
    }

    /**
     * With both fields unset, the exception lists ["message", "stacktrace"] in that order; with
     * one unset, only that name appears.
     */
    private static void validateFields(String message, String stacktrace) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        missingFields = addFieldIfMissing(missingFields, stacktrace, "stacktrace");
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
                // Capacity 2 matches the number of fields that can be missing.
                missingFields = new ArrayList<>(2);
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

        boolean _buildInvoked;
        @Unsafe
        private String message;
        @Unsafe
        private String stacktrace;

        private Builder() {}

        /**
         * Copies both fields through the null-checking setters. A built TaskError never holds
         * null, so this can fail only on a spent builder.
         */
        public Builder from(TaskError other) {
            checkNotBuilt();
            message(other.getMessage());
            stacktrace(other.getStacktrace());
            return this;
        }

        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        @JsonSetter("stacktrace")
        public Builder stacktrace(@Nonnull @Unsafe String stacktrace) {
            checkNotBuilt();
            this.stacktrace = Preconditions.checkNotNull(stacktrace, "stacktrace cannot be null");
            return this;
        }

        @CheckReturnValue
        public TaskError build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new TaskError(message, stacktrace);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
