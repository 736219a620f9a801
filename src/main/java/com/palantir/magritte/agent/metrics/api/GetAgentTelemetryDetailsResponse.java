/*
 * Carries one required AgentTelemetryDetails value. Instances are made only through Builder: of,
 * the Builder's setters and Jackson deserialisation all end in build, which calls the private
 * constructor, where validateFields throws before the object exists if details is missing. A
 * Builder builds at most once; any setter, from or build after that fails its state check.
 */
package com.palantir.magritte.agent.metrics.api;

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
@JsonDeserialize(builder = GetAgentTelemetryDetailsResponse.Builder.class)
public final class GetAgentTelemetryDetailsResponse {
    private final AgentTelemetryDetails details;

    private GetAgentTelemetryDetailsResponse(AgentTelemetryDetails details) {
        // Validation runs before assignment, so no instance with null details can exist.
        validateFields(details);
        this.details = details;
    }

    @JsonProperty("details")
    public AgentTelemetryDetails getDetails() {
        return this.details;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetAgentTelemetryDetailsResponse && equalTo((GetAgentTelemetryDetailsResponse) other));
    }

    private boolean equalTo(GetAgentTelemetryDetailsResponse other) {
        return this.details.equals(other.details);
    }

    @Override
    public int hashCode() {
        return details.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetAgentTelemetryDetailsResponse" + "{details: " + details + "}";
    }

    public static GetAgentTelemetryDetailsResponse of(AgentTelemetryDetails details) {
        return GetAgentTelemetryDetailsResponse.builder()
                .details(details)
                .build();
    }

    private static void validateFields(@Nullable AgentTelemetryDetails details) {
        // Stays null unless a field is missing, so the common case allocates no list.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, details, "details");

        if (missingFields != null) {
            // The message is fixed; the absent fields travel as the safe missingFields arg, here
            // only ["details"].
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null, creating the list on first need, and
     * otherwise returns prev unchanged, so calls chain across fields.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, @Nullable Object fieldValue, String fieldName) {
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by the first build; later calls to from, details or build then fail in
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private AgentTelemetryDetails details;

        private Builder() {}

        public Builder from(GetAgentTelemetryDetailsResponse other) {
            checkNotBuilt();
            // Goes through the details setter, so the null check and built-state check apply as
            // for a direct call.
            details(other.getDetails());
            return this;
        }

        @JsonSetter(
                value = "details")
        public Builder details(@Nonnull AgentTelemetryDetails details) {
            checkNotBuilt();
            // Null is rejected at the setter, so details can only be missing when the setter was
            // never called, for example JSON without a details property; build then fails in
            // validateFields.
            this.details = Preconditions.checkNotNull(details, "details cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetAgentTelemetryDetailsResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetAgentTelemetryDetailsResponse(details);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
