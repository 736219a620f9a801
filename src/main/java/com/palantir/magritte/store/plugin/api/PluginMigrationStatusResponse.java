/*
 * Immutable report that pairs a required total count, held as a SafeLong, with a set of PluginId
 * values. Jackson reads it from JSON through the nested Builder and ignores unknown properties. An
 * instance comes either from of or from a builder chain. The private constructor is the only place
 * a missing totalPlugins is detected, because the builder's set always starts non-null. The hash
 * is cached on first use and serves as a fast inequality check in equals. Each builder builds
 * once, and then its setters and build fail the state check.
 */
package com.palantir.magritte.store.plugin.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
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

@JsonDeserialize(builder = PluginMigrationStatusResponse.Builder.class)
public final class PluginMigrationStatusResponse {
    private final SafeLong totalPlugins;

    private final Set<PluginId> pluginsNotInCompass;

    /**
     * Only a builder that never received totalPlugins reaches here with a null. Validation then
     * throws with the list [totalPlugins].
     */
    private PluginMigrationStatusResponse(SafeLong totalPlugins, Set<PluginId> pluginsNotInCompass) {
        validateFields(totalPlugins, pluginsNotInCompass);
        this.totalPlugins = totalPlugins;
        // The unmodifiable wrapper shares the builder's set. It stays fixed because the builder
        // rejects every mutation after build.
        this.pluginsNotInCompass = Collections.unmodifiableSet(pluginsNotInCompass);
    }

    /**
     * The total number of plugins.
     */
    @JsonProperty("totalPlugins")
    @Safe
    public SafeLong getTotalPlugins() {
        return totalPlugins;
    }

    /**
     * List of plugins that are not yet in Compass.
     */
    @JsonProperty("pluginsNotInCompass")
    public Set<PluginId> getPluginsNotInCompass() {
        return pluginsNotInCompass;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PluginMigrationStatusResponse && equalTo((PluginMigrationStatusResponse) other));
    }

    @SuppressWarnings("ReferenceEquality")
    private boolean equalTo(PluginMigrationStatusResponse other) {
        // Field comparison is skipped when both caches are filled and differ, since equal objects
        // must share a hash. For example, caches 17 and 42 return false at once, while a 0 on
        // either side falls through to the full check.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return totalPlugins.equals(other.totalPlugins) && pluginsNotInCompass.equals(other.pluginsNotInCompass);
    }

    /**
     * Filled lazily by hashCode, with 0 meaning unset. A true hash of 0 is simply recomputed each
     * call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Combines as 31*(31+t)+p for total hash t and set hash p. The order matters, so
            // swapping these two lines changes the result.
            hash = 31 * hash + totalPlugins.hashCode();
            hash = 31 * hash + pluginsNotInCompass.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PluginMigrationStatusResponse{" + "totalPlugins: " + totalPlugins
                + ", pluginsNotInCompass: " + pluginsNotInCompass + "}";
    }

    /**
     * Constructs a new instance of the {@link PluginMigrationStatusResponse} object.
     *
     * @param totalPlugins The total number of plugins.
     * @param pluginsNotInCompass List of plugins that are not yet in Compass.
     * @return a new PluginMigrationStatusResponse object
     */
    public static PluginMigrationStatusResponse of(@Safe SafeLong totalPlugins, Set<PluginId> pluginsNotInCompass) {
        // Delegates to the builder, so a null count or set fails the builder's not-null checks.
        return builder()
                .totalPlugins(totalPlugins)
                .pluginsNotInCompass(pluginsNotInCompass)
                .build();
    }

    private static void validateFields(SafeLong totalPlugins, Set<PluginId> pluginsNotInCompass) {
        List<String> missingFields = null;
        // Fields are checked in declaration order, so the exception lists missing names in that
        // order. Through the builder only totalPlugins can be missing.
        missingFields = addFieldIfMissing(missingFields, totalPlugins, "totalPlugins");
        missingFields = addFieldIfMissing(missingFields, pluginsNotInCompass, "pluginsNotInCompass");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates a list sized for the two checked fields, and only when the first missing value is
     * found.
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
        private @Safe SafeLong totalPlugins;
        /**
         * Starts as an empty set, so single-element adds work at once and a JSON body without this
         * property yields an empty set.
         */
        private Set<PluginId> pluginsNotInCompass = ConjureCollections.newSet();
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PluginMigrationStatusResponse other) {
            checkNotBuilt();
            // Setting the set from other replaces this builder's set, so anything added earlier is
            // dropped.
            totalPlugins(other.getTotalPlugins());
            pluginsNotInCompass(other.getPluginsNotInCompass());
            return this;
        }

        /**
         * The total number of plugins.
         */
        @JsonSetter("totalPlugins")
        public Builder totalPlugins(@Nonnull @Safe SafeLong totalPlugins) {
            checkNotBuilt();
            this.totalPlugins = Preconditions.checkNotNull(totalPlugins, "totalPlugins cannot be null");
            return this;
        }

        /**
         * List of plugins that are not yet in Compass.
         */
        @JsonSetter(value = "pluginsNotInCompass", nulls = Nulls.SKIP)
        public Builder pluginsNotInCompass(@Nonnull Iterable<? extends PluginId> pluginsNotInCompass) {
            checkNotBuilt();
            // Reassigns rather than merges. A JSON null never reaches this point because
            // Nulls.SKIP makes Jackson skip the call.
            this.pluginsNotInCompass =
                    ConjureCollections.newSet(Preconditions.checkNotNull(pluginsNotInCompass, "pluginsNotInCompass cannot be null"));
            return this;
        }

        public Builder addAllPluginsNotInCompass(@Nonnull Iterable<? extends PluginId> pluginsNotInCompass) {
            checkNotBuilt();
            // Merges into the current set, so repeated calls accumulate and duplicate ids
            // collapse.
            ConjureCollections.addAll(this.pluginsNotInCompass, Preconditions.checkNotNull(pluginsNotInCompass, "pluginsNotInCompass cannot be null"));
            return this;
        }

        public Builder pluginsNotInCompass(PluginId pluginsNotInCompass) {
            checkNotBuilt();
            // Adds one id to the current set in place.
            this.pluginsNotInCompass.add(pluginsNotInCompass);
            return this;
        }

        /**
         * Builds a new instance of {@link PluginMigrationStatusResponse}.
         */
        @CheckReturnValue
        public PluginMigrationStatusResponse build() {
            checkNotBuilt();
            // The flag goes up before validation, so a build that throws still consumes the
            // builder.
            _buildInvoked = true;
            return new PluginMigrationStatusResponse(totalPlugins, pluginsNotInCompass);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
