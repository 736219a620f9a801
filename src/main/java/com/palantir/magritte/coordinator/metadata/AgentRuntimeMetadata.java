/*
 * Describes an agent at runtime by its AgentVersion, a set of managed plugins named by Maven
 * coordinates and a set of LegacyPlugin entries, as an immutable value read from JSON through
 * Builder. The builder accumulates the version and both sets. build() passes them to the private
 * constructor, which checks that none is null and wraps each set read-only. Both sets default to
 * empty, so agentVersion is the only value that must be supplied. A builder builds once, and
 * equality and hashing cover all three fields, with the hash cached.
 */
package com.palantir.magritte.coordinator.metadata;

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
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.magritte.multiple.api.AgentVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = AgentRuntimeMetadata.Builder.class)
public final class AgentRuntimeMetadata {
    private final AgentVersion agentVersion;

    private final Set<MavenCoordinate> managedPlugins;

    private final Set<LegacyPlugin> legacyPlugins;

    /**
     * Filled lazily by hashCode(); 0 also serves as the not-yet-computed marker.
     */
    private int memoizedHashCode;

    private AgentRuntimeMetadata(
            AgentVersion agentVersion, Set<MavenCoordinate> managedPlugins, Set<LegacyPlugin> legacyPlugins) {
        validateFields(agentVersion, managedPlugins, legacyPlugins);
        this.agentVersion = agentVersion;
        // These wrappers read through to the builder's sets, and the builder's built-once check
        // keeps those sets from changing afterwards.
        this.managedPlugins = Collections.unmodifiableSet(managedPlugins);
        this.legacyPlugins = Collections.unmodifiableSet(legacyPlugins);
    }

    @JsonProperty("agentVersion")
    public AgentVersion getAgentVersion() {
        return agentVersion;
    }

    @JsonProperty("managedPlugins")
    public Set<MavenCoordinate> getManagedPlugins() {
        return managedPlugins;
    }

    @JsonProperty("legacyPlugins")
    public Set<LegacyPlugin> getLegacyPlugins() {
        return legacyPlugins;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof AgentRuntimeMetadata && equalTo((AgentRuntimeMetadata) other);
    }

    private boolean equalTo(AgentRuntimeMetadata other) {
        // Cached hashes that are both set and differ prove inequality without walking either set;
        // otherwise all three fields are compared in order.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentVersion.equals(other.agentVersion)
                && managedPlugins.equals(other.managedPlugins)
                && legacyPlugins.equals(other.legacyPlugins);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Computes 31 * (31 * (31 + v) + m) + l from the three field hashes. For v = 1, m = 2
            // and l = 3: 31 * 32 + 2 = 994, then 31 * 994 + 3 = 30817.
            hash = 31 * hash + agentVersion.hashCode();
            hash = 31 * hash + managedPlugins.hashCode();
            hash = 31 * hash + legacyPlugins.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // Marked @Safe, so this whole rendering, including both plugin sets, is treated as
        // loggable.
        return "AgentRuntimeMetadata{" + "agentVersion: "
                + agentVersion + ", managedPlugins: "
                + managedPlugins + ", legacyPlugins: "
                + legacyPlugins + "}";
    }

    public static AgentRuntimeMetadata of(
            AgentVersion agentVersion, Set<MavenCoordinate> managedPlugins, Set<LegacyPlugin> legacyPlugins) {
        return builder()
                .agentVersion(agentVersion)
                .managedPlugins(managedPlugins)
                .legacyPlugins(legacyPlugins)
                .build();
    }

    private static void validateFields(
            AgentVersion agentVersion, Set<MavenCoordinate> managedPlugins, Set<LegacyPlugin> legacyPlugins) {
        // Gathers every null field name before throwing, so a missing agentVersion alone yields
        // missingFields [agentVersion].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, agentVersion, "agentVersion");
        missingFields = addFieldIfMissing(missingFields, managedPlugins, "managedPlugins");
        missingFields = addFieldIfMissing(missingFields, legacyPlugins, "legacyPlugins");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity three, since at most all three fields can be missing.
                missingFields = new ArrayList<>(3);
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
         * Guards every mutator and build().
         */
        boolean _buildInvoked;

        private AgentVersion agentVersion;

        /**
         * Both plugin sets start empty, so absent JSON properties or JSON nulls (skipped by the
         * setters) leave them empty, and validateFields passes for them.
         */
        private Set<MavenCoordinate> managedPlugins = ConjureCollections.newSet();

        private Set<LegacyPlugin> legacyPlugins = ConjureCollections.newSet();

        private Builder() {}

        /**
         * Routes each value through its setter, which keeps the null and built-once checks; the
         * two plugin sets are replaced rather than merged.
         */
        public Builder from(AgentRuntimeMetadata other) {
            checkNotBuilt();
            agentVersion(other.getAgentVersion());
            managedPlugins(other.getManagedPlugins());
            legacyPlugins(other.getLegacyPlugins());
            return this;
        }

        /**
         * Unlike the set setters, this one has no Nulls.SKIP, so a JSON null is passed in and
         * checkNotNull rejects it.
         */
        @JsonSetter("agentVersion")
        public Builder agentVersion(@Nonnull AgentVersion agentVersion) {
            checkNotBuilt();
            this.agentVersion = Preconditions.checkNotNull(agentVersion, "agentVersion cannot be null");
            return this;
        }

        @JsonSetter(value = "managedPlugins", nulls = Nulls.SKIP)
        public Builder managedPlugins(@Nonnull Iterable<MavenCoordinate> managedPlugins) {
            checkNotBuilt();
            this.managedPlugins = ConjureCollections.newSet(
                    Preconditions.checkNotNull(managedPlugins, "managedPlugins cannot be null"));
            return this;
        }

        public Builder addAllManagedPlugins(@Nonnull Iterable<MavenCoordinate> managedPlugins) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.managedPlugins, Preconditions.checkNotNull(managedPlugins, "managedPlugins cannot be null"));
            return this;
        }

        public Builder managedPlugins(MavenCoordinate managedPlugins) {
            checkNotBuilt();
            this.managedPlugins.add(managedPlugins);
            return this;
        }

        @JsonSetter(value = "legacyPlugins", nulls = Nulls.SKIP)
        public Builder legacyPlugins(@Nonnull Iterable<LegacyPlugin> legacyPlugins) {
            checkNotBuilt();
            this.legacyPlugins = ConjureCollections.newSet(
                    Preconditions.checkNotNull(legacyPlugins, "legacyPlugins cannot be null"));
            return this;
        }

        public Builder addAllLegacyPlugins(@Nonnull Iterable<LegacyPlugin> legacyPlugins) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.legacyPlugins, Preconditions.checkNotNull(legacyPlugins, "legacyPlugins cannot be null"));
            return this;
        }

        public Builder legacyPlugins(LegacyPlugin legacyPlugins) {
            checkNotBuilt();
            this.legacyPlugins.add(legacyPlugins);
            return this;
        }

        @CheckReturnValue
        public AgentRuntimeMetadata build() {
            checkNotBuilt();
            this._buildInvoked = true;
            // Hands over the builder's own sets; _buildInvoked is set first, so nothing can alter
            // them through this builder afterwards.
            return new AgentRuntimeMetadata(this.agentVersion, this.managedPlugins, this.legacyPlugins);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
