/*
 * Immutable value carrying an optional message, created only through the nested Builder, whether
 * directly, through of, or by Jackson using the builder. The builder starts with an empty
 * Optional, so JSON with no "message" or a null "message" still builds, with an empty message.
 * build() passes the builder's value to the private constructor, which checks it again through
 * validateFields; a builder can build only once. Equality and hashing depend only on the message,
 * and the hash is computed on first use and then cached.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Status of an extract while it fetches data; RedactedExtractFetchingData is its log-safe form.
 */
@Unsafe
@JsonDeserialize(builder = ExtractFetchingData.Builder.class)
public final class ExtractFetchingData {
    private final Optional<String> message;

    /**
     * Cached result of hashCode, where 0 means not yet computed. A hash that really is 0 is simply
     * computed again on each call. The field is not volatile, so two threads may both compute it,
     * but they always get the same number.
     */
    private int memoizedHashCode;

    private ExtractFetchingData(Optional<String> message) {
        validateFields(message);
        this.message = message;
    }

    @JsonProperty("message")
    @Unsafe
    public Optional<String> getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExtractFetchingData && equalTo((ExtractFetchingData) other));
    }

    private boolean equalTo(ExtractFetchingData other) {
        // If both sides have already cached a hash and the hashes differ, the messages cannot be
        // equal, so the Optional comparison is skipped. A zero cache on either side falls through
        // to the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return message.equals(other.message);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example with an empty message: Optional.empty().hashCode() is 0, so hash = 31 * 1 +
            // 0 = 31, and 31 is cached.
            hash = 31 * hash + message.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ExtractFetchingData{"
                + "message: " + message
                + "}";
    }

    /**
     * Goes through the String setter, which wraps the value in Optional.of, so a null argument
     * throws there instead of producing an empty message.
     */
    public static ExtractFetchingData of(@Unsafe String message) {
        return builder()
                .message(message)
                .build();
    }

    /**
     * Gathers the names of every null field so one exception can list all of them. An empty
     * Optional is not null, so it passes this check.
     */
    private static void validateFields(Optional<String> message) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created only when the first missing field is found, so when nothing is missing
     * no list is allocated and prev (null) is returned unchanged.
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

    /**
     * Unknown JSON properties are skipped, so extra fields in the input do not make
     * deserialization fail.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<String> message = Optional.empty();

        /**
         * Set by the first build(). After that, checkNotBuilt makes every setter and build itself
         * throw.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces any message already set on this builder with the message of other, including an
         * empty one.
         */
        public Builder from(ExtractFetchingData other) {
            checkNotBuilt();
            message(other.getMessage());
            return this;
        }

        /**
         * With Nulls.SKIP, an explicit JSON null never reaches this setter, so the default empty
         * Optional stays in place.
         */
        @JsonSetter(value = "message", nulls = Nulls.SKIP)
        public Builder message(@Nonnull Optional<String> message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        /**
         * Wraps the text in Optional.of. Passing null throws; it does not clear the field.
         */
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Optional.of(Preconditions.checkNotNull(message, "message cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ExtractFetchingData build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new ExtractFetchingData(message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
