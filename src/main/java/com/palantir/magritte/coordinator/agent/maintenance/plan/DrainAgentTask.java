package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Task to drain the given agent, with an optional timeout.
 */
@JsonDeserialize(builder = DrainAgentTask.Builder.class)
public final class DrainAgentTask {
    private final AgentId agentId;
    /**
     * Never null; absence of a timeout is Optional.empty(), which the builder uses by default.
     */
    private final Optional<Duration> timeout;

    private DrainAgentTask(AgentId agentId, Optional<Duration> timeout) {
        // The timeout check can never fire from the builder, since it starts empty and its setters
        // never store null; only agentId can be missing.
        validateFields(agentId, timeout);
        this.agentId = agentId;
        this.timeout = timeout;
    }

    /**
     * @return The value of the {@code agentId} attribute
     */
    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    /**
     * @return The value of the {@code timeout} attribute
     */
    @JsonProperty("timeout")
    public Optional<Duration> getTimeout() {
        return timeout;
    }

    /**
     * This instance is equal to all instances of {@code DrainAgentTask} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof DrainAgentTask && equalTo((DrainAgentTask) another);
    }

    private boolean equalTo(DrainAgentTask other) {
        // Uses cached hashes as a fast inequality test only when both objects have computed them.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // An empty timeout and a present one are unequal, so a task without a timeout differs from
        // one with any timeout.
        return agentId.equals(other.agentId) && timeout.equals(other.timeout);
    }

    private int memoizedHashCode;

    /**
     * Returns a pre-computed-on-demand hash code from attributes: {@code agentId}, {@code timeout}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        // A genuine hash of zero is not cached and is recomputed each call.
        if (h == 0) {
            h = 1;
            h = 31 * h + agentId.hashCode();
            h = 31 * h + timeout.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code DrainAgentTask} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "DrainAgentTask{" + "agentId: " + agentId + ", timeout: " + timeout + "}";
    }

    /**
     * Construct a new immutable {@code DrainAgentTask} instance.
     * @param agentId The value for the {@code agentId} attribute
     * @param timeout The value for the {@code timeout} attribute
     * @return An immutable DrainAgentTask instance
     */
    public static DrainAgentTask of(AgentId agentId, Duration timeout) {
        // Always sets a present timeout; a task with no timeout must be made through the builder.
        return builder().agentId(agentId).timeout(Optional.of(timeout)).build();
    }

    private static void validateFields(AgentId agentId, Optional<Duration> timeout) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        missingFields = addFieldIfMissing(missingFields, timeout, "timeout");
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
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@code DrainAgentTask}.
     * @return A new DrainAgentTask builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link DrainAgentTask DrainAgentTask}.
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
        /**
         * Defaulting to empty makes timeout optional in JSON and in the builder.
         */
        private Optional<Duration> timeout = Optional.empty();

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code DrainAgentTask} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(DrainAgentTask instance) {
            checkNotBuilt();
            agentId(instance.getAgentId());
            timeout(instance.getTimeout());
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes an explicit JSON null leave the timeout empty instead of throwing in
         * the null check.
         */
        @JsonSetter(value = "timeout", nulls = Nulls.SKIP)
        public Builder timeout(@Nonnull Optional<? extends Duration> timeout) {
            checkNotBuilt();
            // Mapping through identity widens Optional of a Duration subtype to Optional of
            // Duration without a cast.
            this.timeout = Preconditions.checkNotNull(timeout, "timeout cannot be null")
                    .map(Function.identity());
            return this;
        }

        public Builder timeout(@Nonnull Duration timeout) {
            checkNotBuilt();
            // Wraps a non-null duration; pass the Optional overload to clear a timeout.
            this.timeout = Optional.of(Preconditions.checkNotNull(timeout, "timeout cannot be null"));
            return this;
        }

        /**
         * Initializes a new instance with the current builder attributes.
         * @return An immutable instance of DrainAgentTask
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if some required attributes are missing
         */
        @CheckReturnValue
        public DrainAgentTask build() {
            checkNotBuilt();
            // Set before construction, so even a build that fails validation consumes the builder.
            this._buildInvoked = true;
            return new DrainAgentTask(agentId, timeout);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
