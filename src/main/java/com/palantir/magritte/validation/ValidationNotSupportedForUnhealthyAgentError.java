/*
 * Describes the error raised when an agent is unhealthy; it carries the agent's id and a free-text
 * health status, and both are required. Instances come from the of factory or a single-use Builder
 * that Jackson also deserializes through. build() hands both fields to the private constructor,
 * which lists every null field in one exception. Equality and hashing cover both fields, and the
 * hash is cached after first use so that equals can reject differing objects early.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * ValidationNotSupportedForUnhealthyAgentError is returned when agent is unhealthy.
 */
@Unsafe
@JsonDeserialize(builder = ValidationNotSupportedForUnhealthyAgentError.Builder.class)
public final class ValidationNotSupportedForUnhealthyAgentError {
    private final String healthStatus;

    private final AgentId agentId;

    /**
     * Cached hash, where 0 means not yet computed.
     */
    private int memoizedHashCode;

    private ValidationNotSupportedForUnhealthyAgentError(String healthStatus, AgentId agentId) {
        validateFields(healthStatus, agentId);
        this.healthStatus = healthStatus;
        this.agentId = agentId;
    }

    @Unsafe
    @JsonProperty("healthStatus")
    public String getHealthStatus() {
        return healthStatus;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ValidationNotSupportedForUnhealthyAgentError
                        && equalTo((ValidationNotSupportedForUnhealthyAgentError) other));
    }

    private boolean equalTo(ValidationNotSupportedForUnhealthyAgentError other) {
        // Two cached, differing hashes prove inequality; a zero on either side falls through to
        // the field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Both fields were checked non-null at construction, so calling equals on them directly
        // cannot throw.
        return healthStatus.equals(other.healthStatus) && agentId.equals(other.agentId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Seeds with 1 and folds each field with multiplier 31; if healthStatus hashed to 2
            // and agentId to 3, the result would be 31 * (31 * 1 + 2) + 3 = 1026.
            hash = 31 * hash + healthStatus.hashCode();
            hash = 31 * hash + agentId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "ValidationNotSupportedForUnhealthyAgentError{"
                + "healthStatus: " + healthStatus + ", " + "agentId: " + agentId + "}";
    }

    /**
     * Each argument goes through its setter, so a null fails at that setter before build is
     * reached.
     */
    public static ValidationNotSupportedForUnhealthyAgentError of(@Unsafe String healthStatus, AgentId agentId) {
        return builder()
                .healthStatus(healthStatus)
                .agentId(agentId)
                .build();
    }

    private static void validateFields(String healthStatus, AgentId agentId) {
        List<String> missingFields = null;
        // Missing names follow call order, so a constructor given two nulls reports
        // ["healthStatus", "agentId"].
        missingFields = addFieldIfMissing(missingFields, healthStatus, "healthStatus");
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two fields that can be reported.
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
        /**
         * No default, so build fails unless healthStatus is set.
         */
        @Unsafe
        private String healthStatus;

        private AgentId agentId;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields through the setters and fails if this builder has already built.
         */
        public Builder from(ValidationNotSupportedForUnhealthyAgentError other) {
            checkNotBuilt();
            healthStatus(other.getHealthStatus());
            agentId(other.getAgentId());
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null reaches the setter and the null check makes
         * deserialization fail.
         */
        @JsonSetter("healthStatus")
        public Builder healthStatus(@Nonnull @Unsafe String healthStatus) {
            checkNotBuilt();
            this.healthStatus = Preconditions.checkNotNull(healthStatus, "healthStatus cannot be null");
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        @CheckReturnValue
        public ValidationNotSupportedForUnhealthyAgentError build() {
            checkNotBuilt();
            // Set before construction, so a build that fails validation still leaves the builder
            // unusable.
            _buildInvoked = true;
            return new ValidationNotSupportedForUnhealthyAgentError(healthStatus, agentId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
