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
 * This request is used to update the values of a specific metadata key for a set of outputs.
 */
@JsonDeserialize(builder = PatchBulkOutputMetadataByMetadataKeyRequest.Builder.class)
public final class PatchBulkOutputMetadataByMetadataKeyRequest {
    /**
     * Keyed by output identifier; unlike the single request, this holds many outputs' updates
     * sharing one metadata key.
     */
    private final java.util.Map<ResourceIdentifier, OutputMetadata> metadataToUpdate;
    private final OutputMetadataKey metadataKey;

    /**
     * Zero marks "not yet computed"; a request whose combined hash is exactly zero is recomputed
     * each time, which is harmless.
     */
    private int memoizedHashCode;

    private PatchBulkOutputMetadataByMetadataKeyRequest(java.util.Map<ResourceIdentifier, OutputMetadata> metadataToUpdate, OutputMetadataKey metadataKey) {
        validateFields(metadataToUpdate, metadataKey);
        this.metadataToUpdate = java.util.Collections.unmodifiableMap(metadataToUpdate);
        this.metadataKey = metadataKey;
    }

    /**
     * A mapping of {@link ResourceIdentifier}s to their associated output metadata updates.
     */
    @JsonProperty("metadataToUpdate")
    public java.util.Map<ResourceIdentifier, OutputMetadata> getMetadataToUpdate() {
        return metadataToUpdate;
    }

    /**
     * The key to patch the metadata value of.
     */
    @JsonProperty("metadataKey")
    public OutputMetadataKey getMetadataKey() {
        return metadataKey;
    }

    /**
     * This instance is equal to all instances of {@code PatchBulkOutputMetadataByMetadataKeyRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable java.lang.Object another) {
        return this == another
                || another instanceof PatchBulkOutputMetadataByMetadataKeyRequest
                        && equalTo((PatchBulkOutputMetadataByMetadataKeyRequest) another);
    }

    private boolean equalTo(PatchBulkOutputMetadataByMetadataKeyRequest other) {
        // Compares cached hashes only when both sides have computed one; otherwise it falls
        // through to comparing both fields.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadataToUpdate.equals(other.metadataToUpdate)
                && metadataKey.equals(other.metadataKey);
    }

    /**
     * Returns a hash code value for this {@code PatchBulkOutputMetadataByMetadataKeyRequest} instance.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-based combination of the two fields, for example map hash 5 and key hash
            // 7 give (1*31+5)*31+7 = 1123; int overflow just wraps.
            int h = 1;
            h *= 31;
            h += metadataToUpdate.hashCode();
            h *= 31;
            h += metadataKey.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code PatchBulkOutputMetadataByMetadataKeyRequest}.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PatchBulkOutputMetadataByMetadataKeyRequest{"
                + "metadataToUpdate: " + metadataToUpdate
                + ", metadataKey: " + metadataKey + "}";
    }

    /**
     * Construct a new immutable {@code PatchBulkOutputMetadataByMetadataKeyRequest} instance.
     * @param metadataToUpdate The value for the {@code metadataToUpdate} attribute
     * @param metadataKey The value for the {@code metadataKey} attribute
     */
    public static PatchBulkOutputMetadataByMetadataKeyRequest of(java.util.Map<ResourceIdentifier, OutputMetadata> metadataToUpdate, OutputMetadataKey metadataKey) {
        return builder()
                .metadataToUpdate(metadataToUpdate)
                .metadataKey(metadataKey)
                .build();
    }

