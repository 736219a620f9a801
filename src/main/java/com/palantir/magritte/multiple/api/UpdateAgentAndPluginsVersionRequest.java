/*
 * Holds an immutable request that pairs a set of plugins with an agent version. Instances come
 * only from the nested Builder, which Jackson also uses when deserializing. The builder collects
 * values, and build() passes them to the private constructor, which rejects null fields and wraps
 * the set read-only. Equality and hashing cover both fields, and the hash is cached after its
 * first use. Each builder can produce one instance, because every mutator and build() fail once
 * build() has run.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = UpdateAgentAndPluginsVersionRequest.Builder.class)
public final class UpdateAgentAndPluginsVersionRequest {
    private final Set<Plugin> plugins;

    private final AgentVersion agentVersion;

    private UpdateAgentAndPluginsVersionRequest(Set<Plugin> plugins, AgentVersion agentVersion) {
        validateFields(plugins, agentVersion);
        // The unmodifiable wrapper is a view over the builder's set, so the set stays fixed only
        // because the builder refuses further changes after build().
        this.plugins = Collections.unmodifiableSet(plugins);

        this.agentVersion = agentVersion;
    }

    @JsonProperty("plugins")
    public Set<Plugin> getPlugins() {
        return plugins;
    }

    @JsonProperty("agentVersion")
    public AgentVersion getAgentVersion() {
        return agentVersion;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdateAgentAndPluginsVersionRequest
                        && equalTo((UpdateAgentAndPluginsVersionRequest) other));
    }

    private boolean equalTo(UpdateAgentAndPluginsVersionRequest other) {
        // If both hashes are cached and they differ, the objects cannot be equal and the field
        // comparison is skipped; a zero hash means not yet computed.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return plugins.equals(other.plugins) && agentVersion.equals(other.agentVersion);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Zero marks a hash that has not been computed, so a combination that really is zero is
        // recomputed on every call. For example, a plugins hash of 2 and a version hash of 5 give
        // 31*1+2=33, then 31*33+5=1028.
        if (result == 0) {
            result = 1;

            result = 31 * result + plugins.hashCode();

            result = 31 * result + agentVersion.hashCode();

            memoizedHashCode = result;
        }
        return result;
    }

    private int memoizedHashCode;

    @Override
    @Safe
    public String toString() {
        return "UpdateAgentAndPluginsVersionRequest{" + "plugins: " + plugins + ", " + "agentVersion: " + agentVersion
                + "}";
    }

    /**
     * This goes through the builder, so a null set or null version fails in the setter's null
     * check before the constructor runs.
     */
    public static UpdateAgentAndPluginsVersionRequest of(Set<Plugin> plugins, AgentVersion agentVersion) {
        return builder().plugins(plugins).agentVersion(agentVersion).build();
    }

    private static void validateFields(Set<Plugin> plugins, AgentVersion agentVersion) {
        // The list is created only when a field is missing, and every missing name is reported in
        // one exception. For example, building without agentVersion throws with missingFields
        // [agentVersion].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, plugins, "plugins");
        missingFields = addFieldIfMissing(missingFields, agentVersion, "agentVersion");
        if (null != missingFields) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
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
        /**
         * Starting from an empty set keeps plugins non-null at build time, so an omitted plugins
         * property yields an empty set rather than a validation error.
         */
        private Set<Plugin> plugins = ConjureCollections.newSet();

        private AgentVersion agentVersion;

        private Builder() {}

        public Builder from(UpdateAgentAndPluginsVersionRequest other) {
            checkNotBuilt();
            plugins(other.getPlugins());
            agentVersion(other.getAgentVersion());
            return this;
        }

        /**
         * Because of Nulls.SKIP, a JSON null for plugins leaves the current set as it is instead
         * of reaching the null check.
         */
        @JsonSetter(
                value = "plugins",
                nulls = Nulls.SKIP)
        public Builder plugins(@Nonnull Iterable<Plugin> plugins) {
            checkNotBuilt();
            // This replaces any plugins added earlier, whereas addAllPlugins and the single-plugin
            // overload add to the current set.
            this.plugins = ConjureCollections.newSet(Preconditions.checkNotNull(plugins, "plugins cannot be null"));
            return this;
        }

        public Builder addAllPlugins(@Nonnull Iterable<Plugin> plugins) {
            checkNotBuilt();
            ConjureCollections.addAll(this.plugins, Preconditions.checkNotNull(plugins, "plugins cannot be null"));
            return this;
        }

        public Builder plugins(Plugin plugins) {
            checkNotBuilt();
            this.plugins.add(plugins);
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null for agentVersion reaches checkNotNull and fails
         * deserialization.
         */
        @JsonSetter("agentVersion")
        public Builder agentVersion(@Nonnull AgentVersion agentVersion) {
            checkNotBuilt();
            this.agentVersion = Preconditions.checkNotNull(agentVersion, "agentVersion cannot be null");
            return this;
        }

        @CheckReturnValue
        public UpdateAgentAndPluginsVersionRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a build that throws on a missing
            // field still leaves this builder unusable.
            _buildInvoked = true;
            return new UpdateAgentAndPluginsVersionRequest(this.plugins, this.agentVersion);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
