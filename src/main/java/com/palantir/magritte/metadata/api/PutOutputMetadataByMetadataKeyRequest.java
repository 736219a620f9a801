/*
 * Holds an immutable pair of output metadata and its key. Instances come from a single-use
 * builder, which Jackson also uses when reading JSON. The builder setters reject null arguments,
 * and the private constructor, reached only from build(), then reports every field that was never
 * set in one exception. Equality compares both fields and skips the work when cached hash codes
 * differ. The static of() takes the same builder path, so it applies the same null and
 * missing-field checks.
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

/**
 * Jackson deserializes through Builder instead of a constructor, so JSON input goes through the
 * same null checks and required-field validation as direct builder calls.
 */
@JsonDeserialize(builder = PutOutputMetadataByMetadataKeyRequest.Builder.class)
public final class PutOutputMetadataByMetadataKeyRequest {
    private final OutputMetadata metadata;

    private final OutputMetadataKey metadataKey;

    /**
     * Caches hashCode(), with zero meaning not yet computed; an object whose real hash is zero
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    private PutOutputMetadataByMetadataKeyRequest(OutputMetadata metadata, OutputMetadataKey metadataKey) {
        validateFields(metadata, metadataKey);
        this.metadata = metadata;
        this.metadataKey = metadataKey;
    }

    /**
     * Body of the request.
     */
    @JsonProperty("metadata")
    public OutputMetadata getMetadata() {
        return metadata;
    }

    /**
     * The key of the output metadata.
     */
    @JsonProperty("metadataKey")
    public OutputMetadataKey getMetadataKey() {
        return metadataKey;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PutOutputMetadataByMetadataKeyRequest
                        && equalTo((PutOutputMetadataByMetadataKeyRequest) other));
    }

    private boolean equalTo(PutOutputMetadataByMetadataKeyRequest other) {
        // Two objects whose cached hash codes differ cannot be equal, so the field comparisons are
        // skipped; if either side has not cached yet (zero), the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadata.equals(other.metadata) && metadataKey.equals(other.metadataKey);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With field hashes 2 and 3 this gives 31 * (31 * 1 + 2) + 3 = 1026, the same result
            // as java.util.Objects.hash over the two fields.
            int hash = 1;
            hash = 31 * hash + metadata.hashCode();
            hash = 31 * hash + metadataKey.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PutOutputMetadataByMetadataKeyRequest{"
                + "metadata: "
                + metadata
                + ", metadataKey: "
                + metadataKey
                + "}";
    }

    public static PutOutputMetadataByMetadataKeyRequest of(OutputMetadata metadata, OutputMetadataKey metadataKey) {
        return builder().metadata(metadata).metadataKey(metadataKey).build();
    }

    private static void validateFields(OutputMetadata metadata, OutputMetadataKey metadataKey) {
        // The list is created only when something is missing; with both fields null the exception
        // carries missingFields = [metadata, metadataKey].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        missingFields = addFieldIfMissing(missingFields, metadataKey, "metadataKey");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null and creates the list on first use; it returns the
     * possibly new list, so callers must reassign it.
     */
    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link PutOutputMetadataByMetadataKeyRequest PutOutputMetadataByMetadataKeyRequest}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored instead of rejected, so input with extra fields still
     * deserializes.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private OutputMetadata metadata;

        private OutputMetadataKey metadataKey;

        /**
         * Set by build(); once true, from(), every setter and any further build() fail the state
         * check, so each Builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PutOutputMetadataByMetadataKeyRequest other) {
            checkNotBuilt();
            metadata(other.getMetadata());
            metadataKey(other.getMetadataKey());
            return this;
        }

        /**
         * Body of the request.
         */
        @JsonSetter("metadata")
        public Builder metadata(@Nonnull OutputMetadata metadata) {
            checkNotBuilt();
            // Rejecting null here makes the failure point at the call that passed it, not at a
            // later build().
            this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");
            return this;
        }

        /**
         * The key of the output metadata.
         */
        @JsonSetter("metadataKey")
        public Builder metadataKey(@Nonnull OutputMetadataKey metadataKey) {
            checkNotBuilt();
            this.metadataKey = Preconditions.checkNotNull(metadataKey, "metadataKey cannot be null");
            return this;
        }

        /**
         * Creates an immutable {@link PutOutputMetadataByMetadataKeyRequest PutOutputMetadataByMetadataKeyRequest}
         * object.
         */
        @CheckReturnValue
        public PutOutputMetadataByMetadataKeyRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PutOutputMetadataByMetadataKeyRequest(metadata, metadataKey);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
