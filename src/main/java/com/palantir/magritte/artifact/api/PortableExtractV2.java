/*
 * Holds an immutable value of four required fields (an extract name, a source id, a dataset id and
 * an extract config) that Jackson writes through the annotated getters and reads through the
 * nested Builder. A caller, or Jackson, sets each field on a builder and calls build() once. That
 * hands the fields to the private constructor, which rejects the object if any is still unset.
 * Equality and the hash cover all four fields, and the hash is cached after first use.
 */
package com.palantir.magritte.artifact.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PortableExtractV2.Builder.class)
public final class PortableExtractV2 {
    /**
     * All four fields are non-null once the constructor returns, so equals, hashCode and toString
     * dereference them without checks.
     */
    private final String extractName;
    private final SourceId sourceId;
    private final DatasetId datasetId;
    private final PortableExtractConfig extractConfig;

    /**
     * Zero means not yet computed, so an object whose fields fold to 0 recomputes on every call; a
     * thread that reads a stale 0 only recomputes the same value.
     */
    private int memoizedHashCode;

    private PortableExtractV2(
            @Unsafe String extractName,
            SourceId sourceId,
            DatasetId datasetId,
            PortableExtractConfig extractConfig) {
        // Runs before any assignment, so unset fields produce an exception instead of a
        // half-filled object.
        validateFields(extractName, sourceId, datasetId, extractConfig);
        this.extractName = extractName;
        this.sourceId = sourceId;
        this.datasetId = datasetId;
        this.extractConfig = extractConfig;
    }

    @JsonProperty("extractName")
    @Unsafe
    public String getExtractName() {
        return this.extractName;
    }

    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return this.sourceId;
    }

    @JsonProperty("datasetId")
    public DatasetId getDatasetId() {
        return this.datasetId;
    }

    @JsonProperty("extractConfig")
    public PortableExtractConfig getExtractConfig() {
        return this.extractConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PortableExtractV2 && this.equalTo((PortableExtractV2) other));
    }

    private boolean equalTo(PortableExtractV2 other) {
        // When both hashes are already cached and differ, the objects cannot be equal and the
        // field comparison is skipped; a zero on either side falls through to the full check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.extractName.equals(other.extractName)
                && this.sourceId.equals(other.sourceId)
                && this.datasetId.equals(other.datasetId)
                && this.extractConfig.equals(other.extractConfig);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the fields in declaration order: with field hashes a, b, c, d the result is
            // (((31 + a) * 31 + b) * 31 + c) * 31 + d, with int overflow wrapping silently.
            int h = 1;
            h = 31 * h + this.extractName.hashCode();
            h = 31 * h + this.sourceId.hashCode();
            h = 31 * h + this.datasetId.hashCode();
            h = 31 * h + this.extractConfig.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "PortableExtractV2{"
                + "extractName: " + this.extractName
                + ", sourceId: " + this.sourceId
                + ", datasetId: " + this.datasetId
                + ", extractConfig: " + this.extractConfig
                + "}";
    }

    private static void validateFields(
            String extractName, SourceId sourceId, DatasetId datasetId, PortableExtractConfig extractConfig) {
        // Stays null while every field is present, so the common case allocates nothing; a builder
        // with only extractName set ends with [sourceId, datasetId, extractConfig], all reported
        // in one exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, extractName, "extractName");
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, datasetId, "datasetId");
        missingFields = addFieldIfMissing(missingFields, extractConfig, "extractConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missing = prev;
        if (fieldValue == null) {
            if (missing == null) {
                missing = new ArrayList<>(4);
            }
            missing.add(fieldName);
        }
        return missing;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * JSON keys without a matching setter are skipped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        private @Unsafe String extractName;
        private SourceId sourceId;
        private DatasetId datasetId;
        private PortableExtractConfig extractConfig;

        /**
         * Set by the first build(); after that every setter, from and build itself throw through
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the built check applies; the source's fields are
         * never null, so their null checks pass.
         */
        public Builder from(PortableExtractV2 other) {
            checkNotBuilt();
            extractName(other.getExtractName());
            sourceId(other.getSourceId());
            datasetId(other.getDatasetId());
            extractConfig(other.getExtractConfig());
            return this;
        }

        @JsonSetter("extractName")
        public Builder extractName(@Unsafe @Nonnull String extractName) {
            checkNotBuilt();
            // Null is refused at set time; a field never set stays null and is only reported when
            // build runs the constructor's validation.
            this.extractName = Preconditions.checkNotNull(extractName, "extractName cannot be null");
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        @JsonSetter("datasetId")
        public Builder datasetId(@Nonnull DatasetId datasetId) {
            checkNotBuilt();
            this.datasetId = Preconditions.checkNotNull(datasetId, "datasetId cannot be null");
            return this;
        }

        @JsonSetter("extractConfig")
        public Builder extractConfig(@Nonnull PortableExtractConfig extractConfig) {
            checkNotBuilt();
            this.extractConfig = Preconditions.checkNotNull(extractConfig, "extractConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public PortableExtractV2 build() {
            checkNotBuilt();
            // Marked before the constructor runs, so even when validation throws, this builder
            // cannot be reused.
            _buildInvoked = true;
            return new PortableExtractV2(extractName, sourceId, datasetId, extractConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
