/*
 * Immutable JSON-bound value holding one required JsonNode under the key "result". Instances come
 * only from the nested builder, which Jackson also uses to deserialize. The builder rejects a null
 * node in its setter, and build() hands whatever it holds to the private constructor, which throws
 * if the field was never set. Each builder can build once, and equality, hashing and toString all
 * delegate to the wrapped node.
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

@JsonDeserialize(builder = TaskResult.Builder.class)
public final class TaskResult {
    private final JsonNode result;

    /**
     * Validation runs before assignment, so no instance can exist whose result is null.
     */
    private TaskResult(JsonNode result) {
        validateFields(result);
        this.result = result;
    }

    @JsonProperty("result")
    public JsonNode getResult() {
        return result;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another || (another instanceof TaskResult && equalTo((TaskResult) another));
    }

    private boolean equalTo(TaskResult another) {
        return result.equals(another.result);
    }

    @Override
    public int hashCode() {
        return result.hashCode();
    }

    @Override
    public String toString() {
        return "TaskResult{" + "result: " + result + "}";
    }

    /**
     * Shortcut for builder().result(x).build(); a null argument is rejected by the setter's null
     * check, so validateFields is never reached.
     */
    public static TaskResult of(JsonNode result) {
        return builder().result(result).build();
    }

    /**
     * The missing-field list is created lazily, and null means every required field is present;
     * with result unset the exception lists exactly ["result"].
     */
    private static void validateFields(JsonNode result) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, result, "result");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is non-null; otherwise it appends the name to prev, or
     * to a new one-element list, so calls can be chained across several fields.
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
        private JsonNode result;

        /**
         * Set by build(); once it is true, from, result and a second build() all fail in
         * checkNotBuilt, so one builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the other instance's node reference; the builder must not have been built yet.
         */
        public Builder from(TaskResult other) {
            checkNotBuilt();
            result(other.getResult());
            return this;
        }

        /**
         * Jackson calls this for the "result" key, and the class-level annotation makes it ignore
         * unknown keys; a JSON null here fails the null check.
         */
        @JsonSetter("result")
        public Builder result(@Nonnull JsonNode result) {
            checkNotBuilt();
            this.result = Preconditions.checkNotNull(result, "result cannot be null");
            return this;
        }

        @CheckReturnValue
        public TaskResult build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new TaskResult(result);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
