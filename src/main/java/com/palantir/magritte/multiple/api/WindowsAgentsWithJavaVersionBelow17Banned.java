/*
 * Carries one required explanation string. Jackson deserializes it through the nested Builder, and
 * construction rejects a null explanation. Equality, hashing and toString all derive from that
 * single string. Each builder produces at most one instance.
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
@JsonDeserialize(builder = WindowsAgentsWithJavaVersionBelow17Banned.Builder.class)
public final class WindowsAgentsWithJavaVersionBelow17Banned {
    private final String explanation;

    private WindowsAgentsWithJavaVersionBelow17Banned(String explanation) {
        validateFields(explanation);
        this.explanation = explanation;
    }

    @JsonProperty("explanation")
    @Safe
    public String getExplanation() {
        return explanation;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof WindowsAgentsWithJavaVersionBelow17Banned
                        && equalTo((WindowsAgentsWithJavaVersionBelow17Banned) other));
    }

    private boolean equalTo(WindowsAgentsWithJavaVersionBelow17Banned other) {
        // With only one field, equality is plain String equality of the explanations, so no
        // cached-hash shortcut is used.
        return explanation.equals(other.explanation);
    }

    @Override
    public int hashCode() {
        // Using the string's own hash keeps equal explanations hashing alike, which matches
        // equalTo.
        return explanation.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "WindowsAgentsWithJavaVersionBelow17Banned{" + "explanation: " + explanation + "}";
    }

    /**
     * A null explanation fails the builder's checkNotNull with "explanation cannot be null" before
     * construction.
     */
    public static WindowsAgentsWithJavaVersionBelow17Banned of(@Safe String explanation) {
        return builder().explanation(explanation).build();
    }

    private static void validateFields(String explanation) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, explanation, "explanation");
        if (null != missingFields) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
                // The capacity is 1 because explanation is the only field that can be missing.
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
     * Unknown JSON properties are ignored rather than failing deserialization, so payloads with
     * extra fields still parse.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String explanation;

        private Builder() {}

        public Builder from(WindowsAgentsWithJavaVersionBelow17Banned other) {
            checkNotBuilt();
            explanation(other.getExplanation());
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null fails the null check. An absent property
         * leaves the field null, and build() then throws with missingFields [explanation].
         */
        @JsonSetter("explanation")
        public Builder explanation(@Nonnull @Safe String explanation) {
            checkNotBuilt();
            this.explanation = Preconditions.checkNotNull(explanation, "explanation cannot be null");
            return this;
        }

        @CheckReturnValue
        public WindowsAgentsWithJavaVersionBelow17Banned build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so even a build that fails validation
            // locks this builder against reuse.
            _buildInvoked = true;
            return new WindowsAgentsWithJavaVersionBelow17Banned(this.explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Once this flag is true, checkNotBuilt makes from, explanation and build throw.
         */
        boolean _buildInvoked;
    }
}
