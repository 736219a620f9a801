package com.palantir.magritte.streaming.cdc.api;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value sent to update a CDC streaming extract: entities to add with their output stream
 * config, entities to remove, and an optional replacement extract config. Jackson builds it
 * through the Builder, so JSON input gets the same null checks and validation as code.
 */
@Unsafe
@JsonDeserialize(
        builder = UpdateCdcStreamingExtractRequest.Builder.class)
public final class UpdateCdcStreamingExtractRequest {
    private final Map<EntityName, OutputStreamConfig> addedEntities;
    private final Set<EntityName> removedEntities;
    private final Optional<CdcStreamingExtractConfig> cdcExtractConfig;

    /**
     * Zero means the hash code has not been computed yet. It is written without synchronization,
     * which works because any thread that races simply recomputes the same value from final
     * fields.
     */
    private int memoizedHashCode;

    private UpdateCdcStreamingExtractRequest(
            Map<EntityName, OutputStreamConfig> addedEntities,
            Set<EntityName> removedEntities,
            Optional<CdcStreamingExtractConfig> cdcExtractConfig) {
        // All three fields are required. Validation runs before wrapping so that a null map or set
        // fails with a SafeIllegalArgumentException naming the field, not with a
        // NullPointerException from the unmodifiable wrappers.
        validateFields(addedEntities, removedEntities, cdcExtractConfig);
        // The wrappers are read-only views over the builder's collections. The builder cannot
        // touch them again once build has run, so the instance is effectively immutable.
        this.addedEntities = Collections.unmodifiableMap(addedEntities);
        this.removedEntities = Collections.unmodifiableSet(removedEntities);
        this.cdcExtractConfig = cdcExtractConfig;
    }

    @JsonProperty("addedEntities")
    public Map<EntityName, OutputStreamConfig> getAddedEntities() {
        return addedEntities;
    }

    @JsonProperty("removedEntities")
    public Set<EntityName> getRemovedEntities() {
        return removedEntities;
    }

