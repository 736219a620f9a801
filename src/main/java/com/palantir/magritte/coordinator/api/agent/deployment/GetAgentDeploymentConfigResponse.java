/*
 * Wraps one required AgentDeploymentConfig as an immutable response value. It is built through a
 * one-shot Builder that Jackson also uses when reading JSON and that ignores unknown JSON
 * properties. Null is rejected in two places. The builder setter refuses a null argument at once.
 * The private constructor, which build always reaches, reports the field as missing if the setter
 * was never called. Equality, hashing and text form all delegate to the wrapped config.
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
@JsonDeserialize(builder = GetAgentDeploymentConfigResponse.Builder.class)
public final class GetAgentDeploymentConfigResponse {

    /**
     * Non-null once construction succeeds, which lets equalTo and hashCode dereference it without
     * a check.
     */
    private final AgentDeploymentConfig agentDeploymentConfig;

    private GetAgentDeploymentConfigResponse(AgentDeploymentConfig agentDeploymentConfig) {
        validateFields(agentDeploymentConfig);
        this.agentDeploymentConfig = agentDeploymentConfig;
    }

    @JsonProperty("agentDeploymentConfig")
    public AgentDeploymentConfig getAgentDeploymentConfig() {
        return agentDeploymentConfig;
    }

    /**
     * Returns that this {@code GetAgentDeploymentConfigResponse} is equal to {@code other}.
     * @param other the reference object with which to compare.
     * @return {@code true} if this object is the same as the other argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // Evaluates as identity, or instance-of plus field equality, since && binds tighter than
        // ||. A null other yields false.
        return this == other || other instanceof GetAgentDeploymentConfigResponse && equalTo((GetAgentDeploymentConfigResponse) other);
    }

    private boolean equalTo(GetAgentDeploymentConfigResponse other) {
        return agentDeploymentConfig.equals(other.agentDeploymentConfig);
    }

    @Override
    public int hashCode() {
        // Reuses the config's hash, consistent with equalTo delegating to the config's equals.
        return agentDeploymentConfig.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        // Embeds the config's own text, for example
        // GetAgentDeploymentConfigResponse{agentDeploymentConfig:
        // AgentDeploymentConfig{includeExportTaskJar: false}}.
        return "GetAgentDeploymentConfigResponse{agentDeploymentConfig: " + agentDeploymentConfig + "}";
    }

    /**
     * A null argument fails in the builder setter with its named message before the constructor is
     * reached.
     */
    public static GetAgentDeploymentConfigResponse of(AgentDeploymentConfig agentDeploymentConfig) {
        return builder()
                .agentDeploymentConfig(agentDeploymentConfig)
                .build();
    }

    /**
     * Collects missing field names into one list and throws once. With a single field, the list is
     * either absent or [agentDeploymentConfig].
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
     * Allocates the list lazily, so the usual all-present case creates nothing.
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
     * Returns a builder for {@code GetAgentDeploymentConfigResponse}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for {@code GetAgentDeploymentConfigResponse}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private AgentDeploymentConfig agentDeploymentConfig;
        /**
         * Package-visible flag that build sets. After that, the setter, from and build all fail
         * the state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * other must be non-null. Its field is non-null by construction, so the setter's own check
         * always passes here.
         */
        public Builder from(GetAgentDeploymentConfigResponse other) {
            checkNotBuilt();
            agentDeploymentConfig(other.getAgentDeploymentConfig());
            return this;
        }

        @JsonSetter("agentDeploymentConfig")
        public Builder agentDeploymentConfig(@Nonnull AgentDeploymentConfig agentDeploymentConfig) {
            checkNotBuilt();
            // Fails right away on null with a named message, rather than letting the constructor
            // report the field later as missing.
            this.agentDeploymentConfig = Preconditions.checkNotNull(
                    agentDeploymentConfig, "agentDeploymentConfig cannot be null");
            return this;
        }

        /**
         * Returns a newly-created {@code GetAgentDeploymentConfigResponse} from the state in this builder.
         */
        @CheckReturnValue
        public GetAgentDeploymentConfigResponse build() {
            checkNotBuilt();
            // Set before the constructor validates, so a build that throws because no config was
            // set still leaves the builder spent.
            _buildInvoked = true;
            return new GetAgentDeploymentConfigResponse(agentDeploymentConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
