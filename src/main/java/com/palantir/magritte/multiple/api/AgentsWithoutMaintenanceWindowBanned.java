/*
 * Immutable, log-safe value whose only content is a required explanation string, mapped to and
 * from JSON by Jackson through the nested Builder. Every instance comes out of the private
 * constructor, reached from of or Builder.build. validateFields there throws a
 * SafeIllegalArgumentException naming explanation if it is null. Once build has been called, the
 * builder rejects all further calls.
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
@JsonDeserialize(builder = AgentsWithoutMaintenanceWindowBanned.Builder.class)
public final class AgentsWithoutMaintenanceWindowBanned {

    private final String explanation;

    private AgentsWithoutMaintenanceWindowBanned(String explanation) {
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
        // Identity is checked first, then type and string; because the class is final, passing
        // instanceof also means the same class.
        return this == other
                || (other instanceof AgentsWithoutMaintenanceWindowBanned
                        && equalTo((AgentsWithoutMaintenanceWindowBanned) other));
    }

    private boolean equalTo(AgentsWithoutMaintenanceWindowBanned other) {
        return explanation.equals(other.explanation);
    }

    @java.lang.Override
    public int hashCode() {
        return explanation.hashCode();
    }

    @Safe
    @java.lang.Override
    public java.lang.String toString() {
        // Annotated safe alongside the class, so the rendered text, including the explanation, is
        // treated as loggable.
        return "AgentsWithoutMaintenanceWindowBanned{explanation: " + explanation + "}";
    }

    public static AgentsWithoutMaintenanceWindowBanned of(@Safe String explanation) {
        return builder().explanation(explanation).build();
    }

    private static void validateFields(String explanation) {
        List<String> missingFields = null;
        // The missing-field list is built lazily; with explanation null it ends as [explanation]
        // and is passed to the exception as a safe argument.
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
     * Extra JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        @Safe
        private String explanation;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentsWithoutMaintenanceWindowBanned other) {
            checkNotBuilt();
            // Copying through the setter applies the same null and state checks as any direct
            // call.
            explanation(other.getExplanation());
            return this;
        }

        @JsonSetter("explanation")
        public Builder explanation(@Nonnull @Safe String explanation) {
            checkNotBuilt();
            // Rejects null up front, so validateFields reports a missing field only when this
            // setter was never called.
            this.explanation = Preconditions.checkNotNull(explanation, "explanation cannot be null");
            return this;
        }

        @CheckReturnValue
        public AgentsWithoutMaintenanceWindowBanned build() {
            checkNotBuilt();
            // The flag is set before the value is constructed, so a build that fails validation
            // still spends the builder.
            _buildInvoked = true;
            return new AgentsWithoutMaintenanceWindowBanned(explanation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
