/*
 * Wraps a single required restart timing value as immutable metadata that Jackson deserializes
 * through the nested Builder. build() passes the timing to the private constructor, which throws
 * with the missing field name when it was never set. Equality and hashing delegate directly to the
 * timing, with no caching.
 */
package com.palantir.magritte.bootvisor.config;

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

@JsonDeserialize(builder = AgentRestartRequestSafeEventMetadata.Builder.class)
@Safe
@SuppressWarnings({"unused", "Immutable"})
public final class AgentRestartRequestSafeEventMetadata {
    // Never null once constructed, since the constructor validates it.
    private final AgentRestartRequestTiming restartRequestTiming;

    private AgentRestartRequestSafeEventMetadata(AgentRestartRequestTiming restartRequestTiming) {
        validateFields(restartRequestTiming);
        this.restartRequestTiming = restartRequestTiming;
    }

    @JsonProperty("restartRequestTiming")
    public AgentRestartRequestTiming getRestartRequestTiming() {
        return restartRequestTiming;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof AgentRestartRequestSafeEventMetadata
                        && equalTo((AgentRestartRequestSafeEventMetadata) other));
    }

    private boolean equalTo(AgentRestartRequestSafeEventMetadata other) {
        // Only the timing is compared, as it is the sole field.
        return restartRequestTiming.equals(other.restartRequestTiming);
    }

    @Override
    public int hashCode() {
        // Returns the timing's own hash unchanged, so two metadata values hash alike exactly when
        // their timings do.
        return restartRequestTiming.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "AgentRestartRequestSafeEventMetadata{restartRequestTiming: " + restartRequestTiming + "}";
    }

    // Shortcut for builder().restartRequestTiming(...).build(); a null timing fails in the
    // setter's null check before build() runs.
    public static AgentRestartRequestSafeEventMetadata of(AgentRestartRequestTiming restartRequestTiming) {
        return builder()
                .restartRequestTiming(restartRequestTiming)
                .build();
    }

    private static void validateFields(AgentRestartRequestTiming restartRequestTiming) {
        List<String> missingFields = null;
        // With a null timing, this yields missingFields = [restartRequestTiming] and the
        // constructor throws.
        missingFields = addFieldIfMissing(missingFields, restartRequestTiming, "restartRequestTiming");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 matches the single field checked.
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
        /**
         * Null until set; calling build() without setting it fails validation.
         */
        private AgentRestartRequestTiming restartRequestTiming;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the timing from an existing value so it can be replaced before build().
         */
        public Builder from(AgentRestartRequestSafeEventMetadata other) {
            checkNotBuilt();
            restartRequestTiming(other.getRestartRequestTiming());
            return this;
        }

        /**
         * No null skipping here: a JSON null reaches the null check and fails straight away.
         */
        @JsonSetter("restartRequestTiming")
        public Builder restartRequestTiming(@Nonnull AgentRestartRequestTiming restartRequestTiming) {
            checkNotBuilt();
            this.restartRequestTiming =
                    Preconditions.checkNotNull(restartRequestTiming, "restartRequestTiming cannot be null");
            return this;
        }

        @CheckReturnValue
        public AgentRestartRequestSafeEventMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new AgentRestartRequestSafeEventMetadata(restartRequestTiming);
        }

        /**
         * Guards every mutator and build() against calls after build().
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
