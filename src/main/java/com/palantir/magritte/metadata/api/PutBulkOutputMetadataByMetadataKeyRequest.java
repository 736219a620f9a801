package com.palantir.magritte.metadata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This request is used to set the values of a specific metadata key for a set of outputs.
 */
@JsonDeserialize(builder = PutBulkOutputMetadataByMetadataKeyRequest.Builder.class)
public final class PutBulkOutputMetadataByMetadataKeyRequest {
    /**
     * Keyed by output identifier, all entries applying to the single metadataKey below.
     */
    private final java.util.Map<ResourceIdentifier, OutputMetadata> metadata;
    private final OutputMetadataKey metadataKey;

    /**
     * Zero means uncomputed, so a request hashing to zero pays the computation on each call.
     */
    private int memoizedHashCode;

    private PutBulkOutputMetadataByMetadataKeyRequest(java.util.Map<ResourceIdentifier, OutputMetadata> metadata, OutputMetadataKey metadataKey) {
        validateFields(metadata, metadataKey);
        // The builder's private copy is wrapped read-only; the builder's locked state keeps anyone
        // else from modifying it.
        this.metadata = java.util.Collections.unmodifiableMap(metadata);
        this.metadataKey = metadataKey;
    }

    /**
     * A mapping of {@link ResourceIdentifier}s to their associated output metadata.
     */
    @JsonProperty("metadata")
    public java.util.Map<ResourceIdentifier, OutputMetadata> getMetadata() {
        return metadata;
    }

    /**
     * The key to set the metadata value of.
     */
    @JsonProperty("metadataKey")
    public OutputMetadataKey getMetadataKey() {
        return metadataKey;
    }

    /**
     * This instance is equal to all instances of {@code PutBulkOutputMetadataByMetadataKeyRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable java.lang.Object another) {
        return this == another
                || another instanceof PutBulkOutputMetadataByMetadataKeyRequest
                        && equalTo((PutBulkOutputMetadataByMetadataKeyRequest) another);
    }

    private boolean equalTo(PutBulkOutputMetadataByMetadataKeyRequest other) {
        // Early exit only when both cached hashes exist and differ; equal hashes still require a
        // field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadata.equals(other.metadata)
                && metadataKey.equals(other.metadataKey);
    }

    /**
     * Returns a hash code value for this {@code PutBulkOutputMetadataByMetadataKeyRequest} instance.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // 31-based combination; map hash 0 and key hash 4 give (1*31+0)*31+4 = 965.
            int h = 1;
            h *= 31;
            h += metadata.hashCode();
            h *= 31;
            h += metadataKey.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code PutBulkOutputMetadataByMetadataKeyRequest}.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PutBulkOutputMetadataByMetadataKeyRequest{"
                + "metadata: " + metadata
                + ", metadataKey: " + metadataKey + "}";
    }

    /**
     * Construct a new immutable {@code PutBulkOutputMetadataByMetadataKeyRequest} instance.
     * @param metadata The value for the {@code metadata} attribute
     * @param metadataKey The value for the {@code metadataKey} attribute
     */
    public static PutBulkOutputMetadataByMetadataKeyRequest of(java.util.Map<ResourceIdentifier, OutputMetadata> metadata, OutputMetadataKey metadataKey) {
        return builder()
                .metadata(metadata)
                .metadataKey(metadataKey)
                .build();
    }

    /**
     * Collects all missing fields before throwing; the map starts empty in the builder, so
     * metadataKey is the field usually reported.
     */
    private static void validateFields(java.util.Map<ResourceIdentifier, OutputMetadata> metadata, OutputMetadataKey metadataKey) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        missingFields = addFieldIfMissing(missingFields, metadataKey, "metadataKey");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(
        java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Two slots, one per required field.
                missingFields = new java.util.ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link PutBulkOutputMetadataByMetadataKeyRequest PutBulkOutputMetadataByMetadataKeyRequest}.
     * <pre>
     * PutBulkOutputMetadataByMetadataKeyRequest.builder()
     *    .metadata(Map&lt;ResourceIdentifier, OutputMetadata&gt;) // required {@link PutBulkOutputMetadataByMetadataKeyRequest#getMetadata() metadata}
     *    .metadataKey(com.palantir.magritte.metadata.api.OutputMetadataKey) // required {@link PutBulkOutputMetadataByMetadataKeyRequest#getMetadataKey() metadataKey}
     *    .build();
     * </pre>
     * @return A new PutBulkOutputMetadataByMetadataKeyRequest builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of {@link PutBulkOutputMetadataByMetadataKeyRequest PutBulkOutputMetadataByMetadataKeyRequest}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * After build, this flag makes every further builder call throw, protecting the map now
         * owned by the built request.
         */
        boolean _buildInvoked;

        /**
         * Empty by default so a request with no entries is valid; the linked map keeps insertion
         * order in iteration and toString.
         */
        private java.util.Map<ResourceIdentifier, OutputMetadata> metadata =
                    new java.util.LinkedHashMap<ResourceIdentifier, OutputMetadata>();

        private OutputMetadataKey metadataKey;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code PutBulkOutputMetadataByMetadataKeyRequest} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(PutBulkOutputMetadataByMetadataKeyRequest instance) {
            checkNotBuilt();
            metadata(instance.getMetadata());
            metadataKey(instance.getMetadataKey());
            return this;
        }

        /**
         * A mapping of {@link ResourceIdentifier}s to their associated output metadata.
         * @param metadata The value for metadata 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "metadata", nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull java.util.Map<ResourceIdentifier, OutputMetadata> metadata) {
            checkNotBuilt();
            // Overwrites anything added by putAllMetadata or the entry setter, and copies so the
            // caller's map stays independent.
            this.metadata = new java.util.LinkedHashMap<>(
                Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        /**
         * Adds the map to this collection.
         * @param metadata If any keys already exist, their values are replaced
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllMetadata(@Nonnull java.util.Map<ResourceIdentifier, OutputMetadata> metadata) {
            checkNotBuilt();
            // Merges into the current map; on key collisions the new values win.
            this.metadata.putAll(Preconditions.checkNotNull(
                metadata, "metadata cannot be null"));
            return this;
        }

        /**
         * Adds the MapEntry to this collection.
         * @param key The key in the map entry
         * @param value The value in the map entry. If the key already exists, its value is replaced
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder metadata(ResourceIdentifier key, OutputMetadata value) {
            checkNotBuilt();
            // No null checks on key or value here.
            this.metadata.put(key, value);
            return this;
        }

        /**
         * Initializes the value for the {@link PutBulkOutputMetadataByMetadataKeyRequest#getMetadataKey() metadataKey} attribute.
         * @param metadataKey The value for metadataKey 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("metadataKey")
        public Builder metadataKey(@Nonnull OutputMetadataKey metadataKey) {
            checkNotBuilt();
            this.metadataKey = Preconditions.checkNotNull(metadataKey, "metadataKey cannot be null");
            return this;
        }

        /**
         * Builds a new {@link PutBulkOutputMetadataByMetadataKeyRequest PutBulkOutputMetadataByMetadataKeyRequest}.
         * @return An immutable instance of PutBulkOutputMetadataByMetadataKeyRequest
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public PutBulkOutputMetadataByMetadataKeyRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PutBulkOutputMetadataByMetadataKeyRequest(metadata, metadataKey);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
