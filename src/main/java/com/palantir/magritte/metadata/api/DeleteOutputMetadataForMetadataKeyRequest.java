/*
 * Holds one required output metadata key as an immutable request value, built only through its
 * nested Builder, which Jackson also uses to read JSON and which skips unknown properties. The
 * builder's setter rejects null at once. Its build() locks the builder, so any later call on it
 * throws an illegal-state error. The constructor then checks that the key was set at all.
 * Equality, hashing and the string form all rest on the single key.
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

/** The request to delete a particular metadata key from an output. */
@Safe
@JsonDeserialize(builder = DeleteOutputMetadataForMetadataKeyRequest.Builder.class)
public final class DeleteOutputMetadataForMetadataKeyRequest {
    private final OutputMetadataKey metadataKey;

    /**
     * Private so every instance passes through build(); a builder whose key was never set reaches
     * here with null and fails validation.
     */
    private DeleteOutputMetadataForMetadataKeyRequest(OutputMetadataKey metadataKey) {
        validateFields(metadataKey);
        this.metadataKey = metadataKey;
    }

    @JsonProperty("metadataKey")
    public OutputMetadataKey getMetadataKey() {
        return metadataKey;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The identity check skips the field comparison when an object is compared with itself;
        // null or any other type fails instanceof and gives false.
        return this == other || (other instanceof DeleteOutputMetadataForMetadataKeyRequest
                && equalTo((DeleteOutputMetadataForMetadataKeyRequest) other));
    }

    private boolean equalTo(DeleteOutputMetadataForMetadataKeyRequest other) {
        return metadataKey.equals(other.metadataKey);
    }

    @Override
    public int hashCode() {
        // Matches equalTo, so two requests with equal keys produce the same hash.
        return metadataKey.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        StringBuilder builder = new StringBuilder("DeleteOutputMetadataForMetadataKeyRequest");
        builder.append("{metadataKey: ").append(metadataKey).append("}");
        return builder.toString();
    }

    /**
     * Shorthand for builder().metadataKey(key).build(), so a null key fails in the setter's null
     * check before validation runs.
     */
    public static DeleteOutputMetadataForMetadataKeyRequest of(OutputMetadataKey metadataKey) {
        return builder().metadataKey(metadataKey).build();
    }

    /**
     * Gathers the names of unset fields and throws one exception naming all of them, with the list
     * passed as a safe log argument; here only metadataKey can appear.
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
     * Creates the list lazily, so when nothing is missing no list is allocated and null comes
     * back.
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
         * Set by the first build(). Every setter and build() itself check it, so one builder
         * yields at most one instance.
         */
        boolean _buildInvoked;
        private OutputMetadataKey metadataKey;

        private Builder() {}

        /**
         * Copies the other request's key through the checked setter.
         */
        public Builder from(DeleteOutputMetadataForMetadataKeyRequest other) {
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
        public DeleteOutputMetadataForMetadataKeyRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new DeleteOutputMetadataForMetadataKeyRequest(metadataKey);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
