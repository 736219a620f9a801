package com.palantir.magritte.streaming.api;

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

/**
 * Unsafe because the wrapped error carries message and stacktrace text.
 */
@Unsafe
@JsonDeserialize(builder = StreamingExtractFailedStatus.Builder.class)
public final class StreamingExtractFailedStatus {
    private final StreamingExtractError error;

    /**
     * Single required field; validation rejects null before assignment.
     */
    private StreamingExtractFailedStatus(StreamingExtractError error) {
        validateFields(error);
        this.error = error;
    }

    /**
    * @return The value of the {@code error} attribute
    */
    @JsonProperty("error")
    public StreamingExtractError getError() {
        return error;
    }

    /**
     * This instance is equal to all instances of {@code StreamingExtractFailedStatus} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof StreamingExtractFailedStatus && equalTo((StreamingExtractFailedStatus) other);
    }

    private boolean equalTo(StreamingExtractFailedStatus other) {
        // No memoized hash here; it delegates to the error, whose own hash is cached.
        return error.equals(other.error);
    }

    /**
     * Returns a hash code from the attributes of this {@code StreamingExtractFailedStatus}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Equal errors give equal hashes, matching equalTo, which compares only the error.
        return error.hashCode();
    }

    /**
     * Prints the immutable value {@code StreamingExtractFailedStatus} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        // Embeds the error's unsafe text through its toString.
        return "StreamingExtractFailedStatus{"
                + "error: " + error + "}";
    }

    /**
     * Construct a new immutable {@code StreamingExtractFailedStatus} instance.
     * @param error The value for the {@code error} attribute
     * @return An immutable StreamingExtractFailedStatus instance
     */
    public static StreamingExtractFailedStatus of(StreamingExtractError error) {
        // Null error fails in the builder setter with a null-pointer error before reaching
        // validation.
        return builder()
                .error(error)
                .build();
    }

    private static void validateFields(StreamingExtractError error) {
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
                // Capacity 1 matches the single checkable field.
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link StreamingExtractFailedStatus StreamingExtractFailedStatus}.
     * @return A new StreamingExtractFailedStatus builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link StreamingExtractFailedStatus StreamingExtractFailedStatus}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Guards against reuse; set before construction, so even a failed build locks the builder.
         */
        boolean _buildInvoked;

        private StreamingExtractError error;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code StreamingExtractFailedStatus} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(StreamingExtractFailedStatus instance) {
            checkNotBuilt();
            // Uses the setter, so the built-state and null checks still apply.
            error(instance.getError());
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExtractFailedStatus#getError() error} attribute.
         * @param error The value for error 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("error")
        public Builder error(@Nonnull StreamingExtractError error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        /**
         * Builds a new {@link StreamingExtractFailedStatus StreamingExtractFailedStatus}.
         * @return An immutable instance of StreamingExtractFailedStatus
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public StreamingExtractFailedStatus build() {
            checkNotBuilt();
            _buildInvoked = true;
            // An error never set stays null and makes the constructor throw listing "error".
            return new StreamingExtractFailedStatus(error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
