/*
 * Holds one required TaskPack as an immutable value that Jackson reads and writes under the JSON
 * property "taskPack". Instances come only from Builder: directly, through of(), or when Jackson
 * deserializes using the builder named in @JsonDeserialize. Every path ends in build(), which
 * hands the field to the private constructor. A null is rejected in two places: the setter refuses
 * an explicit null, and the constructor's validateFields catches a builder whose setter was never
 * called. Equality, hashing and toString all delegate to the single TaskPack.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = StartTaskCommand.Builder.class)
public final class StartTaskCommand {

    private final TaskPack taskPack;

    /**
     * Runs on every build(), so a builder whose taskPack was never set throws here rather than
     * producing a command with a null field.
     */
    private StartTaskCommand(TaskPack taskPack) {
        validateFields(taskPack);
        this.taskPack = taskPack;
    }

    @JsonProperty("taskPack")

    public TaskPack getTaskPack() {
        return taskPack;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof StartTaskCommand && equalTo((StartTaskCommand) other));
    }

    private boolean equalTo(StartTaskCommand other) {
        return taskPack.equals(other.taskPack);
    }

    @Override
    public int hashCode() {
        return taskPack.hashCode();
    }

    @Override
    public String toString() {
        return "StartTaskCommand{taskPack: " + taskPack + "}";
    }

    public static StartTaskCommand of(TaskPack taskPack) {
        return builder().taskPack(taskPack).build();
    }

    /**
     * Collects the names of null fields and throws one exception listing them. With taskPack null
     * the list is ["taskPack"]; otherwise the method returns without effect.
     */
    private static void validateFields(TaskPack taskPack) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, taskPack, "taskPack");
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

        /**
         * The first build() sets this flag. From then on every setter, from() and build() on this
         * builder throw, so one builder yields at most one command.
         */
        boolean _buildInvoked;
        private TaskPack taskPack;

        private Builder() {}

        public Builder from(StartTaskCommand other) {
            checkNotBuilt();
            taskPack(other.getTaskPack());
            return this;
        }

        @JsonSetter("taskPack")
        public Builder taskPack(@Nonnull TaskPack taskPack) {
            checkNotBuilt();
            this.taskPack = Preconditions.checkNotNull(taskPack, "taskPack cannot be null");
            return this;
        }

        @CheckReturnValue
        public StartTaskCommand build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new StartTaskCommand(taskPack);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
