/*
 * Pairs an AgentEventTrigger with AgentEventDetails as an immutable value that Jackson can
 * deserialize. Construction flows from the setters, or from the static of(), through build() into
 * a private constructor. There, validateFields throws with the names of every field still null.
 * The hash code is computed once and cached, and equality uses it to reject mismatches early
 * before comparing both fields. Each builder produces at most one instance.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = AgentEvent.Builder.class)
@SuppressWarnings("all")
public final class AgentEvent {
    private final AgentEventTrigger agentEventTrigger;
    private final AgentEventDetails agentEventDetails;

    /**
     * Filled lazily by hashCode(), with 0 standing for not computed. A combination that genuinely
     * hashes to 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private AgentEvent(
            AgentEventTrigger agentEventTrigger,
            AgentEventDetails agentEventDetails) {
        // Checked before assignment so no instance ever holds a null field. This lets equalTo and
        // hashCode dereference both fields without guards.
        validateFields(agentEventTrigger, agentEventDetails);
        this.agentEventTrigger = agentEventTrigger;
        this.agentEventDetails = agentEventDetails;
    }

    @JsonProperty("agentEventTrigger")
    public AgentEventTrigger getAgentEventTrigger() {
        return agentEventTrigger;
    }

    @JsonProperty("agentEventDetails")
    public AgentEventDetails getAgentEventDetails() {
        return agentEventDetails;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof AgentEvent && equalTo((AgentEvent) other);
    }

    private boolean equalTo(AgentEvent other) {
        // Two instances whose cached hashes differ cannot be equal, so the field comparisons are
        // skipped. If either side has not cached a hash yet, the full check runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentEventTrigger.equals(other.agentEventTrigger)
                && agentEventDetails.equals(other.agentEventDetails);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // With field hashes a and b the result is (31 + a)·31 + b = 961 + 31a + b, wrapping on
            // int overflow. For example, a = 2 and b = 5 give 1028.
            h = h * 31 + agentEventTrigger.hashCode();
            h = h * 31 + agentEventDetails.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AgentEvent{" + "agentEventTrigger: " + agentEventTrigger + ", agentEventDetails: " + agentEventDetails + "}";
    }

    /**
     * Shortcut for the two-setter chain. A null argument fails in its setter before build() is
     * reached.
     */
    public static AgentEvent of(
            AgentEventTrigger agentEventTrigger,
            AgentEventDetails agentEventDetails) {
        return builder().agentEventTrigger(agentEventTrigger).agentEventDetails(agentEventDetails).build();
    }

    private static void validateFields(AgentEventTrigger agentEventTrigger, AgentEventDetails agentEventDetails) {
        List<String> missingFields = null;
        // Both fields are checked before throwing, so a single exception names every missing
        // field. An empty builder, for example, reports agentEventTrigger and agentEventDetails.
        missingFields = addFieldIfMissing(missingFields, agentEventTrigger, "agentEventTrigger");
        missingFields = addFieldIfMissing(missingFields, agentEventDetails, "agentEventDetails");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
     * Unknown JSON keys are skipped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private AgentEventTrigger agentEventTrigger;
        private AgentEventDetails agentEventDetails;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code com.palantir.magritte.bootvisor.config.AgentEvent} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(AgentEvent instance) {
            checkNotBuilt();
            // Copies through the setters, so a builder that has already built rejects from() as
            // well.
            agentEventTrigger(instance.getAgentEventTrigger());
            agentEventDetails(instance.getAgentEventDetails());
            return this;
        }

        @JsonSetter("agentEventTrigger")
        public Builder agentEventTrigger(@Nonnull AgentEventTrigger agentEventTrigger) {
            checkNotBuilt();
            this.agentEventTrigger = Preconditions.checkNotNull(agentEventTrigger, "agentEventTrigger cannot be null");
            return this;
        }

        @JsonSetter("agentEventDetails")
        public Builder agentEventDetails(@Nonnull AgentEventDetails agentEventDetails) {
            checkNotBuilt();
            this.agentEventDetails = Preconditions.checkNotNull(agentEventDetails, "agentEventDetails cannot be null");
            return this;
        }

        /**
         * Builds a new {@link AgentEvent AgentEvent}.
         *
         * @return An immutable instance of AgentEvent
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public AgentEvent build() {
            checkNotBuilt();
            // Marked before the constructor validates, so a build that throws for missing fields
            // still leaves the builder spent.
            _buildInvoked = true;
            return new AgentEvent(agentEventTrigger, agentEventDetails);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
