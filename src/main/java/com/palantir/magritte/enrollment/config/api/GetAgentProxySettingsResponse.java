/*
 * An immutable response carrying a single required agentProxyEnabled flag, built through the
 * nested Builder, which Jackson also uses to read JSON. The flag is primitive, so the builder
 * records whether its setter ran, and build() throws SafeIllegalArgumentException if it did not. A
 * JSON object lacking agentProxyEnabled is therefore rejected rather than read as false. Each
 * builder produces at most one instance.
 */
package com.palantir.magritte.enrollment.config.api;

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

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(
        builder = GetAgentProxySettingsResponse.Builder.class)
public final class GetAgentProxySettingsResponse {
    private final boolean agentProxyEnabled;

    private GetAgentProxySettingsResponse(
            boolean agentProxyEnabled) {
        // There is no constructor validation here; the builder's initialization check is what
        // enforces that the flag was provided.
        this.agentProxyEnabled = agentProxyEnabled;
    }

    @JsonProperty("agentProxyEnabled")
    @Safe
    public boolean getAgentProxyEnabled() {
        return agentProxyEnabled;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof GetAgentProxySettingsResponse && equalTo((GetAgentProxySettingsResponse) other));
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private boolean equalTo(GetAgentProxySettingsResponse other) {
        return agentProxyEnabled == other.agentProxyEnabled;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public int hashCode() {
        // Only two hashes are possible, 1231 for true and 1237 for false, which agrees with equals
        // comparing just the flag.
        return Boolean.hashCode(agentProxyEnabled);
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    @Safe
    public String toString() {
        return "GetAgentProxySettingsResponse{agentProxyEnabled: " + agentProxyEnabled + "}";
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static GetAgentProxySettingsResponse of(@Safe boolean agentProxyEnabled) {
        // This shortcut also goes through the builder, so the flag is marked initialized and
        // build() cannot fail on it.
        return builder()
                .agentProxyEnabled(agentProxyEnabled)
                .build();
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private boolean agentProxyEnabled;

        private Builder() {
        }

        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder from(GetAgentProxySettingsResponse other) {
            checkNotBuilt();
            agentProxyEnabled(other.getAgentProxyEnabled());
            return this;
        }

        @JsonSetter("agentProxyEnabled")
        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder agentProxyEnabled(@Safe boolean agentProxyEnabled) {
            checkNotBuilt();
            this.agentProxyEnabled = agentProxyEnabled;
            // Marks the field as provided, including for an explicit false, which the plain
            // boolean cannot show by itself.
            _agentProxyEnabledInitialized = true;
            return this;
        }

        /**
         * Throws with missingFields [agentProxyEnabled] when the setter never ran, for example
         * when built from an empty JSON object.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _agentProxyEnabledInitialized, "agentProxyEnabled");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        @java.lang.SuppressWarnings("checkstyle:all")
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, java.lang.String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        @java.lang.SuppressWarnings("checkstyle:all")
        public GetAgentProxySettingsResponse build() {
            checkNotBuilt();
            // The build flag is set ahead of validation, so a builder that failed for a missing
            // flag cannot be fixed and rebuilt; a new builder is required.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new GetAgentProxySettingsResponse(agentProxyEnabled);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * A package-private flag read by checkNotBuilt. Once it is true, the setter, from() and
         * build() all throw.
         */
        boolean _buildInvoked;

        private boolean _agentProxyEnabledInitialized = false;
    }
}
