/*
 * Names a task run by its TaskRunId, as an immutable, log-safe value with one required JSON
 * property, "taskRunId". The private constructor is reached only through Builder.build(), which
 * of(), callers and Jackson deserialization all use, and it throws when the id was never supplied.
 * The builder is single-use and rejects null in its setter, so a finished command always holds a
 * non-null id, which equals, hashCode and toString rely on.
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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = StopTaskCommand.Builder.class)
public final class StopTaskCommand {

    private final TaskRunId taskRunId;

    private StopTaskCommand(TaskRunId taskRunId) {
        validateFields(taskRunId);
        this.taskRunId = taskRunId;
    }

    @JsonProperty("taskRunId")

    public TaskRunId getTaskRunId() {
        return taskRunId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity is checked first as a shortcut. Any object that is not a StopTaskCommand,
        // including null, fails the instanceof test and compares unequal.
        return this == other || (other instanceof StopTaskCommand && equalTo((StopTaskCommand) other));
    }

    private boolean equalTo(StopTaskCommand other) {
        return taskRunId.equals(other.taskRunId);
    }

    @Override
    public int hashCode() {
        return taskRunId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "StopTaskCommand{taskRunId: " + taskRunId + "}";
    }

    /**
     * A null argument fails at the setter, before build() is reached, so the exception carries the
     * "taskRunId cannot be null" message rather than the missing-fields one.
     */
    public static StopTaskCommand of(TaskRunId taskRunId) {
        return builder().taskRunId(taskRunId).build();
    }

    private static void validateFields(TaskRunId taskRunId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, taskRunId, "taskRunId");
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

        boolean _buildInvoked;
        private TaskRunId taskRunId;

        private Builder() {}

        /**
         * Copies the other command's id through the validating setter, so the builder can produce
         * an equal command. Calling it on a spent builder throws.
         */
        public Builder from(StopTaskCommand other) {
            checkNotBuilt();
            taskRunId(other.getTaskRunId());
            return this;
        }

        @JsonSetter("taskRunId")
        public Builder taskRunId(@Nonnull TaskRunId taskRunId) {
            checkNotBuilt();
            this.taskRunId = Preconditions.checkNotNull(taskRunId, "taskRunId cannot be null");
            return this;
        }

        @CheckReturnValue
        public StopTaskCommand build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new StopTaskCommand(taskRunId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
