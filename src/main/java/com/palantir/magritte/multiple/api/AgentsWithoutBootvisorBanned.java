/*
 * Immutable, log-safe value holding one required explanation string, read and written as JSON by
 * Jackson through the nested Builder. Construction through of or Builder.build passes through
 * validateFields, which throws a SafeIllegalArgumentException naming explanation when it is null.
 * The string alone drives equals, hashCode and toString. After the first call to build, the
 * builder rejects every further call.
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
@JsonDeserialize(builder = AgentsWithoutBootvisorBanned.Builder.class)
public final class AgentsWithoutBootvisorBanned {

    private final String explanation;

    private AgentsWithoutBootvisorBanned(String explanation) {
        validateFields(explanation);
        this.explanation = explanation;
    }

    @JsonProperty("explanation")
    @Safe
    public String getExplanation() {
        return explanation;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        // After the identity check, the other object must be of this final type and hold an equal
        // explanation string.
        return this == other
                || (other instanceof AgentsWithoutBootvisorBanned
                        && equalTo((AgentsWithoutBootvisorBanned) other));
    }

    private boolean equalTo(AgentsWithoutBootvisorBanned other) {
        return explanation.equals(other.explanation);
    }

    @java.lang.Override
    public int hashCode() {
        // Equals the string's own hash, so it agrees with equalTo, which compares only that
        // string.
        return explanation.hashCode();
    }

    @Safe
    @java.lang.Override
    public java.lang.String toString() {
        return "AgentsWithoutBootvisorBanned{explanation: " + explanation + "}";
    }

    public static AgentsWithoutBootvisorBanned of(@Safe String explanation) {
        // A null argument fails in the setter's checkNotNull, not in validateFields.
        return builder().explanation(explanation).build();
    }

    private static void validateFields(String explanation) {
        List<String> missingFields = null;
        // The list is created only when explanation is missing, so valid input allocates nothing.
        missingFields = addFieldIfMissing(missingFields, explanation, "explanation");
        // For example, building without setting explanation arrives here with missingFields =
        // [explanation].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        @Safe
        private String explanation;

        /**
         * Package-visible flag read by checkNotBuilt at the start of every mutator and of build
         * itself.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentsWithoutBootvisorBanned other) {
            checkNotBuilt();
            explanation(other.getExplanation());
            return this;
        }

        @JsonSetter("explanation")
        public Builder explanation(@Nonnull @Safe String explanation) {
            checkNotBuilt();
            this.explanation = Preconditions.checkNotNull(explanation, "explanation cannot be null");
            return this;
        }

        @CheckReturnValue
        public AgentsWithoutBootvisorBanned build() {
            checkNotBuilt();
            // The flag is raised before construction, so a builder whose build threw on a null
            // explanation cannot be retried.
            _buildInvoked = true;
            return new AgentsWithoutBootvisorBanned(explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
