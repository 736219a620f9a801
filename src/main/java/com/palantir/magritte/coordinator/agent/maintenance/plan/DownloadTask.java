package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson reads through the builder, so JSON missing agentId fails in build and unknown properties
 * are ignored.
 */
@JsonDeserialize(builder = DownloadTask.Builder.class)
public final class DownloadTask {
    private final AgentId agentId;

    private DownloadTask(AgentId agentId) {
        // A null agentId can only come from an unset builder field and is reported here by name.
        validateFields(agentId);
        this.agentId = agentId;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    /**
     * This instance is equal to all instances of {@code DownloadTask} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof DownloadTask && equalTo((DownloadTask) another);
    }

    private boolean equalTo(DownloadTask other) {
        // Equality and hash depend only on agentId; two tasks for the same agent are equal.
        return agentId.equals(other.agentId);
    }

    /**
     * Computes a hash code from attributes: {@code agentId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        return agentId.hashCode();
    }

    /**
     * Prints the immutable value {@code DownloadTask} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "DownloadTask{" + "agentId: " + agentId + "}";
    }

    /**
     * Construct a new immutable {@code DownloadTask} instance.
     * @param agentId The value for the {@code agentId} attribute
     * @return An immutable DownloadTask instance
     */
    public static DownloadTask of(AgentId agentId) {
        // A null argument fails in the setter with a NullPointerException-style check, not in
        // validateFields.
        return builder().agentId(agentId).build();
    }

    private static void validateFields(AgentId agentId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, @Nullable Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            // Instantiates dynamic list lazily.
            if (missingFields == null) {
                // Capacity 1 matches the single required field.
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@code DownloadTask}.
     * @return A new DownloadTask builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link DownloadTask DownloadTask}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private AgentId agentId;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DownloadTask} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(DownloadTask instance) {
            checkNotBuilt();
            // Reuses the checked setter, so this fails once the builder has built.
            agentId(instance.getAgentId());
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            // Rejects null immediately so the builder never holds a null that was set explicitly.
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        /**
         * Initializes a new instance with the current builder attributes.
         * @return An immutable instance of DownloadTask
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if some required attributes are missing
         */
        @CheckReturnValue
        public DownloadTask build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new DownloadTask(agentId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
