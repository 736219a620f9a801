/*
 * Carries a SourceConfig together with an AgentId and an AgentSpecificConfig, all three required,
 * as an immutable value marked DoNotLog for logsafe. Callers and Jackson fill the single-use
 * Builder, and build() passes the three fields to the private constructor, where validateFields
 * reports every null field at once. The hash is computed lazily and cached in memoizedHashCode,
 * and equalTo reads that cache to reject unequal pairs early.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.multiple.api.AgentId;
import com.palantir.magritte.store.source.api.AgentSpecificConfig;
import com.palantir.magritte.store.source.api.SourceConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ValidateSourceCommandV2.Builder.class)
public final class ValidateSourceCommandV2 {
    private final SourceConfig sourceConfig;
    private final AgentId agentId;
    private final AgentSpecificConfig agentSpecificConfig;

    /**
     * Zero means not yet computed. A real hash of 0 looks the same, so such an object recomputes
     * on every call, which still gives the same value each time because the fields are final.
     */
    private int memoizedHashCode;

    private ValidateSourceCommandV2(
            SourceConfig sourceConfig, AgentId agentId, AgentSpecificConfig agentSpecificConfig) {
        validateFields(sourceConfig, agentId, agentSpecificConfig);
        this.sourceConfig = sourceConfig;
        this.agentId = agentId;
        this.agentSpecificConfig = agentSpecificConfig;
    }

    @JsonProperty("sourceConfig")
    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return agentId;
    }

    @JsonProperty("agentSpecificConfig")
    public AgentSpecificConfig getAgentSpecificConfig() {
        return agentSpecificConfig;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof ValidateSourceCommandV2 && equalTo((ValidateSourceCommandV2) other));
    }

    /**
     * If both sides have already cached a hash and the hashes differ, the objects cannot be equal,
     * so the field comparisons are skipped. For example, cached hashes 7 and 9 return false at
     * once, while a side with no cached hash falls through to the full check.
     */
    private boolean equalTo(final ValidateSourceCommandV2 other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceConfig.equals(other.sourceConfig)
                && agentId.equals(other.agentId)
                && agentSpecificConfig.equals(other.agentSpecificConfig);
    }

    @java.lang.Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier: h = 29791 + 961*a + 31*b + c for the
        // three field hashes. For example, a=1, b=2, c=3 gives 29791+961+62+3 = 30817, and int
        // overflow wraps silently.
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = 31 * h + sourceConfig.hashCode();
            h = 31 * h + agentId.hashCode();
            h = 31 * h + agentSpecificConfig.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @com.palantir.logsafe.DoNotLog
    @java.lang.Override
    public String toString() {
        // The DoNotLog annotation does not change the output: all three field values appear in the
        // string.
        return "ValidateSourceCommandV2{sourceConfig: " + sourceConfig + ", agentId: " + agentId
                + ", agentSpecificConfig: " + agentSpecificConfig + "}";
    }

    /**
     * Goes through the builder so each argument gets the same null check, and a null argument
     * fails in its setter before build() runs.
     */
    public static ValidateSourceCommandV2 of(
            SourceConfig sourceConfig, AgentId agentId, AgentSpecificConfig agentSpecificConfig) {
        return builder()
                .sourceConfig(sourceConfig)
                .agentId(agentId)
                .agentSpecificConfig(agentSpecificConfig)
                .build();
    }

    /**
     * Checks all three fields before throwing, so the error lists every missing name. For example,
     * a builder with only sourceConfig set yields [agentId, agentSpecificConfig].
     */
    private static void validateFields(
            SourceConfig sourceConfig, AgentId agentId, AgentSpecificConfig agentSpecificConfig) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceConfig, "sourceConfig");
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        missingFields = addFieldIfMissing(missingFields, agentSpecificConfig, "agentSpecificConfig");
        if (missingFields != null) {
            throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(
            java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 matches the number of fields that could be missing.
                missingFields = new java.util.ArrayList<>(3);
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
        private SourceConfig sourceConfig;

        private AgentId agentId;

        private AgentSpecificConfig agentSpecificConfig;

        /**
         * build() sets this flag before the constructor runs, so even if validation then throws,
         * the builder stays spent and later calls fail checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the same checks apply, and it cannot reopen a
         * builder that has already built.
         */
        public Builder from(ValidateSourceCommandV2 other) {
            checkNotBuilt();
            sourceConfig(other.getSourceConfig());
            agentId(other.getAgentId());
            agentSpecificConfig(other.getAgentSpecificConfig());
            return this;
        }

        @JsonSetter("sourceConfig")
        public Builder sourceConfig(@Nonnull SourceConfig sourceConfig) {
            checkNotBuilt();
            this.sourceConfig =
                    com.palantir.logsafe.Preconditions.checkNotNull(sourceConfig, "sourceConfig cannot be null");
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = com.palantir.logsafe.Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        @JsonSetter("agentSpecificConfig")
        public Builder agentSpecificConfig(@Nonnull AgentSpecificConfig agentSpecificConfig) {
            checkNotBuilt();
            this.agentSpecificConfig = com.palantir.logsafe.Preconditions.checkNotNull(
                    agentSpecificConfig, "agentSpecificConfig cannot be null");
            return this;
        }

        @com.google.errorprone.annotations.CheckReturnValue
        public ValidateSourceCommandV2 build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ValidateSourceCommandV2(sourceConfig, agentId, agentSpecificConfig);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
