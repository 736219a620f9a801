/*
 * Holds one required boolean, includeExportTaskJar, as an immutable value built through a one-shot
 * Builder that Jackson also uses for JSON input. A primitive boolean defaults to false, so the
 * builder keeps a separate initialised flag. Build rejects any builder whose setter was never
 * called, whether by code or because the JSON lacked the field. Every mutator and build first
 * check whether build has already run, so each builder yields at most one instance.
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

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = AgentDeploymentConfig.Builder.class)
public final class AgentDeploymentConfig {

    private final boolean includeExportTaskJar;

    private AgentDeploymentConfig(boolean includeExportTaskJar) {
        this.includeExportTaskJar = includeExportTaskJar;
    }

    @JsonProperty("includeExportTaskJar")
    public @Safe boolean getIncludeExportTaskJar() {
        return includeExportTaskJar;
    }

    /**
     * Returns that this {@code AgentDeploymentConfig} is equal to {@code other}.
     * @param other the reference object with which to compare.
     * @return {@code true} if this object is the same as the other argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        // Because && binds tighter than ||, this reads as identity, or same type and equal field.
        // A null other fails instanceof and yields false.
        return this == other || other instanceof AgentDeploymentConfig && equalTo((AgentDeploymentConfig) other);
    }

    private boolean equalTo(AgentDeploymentConfig other) {
        return includeExportTaskJar == other.includeExportTaskJar;
    }

    @Override
    public int hashCode() {
        // Hashes the single field the same way equalTo compares it, so equal configs hash alike.
        return Boolean.hashCode(includeExportTaskJar);
    }

    @Override
    @Safe
    public String toString() {
        // For true this gives AgentDeploymentConfig{includeExportTaskJar: true}.
        return "AgentDeploymentConfig{includeExportTaskJar: " + includeExportTaskJar + "}";
    }

    /**
     * Goes through the builder setter, so the field always counts as set and this path never fails
     * the missing-field check.
     */
    public static AgentDeploymentConfig of(@Safe boolean includeExportTaskJar) {
        return builder()
                .includeExportTaskJar(includeExportTaskJar)
                .build();
    }

    /**
     * Returns a builder for {@code AgentDeploymentConfig}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for {@code AgentDeploymentConfig}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe private boolean includeExportTaskJar;
        /**
         * Set in build before validation runs. A builder whose build threw for a missing field is
         * therefore still spent, and any later call fails the state check.
         */
        boolean _buildInvoked;
        /**
         * Separates an explicit false from the default false. Only the setter turns it on.
         */
        private boolean _includeExportTaskJarInitialized = false;

        private Builder() {}

        /**
         * Copies through the public setter, so the initialised flag is set too. A null other fails
         * on the getter call.
         */
        public Builder from(AgentDeploymentConfig other) {
            checkNotBuilt();
            includeExportTaskJar(other.getIncludeExportTaskJar());
            return this;
        }

        @JsonSetter("includeExportTaskJar")
        public Builder includeExportTaskJar(@Safe boolean includeExportTaskJar) {
            checkNotBuilt();
            this.includeExportTaskJar = includeExportTaskJar;
            _includeExportTaskJarInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Starts from null so no list is allocated when nothing is missing. For an unset field
            // the result is the one-element list [includeExportTaskJar].
            missingFields = addFieldIfMissing(missingFields, _includeExportTaskJarInitialized, "includeExportTaskJar");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<String>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
         * Returns a newly-created {@code AgentDeploymentConfig} from the state in this builder.
         */
        @CheckReturnValue
        public AgentDeploymentConfig build() {
            checkNotBuilt();
            // Order matters here. builder().build() marks the builder used, then throws
            // SafeIllegalArgumentException listing includeExportTaskJar, and a second build()
            // throws from checkNotBuilt instead.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new AgentDeploymentConfig(includeExportTaskJar);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
