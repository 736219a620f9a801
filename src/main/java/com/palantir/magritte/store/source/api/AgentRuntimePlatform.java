/*
 * Wraps a map from agent id to agent-specific config as an immutable value, which Jackson reads
 * through the nested Builder and writes through its getter. The Builder gathers entries into an
 * insertion-ordered map by replacing the whole map, merging another map or putting single pairs.
 * build hands that map to the private constructor, which checks it for null and wraps it
 * read-only. Because build marks the Builder used and every mutator then throws, the wrapped map
 * can no longer change after construction.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = AgentRuntimePlatform.Builder.class)
public final class AgentRuntimePlatform {
    private final Map<AgentId, AgentSpecificConfig> agentSpecificConfigs;

    private AgentRuntimePlatform(Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
        validateFields(agentSpecificConfigs);
        // The Builder's map is wrapped, not copied, and only the Builder's refusal of changes
        // after build keeps it fixed. Iteration follows the Builder's insertion order.
        this.agentSpecificConfigs = Collections.unmodifiableMap(agentSpecificConfigs);
    }

    @JsonProperty("agentSpecificConfigs")
    public Map<AgentId, AgentSpecificConfig> getAgentSpecificConfigs() {
        return agentSpecificConfigs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof AgentRuntimePlatform && equalTo((AgentRuntimePlatform) other));
    }

    /**
     * Zero means not yet computed.
     */
    private int memoizedHashCode;

    private boolean equalTo(AgentRuntimePlatform other) {
        // Equal maps always hash equally, so two filled caches that differ prove inequality
        // without walking the maps.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentSpecificConfigs.equals(other.agentSpecificConfigs);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // The result is the map's own hash, the sum of its entries' hashes. An empty map
            // hashes to 0, so its hash is recomputed on each call instead of being cached.
            result = agentSpecificConfigs.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "AgentRuntimePlatform{"
                + "agentSpecificConfigs: " + agentSpecificConfigs
                + "}";
    }

    /**
     * Shorthand that goes through the Builder's replacing setter, which copies the given map.
     * Later changes to the caller's map therefore don't reach the instance, and a null map throws
     * from the setter before validation.
     */
    public static AgentRuntimePlatform of(Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
        return builder().agentSpecificConfigs(agentSpecificConfigs).build();
    }

    private static void validateFields(Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
        List<String> missingFields = null;
        // Through the Builder the map is never null, since it starts empty and every setter keeps
        // it non-null, so an empty map is a valid value here.
        missingFields = addFieldIfMissing(missingFields, agentSpecificConfigs, "agentSpecificConfigs");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev,
            Object fieldValue,
            String fieldName) {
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
         * Starts empty, so JSON without agentSpecificConfigs builds a platform with no entries.
         */
        private Map<AgentId, AgentSpecificConfig> agentSpecificConfigs = new LinkedHashMap<>();

        /**
         * Set by the first build call. After that every mutator and build throw, which is what
         * keeps the map wrapped by the constructor unchanged.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentRuntimePlatform other) {
            checkNotBuilt();
            agentSpecificConfigs(other.getAgentSpecificConfigs());
            return this;
        }

        @JsonSetter(value = "agentSpecificConfigs", nulls = Nulls.SKIP)
        public Builder agentSpecificConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
            checkNotBuilt();
            // Replaces rather than merges: the argument is copied into a new LinkedHashMap, which
            // discards earlier entries and stops later changes to the argument from reaching this
            // Builder.
            this.agentSpecificConfigs = new LinkedHashMap<>(Preconditions.checkNotNull(
                    agentSpecificConfigs, "agentSpecificConfigs cannot be null"));
            return this;
        }

        /**
         * Merges into the current map. A key already present takes the new value but keeps its
         * original position in the insertion order.
         */
        public Builder putAllAgentSpecificConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
            checkNotBuilt();
            this.agentSpecificConfigs.putAll(Preconditions.checkNotNull(
                    agentSpecificConfigs, "agentSpecificConfigs cannot be null"));
            return this;
        }

        /**
         * Adds one pair, or replaces the value of an existing key in place, keeping that key's
         * position.
         */
        public Builder agentSpecificConfigs(AgentId key, AgentSpecificConfig value) {
            checkNotBuilt();
            this.agentSpecificConfigs.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentRuntimePlatform build() {
            checkNotBuilt();
            // The flag is set before construction, so even a build that fails validation leaves
            // this Builder unusable.
            _buildInvoked = true;
            return new AgentRuntimePlatform(agentSpecificConfigs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