    /**
     * Both fields are checked before throwing so the error lists every missing one; in practice
     * only metadataKey can be missing, as the map defaults to empty.
     */
    private static void validateFields(java.util.Map<ResourceIdentifier, OutputMetadata> metadataToUpdate, OutputMetadataKey metadataKey) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadataToUpdate, "metadataToUpdate");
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
                // Capacity two matches the number of required fields, so the list never grows.
                missingFields = new java.util.ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link PatchBulkOutputMetadataByMetadataKeyRequest PatchBulkOutputMetadataByMetadataKeyRequest}.
     * <pre>
     * PatchBulkOutputMetadataByMetadataKeyRequest.builder()
     *    .metadataToUpdate(Map&lt;ResourceIdentifier, OutputMetadata&gt;) // required {@link PatchBulkOutputMetadataByMetadataKeyRequest#getMetadataToUpdate() metadataToUpdate}
     *    .metadataKey(com.palantir.magritte.metadata.api.OutputMetadataKey) // required {@link PatchBulkOutputMetadataByMetadataKeyRequest#getMetadataKey() metadataKey}
     *    .build();
     * </pre>
     * @return A new PatchBulkOutputMetadataByMetadataKeyRequest builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of {@link PatchBulkOutputMetadataByMetadataKeyRequest PatchBulkOutputMetadataByMetadataKeyRequest}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Guards every mutator and build, so the map passed to the constructor cannot be altered
         * after the request exists.
         */
        boolean _buildInvoked;

        /**
         * Defaults to empty, so an absent map in JSON or a builder that never sets it produces an
         * empty map rather than a validation error.
         */
        private java.util.Map<ResourceIdentifier, OutputMetadata> metadataToUpdate =
                    new java.util.LinkedHashMap<ResourceIdentifier, OutputMetadata>();

        /**
         * No default: build throws SafeIllegalArgumentException if this was never set.
         */
        private OutputMetadataKey metadataKey;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code PatchBulkOutputMetadataByMetadataKeyRequest} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(PatchBulkOutputMetadataByMetadataKeyRequest instance) {
            checkNotBuilt();
            metadataToUpdate(instance.getMetadataToUpdate());
            metadataKey(instance.getMetadataKey());
            return this;
        }

        /**
         * A mapping of {@link ResourceIdentifier}s to their associated output metadata updates.
         * @param metadataToUpdate The value for metadataToUpdate 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "metadataToUpdate", nulls = Nulls.SKIP)
        public Builder metadataToUpdate(@Nonnull java.util.Map<ResourceIdentifier, OutputMetadata> metadataToUpdate) {
            checkNotBuilt();
            // Replaces rather than merges, and copies the argument so caller changes after this
            // call have no effect.
            this.metadataToUpdate = new java.util.LinkedHashMap<>(
                Preconditions.checkNotNull(metadataToUpdate, "metadataToUpdate cannot be null"));
            return this;
        }

        /**
         * Adds the map to this collection.
         * @param metadataToUpdate If any keys already exist, their values are replaced
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllMetadataToUpdate(@Nonnull java.util.Map<ResourceIdentifier, OutputMetadata> metadataToUpdate) {
            checkNotBuilt();
            this.metadataToUpdate.putAll(Preconditions.checkNotNull(
                metadataToUpdate, "metadataToUpdate cannot be null"));
            return this;
        }

        /**
         * Adds the MapEntry to this collection.
         * @param key The key in the map entry
         * @param value The value in the map entry. If the key already exists, its value is replaced
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder metadataToUpdate(ResourceIdentifier key, OutputMetadata value) {
            checkNotBuilt();
            // Key and value go in unchecked, so nulls are accepted into the map.
            this.metadataToUpdate.put(key, value);
            return this;
        }

        /**
         * Initializes the value for the {@link PatchBulkOutputMetadataByMetadataKeyRequest#getMetadataKey() metadataKey} attribute.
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
         * Builds a new {@link PatchBulkOutputMetadataByMetadataKeyRequest PatchBulkOutputMetadataByMetadataKeyRequest}.
         * @return An immutable instance of PatchBulkOutputMetadataByMetadataKeyRequest
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public PatchBulkOutputMetadataByMetadataKeyRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PatchBulkOutputMetadataByMetadataKeyRequest(metadataToUpdate, metadataKey);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
