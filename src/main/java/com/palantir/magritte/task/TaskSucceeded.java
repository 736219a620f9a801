/*
 * Immutable JSON-bound value for a successful task, holding an optional TaskResult under "result".
 * The nested builder, which is also Jackson's deserialization entry point, starts with an empty
 * Optional and accepts either an Optional or a bare TaskResult. build() then hands the value to
 * the private constructor. A missing key or a JSON null therefore gives Optional.empty(), while a
 * present object is parsed as a TaskResult, which must contain its own required field.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = TaskSucceeded.Builder.class)
public final class TaskSucceeded {
    private final Optional<TaskResult> result;

    /**
     * The check looks only at the Optional reference, so a success without a result is valid.
     */
    private TaskSucceeded(Optional<TaskResult> result) {
        validateFields(result);
        this.result = result;
    }

    @JsonProperty("result")
    public Optional<TaskResult> getResult() {
        return result;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another || (another instanceof TaskSucceeded && equalTo((TaskSucceeded) another));
    }

    private boolean equalTo(TaskSucceeded another) {
        return result.equals(another.result);
    }

    @Override
    public int hashCode() {
        return result.hashCode();
    }

    @Override
    public String toString() {
        return "TaskSucceeded{" + "result: " + result + "}";
    }

    /**
     * Wraps a present result; of(null) throws from Optional.of before the builder is reached.
     */
    public static TaskSucceeded of(TaskResult result) {
        return builder().result(Optional.of(result)).build();
    }

    /**
     * The list stays null unless the Optional itself is absent; if it is absent, the exception
     * names "result".
     */
    private static void validateFields(Optional<TaskResult> result) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, result, "result");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName to prev, or to a new one-element list, only when fieldValue is null, and
     * returns prev unchanged otherwise.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to empty, so building without setting result still succeeds.
         */
        private Optional<TaskResult> result = Optional.empty();

        /**
         * Once build() sets this flag, further setters, from or build() fail the state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the Optional as is, so an empty source stays empty.
         */
        public Builder from(TaskSucceeded other) {
            checkNotBuilt();
            result(other.getResult());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this call for a JSON null, which keeps the empty default
         * instead of failing the null check.
         */
        @JsonSetter(
                value = "result",
                nulls = Nulls.SKIP)
        public Builder result(@Nonnull Optional<TaskResult> result) {
            checkNotBuilt();
            this.result = Preconditions.checkNotNull(result, "result cannot be null");
            return this;
        }

        /**
         * Overload that wraps a non-null TaskResult; result(r) stores Optional.of(r).
         */
        public Builder result(@Nonnull TaskResult result) {
            checkNotBuilt();
            this.result = Optional.of(Preconditions.checkNotNull(result, "result cannot be null"));
            return this;
        }

        @CheckReturnValue
        public TaskSucceeded build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new TaskSucceeded(result);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
