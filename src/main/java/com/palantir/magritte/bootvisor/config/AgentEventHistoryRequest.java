/*
 * Carries an AgentId and PageProperties as an immutable request value that Jackson reads through
 * the nested Builder and writes through the annotated getters. Both fields are required. Each
 * setter rejects null immediately, and the private constructor, reached only through build(),
 * lists every field still unset in one exception. hashCode caches its result, and equalTo uses
 * that cache to short-circuit unequal pairs before comparing the two fields.
 */
package com.palantir.magritte.bootvisor.config;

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

@JsonDeserialize(builder = AgentEventHistoryRequest.Builder.class)
@SuppressWarnings("all")
public final class AgentEventHistoryRequest {
    private final AgentId agentId;
    private final PageProperties pageProperties;

    /**
     * 0 marks a hash not yet computed. hashCode stores its result here, so the two field hashes
     * are combined once per instance unless the result is itself 0.
     */
    private int memoizedHashCode;

    private AgentEventHistoryRequest(
            AgentId agentId,
            PageProperties pageProperties) {
        // Runs before the fields are assigned, so a half-filled builder can never produce an
        // instance.
        validateFields(agentId, pageProperties);
        this.agentId = agentId;
        this.pageProperties = pageProperties;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    @JsonProperty("pageProperties")
    public PageProperties getPageProperties() {
        return pageProperties;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof AgentEventHistoryRequest && equalTo((AgentEventHistoryRequest) other);
    }

    private boolean equalTo(AgentEventHistoryRequest other) {
        // Differing cached hashes prove inequality without touching the fields. An uncached side
        // (0) forces the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentId.equals(other.agentId)
                && pageProperties.equals(other.pageProperties);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // For example, field hashes 7 and 3 give (31 + 7)·31 + 3 = 1181. Larger values wrap on
            // int overflow.
            h = h * 31 + agentId.hashCode();
            h = h * 31 + pageProperties.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "AgentEventHistoryRequest{" + "agentId: " + agentId + ", pageProperties: " + pageProperties + "}";
    }

    /**
     * Builds through the same setters, so a null argument is rejected before build() runs.
     */
    public static AgentEventHistoryRequest of(
            AgentId agentId,
            PageProperties pageProperties) {
        return builder().agentId(agentId).pageProperties(pageProperties).build();
    }

    private static void validateFields(AgentId agentId, PageProperties pageProperties) {
        List<String> missingFields = null;
        // Both checks run before any throw, so the exception lists every unset field at once, in
        // declaration order.
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        missingFields = addFieldIfMissing(missingFields, pageProperties, "pageProperties");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 is one slot per field. The list exists only once something is
                // missing.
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
         * Becomes true in build(). After that, every setter, from() and build() throw through
         * checkNotBuilt.
         */
        boolean _buildInvoked;
        private AgentId agentId;
        private PageProperties pageProperties;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code com.palantir.magritte.bootvisor.config.AgentEventHistoryRequest} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(AgentEventHistoryRequest instance) {
            checkNotBuilt();
            agentId(instance.getAgentId());
            // Both fields are required, so copying through the setters replaces everything
            // previously set on this builder.
            pageProperties(instance.getPageProperties());
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        @JsonSetter("pageProperties")
        public Builder pageProperties(@Nonnull PageProperties pageProperties) {
            checkNotBuilt();
            this.pageProperties = Preconditions.checkNotNull(pageProperties, "pageProperties cannot be null");
            return this;
        }

        /**
         * Builds a new {@link AgentEventHistoryRequest AgentEventHistoryRequest}.
         *
         * @return An immutable instance of AgentEventHistoryRequest
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public AgentEventHistoryRequest build() {
            checkNotBuilt();
            // Set before validation, so a build that throws for a missing field still leaves this
            // builder unusable.
            _buildInvoked = true;
            return new AgentEventHistoryRequest(agentId, pageProperties);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
