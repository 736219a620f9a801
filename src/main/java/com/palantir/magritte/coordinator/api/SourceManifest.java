/*
 * Immutable value holding a source's name, description, capability set, and per-type sync and
 * export manifests, read and written as JSON with Jackson. Every instance comes from the nested
 * Builder, used directly or as Jackson's deserialization builder: setters fill the builder's
 * fields, then build() hands them to the private constructor, which rejects null fields and wraps
 * the collections as read-only views. Each builder yields at most one instance, because every
 * mutator and build() check the _buildInvoked flag. Equality and hashing cover all five fields,
 * and the hash is cached after first use.
 */
package com.palantir.magritte.coordinator.api;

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
import com.palantir.magritte.exports.api.ExportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SourceManifest.Builder.class)
public final class SourceManifest {
    private final String name;

    private final String description;

    private final Set<SourceCapability> capabilities;

    private final Map<SyncType, SyncManifest> syncs;

    private final Map<ExportType, ExportManifest> exports;

    private SourceManifest(
            String name,
            String description,
            Set<SourceCapability> capabilities,
            Map<SyncType, SyncManifest> syncs,
            Map<ExportType, ExportManifest> exports) {
        // Validation runs before any field is assigned, so a failed check leaves no partly built
        // object, and all missing fields are reported in one exception.
        validateFields(name, description, capabilities, syncs, exports);
        this.name = name;
        this.description = description;
        // These are unmodifiable views over the builder's own collections, not copies; they stay
        // fixed only because the builder rejects every further change once build() has run.
        this.capabilities = Collections.unmodifiableSet(capabilities);
        this.syncs = Collections.unmodifiableMap(syncs);
        this.exports = Collections.unmodifiableMap(exports);
    }

    @Unsafe
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @Unsafe
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("capabilities")
    public Set<SourceCapability> getCapabilities() {
        return capabilities;
    }

    @JsonProperty("syncs")
    public Map<SyncType, SyncManifest> getSyncs() {
        return syncs;
    }

