/*
 * Wraps an arbitrary JSON tree under the required property "task", so any JSON structure can be
 * carried as the value. Only Builder creates instances: through of(), directly, or by Jackson,
 * which feeds the "task" property to the setter and then calls build(). A null argument or a field
 * that was never set causes an exception. Equality and hashing delegate to the JsonNode, so two
 * configs match when their trees are equal.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = TaskConfig.Builder.class)
public final class TaskConfig {

    private final JsonNode task;

    /**
     * The node is stored by reference, not copied. If it is a mutable node such as ObjectNode and
     * is changed later, equals, hashCode and toString reflect the change.
     */
    private TaskConfig(JsonNode task) {
        validateFields(task);
        this.task = task;
    }

    @JsonProperty("task")

    public JsonNode getTask() {
        return task;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TaskConfig && equalTo((TaskConfig) other));
    }

    private boolean equalTo(TaskConfig other) {
        // JsonNode.equals compares tree contents, so two separately parsed but identical documents
        // give equal configs.
        return task.equals(other.task);
    }

    @Override
    public int hashCode() {
        return task.hashCode();
    }

    @Override
    public String toString() {
        return "TaskConfig{task: " + task + "}";
    }

    public static TaskConfig of(JsonNode task) {
        return builder().task(task).build();
    }

    /**
     * Only a Java null counts as missing; any non-null JsonNode passes, whatever its kind.
     */
    private static void validateFields(JsonNode task) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, task, "task");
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
        private JsonNode task;

        private Builder() {}

        public Builder from(TaskConfig other) {
            checkNotBuilt();
            task(other.getTask());
            return this;
        }

        @JsonSetter("task")
        public Builder task(@Nonnull JsonNode task) {
            checkNotBuilt();
            this.task = Preconditions.checkNotNull(task, "task cannot be null");
            return this;
        }

        @CheckReturnValue
        public TaskConfig build() {
            checkNotBuilt();
            // Marks the builder as used before constructing, so a failed validation also leaves it
            // unusable.
            _buildInvoked = true;
            return new TaskConfig(task);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
