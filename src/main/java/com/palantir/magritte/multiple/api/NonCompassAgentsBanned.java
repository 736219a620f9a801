/*
 * Wraps one required explanation string as an immutable value that Jackson deserializes through
 * the nested Builder, ignoring unknown JSON properties. Values flow from a setter, which refuses
 * null, to build(), which marks the builder used and hands the field to the private constructor
 * for a final presence check. Equality, hashing and toString all derive from the explanation text,
 * and the type and its accessor are marked @Safe.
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
@JsonDeserialize(
        builder = NonCompassAgentsBanned.Builder.class)
public final class NonCompassAgentsBanned {
    private final String explanation;

    private NonCompassAgentsBanned(String explanation) {
        this.validateFields(explanation);
        this.explanation = explanation;
    }

    @JsonProperty("explanation")
    @Safe
    public String getExplanation() {
        return this.explanation;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The identity test returns early; otherwise only another NonCompassAgentsBanned with an
        // equal explanation string matches, so case or whitespace differences make values unequal.
        return this == other
                || other instanceof NonCompassAgentsBanned && this.equalTo((NonCompassAgentsBanned) other);
    }

    private boolean equalTo(NonCompassAgentsBanned other) {
        return this.explanation.equals(other.explanation);
    }

    @Override
    public int hashCode() {
        return explanation.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "NonCompassAgentsBanned{" + "explanation: " + explanation + "}";
    }

    public static NonCompassAgentsBanned of(@Safe String explanation) {
        return builder().explanation(explanation).build();
    }

    /**
     * Catches a builder whose explanation setter was never called; an empty string passes, because
     * only null counts as missing.
     */
    private static void validateFields(String explanation) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, explanation, "explanation");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * A null return signals that no field is missing; the list is allocated only on the first
     * missing field, sized for the one field checked here.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static NonCompassAgentsBanned.Builder builder() {
        return new NonCompassAgentsBanned.Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String explanation;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reuses the checked setter, so copying an existing value into a fresh builder and then
         * overriding explanation is the way to derive a modified instance.
         */
        public NonCompassAgentsBanned.Builder from(NonCompassAgentsBanned other) {
            this.checkNotBuilt();
            this.explanation(other.getExplanation());
            return this;
        }

        @JsonSetter("explanation")
        public NonCompassAgentsBanned.Builder explanation(@Nonnull @Safe String explanation) {
            this.checkNotBuilt();
            // Rejecting null here means JSON with an explicit null explanation fails during
            // deserialization rather than at build time.
            this.explanation = Preconditions.checkNotNull(explanation, "explanation cannot be null");
            return this;
        }

        @CheckReturnValue
        public NonCompassAgentsBanned build() {
            // A second build() or any setter after this point throws an
            // IllegalStateException-style precondition failure.
            this.checkNotBuilt();
            this._buildInvoked = true;
            return new NonCompassAgentsBanned(this.explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
