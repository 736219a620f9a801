/*
 * Holds a single required MediaExtractError describing a failed extraction and maps it to and from
 * JSON. Jackson and the static of() both go through the nested Builder, whose build() hands the
 * collected value to the private constructor, which checks it is present before storing it. A
 * builder is single-use: once build() runs, every later setter or build call fails the state
 * check. Equality and hash code depend only on the error.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = MediaExtractFailedStatus.Builder.class)
@Unsafe
public final class MediaExtractFailedStatus {

    /**
     * Non-null once constructed, since the constructor throws on a null error before assigning it.
     */
    private final MediaExtractError error;

    private MediaExtractFailedStatus(MediaExtractError error) {
        // Sees null only when build() runs before error() was called, because the setter itself
        // rejects null; the exception then names "error" as missing.
        validateFields(error);
        this.error = error;
    }

    @JsonProperty("error")
    public MediaExtractError getError() {
        return error;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MediaExtractFailedStatus && equalTo((MediaExtractFailedStatus) other));
    }

    private boolean equalTo(MediaExtractFailedStatus other) {
        // Dereferences error directly because construction guarantees it is non-null.
        return this.error.equals(other.error);
    }

    @Override
    public int hashCode() {
        return error.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "MediaExtractFailedStatus{" + "error: " + error + "}";
    }

    public static MediaExtractFailedStatus of(MediaExtractError error) {
        return builder().error(error).build();
    }

    private static void validateFields(MediaExtractError error) {
        // The list stays null unless a field is missing, so the usual path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, error, "error");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the one field this type checks.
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

        private MediaExtractError error;

        /**
         * Set by build(); checkNotBuilt reads it so that a builder cannot be changed or reused
         * after producing an instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(MediaExtractFailedStatus other) {
            checkNotBuilt();
            error(other.getError());
            return this;
        }

        @JsonSetter("error")
        public Builder error(@Nonnull MediaExtractError error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        @CheckReturnValue
        public MediaExtractFailedStatus build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new MediaExtractFailedStatus(error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
