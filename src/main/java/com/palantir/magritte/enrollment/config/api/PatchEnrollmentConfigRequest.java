/*
 * Holds a patch request with two optional settings, agentProxyEnabled and
 * directorySourceTypeConfig, as an immutable value that Jackson reads and writes under those JSON
 * property names. Instances come only from Builder, whether built directly, through of, or by
 * Jackson via the builder, and build hands the collected values to the private constructor, which
 * checks that neither Optional is null. An absent setting is an empty Optional, never null.
 * Equality compares both Optionals, and the hash code is computed once and then cached.
 */
package com.palantir.magritte.enrollment.config.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = PatchEnrollmentConfigRequest.Builder.class)
public final class PatchEnrollmentConfigRequest {
    private final java.util.Optional<AgentProxyEnabledRequest> agentProxyEnabled;

    private final java.util.Optional<DirectorySourceTypeConfig> directorySourceTypeConfig;

    /**
     * Cached hash where 0 means not yet computed, so a value whose real hash is 0 is recomputed on
     * every call. The field is not volatile, so racing threads may each compute it, but they all
     * store the same number.
     */
    private int memoizedHashCode;

    private PatchEnrollmentConfigRequest(java.util.Optional<AgentProxyEnabledRequest> agentProxyEnabled,
            java.util.Optional<DirectorySourceTypeConfig> directorySourceTypeConfig) {
        // Runs before the fields are assigned so a null Optional is never stored. Through Builder
        // this cannot fail, because its fields start as Optional.empty() and its setters reject
        // null.
        validateFields(agentProxyEnabled, directorySourceTypeConfig);
        this.agentProxyEnabled = agentProxyEnabled;
        this.directorySourceTypeConfig = directorySourceTypeConfig;
    }

    @JsonProperty(value = "agentProxyEnabled")
    public java.util.Optional<AgentProxyEnabledRequest> getAgentProxyEnabled() {
        return agentProxyEnabled;
    }

    @JsonProperty(value = "directorySourceTypeConfig")
    public java.util.Optional<DirectorySourceTypeConfig> getDirectorySourceTypeConfig() {
        return directorySourceTypeConfig;
    }

    @Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof PatchEnrollmentConfigRequest && equalTo((PatchEnrollmentConfigRequest) other));
    }

    private boolean equalTo(PatchEnrollmentConfigRequest other) {
        // Quick reject: if both hashes are already cached and differ, the values cannot be equal.
        // A 0 on either side means not cached, so the full field comparison runs instead.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentProxyEnabled.equals(other.agentProxyEnabled)
                && directorySourceTypeConfig.equals(other.directorySourceTypeConfig);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Example: with field hashes a and b the result is 31 * (31 * 1 + a) + b, that is 961
            // + 31a + b, with int overflow wrapping silently.
            int hash = 1;
            hash = 31 * hash + agentProxyEnabled.hashCode();
            hash = 31 * hash + directorySourceTypeConfig.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "PatchEnrollmentConfigRequest{"
                + "agentProxyEnabled: " + agentProxyEnabled
                + ", directorySourceTypeConfig: " + directorySourceTypeConfig
                + "}";
    }

    /**
     * Both arguments are required here because Optional.of throws NullPointerException on null. To
     * leave a setting absent, use builder() and skip its setter.
     */
    public static PatchEnrollmentConfigRequest of(
            AgentProxyEnabledRequest agentProxyEnabled,
            DirectorySourceTypeConfig directorySourceTypeConfig) {
        return builder()
                .agentProxyEnabled(java.util.Optional.of(agentProxyEnabled))
                .directorySourceTypeConfig(java.util.Optional.of(directorySourceTypeConfig))
                .build();
    }

    private static void validateFields(java.util.Optional<AgentProxyEnabledRequest> agentProxyEnabled,
            java.util.Optional<DirectorySourceTypeConfig> directorySourceTypeConfig) {
        // The list stays null until a field is found missing, so the all-present case allocates
        // nothing. When it is non-null, the exception names every missing field at once.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentProxyEnabled, "agentProxyEnabled");
        missingFields = addFieldIfMissing(missingFields, directorySourceTypeConfig, "directorySourceTypeConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    @Nullable
    private static List<String> addFieldIfMissing(@Nullable List<String> prev,
            java.lang.Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        // Only null counts as missing; an empty Optional is treated as present.
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
         * Defaults to empty so a builder with nothing set still builds, and a JSON body without
         * this property yields an empty Optional.
         */
        private java.util.Optional<AgentProxyEnabledRequest> agentProxyEnabled = java.util.Optional.empty();

        private java.util.Optional<DirectorySourceTypeConfig> directorySourceTypeConfig = java.util.Optional.empty();

        /**
         * Set by build. Afterwards every setter, from, and build itself fail through
         * checkNotBuilt, so each builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both settings from an existing request so a caller can change one and keep the
         * other. It goes through the Optional setters, so both values pass the null checks again.
         */
        public Builder from(PatchEnrollmentConfigRequest other) {
            checkNotBuilt();
            agentProxyEnabled(other.getAgentProxyEnabled());
            directorySourceTypeConfig(other.getDirectorySourceTypeConfig());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for an explicit JSON null. The field keeps its
         * current value, empty unless set earlier, so a JSON null never reaches checkNotNull.
         */
        @JsonSetter(
                value = "agentProxyEnabled",
                nulls = Nulls.SKIP)
        public Builder agentProxyEnabled(
                @Nonnull java.util.Optional<AgentProxyEnabledRequest> agentProxyEnabled) {
            checkNotBuilt();
            this.agentProxyEnabled = Preconditions.checkNotNull(agentProxyEnabled, "agentProxyEnabled cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a present value; passing null throws instead of
         * producing an empty Optional.
         */
        public Builder agentProxyEnabled(
                @Nonnull AgentProxyEnabledRequest agentProxyEnabled) {
            checkNotBuilt();
            this.agentProxyEnabled = java.util.Optional.of(Preconditions.checkNotNull(agentProxyEnabled, "agentProxyEnabled cannot be null"));
            return this;
        }

        /**
         * Same null handling as the agentProxyEnabled setter: an explicit JSON null leaves the
         * current value in place.
         */
        @JsonSetter(
                value = "directorySourceTypeConfig",
                nulls = Nulls.SKIP)
        public Builder directorySourceTypeConfig(
                @Nonnull java.util.Optional<DirectorySourceTypeConfig> directorySourceTypeConfig) {
            checkNotBuilt();
            this.directorySourceTypeConfig = Preconditions.checkNotNull(directorySourceTypeConfig, "directorySourceTypeConfig cannot be null");
            return this;
        }

        public Builder directorySourceTypeConfig(
                @Nonnull DirectorySourceTypeConfig directorySourceTypeConfig) {
            checkNotBuilt();
            this.directorySourceTypeConfig = java.util.Optional.of(Preconditions.checkNotNull(directorySourceTypeConfig, "directorySourceTypeConfig cannot be null"));
            return this;
        }

        @CheckReturnValue
        public PatchEnrollmentConfigRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PatchEnrollmentConfigRequest(agentProxyEnabled, directorySourceTypeConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
