/*
 * Immutable wrapper around one required SubservicesHealth, marked unsafe for logging and bound to
 * JSON by Jackson through the nested Builder. Both of and Builder.build reach the private
 * constructor, where validateFields throws a SafeIllegalArgumentException if the health value is
 * null. The builder is single-use: build sets a flag that makes every later call on it fail.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = AgentStatusV2.Builder.class)
public final class AgentStatusV2 {

    private final SubservicesHealth subserviceHealth;

    private AgentStatusV2(SubservicesHealth subserviceHealth) {
        validateFields(subserviceHealth);
        this.subserviceHealth = subserviceHealth;
    }

    @JsonProperty("subserviceHealth")
    public SubservicesHealth getSubserviceHealth() {
        return subserviceHealth;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        // After the identity check, only another AgentStatusV2 can match. Equality and the hash
        // both delegate wholly to the wrapped health value, which keeps them consistent.
        return this == other || (other instanceof AgentStatusV2 && equalTo((AgentStatusV2) other));
    }

    private boolean equalTo(AgentStatusV2 other) {
        return subserviceHealth.equals(other.subserviceHealth);
    }

    @java.lang.Override
    public int hashCode() {
        return subserviceHealth.hashCode();
    }

    /**
     * Carries the class's unsafe marking because the string embeds the whole health value.
     */
    @Unsafe
    @java.lang.Override
    public java.lang.String toString() {
        return "AgentStatusV2{subserviceHealth: " + subserviceHealth + "}";
    }

    public static AgentStatusV2 of(SubservicesHealth subserviceHealth) {
        return builder().subserviceHealth(subserviceHealth).build();
    }

    private static void validateFields(SubservicesHealth subserviceHealth) {
        List<String> missingFields = null;
        // missingFields stays null unless the value is null; in that case it becomes
        // [subserviceHealth] and is attached to the exception as a safe argument.
        missingFields = addFieldIfMissing(missingFields, subserviceHealth, "subserviceHealth");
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

        /**
         * Null until the setter runs, so a builder built without it reaches validateFields and
         * fails with the missing-field error.
         */
        private SubservicesHealth subserviceHealth;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentStatusV2 other) {
            checkNotBuilt();
            // Goes through the setter, so the copy gets the same null and state checks as a direct
            // call.
            subserviceHealth(other.getSubserviceHealth());
            return this;
        }

        @JsonSetter("subserviceHealth")
        public Builder subserviceHealth(@Nonnull SubservicesHealth subserviceHealth) {
            checkNotBuilt();
            this.subserviceHealth = Preconditions.checkNotNull(subserviceHealth, "subserviceHealth cannot be null");
            return this;
        }

        @CheckReturnValue
        public AgentStatusV2 build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that throws for a missing field
            // still leaves the builder unusable.
            _buildInvoked = true;
            return new AgentStatusV2(subserviceHealth);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
