/*
 * Immutable request naming the one metadata key to read from an output, created through its
 * Builder, which also serves as Jackson's entry point for JSON and ignores unknown properties. The
 * setter rejects null immediately, and build() may run only once per builder. The constructor
 * throws if the key was never supplied. Equality, hashing and toString depend only on the key.
 */
package com.palantir.magritte.metadata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** The request to get a particular metadata key from an output. */
@Safe
@JsonDeserialize(builder = GetOutputMetadataByMetadataKeyRequest.Builder.class)
public final class GetOutputMetadataByMetadataKeyRequest {
    private final OutputMetadataKey metadataKey;

    /**
     * Validation here catches a builder built without ever calling metadataKey, since that field
     * then stays null.
     */
    private GetOutputMetadataByMetadataKeyRequest(OutputMetadataKey metadataKey) {
        validateFields(metadataKey);
        this.metadataKey = metadataKey;
    }

    @JsonProperty("metadataKey")
    public OutputMetadataKey getMetadataKey() {
        return metadataKey;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Null and other types fail the instanceof test and return false.
        return this == other || (other instanceof GetOutputMetadataByMetadataKeyRequest
                && equalTo((GetOutputMetadataByMetadataKeyRequest) other));
    }

    private boolean equalTo(GetOutputMetadataByMetadataKeyRequest other) {
        return metadataKey.equals(other.metadataKey);
    }

    @Override
    public int hashCode() {
        // Returns the key's own hash, consistent with equalTo comparing only the key.
        return metadataKey.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        StringBuilder builder = new StringBuilder("GetOutputMetadataByMetadataKeyRequest");
        builder.append("{metadataKey: ").append(metadataKey).append("}");
        return builder.toString();
    }

    /**
     * Routes through the builder, so a null argument is rejected by the setter's null check rather
     * than by validation.
     */
    public static GetOutputMetadataByMetadataKeyRequest of(OutputMetadataKey metadataKey) {
        return builder().metadataKey(metadataKey).build();
    }

    /**
     * Throws one exception whose safe argument lists each missing field name; here that list can
     * only hold metadataKey.
     */
    private static void validateFields(OutputMetadataKey metadataKey) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadataKey, "metadataKey");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, and allocates a list only on the first
     * missing field.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
         * Flipped by build(); checkNotBuilt reads it in every builder method, so using the builder
         * after building throws.
         */
        boolean _buildInvoked;
        private OutputMetadataKey metadataKey;

        private Builder() {}

        /**
         * Copies the other request's key through the checked setter, so a builder filled this way
         * builds an equal request.
         */
        public Builder from(GetOutputMetadataByMetadataKeyRequest other) {
            checkNotBuilt();
            metadataKey(other.getMetadataKey());
            return this;
        }

        @JsonSetter("metadataKey")
        public Builder metadataKey(@Nonnull OutputMetadataKey metadataKey) {
            checkNotBuilt();
            this.metadataKey = Preconditions.checkNotNull(metadataKey, "metadataKey cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetOutputMetadataByMetadataKeyRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetOutputMetadataByMetadataKeyRequest(metadataKey);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
