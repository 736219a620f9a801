package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.streaming.api.StreamingExtractId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value whose required fields are all checked non-null on construction. It is marked
 * unsafe for logging because it holds branchName, which is unsafe, and toString prints it.
 */
@Unsafe
@JsonDeserialize(builder = CdcStreamingExtract.Builder.class)
public final class CdcStreamingExtract {
    private final StreamingExtractId id;
    private final SourceId sourceId;
    private final Map<EntityName, OutputStreamConfig> enabledEntities;
    private final String branchName;
    private final CdcStreamingExtractConfig cdcStreamingExtractConfig;

    /**
     * Zero means "not yet computed". Instances whose real hash is zero recompute it on every call,
     * which is harmless because the result is deterministic.
     */
    private int memoizedHashCode;

    private CdcStreamingExtract(
            StreamingExtractId id,
            SourceId sourceId,
            Map<EntityName, OutputStreamConfig> enabledEntities,
            String branchName,
            CdcStreamingExtractConfig cdcStreamingExtractConfig) {
        // Every field is checked before any is assigned, so a failed build never yields a partly
        // filled instance.
        validateFields(id, sourceId, enabledEntities, branchName, cdcStreamingExtractConfig);
        this.id = id;
        this.sourceId = sourceId;
        // This wraps the builder's own map without copying it. Later edits through the builder are
        // blocked because build() marks the builder as used.
        this.enabledEntities = Collections.unmodifiableMap(enabledEntities);
        this.branchName = branchName;
        this.cdcStreamingExtractConfig = cdcStreamingExtractConfig;
    }

