/*
 * Immutable value pairing an AgentId with a target version string, made only through its one-shot
 * Builder, which Jackson also uses to read it from JSON. Builder setters reject null. build() then
 * hands the fields to the private constructor, where validateFields gathers every still-unset
 * field into one exception. equals and hashCode compare both fields, and the hash is cached after
 * its first computation.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = UpgradeBootvisorTask.Builder.class)
public final class UpgradeBootvisorTask {
    private final AgentId agentId;
    private final String targetVersion;

    /**
     * Cached hashCode result; 0 means not yet computed, so a task whose real hash is 0 recomputes
     * it on every call.
     */
    private int memoizedHashCode;

    private UpgradeBootvisorTask(AgentId agentId, @Safe String targetVersion) {
        // Runs before the assignments, so no instance with a null field is ever constructed; a
        // Builder whose setters were never called reaches here with nulls.
        validateFields(agentId, targetVersion);
        this.agentId = agentId;
        this.targetVersion = targetVersion;
    }

    @JsonProperty("agentId")
    public AgentId getAgentId() {
        return this.agentId;
    }

    @JsonProperty("targetVersion")
    @Safe
    public String getTargetVersion() {
        return this.targetVersion;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpgradeBootvisorTask && equalTo((UpgradeBootvisorTask) other));
    }

    private boolean equalTo(UpgradeBootvisorTask other) {
        // If both objects have already cached their hashes and those differ, the fields cannot all
        // be equal, so the field comparison is skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentId.equals(other.agentId) && targetVersion.equals(other.targetVersion);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Computes 31*(31*1 + agentId hash) + targetVersion hash, i.e. 961 + 31*a + b with int
            // overflow wrapping; for hashes 1 and 2 that gives 994.
            int hash = 1;
            hash *= 31;
            hash = hash + agentId.hashCode();
            hash *= 31;
            hash = hash + targetVersion.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "UpgradeBootvisorTask{"
                + "agentId: "
                + agentId
                + ", targetVersion: "
                + targetVersion
                + "}";
    }

    /**
     * Same rules as the builder: a null argument fails in its setter before build() runs.
     */
    public static UpgradeBootvisorTask of(AgentId agentId, @Safe String targetVersion) {
        return builder()
                .agentId(agentId)
                .targetVersion(targetVersion)
                .build();
    }

    private static void validateFields(AgentId agentId, String targetVersion) {
        // The list stays null until the first missing field, so the all-set path allocates
        // nothing; if both fields are null the exception lists [agentId, targetVersion].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
        missingFields = addFieldIfMissing(missingFields, targetVersion, "targetVersion");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when fieldValue is non-null; otherwise it appends fieldName, creating
     * the list on first use.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private AgentId agentId;

        @Safe
        private String targetVersion;

        /**
         * Set by build(). Once true, every setter, from, and a second build() fail the state
         * check, so a builder yields at most one task.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so it inherits their null and already-built checks.
         */
        public Builder from(UpgradeBootvisorTask other) {
            checkNotBuilt();
            agentId(other.getAgentId());
            targetVersion(other.getTargetVersion());
            return this;
        }

        @JsonSetter("agentId")
        public Builder agentId(@Nonnull AgentId agentId) {
            checkNotBuilt();
            this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
            return this;
        }

        @JsonSetter("targetVersion")
        public Builder targetVersion(@Nonnull @Safe String targetVersion) {
            checkNotBuilt();
            this.targetVersion = Preconditions.checkNotNull(targetVersion, "targetVersion cannot be null");
            return this;
        }

        @CheckReturnValue
        public UpgradeBootvisorTask build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UpgradeBootvisorTask(agentId, targetVersion);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
