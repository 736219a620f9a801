/*
 * Wraps a TaskRunId as an immutable value, serialized under the JSON property "taskRunId" and
 * marked @Safe for logging. Construction always goes through Builder: by of(), by hand, or by
 * Jackson. Jackson instantiates the builder, calls the @JsonSetter method for each known property,
 * skips unknown ones, and then calls build(). equals, hashCode and toString each defer to the
 * TaskRunId.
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
@JsonDeserialize(builder = StartTaskResponse.Builder.class)
public final class StartTaskResponse {

    private final TaskRunId taskRunId;

    private StartTaskResponse(TaskRunId taskRunId) {
        validateFields(taskRunId);
        this.taskRunId = taskRunId;
    }

    @JsonProperty("taskRunId")

    public TaskRunId getTaskRunId() {
        return taskRunId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof StartTaskResponse && equalTo((StartTaskResponse) other));
    }

    /**
     * This is reached only after equals has ruled out null and other types, so the cast cannot
     * fail. Dereferencing taskRunId cannot fail either, because the field is non-null by
     * construction.
     */
    private boolean equalTo(StartTaskResponse other) {
        return taskRunId.equals(other.taskRunId);
    }

    @Override
    public int hashCode() {
        return taskRunId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "StartTaskResponse{taskRunId: " + taskRunId + "}";
    }

    public static StartTaskResponse of(TaskRunId taskRunId) {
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

    /**
     * Allocates the list only when the first missing field is found, so the all-present case
     * creates no list and returns null, which validateFields reads as nothing missing. A non-null
     * prev is appended to and returned as is.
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

        boolean _buildInvoked;
        private TaskRunId taskRunId;

        private Builder() {}

        public Builder from(StartTaskResponse other) {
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
        public StartTaskResponse build() {
            checkNotBuilt();
            // The flag is raised before the constructor validates. Even when validation throws
            // because taskRunId was never set, this builder is spent and cannot be retried.
            _buildInvoked = true;
            return new StartTaskResponse(taskRunId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
