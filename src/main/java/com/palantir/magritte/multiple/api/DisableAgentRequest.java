/*
 * Carries an optional free-text explanation for disabling an agent, marked @Unsafe for logging
 * purposes. A single-use Builder, filled by callers or by Jackson, passes the Optional to a
 * private constructor that rejects only a null Optional, so an empty one is a valid request.
 * Unlike the other request types in this document, equality and hashing work directly on the
 * field, with no cached hash.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = DisableAgentRequest.Builder.class)
public final class DisableAgentRequest {
    private final Optional<String> explanation;

    private DisableAgentRequest(Optional<String> explanation) {
        // Only a null Optional counts as missing; Optional.empty() passes validation.
        this.validateFields(explanation);
        this.explanation = explanation;
    }

    @Unsafe
    @JsonProperty("explanation")
    public Optional<String> getExplanation() {
        return this.explanation;
    }

    public boolean equals(@Nullable Object other) {
        return this == other
                ? true
                : other instanceof DisableAgentRequest && this.equalTo((DisableAgentRequest) other);
    }

    private boolean equalTo(DisableAgentRequest other) {
        // Optional.equals treats two empty explanations as equal and otherwise compares the
        // contained strings.
        return this.explanation.equals(other.explanation);
    }

    public int hashCode() {
        // Computed on each call. An empty explanation hashes to 0, because Optional.empty() has
        // hash code 0.
        return this.explanation.hashCode();
    }

    @Unsafe
    public String toString() {
        return "DisableAgentRequest{explanation: " + this.explanation + "}";
    }

    /**
     * Optional.of throws NullPointerException for a null explanation, so this factory always
     * produces a present explanation.
     */
    public static DisableAgentRequest of(@Unsafe String explanation) {
        return builder().explanation(Optional.of(explanation)).build();
    }

    private static void validateFields(Optional<String> explanation) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, explanation, "explanation");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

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

    public static DisableAgentRequest.Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * The empty default lets build() succeed when no explanation is given.
         */
        private Optional<@Unsafe String> explanation = Optional.empty();
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Routes the copied Optional through the setter, so it is null-checked and replaces any
         * earlier value.
         */
        public DisableAgentRequest.Builder from(DisableAgentRequest other) {
            this.checkNotBuilt();
            this.explanation(other.getExplanation());
            return this;
        }

        /**
         * A JSON null for explanation is skipped, which leaves the empty default instead of
         * failing the null check.
         */
        @JsonSetter(value = "explanation",
                nulls = Nulls.SKIP)
        public DisableAgentRequest.Builder explanation(@Nonnull Optional<@Unsafe String> explanation) {
            this.checkNotBuilt();
            this.explanation = Preconditions.checkNotNull(explanation, "explanation cannot be null");
            return this;
        }

        /**
         * Wraps a present string; a null argument is rejected rather than mapped to empty.
         */
        public DisableAgentRequest.Builder explanation(@Nonnull @Unsafe String explanation) {
            this.checkNotBuilt();
            this.explanation = Optional.of(Preconditions.checkNotNull(explanation, "explanation cannot be null"));
            return this;
        }

        @CheckReturnValue
        public DisableAgentRequest build() {
            this.checkNotBuilt();
            // Set before construction, so the builder refuses reuse even if validation throws.
            this._buildInvoked = true;
            return new DisableAgentRequest(this.explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
