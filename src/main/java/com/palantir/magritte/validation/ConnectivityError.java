/*
 * Immutable value pairing an agent id with a ConnectivityStatus, both required. Instances come
 * from the static of factory or from JSON, and both paths go through the single-use nested
 * builder. Its setters reject null, and its build passes the fields to the constructor for a
 * missing-field check. Equality compares both fields, and the hash is computed once and cached,
 * which lets equals reject mismatched pairs early when both hashes are known.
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
import com.palantir.magritte.sourcehealth.ConnectivityStatus;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ConnectivityError.Builder.class)
@Unsafe
public final class ConnectivityError {

    private final AgentId agentId;

    private final ConnectivityStatus status;

    /**
     * Cached hash, where 0 means not yet computed; an object whose true hash is 0 recomputes it
     * each time.
     */
    private int memoizedHashCode;

    private ConnectivityError(AgentId agentId, ConnectivityStatus status) {
        // Checks both fields before they are assigned; if neither was set, the exception lists
        // agentId and status together.
        validateFields(agentId, status);

        this.agentId = agentId;
        this.status = status;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    @JsonProperty("status")
    public ConnectivityStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ConnectivityError
                        && equalTo((ConnectivityError) other));
    }

    private boolean equalTo(ConnectivityError other) {
        // Two known, differing hashes prove inequality without comparing the fields.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentId.equals(other.agentId) && status.equals(other.status);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With field hashes a and b this gives 961 + 31a + b, with the usual int wrap-around
            // on overflow.
            hash = 31 * hash + agentId.hashCode();
            hash = 31 * hash + status.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ConnectivityError" + "{"
                + "agentId: " + agentId
                + ", status: " + status
                + "}";
    }

    public static ConnectivityError of(AgentId agentId, ConnectivityStatus status) {
        return builder()
                .agentId(agentId)
                .status(status)
                .build();
    }

    private static void validateFields(AgentId agentId, ConnectivityStatus status) {
        List<String> missingFields = null;
        // The order of these calls fixes the order of the names in the reported list.
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        missingFields = addFieldIfMissing(missingFields, status, "status");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the two checked fields, which is the most that can be missing.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects agentId and status for one ConnectivityError; Jackson fills it through the
     * JsonSetter methods and ignores unknown properties.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private AgentId agentId;

        private ConnectivityStatus status;

        /**
         * Set by build, after which every setter, from and build throw.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields from an existing instance, so either can be overridden before build.
         */
        public Builder from(ConnectivityError other) {
            checkNotBuilt();
            agentId(other.getAgentId());
            status(other.getStatus());
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull ConnectivityStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @CheckReturnValue
        public ConnectivityError build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new ConnectivityError(agentId, status);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
