/*
 * Immutable JSON value carrying one required explanation string, built through a nested single-use
 * Builder that Jackson also uses to deserialize it. The private constructor rejects a missing
 * explanation, and the getter, equality, hash and toString all rest on that one string.
 */
package com.palantir.magritte.multiple.api;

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

@Safe
@JsonDeserialize(builder = LinuxAgentsWithCustomJdkBelow17Banned.Builder.class)
public final class LinuxAgentsWithCustomJdkBelow17Banned {
    /**
     * Non-null in every built instance: the setter rejects null and the constructor rejects a
     * never-set field.
     */
    private final String explanation;

    private LinuxAgentsWithCustomJdkBelow17Banned(String explanation) {
        // Catches build() called without explanation(...); e.g. builder().build() throws with
        // missingFields ["explanation"].
        validateFields(explanation);
        this.explanation = explanation;
    }

    @Safe
    @JsonProperty("explanation")
    public String getExplanation() {
        return explanation;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof LinuxAgentsWithCustomJdkBelow17Banned
                        && equalTo((LinuxAgentsWithCustomJdkBelow17Banned) other));
    }

    private boolean equalTo(LinuxAgentsWithCustomJdkBelow17Banned other) {
        return explanation.equals(other.explanation);
    }

    @Override
    public int hashCode() {
        // Not cached here; it delegates straight to the string, which caches its own hash.
        return explanation.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "LinuxAgentsWithCustomJdkBelow17Banned{" + "explanation: " + explanation + "}";
    }

    /**
     * Shortcut for builder().explanation(...).build(); a null argument fails in the setter with
     * "explanation cannot be null".
     */
    public static LinuxAgentsWithCustomJdkBelow17Banned of(@Safe String explanation) {
        return builder().explanation(explanation).build();
    }

    private static void validateFields(String explanation) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, explanation, "explanation");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a present value and allocates a one-slot list only on the first
     * missing field.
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

    /**
     * JSON with extra properties still deserializes; the unknown ones are dropped.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private @Safe String explanation;

        /**
         * Flips to true in build(); after that setters, from() and build() throw through
         * checkNotBuilt, so one builder yields at most one object.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(LinuxAgentsWithCustomJdkBelow17Banned other) {
            this.checkNotBuilt();
            this.explanation(other.getExplanation());
            return this;
        }

        @JsonSetter("explanation")
        public Builder explanation(@Safe @Nonnull String explanation) {
            this.checkNotBuilt();
            this.explanation = Preconditions.checkNotNull(explanation, "explanation cannot be null");
            return this;
        }

        @CheckReturnValue
        public LinuxAgentsWithCustomJdkBelow17Banned build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new LinuxAgentsWithCustomJdkBelow17Banned(explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
