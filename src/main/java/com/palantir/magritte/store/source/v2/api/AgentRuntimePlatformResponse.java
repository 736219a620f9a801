/*
 * Immutable JSON value holding a set of agent ids and a map from agent id to per-agent
 * configuration, created through its nested Builder, which Jackson also uses to read JSON. The
 * builder accumulates into a set from ConjureCollections and an insertion-ordered LinkedHashMap.
 * build() hands both to the private constructor, which checks that neither is null and wraps them
 * in unmodifiable views. The hash code is computed once and cached, and equality uses cached
 * hashes for a quick rejection before comparing contents. Every mutator and build() check a flag
 * set by build(), so each builder builds once.
 */
package com.palantir.magritte.store.source.v2.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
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

@JsonDeserialize(builder = AgentRuntimePlatformResponse.Builder.class)
@Unsafe
public final class AgentRuntimePlatformResponse {

    private final Set<AgentId> agents;

    private final Map<AgentId, AgentSpecificConfig> agentConfigs;

    /**
     * Zero means not yet computed; a true hash of zero is simply recomputed on each call. Racing
     * threads may each compute it, but they store the same value.
     */
    private int memoizedHashCode;

    private AgentRuntimePlatformResponse(Set<AgentId> agents, Map<AgentId, AgentSpecificConfig> agentConfigs) {
        validateFields(agents, agentConfigs);
        // The views wrap the builder's own collections without copying; the builder cannot change
        // them afterwards because every mutator checks the build flag.
        this.agents = Collections.unmodifiableSet(agents);
        this.agentConfigs = Collections.unmodifiableMap(agentConfigs);
    }

    @JsonProperty("agents")
    @Deprecated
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
        // Only when both hashes are already cached and differ can the objects be declared unequal
        // without comparing contents; a zero on either side skips this shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agents.equals(other.agents)
                && agentConfigs.equals(other.agentConfigs);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With agents hash a and configs hash c the result is 31 * (31 + a) + c, wrapping on
            // int overflow.
            hash = 31 * hash + agents.hashCode();
            hash = 31 * hash + agentConfigs.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AgentRuntimePlatformResponse{"
                + "agents: " + agents
                + ", agentConfigs: " + agentConfigs
                + "}";
    }

    /**
     * The map is copied into a new LinkedHashMap by the builder, so later changes to the caller's
     * map do not affect the result.
     */
    public static AgentRuntimePlatformResponse of(Set<AgentId> agents, Map<AgentId, AgentSpecificConfig> agentConfigs) {
        return builder().agents(agents).agentConfigs(agentConfigs).build();
    }

    private static void validateFields(Set<AgentId> agents, Map<AgentId, AgentSpecificConfig> agentConfigs) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agents, "agents");
        missingFields = addFieldIfMissing(missingFields, agentConfigs, "agentConfigs");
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
                // Capacity 2 matches the two fields checked in validateFields.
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

        boolean _buildInvoked;

        /**
         * Both collections start empty, so JSON omitting either key yields empty collections
         * rather than a validation failure.
         */
        private Set<AgentId> agents = ConjureCollections.newSet();

        private Map<AgentId, AgentSpecificConfig> agentConfigs = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(AgentRuntimePlatformResponse other) {
            checkNotBuilt();
            agents(other.getAgents());
            agentConfigs(other.getAgentConfigs());
            return this;
        }

        /**
         * Replaces the whole set; addAllAgents and the single-id overload add to it instead.
         * Nulls.SKIP keeps the current set when the JSON value is null.
         */
        @Deprecated
        @JsonSetter(value = "agents", nulls = Nulls.SKIP)
        public Builder agents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            this.agents = ConjureCollections.newSet(Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        @Deprecated
        public Builder addAllAgents(@Nonnull Iterable<? extends AgentId> agents) {
            checkNotBuilt();
            // Adds to the existing set, so duplicates collapse: ids a, b followed by
            // addAllAgents(b, c) leave a, b and c.
            ConjureCollections.addAll(this.agents, Preconditions.checkNotNull(agents, "agents cannot be null"));
            return this;
        }

        @Deprecated
        public Builder agents(AgentId agents) {
            checkNotBuilt();
            // Adds one id to the current set; an id already present leaves the set unchanged.
            this.agents.add(agents);
            return this;
        }

        /**
         * Replaces the map with a fresh LinkedHashMap copy that keeps the argument's iteration
         * order; putAllAgentConfigs and the key/value overload merge instead.
         */
        @JsonSetter(value = "agentConfigs", nulls = Nulls.SKIP)
        public Builder agentConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentConfigs) {
            checkNotBuilt();
            this.agentConfigs = new LinkedHashMap<>(
                    Preconditions.checkNotNull(agentConfigs, "agentConfigs cannot be null"));
            return this;
        }

        public Builder putAllAgentConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentConfigs) {
            checkNotBuilt();
            // Merges into the current map; for a key already present, the incoming config replaces
            // the old one.
            this.agentConfigs.putAll(Preconditions.checkNotNull(agentConfigs, "agentConfigs cannot be null"));
            return this;
        }

        /**
         * agentId specific runtime configs
         */
        public Builder agentConfigs(AgentId key, AgentSpecificConfig value) {
            checkNotBuilt();
            // A repeated key overwrites its earlier value but keeps its original insertion
            // position in iteration order.
            this.agentConfigs.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentRuntimePlatformResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Passes the builder's own collections, which the constructor wraps without copying;
            // the flag set just above blocks any later mutation through this builder.
            return new AgentRuntimePlatformResponse(agents, agentConfigs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
