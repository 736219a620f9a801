/*
 * Records the agent versions and plugin lists from before and after a restart as an immutable
 * value, with all four fields required. The Builder, which Jackson also uses for deserialization,
 * starts both plugin lists empty and lets callers replace them, append a collection, or append
 * single entries. build hands its lists to the constructor, which checks that nothing is null and
 * wraps each list with ConjureCollections.unmodifiableList. Equality compares all four fields, and
 * the hash is computed once on demand and cached in memoizedHashCode, which equalTo consults to
 * reject mismatches early.
 */
package com.palantir.magritte.bootvisor.config;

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
import com.palantir.magritte.multiple.api.AgentVersion;
import com.palantir.magritte.multiple.api.Plugin;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = AgentSuccessfullyRestartedSafeEventMetadata.Builder.class)
public final class AgentSuccessfullyRestartedSafeEventMetadata {
    private final AgentVersion priorAgentVersion;

    private final AgentVersion updatedAgentVersion;

    /**
     * Plugin order matters: List equality compares element by element, so the same plugins in a
     * different order make two instances unequal.
     */
    private final List<Plugin> priorPlugins;

    private final List<Plugin> updatedPlugins;

    /**
     * Zero marks the hash as not yet computed; an actual hash of zero is recomputed on each call.
     */
    private int memoizedHashCode;

    private AgentSuccessfullyRestartedSafeEventMetadata(
            AgentVersion priorAgentVersion,
            AgentVersion updatedAgentVersion,
            List<Plugin> priorPlugins,
            List<Plugin> updatedPlugins) {
        // Validation happens before any field is assigned, so construction either fails outright
        // or yields a complete instance.
        validateFields(
                priorAgentVersion,
                updatedAgentVersion,
                priorPlugins,
                updatedPlugins);
        this.priorAgentVersion = priorAgentVersion;
        this.updatedAgentVersion = updatedAgentVersion;
        // The builder passes its own lists in here, and it cannot modify them afterwards because
        // every mutator goes through checkNotBuilt.
        this.priorPlugins = ConjureCollections.unmodifiableList(priorPlugins);
        this.updatedPlugins = ConjureCollections.unmodifiableList(updatedPlugins);
    }

    @JsonProperty("priorAgentVersion")
    public AgentVersion getPriorAgentVersion() {
        return priorAgentVersion;
    }

    @JsonProperty("updatedAgentVersion")
    public AgentVersion getUpdatedAgentVersion() {
        return updatedAgentVersion;
    }

    @JsonProperty("priorPlugins")
    public List<Plugin> getPriorPlugins() {
        return priorPlugins;
    }

