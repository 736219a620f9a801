/*
 * Holds the five required values of an update-portable-extract audit event as an immutable value.
 * Jackson reads it through the nested Builder and writes it through the annotated getters. Values
 * flow from the builder setters through build() into the private constructor, so nulls are checked
 * twice: each setter rejects null at once, and the constructor reports every field still unset.
 * Equality compares all five fields and uses the lazily cached hash code as a quick mismatch test.
 * A builder yields at most one instance; later calls on it throw.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = UpdatePortableExtractEvent.Builder.class)
@SuppressWarnings("all")
public final class UpdatePortableExtractEvent {
    private final String extractName;
    private final ResourceIdentifier sourceRid;
    private final ResourceIdentifier datasetRid;
    private final ResourceIdentifier artifactRid;
    private final ResourceIdentifier existingExtractRid;

    /**
     * Cached hashCode result, where 0 means not yet computed. A set of fields that truly hashes to
     * 0 is therefore recomputed on every call. The field is not volatile, but racing threads would
     * each compute and store the same int.
     */
    private int memoizedHashCode;

    private UpdatePortableExtractEvent(
            @Unsafe String extractName,
            @Safe ResourceIdentifier sourceRid,
            @Safe ResourceIdentifier datasetRid,
            @Unsafe ResourceIdentifier artifactRid,
            @Safe ResourceIdentifier existingExtractRid) {
        // Runs before any assignment, so an instance with a null field is never created. Builder
        // leaves unset fields null, and they are caught here.
        validateFields(extractName, sourceRid, datasetRid, artifactRid, existingExtractRid);
        this.extractName = extractName;
        this.sourceRid = sourceRid;
        this.datasetRid = datasetRid;
        this.artifactRid = artifactRid;
        this.existingExtractRid = existingExtractRid;
    }

    @JsonProperty("extractName")
    @Unsafe
    public String getExtractName() {
        return extractName;
    }

    @JsonProperty("sourceRid")
    @Safe
    public ResourceIdentifier getSourceRid() {
        return sourceRid;
    }

    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @JsonProperty("artifactRid")
    @Unsafe
    public ResourceIdentifier getArtifactRid() {
        return artifactRid;
    }

    @JsonProperty("existingExtractRid")
    @Safe
    public ResourceIdentifier getExistingExtractRid() {
        return existingExtractRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof UpdatePortableExtractEvent && equalTo((UpdatePortableExtractEvent) other);
    }

    private boolean equalTo(UpdatePortableExtractEvent other) {
        // When both hashes are already cached and differ, the fields cannot all be equal, so this
        // rejects the pair cheaply. A 0 on either side means the hash was not computed, and the
        // full comparison runs instead.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // No null guards are needed because validateFields ensures all five fields are non-null.
        return extractName.equals(other.extractName)
                && sourceRid.equals(other.sourceRid)
                && datasetRid.equals(other.datasetRid)
                && artifactRid.equals(other.artifactRid)
                && existingExtractRid.equals(other.existingExtractRid);
    }

    @Override
    public int hashCode() {
        // Folds the field hashes with multiplier 31, starting from 1, and int overflow simply
        // wraps. With field hashes a, b, c, d, e the result is 31^5 + 31^4·a + 31^3·b + 31^2·c +
        // 31·d + e.
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = h * 31 + extractName.hashCode();
            h = h * 31 + sourceRid.hashCode();
            h = h * 31 + datasetRid.hashCode();
            h = h * 31 + artifactRid.hashCode();
            h = h * 31 + existingExtractRid.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every field, including extractName and artifactRid, which is why this method
        // carries @Unsafe.
        return "UpdatePortableExtractEvent{" + "extractName: " + extractName + ", sourceRid: " + sourceRid + ", datasetRid: " + datasetRid + ", artifactRid: " + artifactRid + ", existingExtractRid: " + existingExtractRid + "}";
    }

    private static void validateFields(
            String extractName,
            ResourceIdentifier sourceRid,
            ResourceIdentifier datasetRid,
            ResourceIdentifier artifactRid,
            ResourceIdentifier existingExtractRid) {
        // The list stays null until the first missing field is found, so the all-present path
        // allocates nothing. Every null field is collected before throwing. For example, a builder
        // with only extractName set fails with sourceRid, datasetRid, artifactRid and
        // existingExtractRid listed in that order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, extractName, "extractName");
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, artifactRid, "artifactRid");
        missingFields = addFieldIfMissing(missingFields, existingExtractRid, "existingExtractRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present. Otherwise it appends fieldName, creating
     * the list on first use with capacity 5, one slot per field.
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(). Once it is true, every setter, from() and build() throw through
         * checkNotBuilt.
         */
        boolean _buildInvoked;
        @Unsafe
        private String extractName;
        @Safe
        private ResourceIdentifier sourceRid;
        @Safe
        private ResourceIdentifier datasetRid;
        @Unsafe
        private ResourceIdentifier artifactRid;
        @Safe
        private ResourceIdentifier existingExtractRid;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code com.palantir.magritte.audit.UpdatePortableExtractEvent} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(UpdatePortableExtractEvent instance) {
            // Each value goes through its setter, so the built-check and the null check apply to
            // copied values too. All five fields are required, so every field of the builder is
            // overwritten.
            checkNotBuilt();
            extractName(instance.getExtractName());
            sourceRid(instance.getSourceRid());
            datasetRid(instance.getDatasetRid());
            artifactRid(instance.getArtifactRid());
            existingExtractRid(instance.getExistingExtractRid());
            return this;
        }

        @JsonSetter("extractName")
        public Builder extractName(@Nonnull @Unsafe String extractName) {
            checkNotBuilt();
            // Rejects null at the moment of setting, so a bad value fails where it is supplied
            // rather than later in build().
            this.extractName = Preconditions.checkNotNull(extractName, "extractName cannot be null");
            return this;
        }

        @JsonSetter("sourceRid")
        public Builder sourceRid(@Nonnull @Safe ResourceIdentifier sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @JsonSetter("artifactRid")
        public Builder artifactRid(@Nonnull @Unsafe ResourceIdentifier artifactRid) {
            checkNotBuilt();
            this.artifactRid = Preconditions.checkNotNull(artifactRid, "artifactRid cannot be null");
            return this;
        }

        @JsonSetter("existingExtractRid")
        public Builder existingExtractRid(@Nonnull @Safe ResourceIdentifier existingExtractRid) {
            checkNotBuilt();
            this.existingExtractRid = Preconditions.checkNotNull(existingExtractRid, "existingExtractRid cannot be null");
            return this;
        }

        /**
         * Builds a new {@link UpdatePortableExtractEvent UpdatePortableExtractEvent}.
         *
         * @return An immutable instance of UpdatePortableExtractEvent
         * @throws IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public UpdatePortableExtractEvent build() {
            checkNotBuilt();
            // The builder is flagged before construction, so even a build that fails validation
            // leaves it unusable. A new builder is needed to retry.
            _buildInvoked = true;
            return new UpdatePortableExtractEvent(extractName, sourceRid, datasetRid, artifactRid, existingExtractRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
