/*
 * Holds an immutable record of hashed configuration strings and redacted source types, both keyed
 * by source ID, plus one hashed task configuration string. Instances come only from the nested
 * Builder, which Jackson also uses when deserializing. Builder methods fill mutable maps, and
 * build() passes them to the private constructor, which rejects nulls and wraps the maps
 * read-only. Once build() has run, every public builder method throws, so the wrapped maps can no
 * longer change.
 */
package com.palantir.magritte.coordinator.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.RedactedSourceType;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = TaskMetadata.Builder.class)
public final class TaskMetadata {
    /**
     * The wrapped map is the same LinkedHashMap the builder filled, so iteration follows the
     * builder's insertion order.
     */
    private final Map<SourceId, String> hashedSourceConfigs;

    private final Map<SourceId, RedactedSourceType> sourceTypes;

    private final String hashedTaskConfig;

    /**
     * Only reached through Builder.build(). Validation runs before wrapping, so a null map fails
     * with the collected field names instead of a NullPointerException from
     * Collections.unmodifiableMap.
     */
    private TaskMetadata(
            Map<SourceId, String> hashedSourceConfigs,
            Map<SourceId, RedactedSourceType> sourceTypes,
            String hashedTaskConfig) {
        validateFields(hashedSourceConfigs, sourceTypes, hashedTaskConfig);
        // Wraps without copying: the builder still holds this map, but its checkNotBuilt guard
        // stops any later put from reaching it.
        this.hashedSourceConfigs = Collections.unmodifiableMap(hashedSourceConfigs);
        this.sourceTypes = Collections.unmodifiableMap(sourceTypes);
        this.hashedTaskConfig = hashedTaskConfig;
    }

    @JsonProperty("hashedSourceConfigs")
    public Map<SourceId, String> getHashedSourceConfigs() {
        return hashedSourceConfigs;
    }

    @JsonProperty("sourceTypes")
    public Map<SourceId, RedactedSourceType> getSourceTypes() {
        return sourceTypes;
    }

    @JsonProperty("hashedTaskConfig")
    @Safe
    public String getHashedTaskConfig() {
        return hashedTaskConfig;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return (this == other) || ((other instanceof TaskMetadata) && equalTo((TaskMetadata) other));
    }

    private boolean equalTo(TaskMetadata other) {
        // Two cached hashes that differ prove inequality without comparing the maps. Zero means
        // not yet computed, so the check is skipped and the field comparison decides.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return hashedSourceConfigs.equals(other.hashedSourceConfigs)
                && sourceTypes.equals(other.sourceTypes)
                && hashedTaskConfig.equals(other.hashedTaskConfig);
    }

    /**
     * Zero doubles as "not computed", so if the combined hash really is zero, hashCode()
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds with multiplier 31: with field hashes a, b, c the result is 31*(31*(31 + a) +
            // b) + c. For example, a=1, b=2, c=3 gives 31*(31*32 + 2) + 3 = 30817. Large values
            // wrap silently in int arithmetic.
            int hash = 1;
            hash = 31 * hash + hashedSourceConfigs.hashCode();
            hash = 31 * hash + sourceTypes.hashCode();
            hash = 31 * hash + hashedTaskConfig.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    public String toString() {
        return "TaskMetadata{hashedSourceConfigs: " + hashedSourceConfigs + ", sourceTypes: " + sourceTypes + ", hashedTaskConfig: " + hashedTaskConfig + "}";
    }

    /**
     * Goes through the builder, so the same null checks and map copies apply, and a null argument
     * throws from its setter before build() runs.
     */
    public static TaskMetadata of(
            Map<SourceId, String> hashedSourceConfigs,
            Map<SourceId, RedactedSourceType> sourceTypes,
            @Safe String hashedTaskConfig) {
        return builder()
                .hashedSourceConfigs(hashedSourceConfigs)
                .sourceTypes(sourceTypes)
                .hashedTaskConfig(hashedTaskConfig)
                .build();
    }

