/*
 * Immutable wrapper holding one UntrackedProcessMetadata under the JSON property "metadata". A
 * single-use Builder, used by callers and by Jackson when reading, sets the field with a null
 * check; build() passes it to the private constructor, which validates it. Equality, hashing and
 * toString all delegate to the wrapped metadata.
 */
package com.palantir.magritte.bootvisor.process;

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

@JsonDeserialize(builder = UntrackedProcessMetadataResponse.Builder.class)
public final class UntrackedProcessMetadataResponse {
    /**
     * The one required field; the constructor rejects null, so the methods below dereference it
     * without checks.
     */
    private final UntrackedProcessMetadata metadata;

    private UntrackedProcessMetadataResponse(UntrackedProcessMetadata metadata) {
        validateFields(metadata);
        this.metadata = metadata;
    }

    @JsonProperty("metadata")
    public UntrackedProcessMetadata getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UntrackedProcessMetadataResponse
                        && equalTo((UntrackedProcessMetadataResponse) other));
    }

    private boolean equalTo(UntrackedProcessMetadataResponse other) {
        // Two responses are equal exactly when their metadata are equal, so the metadata's
        // cached-hash shortcut applies here too.
        return metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        // Not cached here, since the metadata already memoizes its own hash; equal responses
        // therefore share that value.
        return metadata.hashCode();
    }

    @Override
    public String toString() {
        return "UntrackedProcessMetadataResponse{" + "metadata: " + metadata + "}";
    }

    public static UntrackedProcessMetadataResponse of(UntrackedProcessMetadata metadata) {
        // A null argument fails in the setter with "metadata cannot be null" before the
        // constructor's validation is reached.
        return builder().metadata(metadata).build();
    }

    private static void validateFields(UntrackedProcessMetadata metadata) {
        List<String> missingFields = null;

        // With a single field, the missing list is either null or holds exactly "metadata".
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    /**
     * Use the builder to create immutable instances of {@code UntrackedProcessMetadataResponse}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * No default value, so calling build without setting metadata, or reading JSON that lacks
         * it, throws with "metadata" listed as missing.
         */
        private UntrackedProcessMetadata metadata;
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(UntrackedProcessMetadataResponse other) {
            checkNotBuilt();

            metadata(other.getMetadata());

            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null is passed to this setter and fails
         * checkNotNull.
         */
        @JsonSetter("metadata")
        public Builder metadata(@Nonnull UntrackedProcessMetadata metadata) {
            checkNotBuilt();

            this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");

            return this;
        }

        /**
         * A second call fails in checkNotBuilt, so each builder produces at most one response.
         */
        @CheckReturnValue
        public UntrackedProcessMetadataResponse build() {
            checkNotBuilt();

            _buildInvoked = true;

            return new UntrackedProcessMetadataResponse(metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
