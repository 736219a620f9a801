/*
 * Carries one required AgentDeploymentConfig as the immutable body of an update request. It is
 * built through a one-shot Builder that Jackson also uses to read JSON and that ignores unknown
 * JSON properties. The builder setter rejects null at once, and the private constructor rejects a
 * config that was never set, so every constructed instance holds a non-null config. Equality,
 * hashing and text form defer to the wrapped config.
 */
package com.palantir.magritte.coordinator.api.agent.deployment;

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
@JsonDeserialize(builder = UpdateAgentDeploymentConfigRequest.Builder.class)
public final class UpdateAgentDeploymentConfigRequest {

    /**
     * Guaranteed non-null by validateFields, which equalTo and hashCode depend on.
     */
    private final AgentDeploymentConfig agentDeploymentConfig;

    private UpdateAgentDeploymentConfigRequest(AgentDeploymentConfig agentDeploymentConfig) {
        validateFields(agentDeploymentConfig);
        this.agentDeploymentConfig = agentDeploymentConfig;
    }

    @JsonProperty("agentDeploymentConfig")
    public AgentDeploymentConfig getAgentDeploymentConfig() {
        return agentDeploymentConfig;
    }

    /**
     * Returns that this {@code UpdateAgentDeploymentConfigRequest} is equal to {@code other}.
     * @param other the reference object with which to compare.
     * @return {@code true} if this object is the same as the other argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // Reads as identity, or same type and equal config, because && binds tighter than ||. Null
        // gives false.
        return this == other || other instanceof UpdateAgentDeploymentConfigRequest && equalTo((UpdateAgentDeploymentConfigRequest) other);
    }

    private boolean equalTo(UpdateAgentDeploymentConfigRequest other) {
        return agentDeploymentConfig.equals(other.agentDeploymentConfig);
    }

    @Override
    public int hashCode() {
        // Delegates to the config's hash, matching equalTo's use of the config's equals.
        return agentDeploymentConfig.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        // With a config built from true this gives
        // UpdateAgentDeploymentConfigRequest{agentDeploymentConfig:
        // AgentDeploymentConfig{includeExportTaskJar: true}}.
        return "UpdateAgentDeploymentConfigRequest{agentDeploymentConfig: " + agentDeploymentConfig + "}";
    }

    /**
     * Passes through the setter, so a null argument fails there with the message
     * agentDeploymentConfig cannot be null.
     */
    public static UpdateAgentDeploymentConfigRequest of(AgentDeploymentConfig agentDeploymentConfig) {
        return builder()
                .agentDeploymentConfig(agentDeploymentConfig)
                .build();
    }

    /**
     * Reached from build when the setter was never called. The field is null, the list becomes
     * [agentDeploymentConfig], and SafeIllegalArgumentException is thrown carrying it as
     * missingFields.
     */
    private static void validateFields(AgentDeploymentConfig agentDeploymentConfig) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentDeploymentConfig, "agentDeploymentConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list only on the first null value, then appends that field's name.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Returns a builder for {@code UpdateAgentDeploymentConfigRequest}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for {@code UpdateAgentDeploymentConfigRequest}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private AgentDeploymentConfig agentDeploymentConfig;
        /**
         * Turned on by build. From then on, every mutator and a second build fail the state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the config of a non-null request through the setter. A null other fails on the
         * getter call.
         */
        public Builder from(UpdateAgentDeploymentConfigRequest other) {
            checkNotBuilt();
            agentDeploymentConfig(other.getAgentDeploymentConfig());
            return this;
        }

        @JsonSetter("agentDeploymentConfig")
        public Builder agentDeploymentConfig(@Nonnull AgentDeploymentConfig agentDeploymentConfig) {
            checkNotBuilt();
            // Stores the config only after the null check, so the field stays null just when the
            // setter was never called.
            this.agentDeploymentConfig = Preconditions.checkNotNull(
                    agentDeploymentConfig, "agentDeploymentConfig cannot be null");
            return this;
        }

        /**
         * Returns a newly-created {@code UpdateAgentDeploymentConfigRequest} from the state in this builder.
         */
        @CheckReturnValue
        public UpdateAgentDeploymentConfigRequest build() {
            checkNotBuilt();
            // Marking the builder spent before the constructor validates means a failed build
            // cannot be retried on the same builder.
            _buildInvoked = true;
            return new UpdateAgentDeploymentConfigRequest(agentDeploymentConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
