/*
 * Holds one required metric name as an immutable value. It is built only through a one-shot
 * Builder, which Jackson also uses to read JSON. Builder setters reject null, build() marks the
 * builder spent, and the private constructor then reports any required field still unset.
 * Equality, hashing and toString all delegate to the metric name.
 */
package com.palantir.magritte.agent.metrics.api;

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

/**
 * Metadata for an agent metric.
 */
@Safe
@JsonDeserialize(builder = AgentMetricMetadata.Builder.class)
public final class AgentMetricMetadata {
    /**
     * Never null once constructed, because validateFields runs before the assignment; equals and
     * hashCode rely on this.
     */
    private final AgentMetricName metricName;

    private AgentMetricMetadata(AgentMetricName metricName) {
        // A builder that never had metricName set reaches here with null; for example
        // builder().build() throws SafeIllegalArgumentException with missingFields [metricName].
        validateFields(metricName);
        this.metricName = metricName;
    }

    @JsonProperty("metricName")
    public AgentMetricName getMetricName() {
        return metricName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // instanceof is false for null, so equals(null) returns false without touching metricName.
        return this == other || other instanceof AgentMetricMetadata && equalTo((AgentMetricMetadata) other);
    }

    private boolean equalTo(AgentMetricMetadata other) {
        return this.metricName.equals(other.metricName);
    }

    @Override
    public int hashCode() {
        return metricName.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "AgentMetricMetadata{metricName: " + metricName + "}";
    }

    /**
     * Instantiates a new {@link AgentMetricMetadata} with all fields initialized.
     */
    public static AgentMetricMetadata of(AgentMetricName metricName) {
        // Goes through the builder, so a null name fails in the setter's null check rather than in
        // validateFields.
        return builder().metricName(metricName).build();
    }

    private static void validateFields(AgentMetricName metricName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metricName, "metricName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, so the all-present case creates nothing
     * and the caller tests for null rather than emptiness.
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

    /**
     * Creates a builder exclusively for the {@link AgentMetricMetadata} type.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        private AgentMetricName metricName;
        /**
         * Set by build(); every mutator checks it, so a builder yields at most one instance and
         * fails the state check on reuse.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentMetricMetadata other) {
            checkNotBuilt();
            // Copies through the setter, so the copied value passes the same null check and
            // overwrites any name set earlier.
            metricName(other.getMetricName());
            return this;
        }

        /**
         * Initializes the value for the {@link AgentMetricMetadata#getMetricName()} attribute.
         */
        @JsonSetter("metricName")
        public Builder metricName(@Nonnull AgentMetricName metricName) {
            checkNotBuilt();
            this.metricName = Preconditions.checkNotNull(metricName, "metricName cannot be null");
            return this;
        }

        /**
         * Builds a new {@link AgentMetricMetadata}.
         *
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public AgentMetricMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new AgentMetricMetadata(this.metricName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
