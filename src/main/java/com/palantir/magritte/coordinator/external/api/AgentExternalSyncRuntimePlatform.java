/*
 * Holds a required set of agent ids as an immutable value that Jackson reads and writes under the
 * JSON property agentIds. Callers and deserialization fill a set in the nested builder, which can
 * replace it, add one id or add many. Build then hands that set to the private constructor, which
 * validates it and exposes it read-only. The hash code is cached after its first computation, and
 * equality uses cached values as a shortcut before comparing sets.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = AgentExternalSyncRuntimePlatform.Builder.class)
public final class AgentExternalSyncRuntimePlatform {
    private final Set<AgentId> agentIds;

    /**
     * Zero means not yet computed; a set whose real hash is zero, such as the empty set, is
     * recomputed on every call and never takes part in the equality shortcut.
     */
    private int memoizedHashCode;

    private AgentExternalSyncRuntimePlatform(Set<AgentId> agentIds) {
        validateFields(agentIds);
        // The read-only view wraps the set the builder passed in; every builder mutator checks
        // that build has not run, so that set cannot change through the builder afterwards.
        this.agentIds = Collections.unmodifiableSet(agentIds);
    }

    @JsonProperty("agentIds")
    public Set<AgentId> getAgentIds() {
        return agentIds;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof AgentExternalSyncRuntimePlatform
                        && equalTo((AgentExternalSyncRuntimePlatform) other));
    }

    private boolean equalTo(AgentExternalSyncRuntimePlatform other) {
        // Differing cached hash codes mean the values differ.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 &&
                    this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set equality ignores order, so {a, b} equals {b, a}.
        return agentIds.equals(other.agentIds);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = agentIds.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "AgentExternalSyncRuntimePlatform" + "{agentIds: " + agentIds + "}";
    }

    public static AgentExternalSyncRuntimePlatform of(Set<AgentId> agentIds) {
        return builder().agentIds(agentIds).build();
    }

    private static void validateFields(Set<AgentId> agentIds) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentIds, "agentIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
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

    /**
     * {@link AgentExternalSyncRuntimePlatform Builder} for {@link AgentExternalSyncRuntimePlatform}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so a builder given no ids builds a platform with an empty set instead of
         * failing validation.
         */
        private Set<AgentId> agentIds = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentExternalSyncRuntimePlatform other) {
            checkNotBuilt();
            agentIds(other.getAgentIds());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore a JSON null here and keep the current set, while a
         * non-null value replaces everything added so far. For example, agentIds of [a, b], then
         * agentIds(c), then addAllAgentIds of [a] yields {a, b, c}; calling this setter last would
         * drop c.
         */
        @JsonSetter(value = "agentIds", nulls = Nulls.SKIP)
        public Builder agentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            this.agentIds = ConjureCollections.newSet(Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        /**
         * Adds to the current set instead of replacing it, and duplicates collapse because the
         * target is a set.
         */
        public Builder addAllAgentIds(@Nonnull Iterable<? extends AgentId> agentIds) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.agentIds, Preconditions.checkNotNull(agentIds, "agentIds cannot be null"));
            return this;
        }

        public Builder agentIds(AgentId agentIds) {
            checkNotBuilt();
            this.agentIds.add(agentIds);
            return this;
        }

        @CheckReturnValue
        public AgentExternalSyncRuntimePlatform build() {
            checkNotBuilt();
            // Flagged before construction, so a second build fails the state check even if the
            // first one threw.
            _buildInvoked = true;
            return new AgentExternalSyncRuntimePlatform(agentIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
