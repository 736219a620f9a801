/*
 * Immutable, log-safe value carrying one required explanation string, bound to JSON by Jackson
 * through the nested Builder. Both of and Builder.build end in the private constructor, which
 * rejects a null explanation with a SafeIllegalArgumentException listing the missing field.
 * Equality and hashing use the string alone. A builder serves a single build and then refuses
 * further calls.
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
@JsonDeserialize(builder = AgentWithUnmanagedPluginBanned.Builder.class)
public final class AgentWithUnmanagedPluginBanned {

    private final String explanation;

    private AgentWithUnmanagedPluginBanned(String explanation) {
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
        return this == other
                || (other instanceof AgentWithUnmanagedPluginBanned
                        && equalTo((AgentWithUnmanagedPluginBanned) other));
    }

    private boolean equalTo(AgentWithUnmanagedPluginBanned other) {
        // Needs no null check, because the constructor guarantees that explanation is non-null.
        return explanation.equals(other.explanation);
    }

    @java.lang.Override
    public int hashCode() {
        return explanation.hashCode();
    }

    @Safe
    @java.lang.Override
    public java.lang.String toString() {
        // Annotated safe like the field, so logsafe tooling treats the full string, explanation
        // included, as loggable.
        return "AgentWithUnmanagedPluginBanned{explanation: " + explanation + "}";
    }

    public static AgentWithUnmanagedPluginBanned of(@Safe String explanation) {
        // A null argument is caught by the setter's checkNotNull, which throws before build is
        // reached.
        return builder().explanation(explanation).build();
    }

    private static void validateFields(String explanation) {
        List<String> missingFields = null;
        // Yields [explanation] only when the string is null; an empty string counts as present and
        // passes.
        missingFields = addFieldIfMissing(missingFields, explanation, "explanation");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized to one because this class has a single required field.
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

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentWithUnmanagedPluginBanned other) {
            checkNotBuilt();
            // Reuses the setter, so the copied value passes the same null and state checks.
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
        public AgentWithUnmanagedPluginBanned build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even a failed build leaves this
            // builder spent.
            _buildInvoked = true;
            return new AgentWithUnmanagedPluginBanned(explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
