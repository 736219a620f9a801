/*
 * Carries a message describing input that did not match what was expected, as an immutable value
 * with one required string. Jackson reads it via the nested builder and writes the getter as the
 * "message" property. Construction goes through of(message) or a builder, each builder allowing at
 * most one build(). The constructor's check and the builder's setter check together keep message
 * non-null for equals, hashCode and toString.
 */
package com.palantir.magritte.validation;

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
 * Data object indicating there was a mismatch when processing input.
 */
@Unsafe
@JsonDeserialize(builder = MismatchedInputError.Builder.class)
public final class MismatchedInputError {
    private final String message;

    private MismatchedInputError(
            @Unsafe String message) {
        // Throws SafeIllegalArgumentException listing ["message"] when the builder never received
        // a message, e.g. JSON lacking that key.
        validateFields(message);
        this.message = message;
    }

    @JsonProperty("message")
    @Unsafe
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MismatchedInputError && equalTo((MismatchedInputError) other));
    }

    private boolean equalTo(MismatchedInputError other) {
        return message.equals(other.message);
    }

    @Override
    public int hashCode() {
        // Same hash as the message string, consistent with equals comparing only the message.
        return ((this.message.hashCode()));
    }

    @Unsafe
    @Override
    public String toString() {
        return "MismatchedInputError" + "{"
                + "message: " + message
            + "}";
    }

    public static MismatchedInputError of(
            @Unsafe String message) {
        // A null message fails in the setter's null check, before build() is reached.
        return builder()
                .message(message)
                .build();
    }

    private static void validateFields(@Unsafe String message) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * A null fieldValue appends fieldName to a list made on first use; a present value returns
     * prev untouched.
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
     * Unknown properties in the JSON are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe private String message;

        private Builder() {}

        /**
         * Copies the other value's message through the setter; fails if this builder has already
         * built.
         */
        public Builder from(MismatchedInputError other) {
            checkNotBuilt();

            message(other.getMessage());
            return this;
        }

        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message,
                    "message cannot be null");
            return this;
        }

        @CheckReturnValue
        public MismatchedInputError build() {
            checkNotBuilt();
            // Set before the constructor runs, so a build that throws on a missing message also
            // spends this builder.
            _buildInvoked = true;
            return new MismatchedInputError(
                    message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
