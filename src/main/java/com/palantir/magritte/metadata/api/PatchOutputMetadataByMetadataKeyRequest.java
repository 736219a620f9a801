package com.palantir.magritte.metadata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This request is used to update the value of a specific metadata key stored in the metadata for a
 * given output.
 */
@JsonDeserialize(builder = PatchOutputMetadataByMetadataKeyRequest.Builder.class)
public final class PatchOutputMetadataByMetadataKeyRequest {
    /**
     * Unlike the bulk requests, this holds the metadata of a single output and has no defaulted
     * value, so both fields must be set explicitly.
     */
    private final OutputMetadata metadataToUpdate;
    private final OutputMetadataKey metadataKey;

    /**
     * Cached lazily; zero doubles as "unset", so a true hash of zero is simply recomputed.
     */
    private int memoizedHashCode;

    private PatchOutputMetadataByMetadataKeyRequest(OutputMetadata metadataToUpdate, OutputMetadataKey metadataKey) {
        validateFields(metadataToUpdate, metadataKey);
        // Stored as is without copying, since OutputMetadata is itself immutable.
        this.metadataToUpdate = metadataToUpdate;
        this.metadataKey = metadataKey;
    }

    /**
     * The metadata update to be applied to the existing output metadata.
     */
    @JsonProperty("metadataToUpdate")
    public OutputMetadata getMetadataToUpdate() {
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
     * This instance is equal to all instances of {@code PatchOutputMetadataByMetadataKeyRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable java.lang.Object another) {
        return this == another
                || another instanceof PatchOutputMetadataByMetadataKeyRequest
                        && equalTo((PatchOutputMetadataByMetadataKeyRequest) another);
    }

    private boolean equalTo(PatchOutputMetadataByMetadataKeyRequest other) {
        // Unequal cached hashes prove inequality; if either side has not cached yet the fields are
        // compared directly.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadataToUpdate.equals(other.metadataToUpdate)
                && metadataKey.equals(other.metadataKey);
    }

    /**
     * Returns a hash code value for this {@code PatchOutputMetadataByMetadataKeyRequest} instance.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Same 31-based combination as the other requests; with field hashes 2 and 3 the
            // result is (31+2)*31+3 = 1026.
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
     * Prints the immutable value {@code PatchOutputMetadataByMetadataKeyRequest}.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PatchOutputMetadataByMetadataKeyRequest{"
                + "metadataToUpdate: " + metadataToUpdate
                + ", metadataKey: " + metadataKey + "}";
    }

    /**
     * Construct a new immutable {@code PatchOutputMetadataByMetadataKeyRequest} instance.
     * @param metadataToUpdate The value for the {@code metadataToUpdate} attribute
     * @param metadataKey The value for the {@code metadataKey} attribute
     */
    public static PatchOutputMetadataByMetadataKeyRequest of(OutputMetadata metadataToUpdate, OutputMetadataKey metadataKey) {
        return builder()
                .metadataToUpdate(metadataToUpdate)
                .metadataKey(metadataKey)
                .build();
    }

    /**
     * Both fields lack defaults here, so both can be reported missing together, for example when
     * build is called on a fresh builder.
     */
    private static void validateFields(OutputMetadata metadataToUpdate, OutputMetadataKey metadataKey) {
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
                // Sized for the two required fields so adding both never resizes.
                missingFields = new java.util.ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link PatchOutputMetadataByMetadataKeyRequest PatchOutputMetadataByMetadataKeyRequest}.
     * <pre>
     * PatchOutputMetadataByMetadataKeyRequest.builder()
     *    .metadataToUpdate(com.palantir.magritte.metadata.api.OutputMetadata) // required {@link PatchOutputMetadataByMetadataKeyRequest#getMetadataToUpdate() metadataToUpdate}
     *    .metadataKey(com.palantir.magritte.metadata.api.OutputMetadataKey) // required {@link PatchOutputMetadataByMetadataKeyRequest#getMetadataKey() metadataKey}
     *    .build();
     * </pre>
     * @return A new PatchOutputMetadataByMetadataKeyRequest builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of {@link PatchOutputMetadataByMetadataKeyRequest PatchOutputMetadataByMetadataKeyRequest}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build; later calls to any setter or to build again fail with an illegal-state
         * error.
         */
        boolean _buildInvoked;

        private OutputMetadata metadataToUpdate;

        private OutputMetadataKey metadataKey;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code PatchOutputMetadataByMetadataKeyRequest} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(PatchOutputMetadataByMetadataKeyRequest instance) {
            checkNotBuilt();
            metadataToUpdate(instance.getMetadataToUpdate());
            metadataKey(instance.getMetadataKey());
            return this;
        }

        /**
         * Initializes the value for the {@link PatchOutputMetadataByMetadataKeyRequest#getMetadataToUpdate() metadataToUpdate} attribute.
         * @param metadataToUpdate The value for metadataToUpdate 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("metadataToUpdate")
        public Builder metadataToUpdate(@Nonnull OutputMetadata metadataToUpdate) {
            checkNotBuilt();
            this.metadataToUpdate = Preconditions.checkNotNull(metadataToUpdate, "metadataToUpdate cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link PatchOutputMetadataByMetadataKeyRequest#getMetadataKey() metadataKey} attribute.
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
         * Builds a new {@link PatchOutputMetadataByMetadataKeyRequest PatchOutputMetadataByMetadataKeyRequest}.
         * @return An immutable instance of PatchOutputMetadataByMetadataKeyRequest
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public PatchOutputMetadataByMetadataKeyRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PatchOutputMetadataByMetadataKeyRequest(metadataToUpdate, metadataKey);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
