/*
 * Immutable response carrying the output metadata found for one key, created by its Builder, which
 * Jackson also uses to read JSON and which ignores unknown properties. The builder's setter
 * rejects null, and build() may run only once. The constructor throws if the metadata was never
 * set. Equality, hashing and the string form come straight from the held metadata.
 */
package com.palantir.magritte.metadata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** The loaded metadata specific to the metadata key. */
@JsonDeserialize(builder = GetOutputMetadataByMetadataKeyResponse.Builder.class)
public final class GetOutputMetadataByMetadataKeyResponse {
    private final OutputMetadata metadata;

    /**
     * A builder whose metadata setter was never called arrives here with null and fails
     * validation.
     */
    private GetOutputMetadataByMetadataKeyResponse(OutputMetadata metadata) {
        validateFields(metadata);
        this.metadata = metadata;
    }

    @JsonProperty("metadata")
    public OutputMetadata getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetOutputMetadataByMetadataKeyResponse
                && equalTo((GetOutputMetadataByMetadataKeyResponse) other));
    }

    /**
     * Two responses are equal exactly when their metadata objects are equal by OutputMetadata's
     * own equals.
     */
    private boolean equalTo(GetOutputMetadataByMetadataKeyResponse other) {
        return metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        // Uses the metadata's hash directly, matching equalTo.
        return metadata.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GetOutputMetadataByMetadataKeyResponse");
        builder.append("{metadata: ").append(metadata).append("}");
        return builder.toString();
    }

    /**
     * Builds through the setter, so null is rejected there before validateFields runs.
     */
    public static GetOutputMetadataByMetadataKeyResponse of(OutputMetadata metadata) {
        return builder().metadata(metadata).build();
    }

    /**
     * Collects missing names and throws once with them as a safe log argument; only metadata can
     * be missing here.
     */
    private static void validateFields(OutputMetadata metadata) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates a list only on the first null field and otherwise returns prev, which is null when
     * nothing is missing.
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
         * Set true by build(); from, metadata and build all check it, so a second build throws
         * instead of reusing the builder.
         */
        boolean _buildInvoked;
        private OutputMetadata metadata;

        private Builder() {}

        /**
         * Copies the other response's metadata through the checked setter.
         */
        public Builder from(GetOutputMetadataByMetadataKeyResponse other) {
            checkNotBuilt();
            metadata(other.getMetadata());
            return this;
        }

        @JsonSetter("metadata")
        public Builder metadata(@Nonnull OutputMetadata metadata) {
            checkNotBuilt();
            this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetOutputMetadataByMetadataKeyResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetOutputMetadataByMetadataKeyResponse(metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