    @JsonProperty("cdcExtractConfig")
    public Optional<CdcStreamingExtractConfig> getCdcExtractConfig() {
        return cdcExtractConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdateCdcStreamingExtractRequest
                        && equalTo((UpdateCdcStreamingExtractRequest) other));
    }

    private boolean equalTo(UpdateCdcStreamingExtractRequest other) {
        // This is a cheap rejection: if both hashes are already cached and they differ, the
        // objects cannot be equal. A hash that happens to compute to 0 is never cached, so the
        // shortcut is skipped and the full comparison runs.
        if (memoizedHashCode != ((int) 0)
                && other.memoizedHashCode != ((int) 0)
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return addedEntities.equals(other.addedEntities)
                && removedEntities.equals(other.removedEntities)
                && cdcExtractConfig.equals(other.cdcExtractConfig);
    }

    @Override
    public int hashCode() {
        // The cache is read into a local so that only one read of the field decides whether to
        // recompute.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // This is the standard 31-multiplier combination. With only a removedEntities hash r
            // and the others 0, the result is 31*(31*(31+0)+r)+0.
            hash = 31 * hash + addedEntities.hashCode();
            hash = 31 * hash + removedEntities.hashCode();
            hash = 31 * hash + cdcExtractConfig.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * The output includes entity names and configs, which are marked unsafe to log.
     */
    @Unsafe
    @Override
    public String toString() {
        return "UpdateCdcStreamingExtractRequest{" + "addedEntities: "
                + addedEntities
                + ", " + "removedEntities: "
                + removedEntities
                + ", " + "cdcExtractConfig: "
                + cdcExtractConfig + "}";
    }

    /**
     * Shortcut for callers that always supply a config. A null cdcExtractConfig throws a
     * NullPointerException from Optional.of before the builder runs.
     */
    public static UpdateCdcStreamingExtractRequest of(
            Map<EntityName, OutputStreamConfig> addedEntities,
            Set<EntityName> removedEntities,
            CdcStreamingExtractConfig cdcExtractConfig) {
        return builder()
                .addedEntities(addedEntities)
                .removedEntities(removedEntities)
                .cdcExtractConfig(Optional.of(cdcExtractConfig))
                .build();
    }

    private static void validateFields(
            Map<EntityName, OutputStreamConfig> addedEntities,
            Set<EntityName> removedEntities,
            Optional<CdcStreamingExtractConfig> cdcExtractConfig) {
        // The list is created only when a field is missing, so the common valid case allocates
        // nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, addedEntities, "addedEntities");
        missingFields = addFieldIfMissing(missingFields, removedEntities, "removedEntities");
        missingFields = addFieldIfMissing(missingFields, cdcExtractConfig, "cdcExtractConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, so calls can be chained. The first missing
     * field allocates a list sized for all three fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
         * A LinkedHashMap keeps insertion order, so serialized output and toString follow the
         * order in which entities were added.
         */
        private Map<EntityName, OutputStreamConfig> addedEntities = new LinkedHashMap<EntityName, OutputStreamConfig>();
        /**
         * Defaults are empty, so omitting either collection in JSON or in code yields an empty
         * collection instead of a validation failure.
         */
        private Set<EntityName> removedEntities = ConjureCollections.newSet();
        private Optional<CdcStreamingExtractConfig> cdcExtractConfig = Optional.empty();

        private Builder() {}

        /**
         * Fills the values of the fields of the given instance onto this builder, overwriting any previous values.
         */
        public final Builder from(UpdateCdcStreamingExtractRequest instance) {
            // from overwrites every field with copies taken from the instance. The builder's
            // collections are never shared with that instance.
            checkNotBuilt();
            addedEntities(instance.getAddedEntities());
            removedEntities(instance.getRemovedEntities());
            cdcExtractConfig(instance.getCdcExtractConfig());
            return this;
        }

        /**
         * Initializes the value for the {@link UpdateCdcStreamingExtractRequest#getAddedEntities() addedEntities} attribute.
         * @param addedEntities The value for addedEntities 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
                value = "addedEntities",
                nulls = Nulls.SKIP)
        public final Builder addedEntities(@Nonnull Map<EntityName, OutputStreamConfig> addedEntities) {
            checkNotBuilt();
            // The map is copied defensively, so later changes to the caller's map do not reach the
            // built object. Nulls.SKIP on the setter makes a JSON null keep the current value.
            this.addedEntities = new LinkedHashMap<>(Preconditions.checkNotNull(addedEntities, "addedEntities cannot be null"));
            return this;
        }

        /**
         * Adds the entries contained in {@code addedEntities} to existing keys or adds them as new keys to the map for the {@link UpdateCdcStreamingExtractRequest#getAddedEntities() addedEntities} attribute.
         * @param addedEntities The entries to be added to the addedEntities map
         * @return {@code this} builder for use in a chained invocation 
         */
        public final Builder putAllAddedEntities(@Nonnull Map<EntityName, OutputStreamConfig> addedEntities) {
            checkNotBuilt();
            // This merges into the current map, and keys that already exist are overwritten.
            this.addedEntities.putAll(Preconditions.checkNotNull(addedEntities, "addedEntities cannot be null"));
            return this;
        }

        /**
         * Adds the mapping of {@code key} to {@code value} to the map in the {@link UpdateCdcStreamingExtractRequest#getAddedEntities() addedEntities} attribute.
         * Overwrites any previously existing mapping for this key.
         * @param key The key in the map
         * @param value The value in the map 
         * @return {@code this} builder for use in a chained invocation 
         */
        public final Builder addedEntities(EntityName key, OutputStreamConfig value) {
            checkNotBuilt();
            // A null key or value is not checked here, and LinkedHashMap accepts both.
            this.addedEntities.put(key, value);
            return this;
        }

        /**
         * Initializes the value for the {@link UpdateCdcStreamingExtractRequest#getRemovedEntities() removedEntities} attribute.
         * @param removedEntities The value for removedEntities 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
                value = "removedEntities",
                nulls = Nulls.SKIP)
        public final Builder removedEntities(@Nonnull Iterable<EntityName> removedEntities) {
            checkNotBuilt();
            // This replaces the set with a fresh copy of the given elements. Duplicates collapse.
            this.removedEntities = ConjureCollections.newSet(Preconditions.checkNotNull(removedEntities, "removedEntities cannot be null"));
            return this;
        }

        /**
         * Adds elements to the {@link UpdateCdcStreamingExtractRequest#getRemovedEntities() removedEntities} set.
         * @param removedEntities The elements to be added to the removedEntities set
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllRemovedEntities(@Nonnull Iterable<EntityName> removedEntities) {
            checkNotBuilt();
            // This adds to the existing set instead of replacing it.
            ConjureCollections.addAll(this.removedEntities, Preconditions.checkNotNull(removedEntities, "removedEntities cannot be null"));
            return this;
        }

        /**
         * Adds a single element to the {@link UpdateCdcStreamingExtractRequest#getRemovedEntities() removedEntities} set.
         * @param removedEntities The element to be added to the removedEntities set
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder removedEntities(EntityName removedEntities) {
            checkNotBuilt();
            this.removedEntities.add(removedEntities);
            return this;
        }

        /**
         * Initializes the optional value {@link UpdateCdcStreamingExtractRequest#getCdcExtractConfig() cdcExtractConfig} to cdcExtractConfig.
         * @param cdcExtractConfig The value for cdcExtractConfig
         * @return {@code this} builder for chained invocation
         */
        @JsonSetter(
                value = "cdcExtractConfig",
                nulls = Nulls.SKIP)
        public final Builder cdcExtractConfig(
                @Nonnull Optional<CdcStreamingExtractConfig> cdcExtractConfig) {
            checkNotBuilt();
            // An explicit empty Optional clears any config set earlier.
            this.cdcExtractConfig = Preconditions.checkNotNull(cdcExtractConfig, "cdcExtractConfig cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link UpdateCdcStreamingExtractRequest#getCdcExtractConfig() cdcExtractConfig} to cdcExtractConfig.
         * @param cdcExtractConfig The value for cdcExtractConfig
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder cdcExtractConfig(
                @Nonnull CdcStreamingExtractConfig cdcExtractConfig) {
            checkNotBuilt();
            this.cdcExtractConfig = Optional.of(Preconditions.checkNotNull(cdcExtractConfig, "cdcExtractConfig cannot be null"));
            return this;
        }

        /**
         * Builds a new {@link UpdateCdcStreamingExtractRequest UpdateCdcStreamingExtractRequest}.
         * @return An immutable instance of UpdateCdcStreamingExtractRequest
         */
        @CheckReturnValue
        public UpdateCdcStreamingExtractRequest build() {
            checkNotBuilt();
            // After the first build every mutator and build itself throw. The built object wraps
            // this builder's collections instead of copying them, so further changes would show
            // through.
            _buildInvoked = true;
            return new UpdateCdcStreamingExtractRequest(addedEntities, removedEntities, cdcExtractConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private flag checked by checkNotBuilt before any mutation.
         */
        boolean _buildInvoked;
    }
}