    @JsonProperty("id")
    public StreamingExtractId getId() {
        return id;
    }

    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return sourceId;
    }

    @JsonProperty("enabledEntities")
    public Map<EntityName, OutputStreamConfig> getEnabledEntities() {
        return enabledEntities;
    }

    @JsonProperty("branchName")
    @Unsafe
    public String getBranchName() {
        return branchName;
    }

    @JsonProperty("cdcStreamingExtractConfig")
    public CdcStreamingExtractConfig getCdcStreamingExtractConfig() {
        return cdcStreamingExtractConfig;
    }

    /**
     * This instance is equal to all instances of {@code CdcStreamingExtract} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof CdcStreamingExtract
                        && equalTo((CdcStreamingExtract) other);
    }

    /**
     * Both hashes are computed and differ, so the instances cannot be equal. This skips the
     * field-by-field comparison, including the map comparison.
     */
    private boolean equalTo(CdcStreamingExtract other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Fields are never null after construction, so equals can be called on them directly.
        return id.equals(other.id)
                && sourceId.equals(other.sourceId)
                && enabledEntities.equals(other.enabledEntities)
                && branchName.equals(other.branchName)
                && cdcStreamingExtractConfig.equals(other.cdcStreamingExtractConfig);
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code sourceId}, {@code enabledEntities}, {@code branchName}, {@code cdcStreamingExtractConfig}.
     * If the computed hashes are both nonzero and unequal, the two instances are guaranteed to not be equal.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // The hash is computed lazily, once, and cached. Two threads racing here store the same
        // value.
        if (result == 0) {
            int h = 1;

            // Standard 31-multiplier fold, starting from 1. For example, with field hashes 2, 3,
            // 4, 5 and 6, the steps are 1 → 33 → 1026 → 31810 → 986115 → 30569571. Overflow simply
            // wraps around.
            h = 31 * h + id.hashCode();
            h = 31 * h + sourceId.hashCode();
            h = 31 * h + enabledEntities.hashCode();
            h = 31 * h + branchName.hashCode();
            h = 31 * h + cdcStreamingExtractConfig.hashCode();

            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code CdcStreamingExtract} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        // This includes branchName, hence the unsafe marking on this method.
        return "CdcStreamingExtract{id: " + id + ", sourceId: " + sourceId + ", enabledEntities: " + enabledEntities + ", branchName: " + branchName + ", cdcStreamingExtractConfig: " + cdcStreamingExtractConfig + "}";
    }

    /**
     * Collects every missing field before throwing, so the error names all of them at once. For
     * example, unset id and branchName gives missingFields = [id, branchName].
     */
    private static void validateFields(
            StreamingExtractId id,
            SourceId sourceId,
            Map<EntityName, OutputStreamConfig> enabledEntities,
            String branchName,
            CdcStreamingExtractConfig cdcStreamingExtractConfig) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, id, "id");
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, enabledEntities, "enabledEntities");
        missingFields = addFieldIfMissing(missingFields, branchName, "branchName");
        missingFields = addFieldIfMissing(missingFields, cdcStreamingExtractConfig, "cdcStreamingExtractConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                new Arg[] {
                    SafeArg.of("missingFields", missingFields)
                });
        }
    }

    /**
     * The list is created only on the first missing field, so the common all-present case
     * allocates nothing. The capacity of 5 matches the number of fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link CdcStreamingExtract CdcStreamingExtract}.
     * <pre>
     * CdcStreamingExtract.builder()
     *    .id(StreamingExtractId) // required {@link CdcStreamingExtract#getId() id}
     *    .sourceId(SourceId) // required {@link CdcStreamingExtract#getSourceId() sourceId}
     *    .enabledEntities(Map&lt;EntityName, OutputStreamConfig&gt;) // required {@link CdcStreamingExtract#getEnabledEntities() enabledEntities}
     *    .branchName(String) // required {@link CdcStreamingExtract#getBranchName() branchName}
     *    .cdcStreamingExtractConfig(com.palantir.magritte.streaming.cdc.api.CdcStreamingExtractConfig) // required {@link CdcStreamingExtract#getCdcStreamingExtractConfig() cdcStreamingExtractConfig}
     *    .build();
     * </pre>
     * @return A new CdcStreamingExtract builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link CdcStreamingExtract CdcStreamingExtract}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance. A builder can only be built once.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
        ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(). Once it is set, every setter and a second build() throw an
         * IllegalStateException.
         */
        boolean _buildInvoked;
        private StreamingExtractId id;
        private SourceId sourceId;
        /**
         * Starts empty, so a builder that never sets enabledEntities still passes validation with
         * an empty map.
         */
        private Map<EntityName, OutputStreamConfig> enabledEntities = new LinkedHashMap<EntityName, OutputStreamConfig>();
        @Unsafe
        private String branchName;
        private CdcStreamingExtractConfig cdcStreamingExtractConfig;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code CdcStreamingExtract} instance.
         * Attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(CdcStreamingExtract instance) {
            // from() copies the values through the regular setters, so it applies the same null
            // checks and the same built-once rule.
            checkNotBuilt();
            id(instance.getId());
            sourceId(instance.getSourceId());
            enabledEntities(instance.getEnabledEntities());
            branchName(instance.getBranchName());
            cdcStreamingExtractConfig(instance.getCdcStreamingExtractConfig());
            return this;
        }

        /**
         * Initializes the value for the {@link CdcStreamingExtract#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("id")
        public Builder id(@Nonnull StreamingExtractId id) {
            checkNotBuilt();
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link CdcStreamingExtract#getSourceId() sourceId} attribute.
         * @param sourceId The value for sourceId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        /**
         * Replaces the {@link CdcStreamingExtract#getEnabledEntities() enabledEntities} map with a copy of the given entries.
         * @param enabledEntities The entries to use (the map itself must not be null)
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "enabledEntities", nulls = Nulls.SKIP)
        public Builder enabledEntities(@Nonnull Map<EntityName, OutputStreamConfig> enabledEntities) {
            checkNotBuilt();
            // Copies the entries into a fresh map, so later changes to the caller's map do not
            // leak in. Insertion order is kept.
            this.enabledEntities = new LinkedHashMap<EntityName, OutputStreamConfig>(Preconditions.checkNotNull(enabledEntities, "enabledEntities cannot be null"));
            return this;
        }

        /**
         * Puts all given entries into the {@link CdcStreamingExtract#getEnabledEntities() enabledEntities} map.
         * @param enabledEntities The entries to add (the map itself must not be null)
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllEnabledEntities(@Nonnull Map<EntityName, OutputStreamConfig> enabledEntities) {
            checkNotBuilt();
            // Merges into the existing entries. On a duplicate key, the given map's value wins.
            this.enabledEntities.putAll(Preconditions.checkNotNull(enabledEntities, "enabledEntities cannot be null"));
            return this;
        }

        /**
         * Put a mapping in the {@link CdcStreamingExtract#getEnabledEntities() enabledEntities} map.
         * @param key The key of the mapping
         * @param value The value of the mapping
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder enabledEntities(EntityName key, OutputStreamConfig value) {
            checkNotBuilt();
            // Neither the key nor the value is null-checked here, and the map accepts nulls.
            this.enabledEntities.put(key, value);
            return this;
        }

        /**
         * Initializes the value for the {@link CdcStreamingExtract#getBranchName() branchName} attribute.
         * @param branchName The value for branchName 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("branchName")
        public Builder branchName(@Nonnull @Unsafe String branchName) {
            checkNotBuilt();
            this.branchName = Preconditions.checkNotNull(branchName, "branchName cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link CdcStreamingExtract#getCdcStreamingExtractConfig() cdcStreamingExtractConfig} attribute.
         * @param cdcStreamingExtractConfig The value for cdcStreamingExtractConfig 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("cdcStreamingExtractConfig")
        public Builder cdcStreamingExtractConfig(@Nonnull CdcStreamingExtractConfig cdcStreamingExtractConfig) {
            checkNotBuilt();
            this.cdcStreamingExtractConfig = Preconditions.checkNotNull(cdcStreamingExtractConfig, "cdcStreamingExtractConfig cannot be null");
            return this;
        }

        /**
         * Builds a new {@link CdcStreamingExtract CdcStreamingExtract}.
         * @return An immutable instance of CdcStreamingExtract
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CdcStreamingExtract build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The builder's map is handed over as-is. This is sound only because the builder can
            // no longer be modified.
            return new CdcStreamingExtract(id, sourceId, enabledEntities, branchName, cdcStreamingExtractConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
