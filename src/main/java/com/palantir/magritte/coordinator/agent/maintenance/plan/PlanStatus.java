/*
 * Value type pairing a plan state with the instant it was taken. The nested Builder gathers both
 * fields, directly, via of, or through Jackson's use of the annotated setters, and build passes
 * them to the private constructor, which rejects nulls; neither field has a builder default, so
 * both must be set.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Status snapshot of a plan.
 */
@Unsafe
@JsonDeserialize(builder = PlanStatus.Builder.class)
public final class PlanStatus {
    private final PlanState state;

    private final Instant timestamp;

    private PlanStatus(PlanState state, Instant timestamp) {
        // Runs before assignment; builder().build() with nothing set fails listing [state,
        // timestamp].
        validateFields(state, timestamp);
        this.state = state;
        this.timestamp = timestamp;
    }

    /**
     * Current state of the plan.
     */
    @JsonProperty("state")
    public PlanState getState() {
        return state;
    }

    /**
     * Timestamp of this status snapshot.
     */
    @JsonProperty("timestamp")
    public Instant getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof PlanStatus && this.equalTo(((PlanStatus) other)));
    }

    /**
     * Cached by hashCode; 0 means not computed, so a real hash of 0 is recomputed on every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(PlanStatus other) {
        // Two cached hashes that differ prove inequality before comparing state and timestamp.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return state.equals(other.state)
                && timestamp.equals(other.timestamp);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // For field hashes a and b this gives 961 + 31a + b; with a=2, b=7 that is 961 + 62 +
            // 7 = 1030.
            int hash = 1;
            hash = 31 * hash + state.hashCode();
            hash = 31 * hash + timestamp.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "PlanStatus{" + "state: "
                + state + ", timestamp: "
                + timestamp + "}";
    }

    /**
     * Routes both values through the builder setters, so a null argument throws before build.
     */
    public static PlanStatus of(PlanState state, Instant timestamp) {
        return builder()
                .state(state)
                .timestamp(timestamp)
                .build();
    }

    private static void validateFields(PlanState state, Instant timestamp) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, state, "state");

        missingFields = addFieldIfMissing(missingFields, timestamp, "timestamp");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Collects names of null fields, creating the list only on the first miss with room for both.
     */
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private PlanState state;

        private Instant timestamp;

        /**
         * Set by build; every setter checks it, so one builder produces at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies state and timestamp through the setters; fails if this builder has already built.
         */
        public Builder from(PlanStatus other) {
            checkNotBuilt();
            state(other.getState());
            timestamp(other.getTimestamp());
            return this;
        }

        /**
         * No Nulls.SKIP, so a JSON null for state, like one for timestamp, reaches checkNotNull
         * and fails deserialization.
         */
        @JsonSetter("state")
        public Builder state(@Nonnull PlanState state) {
            checkNotBuilt();
            this.state = Preconditions.checkNotNull(state, "state cannot be null");
            return this;
        }

        @JsonSetter("timestamp")
        public Builder timestamp(@Nonnull Instant timestamp) {
            checkNotBuilt();
            this.timestamp = Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            return this;
        }

        @CheckReturnValue
        public PlanStatus build() {
            // The flag is set ahead of validation, so a failed build still leaves the builder
            // spent.
            checkNotBuilt();
            _buildInvoked = true;
            return new PlanStatus(state, timestamp);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