    @JsonProperty("updatedPlugins")
    public List<Plugin> getUpdatedPlugins() {
        return updatedPlugins;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AgentSuccessfullyRestartedSafeEventMetadata && equalTo((AgentSuccessfullyRestartedSafeEventMetadata) other));
    }

    private boolean equalTo(AgentSuccessfullyRestartedSafeEventMetadata other) {
        // This shortcut needs cached hashes on both sides: unequal cached hashes prove the values
        // differ without walking the plugin lists.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return priorAgentVersion.equals(other.priorAgentVersion) && updatedAgentVersion.equals(other.updatedAgentVersion) && priorPlugins.equals(other.priorPlugins) && updatedPlugins.equals(other.updatedPlugins);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Each field folds in as h = 31 * h + fieldHash, so for field hashes a, b, c and d the
            // result is 923521 + 29791a + 961b + 31c + d, with int overflow wrapping.
            int h = 1;
            h = 31 * h + priorAgentVersion.hashCode();
            h = 31 * h + updatedAgentVersion.hashCode();
            h = 31 * h + priorPlugins.hashCode();
            h = 31 * h + updatedPlugins.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "AgentSuccessfullyRestartedSafeEventMetadata{"
                + "priorAgentVersion: " + priorAgentVersion
                + ", updatedAgentVersion: " + updatedAgentVersion
                + ", priorPlugins: " + priorPlugins
                + ", updatedPlugins: " + updatedPlugins
                + "}";
    }

    private static void validateFields(
            AgentVersion priorAgentVersion,
            AgentVersion updatedAgentVersion,
            List<Plugin> priorPlugins,
            List<Plugin> updatedPlugins) {
        // Left null until a field is missing. If both versions are null, for example, the
        // exception reports priorAgentVersion and updatedAgentVersion together instead of failing
        // on the first.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, priorAgentVersion, "priorAgentVersion");
        missingFields = addFieldIfMissing(missingFields, updatedAgentVersion, "updatedAgentVersion");
        missingFields = addFieldIfMissing(missingFields, priorPlugins, "priorPlugins");
        missingFields = addFieldIfMissing(missingFields, updatedPlugins, "updatedPlugins");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 4 covers the case where every checked field is missing at once.
                missingFields = new ArrayList<>(4);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are skipped, so extra fields in the input do not fail
     * deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private AgentVersion priorAgentVersion;

        private AgentVersion updatedAgentVersion;

        /**
         * Starts empty, so leaving plugins out of the builder or the JSON yields an empty list
         * rather than a missing-field error.
         */
        private List<Plugin> priorPlugins = ConjureCollections.newList();

        private List<Plugin> updatedPlugins = ConjureCollections.newList();

        /**
         * Set by build; from then on every mutator and build itself fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces all four fields; the plugin lists go through the Iterable setters, so the
         * builder holds new lists built from the other instance's entries.
         */
        public Builder from(AgentSuccessfullyRestartedSafeEventMetadata other) {
            checkNotBuilt();
            priorAgentVersion(other.getPriorAgentVersion());
            updatedAgentVersion(other.getUpdatedAgentVersion());
            priorPlugins(other.getPriorPlugins());
            updatedPlugins(other.getUpdatedPlugins());
            return this;
        }

        @JsonSetter("priorAgentVersion")
        public Builder priorAgentVersion(@Nonnull AgentVersion priorAgentVersion) {
            checkNotBuilt();
            this.priorAgentVersion = Preconditions.checkNotNull(priorAgentVersion, "priorAgentVersion cannot be null");
            return this;
        }

        @JsonSetter("updatedAgentVersion")
        public Builder updatedAgentVersion(@Nonnull AgentVersion updatedAgentVersion) {
            checkNotBuilt();
            this.updatedAgentVersion = Preconditions.checkNotNull(updatedAgentVersion, "updatedAgentVersion cannot be null");
            return this;
        }

        /**
         * Sets the existing {@code priorPlugins} list to the entries of the given {@code Iterable}, 
         * clearing any previous entries in the list.
         *
         * @throws NullPointerException if {@code priorPlugins} is null
         */
        @JsonSetter(value = "priorPlugins", nulls = Nulls.SKIP)
        public Builder priorPlugins(@Nonnull Iterable<Plugin> priorPlugins) {
            checkNotBuilt();
            // Replaces the builder's list with one produced by ConjureCollections.newList from the
            // argument. Because of Nulls.SKIP, a JSON null never reaches this setter.
            this.priorPlugins = ConjureCollections.newList(Preconditions.checkNotNull(priorPlugins, "priorPlugins cannot be null"));
            return this;
        }

        /**
         * Adds all of the elements of {@code priorPlugins} to the existing {@code priorPlugins} list (preserving duplicates).
         *
         * @throws NullPointerException if {@code priorPlugins} is null
         */
        public Builder addAllPriorPlugins(@Nonnull Iterable<Plugin> priorPlugins) {
            checkNotBuilt();
            // Appends to whatever list is current, so a later call to priorPlugins(Iterable) would
            // discard these additions.
            ConjureCollections.addAll(this.priorPlugins, Preconditions.checkNotNull(priorPlugins, "priorPlugins cannot be null"));
            return this;
        }

        /** Adds {@code priorPlugins} to {@code priorPlugins} list. */
        public Builder priorPlugins(Plugin priorPlugins) {
            checkNotBuilt();
            // Calls accumulate in order: priorPlugins(a) followed by priorPlugins(b) yields [a,
            // b].
            this.priorPlugins.add(priorPlugins);
            return this;
        }

        /**
         * Sets the existing {@code updatedPlugins} list to the entries of the given {@code Iterable}, 
         * clearing any previous entries in the list.
         *
         * @throws NullPointerException if {@code updatedPlugins} is null
         */
        @JsonSetter(value = "updatedPlugins", nulls = Nulls.SKIP)
        public Builder updatedPlugins(@Nonnull Iterable<Plugin> updatedPlugins) {
            checkNotBuilt();
            // Same replace behaviour as priorPlugins(Iterable); a JSON null leaves the current
            // list untouched.
            this.updatedPlugins = ConjureCollections.newList(Preconditions.checkNotNull(updatedPlugins, "updatedPlugins cannot be null"));
            return this;
        }

        /**
         * Adds all of the elements of {@code updatedPlugins} to the existing {@code updatedPlugins} list (preserving duplicates).
         *
         * @throws NullPointerException if {@code updatedPlugins} is null
         */
        public Builder addAllUpdatedPlugins(@Nonnull Iterable<Plugin> updatedPlugins) {
            checkNotBuilt();
            // Appends after any entries already present, keeping duplicates.
            ConjureCollections.addAll(this.updatedPlugins, Preconditions.checkNotNull(updatedPlugins, "updatedPlugins cannot be null"));
            return this;
        }

        /** Adds {@code updatedPlugins} to {@code updatedPlugins} list. */
        public Builder updatedPlugins(Plugin updatedPlugins) {
            checkNotBuilt();
            // Entries accumulate in call order, and that order later affects equality and
            // hashCode.
            this.updatedPlugins.add(updatedPlugins);
            return this;
        }

        @CheckReturnValue
        public AgentSuccessfullyRestartedSafeEventMetadata build() {
            checkNotBuilt();
            // Marked as built before construction, so a validation failure still leaves this
            // builder unusable.
            _buildInvoked = true;
            return new AgentSuccessfullyRestartedSafeEventMetadata(
                    priorAgentVersion,
                    updatedAgentVersion,
                    priorPlugins,
                    updatedPlugins);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked,  "Build has already been called");
        }
    }
}