    /**
     * Collects every null field before throwing, so one exception names all of them. Through the
     * builder only hashedTaskConfig can be null, because the maps start empty and their setters
     * reject null; a bare builder().build() reports [hashedTaskConfig].
     */
    private static void validateFields(Map<SourceId, String> hashedSourceConfigs, Map<SourceId, RedactedSourceType> sourceTypes, String hashedTaskConfig) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, hashedSourceConfigs, "hashedSourceConfigs");
        missingFields = addFieldIfMissing(missingFields, sourceTypes, "sourceTypes");
        missingFields = addFieldIfMissing(missingFields, hashedTaskConfig, "hashedTaskConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only when the first missing field appears, so the all-present case
     * creates nothing.
     */
    private static java.util.List<String> addFieldIfMissing(java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new java.util.ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Starts empty, so a builder or JSON document that never sets this field still builds,
         * with an empty map.
         */
        private Map<SourceId, String> hashedSourceConfigs = new LinkedHashMap<>();

        private Map<SourceId, RedactedSourceType> sourceTypes = new LinkedHashMap<>();

        @Safe
        private String hashedTaskConfig;

        /**
         * Set once by build(). From then on checkNotBuilt makes every mutator, from(), and a
         * second build() throw.
         */
        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Copies through the public setters, which make fresh LinkedHashMap copies, so later put
         * calls on this builder work instead of hitting the source instance's read-only maps.
         */
        public Builder from(TaskMetadata other) {
            checkNotBuilt();
            hashedSourceConfigs(other.getHashedSourceConfigs());
            sourceTypes(other.getSourceTypes());
            hashedTaskConfig(other.getHashedTaskConfig());
            return this;
        }

        /**
         * Replaces rather than merges: the current map is discarded for a copy of the argument.
         * Nulls.SKIP makes a JSON null leave the empty default in place instead of reaching
         * checkNotNull.
         */
        @JsonSetter(
                value = "hashedSourceConfigs",
                nulls = Nulls.SKIP
        )
        public Builder hashedSourceConfigs(@Nonnull Map<SourceId, String> hashedSourceConfigs) {
            checkNotBuilt();
            this.hashedSourceConfigs = new LinkedHashMap<>(Preconditions.checkNotNull(hashedSourceConfigs, "hashedSourceConfigs cannot be null"));
            return this;
        }

        /**
         * Merges into the current map: on a duplicate key the argument's value wins, and the key
         * keeps its original position in iteration order.
         */
        public Builder putAllHashedSourceConfigs(@Nonnull Map<SourceId, String> hashedSourceConfigs) {
            checkNotBuilt();
            this.hashedSourceConfigs.putAll(Preconditions.checkNotNull(hashedSourceConfigs, "hashedSourceConfigs cannot be null"));
            return this;
        }

        /**
         * Puts one entry into the current map; a repeated key overwrites the earlier value.
         */
        public Builder hashedSourceConfigs(SourceId key, String value) {
            checkNotBuilt();
            this.hashedSourceConfigs.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "sourceTypes",
                nulls = Nulls.SKIP
        )
        public Builder sourceTypes(@Nonnull Map<SourceId, RedactedSourceType> sourceTypes) {
            checkNotBuilt();
            this.sourceTypes = new LinkedHashMap<>(Preconditions.checkNotNull(sourceTypes, "sourceTypes cannot be null"));
            return this;
        }

        public Builder putAllSourceTypes(@Nonnull Map<SourceId, RedactedSourceType> sourceTypes) {
            checkNotBuilt();
            this.sourceTypes.putAll(Preconditions.checkNotNull(sourceTypes, "sourceTypes cannot be null"));
            return this;
        }

        public Builder sourceTypes(SourceId key, RedactedSourceType value) {
            checkNotBuilt();
            this.sourceTypes.put(key, value);
            return this;
        }

        /**
         * This setter has no Nulls.SKIP, unlike the map setters, so a JSON null here reaches
         * checkNotNull and fails deserialization.
         */
        @JsonSetter("hashedTaskConfig")
        public Builder hashedTaskConfig(@Nonnull @Safe String hashedTaskConfig) {
            checkNotBuilt();
            this.hashedTaskConfig = Preconditions.checkNotNull(hashedTaskConfig, "hashedTaskConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public TaskMetadata build() {
            checkNotBuilt();
            // The flag is set before constructing, so even if validation throws, this builder
            // cannot be reused.
            _buildInvoked = true;
            return new TaskMetadata(hashedSourceConfigs, sourceTypes, hashedTaskConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