    @JsonProperty("exports")
    public Map<ExportType, ExportManifest> getExports() {
        return exports;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceManifest && equalTo((SourceManifest) other));
    }

    private boolean equalTo(SourceManifest other) {
        // Zero means no hash has been cached yet, so the shortcut applies only when both sides
        // have cached one; differing hashes prove inequality without comparing the collections.
        if (memoizedHashCode != 0
                        && other.memoizedHashCode != 0
                        && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return name.equals(other.name)
                && description.equals(other.description)
                && capabilities.equals(other.capabilities)
                && syncs.equals(other.syncs)
                && exports.equals(other.exports);
    }

    /**
     * Cache for hashCode(), where 0 means not yet computed; a true hash of 0 is recomputed on
     * every call, and concurrent callers may each compute it, always getting the same value.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With field hashes a..e this yields 28629151 + 923521a + 29791b + 961c + 31d + e,
            // wrapping on int overflow.
            int hash = 1;
            hash = 31 * hash + name.hashCode();
            hash = 31 * hash + description.hashCode();
            hash = 31 * hash + capabilities.hashCode();
            hash = 31 * hash + syncs.hashCode();
            hash = 31 * hash + exports.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "SourceManifest{"
                + "name: "
                + name
                + ", description: "
                + description
                + ", capabilities: "
                + capabilities
                + ", syncs: "
                + syncs
                + ", exports: "
                + exports
                + "}";
    }

    private static void validateFields(
            String name,
            String description,
            Set<SourceCapability> capabilities,
            Map<SyncType, SyncManifest> syncs,
            Map<ExportType, ExportManifest> exports) {
        // The list stays null until the first missing field, so the all-present case allocates
        // nothing; with name and description unset, the exception carries [name, description].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, capabilities, "capabilities");
        missingFields = addFieldIfMissing(missingFields, syncs, "syncs");
        missingFields = addFieldIfMissing(missingFields, exports, "exports");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a non-null value; otherwise appends fieldName, creating the list
     * sized for the five fields on first use, so callers must reassign the result.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String name;

        @Unsafe
        private String description;

        /**
         * Collections start empty, so a manifest built without touching them gets empty
         * capabilities, syncs and exports; name and description have no default and must be set.
         */
        private Set<SourceCapability> capabilities = ConjureCollections.newSet();

        /**
         * LinkedHashMap keeps insertion order, which carries into getSyncs(), toString() and the
         * serialized output.
         */
        private Map<SyncType, SyncManifest> syncs = new LinkedHashMap<>();

        private Map<ExportType, ExportManifest> exports = new LinkedHashMap<>();

        /**
         * Set by build(); once true, every mutator and build() itself fail in checkNotBuilt().
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field of other through the normal setters, so its collections are copied
         * into fresh builder-owned ones and any values set earlier are replaced.
         */
        public Builder from(SourceManifest other) {
            checkNotBuilt();
            name(other.getName());
            description(other.getDescription());
            capabilities(other.getCapabilities());
            syncs(other.getSyncs());
            exports(other.getExports());
            return this;
        }

        @JsonSetter("name")
        public Builder name(@Unsafe @Nonnull String name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        @JsonSetter("description")
        public Builder description(@Unsafe @Nonnull String description) {
            checkNotBuilt();
            this.description =
                    Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current set, empty by default, instead of
         * reaching the null check.
         */
        @JsonSetter(
                value = "capabilities",
                nulls = Nulls.SKIP)
        public Builder capabilities(@Nonnull Iterable<SourceCapability> capabilities) {
            checkNotBuilt();
            this.capabilities =
                    ConjureCollections.newSet(
                            Preconditions.checkNotNull(
                                    capabilities, "capabilities cannot be null"));
            return this;
        }

        /**
         * Adds to the current set rather than replacing it; duplicates collapse by set semantics.
         */
        public Builder addAllCapabilities(@Nonnull Iterable<SourceCapability> capabilities) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.capabilities,
                    Preconditions.checkNotNull(capabilities, "capabilities cannot be null"));
            return this;
        }

        public Builder capabilities(SourceCapability capabilities) {
            checkNotBuilt();
            this.capabilities.add(capabilities);
            return this;
        }

        @JsonSetter(
                value = "syncs",
                nulls = Nulls.SKIP)
        public Builder syncs(@Nonnull Map<SyncType, SyncManifest> syncs) {
            checkNotBuilt();
            // Copies the argument and replaces earlier entries; later changes to the caller's map
            // do not reach the builder.
            this.syncs = new LinkedHashMap<>(Preconditions.checkNotNull(syncs, "syncs cannot be null"));
            return this;
        }

        /**
         * Merges into the existing entries; a key already present takes the new value.
         */
        public Builder putAllSyncs(@Nonnull Map<SyncType, SyncManifest> syncs) {
            checkNotBuilt();
            this.syncs.putAll(Preconditions.checkNotNull(syncs, "syncs cannot be null"));
            return this;
        }

        public Builder syncs(SyncType key, SyncManifest value) {
            checkNotBuilt();
            this.syncs.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "exports",
                nulls = Nulls.SKIP)
        public Builder exports(@Nonnull Map<ExportType, ExportManifest> exports) {
            checkNotBuilt();
            this.exports =
                    new LinkedHashMap<>(Preconditions.checkNotNull(exports, "exports cannot be null"));
            return this;
        }

        public Builder putAllExports(@Nonnull Map<ExportType, ExportManifest> exports) {
            checkNotBuilt();
            this.exports.putAll(Preconditions.checkNotNull(exports, "exports cannot be null"));
            return this;
        }

        public Builder exports(ExportType key, ExportManifest value) {
            checkNotBuilt();
            this.exports.put(key, value);
            return this;
        }

        @CheckReturnValue
        public SourceManifest build() {
            checkNotBuilt();
            // The flag is set before construction, so if validation throws, this builder is still
            // spent and a new one is needed.
            _buildInvoked = true;
            return new SourceManifest(name, description, capabilities, syncs, exports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
