/*
 * Carries the four required inputs for creating a CDC streaming extract and is built only through
 * its Builder, which Jackson also uses to deserialize it. Each builder setter null-checks its
 * value, and build marks the builder spent. The constructor then checks all four fields together
 * and reports every missing one in a single exception. The finished object exposes its entity map
 * read-only and caches its hash code on first use.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request to create a CDC streaming extract; the fields of CdcStreamingExtract without its id.
 */
@Unsafe
@JsonDeserialize(builder = CreateCdcStreamingExtractRequest.Builder.class)
public final class CreateCdcStreamingExtractRequest {
    private final SourceId sourceId;

    /**
     * Iteration order follows the builder's LinkedHashMap, so the getter and toString list
     * entities in insertion order.
     */
    private final Map<EntityName, OutputStreamConfig> enabledEntities;

    private final String branchName;

    private final CdcStreamingExtractConfig cdcStreamingExtractConfig;

    /**
     * Zero means not yet computed, so a real hash that happens to be 0 is recomputed on each call
     * with the same result.
     */
    private int memoizedHashCode;

    private CreateCdcStreamingExtractRequest(
            SourceId sourceId,
            Map<EntityName, OutputStreamConfig> enabledEntities,
            String branchName,
            CdcStreamingExtractConfig cdcStreamingExtractConfig) {
        // Validation runs before any assignment, so a request with a null field is never created.
        validateFields(sourceId, enabledEntities, branchName, cdcStreamingExtractConfig);
        this.sourceId = sourceId;
        // The wrapped map is the builder's own LinkedHashMap; the wrapper blocks writes through
        // the getter, and the builder cannot change it afterwards because every builder mutator
        // rejects calls after build.
        this.enabledEntities = Collections.unmodifiableMap(enabledEntities);
        this.branchName = branchName;
        this.cdcStreamingExtractConfig = cdcStreamingExtractConfig;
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

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateCdcStreamingExtractRequest && equalTo((CreateCdcStreamingExtractRequest) other));
    }

    private boolean equalTo(CreateCdcStreamingExtractRequest other) {
        // If both hashes are cached and differ, the objects cannot be equal, so the field-by-field
        // comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceId.equals(other.sourceId)
                && enabledEntities.equals(other.enabledEntities)
                && branchName.equals(other.branchName)
                && cdcStreamingExtractConfig.equals(other.cdcStreamingExtractConfig);
    }

    @Override
    public int hashCode() {
        // Reads the cache into a local once, so the zero check and the return use the same value.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Folds the four field hashes with multiplier 31 starting from 1, giving the same
            // result as Arrays.hashCode over those four values in this order.
            hash = 31 * hash + sourceId.hashCode();
            hash = 31 * hash + enabledEntities.hashCode();
            hash = 31 * hash + branchName.hashCode();
            hash = 31 * hash + cdcStreamingExtractConfig.hashCode();
            result = hash;
            // An unsynchronized int write, so concurrent callers may each compute the hash, but
            // they all store the same value.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "CreateCdcStreamingExtractRequest{"
                + "sourceId: " + sourceId
                + ", enabledEntities: " + enabledEntities
                + ", branchName: " + branchName
                + ", cdcStreamingExtractConfig: " + cdcStreamingExtractConfig
                + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in that setter's checkNotNull rather than
     * in validateFields.
     */
    public static CreateCdcStreamingExtractRequest of(
            SourceId sourceId,
            Map<EntityName, OutputStreamConfig> enabledEntities,
            @Unsafe String branchName,
            CdcStreamingExtractConfig cdcStreamingExtractConfig) {
        return builder()
                .sourceId(sourceId)
                .enabledEntities(enabledEntities)
                .branchName(branchName)
                .cdcStreamingExtractConfig(cdcStreamingExtractConfig)
                .build();
    }

    private static void validateFields(
            SourceId sourceId,
            Map<EntityName, OutputStreamConfig> enabledEntities,
            String branchName,
            CdcStreamingExtractConfig cdcStreamingExtractConfig) {
        // Stays null until a field is found missing, so the path where all fields are present
        // allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, enabledEntities, "enabledEntities");
        missingFields = addFieldIfMissing(missingFields, branchName, "branchName");
        missingFields = addFieldIfMissing(missingFields, cdcStreamingExtractConfig, "cdcStreamingExtractConfig");
        // Example: if sourceId and branchName were never set, missingFields is [sourceId,
        // branchName], and both are named in one exception.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 4 matches the four fields checked, so the list never has to grow.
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
     * With ignoreUnknown, Jackson drops JSON properties that have no setter here instead of
     * failing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private SourceId sourceId;

        /**
         * Starts empty, so a builder that never sets enabledEntities still builds, with an empty
         * map, instead of failing validation.
         */
        private Map<EntityName, OutputStreamConfig> enabledEntities = new LinkedHashMap<>();

        private String branchName;

        private CdcStreamingExtractConfig cdcStreamingExtractConfig;

        /**
         * Set by build and checked by build and every mutator, which makes each builder
         * single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all four fields with the other request's values, and copies enabledEntities
         * into a new LinkedHashMap, so later puts leave other's map alone.
         */
        public Builder from(CreateCdcStreamingExtractRequest other) {
            checkNotBuilt();
            sourceId(other.getSourceId());
            enabledEntities(other.getEnabledEntities());
            branchName(other.getBranchName());
            cdcStreamingExtractConfig(other.getCdcStreamingExtractConfig());
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes an explicit JSON null keep the current map instead of reaching the null
         * check.
         */
        @JsonSetter(value = "enabledEntities", nulls = Nulls.SKIP)
        public Builder enabledEntities(@Nonnull Map<EntityName, OutputStreamConfig> enabledEntities) {
            checkNotBuilt();
            // Copies the argument and replaces any earlier entries, whereas putAllEnabledEntities
            // merges into them.
            this.enabledEntities = new LinkedHashMap<>(Preconditions.checkNotNull(enabledEntities, "enabledEntities cannot be null"));
            return this;
        }

        public Builder putAllEnabledEntities(@Nonnull Map<EntityName, OutputStreamConfig> enabledEntities) {
            checkNotBuilt();
            // Merges into the existing entries, and on a duplicate key the incoming value wins, as
            // with Map.putAll.
            this.enabledEntities.putAll(Preconditions.checkNotNull(enabledEntities, "enabledEntities cannot be null"));
            return this;
        }

        public Builder enabledEntities(EntityName key, OutputStreamConfig value) {
            checkNotBuilt();
            // Adds or replaces one entry, and a repeated key keeps its first position in the
            // LinkedHashMap but takes the new value.
            this.enabledEntities.put(key, value);
            return this;
        }

        @JsonSetter("branchName")
        public Builder branchName(@Nonnull @Unsafe String branchName) {
            checkNotBuilt();
            this.branchName = Preconditions.checkNotNull(branchName, "branchName cannot be null");
            return this;
        }

        @JsonSetter("cdcStreamingExtractConfig")
        public Builder cdcStreamingExtractConfig(@Nonnull CdcStreamingExtractConfig cdcStreamingExtractConfig) {
            checkNotBuilt();
            this.cdcStreamingExtractConfig = Preconditions.checkNotNull(cdcStreamingExtractConfig, "cdcStreamingExtractConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public CreateCdcStreamingExtractRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so if validation throws, the builder is still
            // spent and cannot be retried.
            this._buildInvoked = true;
            return new CreateCdcStreamingExtractRequest(sourceId, enabledEntities, branchName, cdcStreamingExtractConfig);
        }

        private void checkNotBuilt() {
            // Throws an illegal-state exception once build has run.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
