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
 * Same shape as the failed status type but a distinct class, so the two are never equal to each
 * other even when they hold the same error.
 */
@Unsafe
@JsonDeserialize(builder = StreamingExtractFailedTerminal.Builder.class)
public final class StreamingExtractFailedTerminal {
    private final StreamingExtractError error;

    /**
     * Rejects a null error before assignment, so instances always hold one.
     */
    private StreamingExtractFailedTerminal(StreamingExtractError error) {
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
     * This instance is equal to all instances of {@code StreamingExtractFailedTerminal} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof StreamingExtractFailedTerminal && equalTo((StreamingExtractFailedTerminal) other);
    }

    private boolean equalTo(StreamingExtractFailedTerminal other) {
        // Equality depends only on the wrapped error; the hash below stays consistent with it.
        return error.equals(other.error);
    }

    /**
     * Returns a hash code from the attributes of this {@code StreamingExtractFailedTerminal}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Delegates to the error's memoized hash; nothing is cached here.
        return error.hashCode();
    }

    /**
     * Prints the immutable value {@code StreamingExtractFailedTerminal} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        // Output includes the error's message and stacktrace, hence Unsafe.
        return "StreamingExtractFailedTerminal{"
                + "error: " + error + "}";
    }

    /**
     * Construct a new immutable {@code StreamingExtractFailedTerminal} instance.
     * @param error The value for the {@code error} attribute
     * @return An immutable StreamingExtractFailedTerminal instance
     */
    public static StreamingExtractFailedTerminal of(StreamingExtractError error) {
        // A null argument is rejected by the error setter before build runs.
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
                // Allocated only when the field is missing; the single field explains capacity 1.
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link StreamingExtractFailedTerminal StreamingExtractFailedTerminal}.
     * @return A new StreamingExtractFailedTerminal builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link StreamingExtractFailedTerminal StreamingExtractFailedTerminal}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private StreamingExtractError error;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code StreamingExtractFailedTerminal} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(StreamingExtractFailedTerminal instance) {
            checkNotBuilt();
            // Copies through the checked setter; it throws if this builder was already used.
            error(instance.getError());
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExtractFailedTerminal#getError() error} attribute.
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
         * Builds a new {@link StreamingExtractFailedTerminal StreamingExtractFailedTerminal}.
         * @return An immutable instance of StreamingExtractFailedTerminal
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public StreamingExtractFailedTerminal build() {
            checkNotBuilt();
            // Flag flips before validation, so a builder whose build failed cannot be retried.
            _buildInvoked = true;
            return new StreamingExtractFailedTerminal(error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
