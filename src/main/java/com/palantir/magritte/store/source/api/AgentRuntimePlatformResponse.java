/*
 * Holds a read-only set of AgentIds and a read-only map from AgentId to AgentSpecificConfig, and
 * converts both to and from JSON. A single-use Builder gathers the two collections, and build
 * passes them to the private constructor, which throws if either is null and then wraps each one
 * read-only. Jackson builds objects through the same builder, using its @JsonSetter methods. The
 * agents getter and the agents setters are marked @Deprecated. Equality compares both collections,
 * and the combined hash is cached once it is nonzero.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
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
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = AgentRuntimePlatformResponse.Builder.class)
public final class AgentRuntimePlatformResponse {
    private final Set<AgentId> agents;

    private final Map<AgentId, AgentSpecificConfig> agentConfigs;

    /**
     * Both collections are wrapped without copying, so they remain the builder's instances. This
     * is only stable because the builder rejects writes after build.
     */
    private AgentRuntimePlatformResponse(
            Set<AgentId> agents, Map<AgentId, AgentSpecificConfig> agentConfigs) {
        validateFields(agents, agentConfigs);
        this.agents = Collections.unmodifiableSet(agents);
        this.agentConfigs = Collections.unmodifiableMap(agentConfigs);
    }

    @Deprecated
    @JsonProperty("agents")
    public Set<AgentId> getAgents() {
        return agents;
    }

    @JsonProperty("agentConfigs")
    public Map<AgentId, AgentSpecificConfig> getAgentConfigs() {
        return agentConfigs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AgentRuntimePlatformResponse && equalTo((AgentRuntimePlatformResponse) other));
    }

    private boolean equalTo(AgentRuntimePlatformResponse other) {
        // If both cached hashes are nonzero and differ, the objects cannot be equal, so neither
        // collection is compared. When either cache is 0, the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The set is compared first. The map comparison runs only when the sets match.
        return agents.equals(other.agents) && agentConfigs.equals(other.agentConfigs);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Worked example: an empty set and an empty map both hash to 0, giving 31 * (31 * 1 +
            // 0) + 0 = 961. That value is nonzero, so it is cached. Larger hashes wrap around in
            // int arithmetic.
            int hashCode = 1;
            hashCode = 31 * hashCode + agents.hashCode();
            hashCode = 31 * hashCode + agentConfigs.hashCode();
            result = hashCode;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @DoNotLog
    public String toString() {
        // Prints the full set and every map entry, including each AgentSpecificConfig as that
        // class renders it.
        return "AgentRuntimePlatformResponse{"
                + "agents: " + agents
                + ", agentConfigs: " + agentConfigs
                + "}";
    }

    public static AgentRuntimePlatformResponse of(
            Set<AgentId> agents, Map<AgentId, AgentSpecificConfig> agentConfigs) {
        return builder().agents(agents).agentConfigs(agentConfigs).build();
    }

    private static void validateFields(
            Set<AgentId> agents, Map<AgentId, AgentSpecificConfig> agentConfigs) {
        // Fields are checked in declaration order. If both are null, the exception lists agents
        // and then agentConfigs.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agents, "agents");
        missingFields = addFieldIfMissing(missingFields, agentConfigs, "agentConfigs");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the two fields this class validates.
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
         * This default is non-null, so leaving agents unset does not cause a missing-field error
         * at build.
         */
        private Set<AgentId> agents = ConjureCollections.newSet();

        /**
         * Starts as an empty map with insertion order kept. A JSON document without agentConfigs
         * therefore builds to an empty map.
         */
        private Map<AgentId, AgentSpecificConfig> agentConfigs = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Both collections are overwritten with copies taken from other. Anything set on this
         * builder earlier is lost.
         */
        public Builder from(AgentRuntimePlatformResponse other) {
            checkNotBuilt();
            agents(other.getAgents());
            agentConfigs(other.getAgentConfigs());
            return this;
        }

        /**
         * Replaces the whole set with a new one built from the iterable, so repeated ids collapse
         * into one. A JSON null is skipped, while a Java null throws.
         */
        @Deprecated
        @JsonSetter(value = "agents", nulls = Nulls.SKIP)
        public Builder agents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            this.agents = ConjureCollections.newSet(Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        /**
         * Adds to the current set instead of replacing it. Ids already present are left as they
         * are.
         */
        @Deprecated
        public Builder addAllAgents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            ConjureCollections.addAll(this.agents, Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        /**
         * Adds a single id. An id that is already present leaves the set unchanged.
         */
        @Deprecated
        public Builder agents(AgentId agents) {
            checkNotBuilt();
            this.agents.add(agents);
            return this;
        }

        /**
         * Copies the given map into a fresh LinkedHashMap, so the builder does not share the
         * caller's instance. A JSON null keeps the existing map.
         */
        @JsonSetter(value = "agentConfigs", nulls = Nulls.SKIP)
        public Builder agentConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentConfigs) {
            checkNotBuilt();
            this.agentConfigs = new LinkedHashMap<>(Preconditions.checkNotNull(agentConfigs, "agentConfigs cannot be null"));
            return this;
        }

        /**
         * Merging follows Map.putAll: for a repeated key, the incoming config wins.
         */
        public Builder putAllAgentConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentConfigs) {
            checkNotBuilt();
            this.agentConfigs.putAll(Preconditions.checkNotNull(agentConfigs, "agentConfigs cannot be null"));
            return this;
        }

        /**
         * Puts one entry with no null check, overwriting any config already stored for that key.
         */
        public Builder agentConfigs(AgentId key, AgentSpecificConfig value) {
            checkNotBuilt();
            this.agentConfigs.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentRuntimePlatformResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The builder's collections are handed over directly. checkNotBuilt keeps them from
            // changing after this point.
            return new AgentRuntimePlatformResponse(agents, agentConfigs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }

    /**
     * Cached hash, read by equalTo. A value of 0 marks it as not yet computed.
     */
    private int memoizedHashCode;
}
