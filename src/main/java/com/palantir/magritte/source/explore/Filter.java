/*
 * Wraps one JSON value, under the key "processor", as an immutable value type that Jackson maps.
 * Instances come only from the nested Builder: directly, through of, or when Jackson deserializes
 * through it. build passes the collected value to the private constructor, which rejects a missing
 * value. Equality, hash code and text form all delegate to the wrapped JsonNode.
 */
package com.palantir.magritte.source.explore;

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

@JsonDeserialize(builder = Filter.Builder.class)
public final class Filter {
    /**
     * Never null after construction, because validateFields runs before the assignment and throws
     * on null.
     */
    private final JsonNode processor;

    private Filter(JsonNode processor) {
        validateFields(processor);
        this.processor = processor;
    }

    @JsonProperty("processor")
    public JsonNode getProcessor() {
        return processor;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Filter && equalTo((Filter) other));
    }

    private boolean equalTo(Filter other) {
        return processor.equals(other.processor);
    }

    @Override
    public int hashCode() {
        return processor.hashCode();
    }

    @Override
    public String toString() {
        return "Filter{"
                + "processor: " + processor
                + "}";
    }

    public static Filter of(JsonNode processor) {
        return builder()
                .processor(processor)
                .build();
    }

    /**
     * Collects the names of all null required fields and throws once with all of them; a build
     * that never set processor throws with missingFields = ["processor"].
     */
    private static void validateFields(JsonNode processor) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, processor, "processor");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, so prev stays null and no list is made while every field is
     * present; callers pass the returned list into the next call.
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
        private JsonNode processor;

        /**
         * Set by the first build; after that every setter, from and build fail the checkNotBuilt
         * state check, so each Builder can be used only once.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(Filter other) {
            checkNotBuilt();
            processor(other.getProcessor());
            return this;
        }

        @JsonSetter(
                value = "processor")
        public Builder processor(@Nonnull JsonNode processor) {
            checkNotBuilt();
            this.processor = Preconditions.checkNotNull(processor, "processor cannot be null");
            return this;
        }

        @CheckReturnValue
        public Filter build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new Filter(processor);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
