/*
 * Holds one read-only mapping from AgentId to AgentSpecificConfig and converts it to and from
 * JSON. Callers fill a Builder, and so does Jackson during deserialization; build then hands the
 * builder's map to the private constructor, which rejects a null map and wraps it read-only. Each
 * Builder produces at most one object, because every mutator throws once build has run. Equality
 * and hashing go by map contents, and the hash is cached once it has been computed as a nonzero
 * value.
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
@JsonDeserialize(builder = AgentRuntimePlatformRequest.Builder.class)
public final class AgentRuntimePlatformRequest {
    private final Map<AgentId, AgentSpecificConfig> agentSpecificConfigs;

    /**
     * The map is wrapped, not copied, so the object shares the builder's map. This holds steady
     * because the builder refuses writes after build.
     */
    private AgentRuntimePlatformRequest(Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
        validateFields(agentSpecificConfigs);
        this.agentSpecificConfigs = Collections.unmodifiableMap(agentSpecificConfigs);
    }

    @JsonProperty("agentSpecificConfigs")
    public Map<AgentId, AgentSpecificConfig> getAgentSpecificConfigs() {
        return agentSpecificConfigs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AgentRuntimePlatformRequest && equalTo((AgentRuntimePlatformRequest) other));
    }

    private boolean equalTo(AgentRuntimePlatformRequest other) {
        // This is a shortcut. If both cached hashes are set and they differ, the maps cannot be
        // equal, so the entry-by-entry comparison is skipped. A zero cache counts as unknown and
        // never leads to a false result here.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentSpecificConfigs.equals(other.agentSpecificConfigs);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Zero doubles as "not computed". An empty map hashes to 0, so an empty request recomputes
        // its hash on every call, and the shortcut in equalTo never applies to it.
        if (result == 0) {
            result = agentSpecificConfigs.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @DoNotLog
    public String toString() {
        // Every entry is printed, so the text contains whatever each AgentSpecificConfig prints.
        // Both the class and this method carry @DoNotLog.
        return "AgentRuntimePlatformRequest{"
                + "agentSpecificConfigs: " + agentSpecificConfigs
                + "}";
    }

    public static AgentRuntimePlatformRequest of(Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
        return builder().agentSpecificConfigs(agentSpecificConfigs).build();
    }

    private static void validateFields(Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
        // The list stays null while no field is null. A non-null list therefore means at least one
        // field is missing, and the exception reports the names under missingFields.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentSpecificConfigs, "agentSpecificConfigs");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated only when the first null field is found, with a capacity of one for
     * this class's single field. The list is returned, possibly still null, so that calls can be
     * chained.
     */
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * The map starts empty, so a builder that is never given entries builds a request with an
         * empty map instead of failing validation. LinkedHashMap keeps the insertion order.
         */
        private Map<AgentId, AgentSpecificConfig> agentSpecificConfigs = new LinkedHashMap<>();
        /**
         * Set to true by build. checkNotBuilt reads it to block any use of the builder afterwards.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * This replaces the builder's map rather than merging into it, so entries added before
         * this call are discarded in favour of a copy of other's map.
         */
        public Builder from(AgentRuntimePlatformRequest other) {
            checkNotBuilt();
            agentSpecificConfigs(other.getAgentSpecificConfigs());
            return this;
        }

        /**
         * Because of Nulls.SKIP, a JSON null leaves the current map unchanged. A null passed from
         * Java throws instead. The argument is copied, so later edits to the caller's map do not
         * reach the builder.
         */
        @JsonSetter(
                value = "agentSpecificConfigs",
                nulls = Nulls.SKIP)
        public Builder agentSpecificConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
            checkNotBuilt();
            this.agentSpecificConfigs = new LinkedHashMap<>(Preconditions.checkNotNull(agentSpecificConfigs, "agentSpecificConfigs cannot be null"));
            return this;
        }

        /**
         * Entries are merged into the current map. Where a key is already present, the incoming
         * config replaces the old one.
         */
        public Builder putAllAgentSpecificConfigs(@Nonnull Map<AgentId, AgentSpecificConfig> agentSpecificConfigs) {
            checkNotBuilt();
            this.agentSpecificConfigs.putAll(Preconditions.checkNotNull(agentSpecificConfigs, "agentSpecificConfigs cannot be null"));
            return this;
        }

        /**
         * Adds one entry, or overwrites the entry for an existing key. Neither argument is checked
         * here.
         */
        public Builder agentSpecificConfigs(AgentId key, AgentSpecificConfig value) {
            checkNotBuilt();
            this.agentSpecificConfigs.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentRuntimePlatformRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The builder's own map is passed, not a copy. The flag set just above stops the
            // builder from changing that map later.
            return new AgentRuntimePlatformRequest(agentSpecificConfigs);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }

    /**
     * Holds the result of hashCode and is read by equalTo. A value of 0 means the hash has not
     * been computed yet.
     */
    private int memoizedHashCode;
}
