package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Class is marked Unsafe because its message and stacktrace fields are; only retryableError is
 * Safe to log.
 */
@Unsafe
@JsonDeserialize(builder = StreamingExtractError.Builder.class)
public final class StreamingExtractError {
    private final String message;
    private final String stacktrace;
    /**
     * A primitive cannot be null, so the builder tracks it separately with an initialized flag.
     */
    private final boolean retryableError;
    // Hash code computation fields.
    private int memoizedHashCode;

    private StreamingExtractError(
            String message,
            String stacktrace,
            boolean retryableError) {
        // Only the reference fields are checked here; the builder checks that retryableError was
        // explicitly set.
        validateFields(message, stacktrace);
        this.message = message;
        this.stacktrace = stacktrace;
        this.retryableError = retryableError;
    }

    /**
    * @return The value of the {@code message} attribute
    */
    @JsonProperty("message")
    @Unsafe
    public String getMessage() {
        return message;
    }

    /**
    * @return The value of the {@code stacktrace} attribute
    */
    @JsonProperty("stacktrace")
    @Unsafe
    public String getStacktrace() {
        return stacktrace;
    }

    /**
    * @return The value of the {@code retryableError} attribute
    */
    @JsonProperty("retryableError")
    @Safe
    public boolean getRetryableError() {
        return retryableError;
    }

    /**
     * This instance is equal to all instances of {@code StreamingExtractError} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code other}
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof StreamingExtractError && equalTo((StreamingExtractError) other);
    }

    private boolean equalTo(StreamingExtractError other) {
        // Differing cached hashes prove inequality; a zero cache means "not yet computed" and
        // skips this check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return message.equals(other.message)
                && stacktrace.equals(other.stacktrace)
                && retryableError == other.retryableError;
    }

    /**
     * Returns a lazily computed, memoized hash code from the attributes of this {@code StreamingExtractError}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Zero doubles as "not computed", so an object whose real hash is 0 recomputes each time.
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + message.hashCode();
            result = 31 * result + stacktrace.hashCode();
            // Field order and the 31 multiplier define the value; reordering changes hashes but
            // not equality.
            result = 31 * result + Boolean.hashCode(retryableError);
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code StreamingExtractError} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Unsafe
    public String toString() {
        // Includes the raw message and stacktrace, hence Unsafe; keep it out of safe log
        // arguments.
        return "StreamingExtractError{"
                + "message: " + message + ", stacktrace: " + stacktrace + ", retryableError: " + retryableError + "}";
    }

    /**
     * Construct a new immutable {@code StreamingExtractError} instance.
     * @param message The value for the {@code message} attribute
     * @param stacktrace The value for the {@code stacktrace} attribute
     * @param retryableError The value for the {@code retryableError} attribute
     * @return An immutable StreamingExtractError instance
     */
    public static StreamingExtractError of(
            @Unsafe String message,
            @Unsafe String stacktrace,
            @Safe boolean retryableError) {
        // Each value passes through the builder setters, so null strings fail here with a
        // null-pointer error.
        return builder()
                .message(message)
                .stacktrace(stacktrace)
                .retryableError(retryableError)
                .build();
    }

    private static void validateFields(
            String message,
            String stacktrace) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        missingFields = addFieldIfMissing(missingFields, stacktrace, "stacktrace");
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
                missingFields = new ArrayList<String>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link StreamingExtractError StreamingExtractError}.
     * @return A new StreamingExtractError builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link StreamingExtractError StreamingExtractError}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Blocks reuse after build; every setter and build check it first.
         */
        boolean _buildInvoked;

        @Unsafe private String message;
        @Unsafe private String stacktrace;
        @Safe private boolean retryableError;
        /**
         * Needed because false is both the default and a legal value, so an unset flag cannot be
         * told apart from an explicit false.
         */
        private boolean _retryableErrorInitialized = false;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code StreamingExtractError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(StreamingExtractError instance) {
            checkNotBuilt();
            message(instance.getMessage());
            stacktrace(instance.getStacktrace());
            retryableError(instance.getRetryableError());
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExtractError#getMessage() message} attribute.
         * @param message The value for message 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExtractError#getStacktrace() stacktrace} attribute.
         * @param stacktrace The value for stacktrace 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("stacktrace")
        public Builder stacktrace(@Nonnull @Unsafe String stacktrace) {
            checkNotBuilt();
            this.stacktrace = Preconditions.checkNotNull(stacktrace, "stacktrace cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link StreamingExtractError#getRetryableError() retryableError} attribute.
         * @param retryableError The value for retryableError 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("retryableError")
        public Builder retryableError(@Safe boolean retryableError) {
            checkNotBuilt();
            this.retryableError = retryableError;
            // Marks the value as explicitly provided, from JSON or code, even when it is false.
            _retryableErrorInitialized = true;
            return this;
        }

        /**
         * Throws if retryableError was never set, e.g. JSON omitting "retryableError" fails
         * instead of silently defaulting to false.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(
                    missingFields,
                    _retryableErrorInitialized,
                    "retryableError");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean overload, distinct from the outer null-based helper; it adds the name when
         * initialized is false.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<String>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
         * Builds a new {@link StreamingExtractError StreamingExtractError}.
         * @return An immutable instance of StreamingExtractError
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public StreamingExtractError build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Primitive check comes before the constructor's null checks, so a missing
            // retryableError is reported on its own even if strings are also missing.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new StreamingExtractError(
                message,
                stacktrace,
                retryableError);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
