/*
 * Holds an error message, a stacktrace and a retryable flag as an immutable value that Jackson
 * writes through the getters and reads back through the nested Builder. The builder rejects null
 * strings at each setter and, on build, checks that the boolean was set explicitly, since a
 * primitive has no null to mark it absent. The private constructor then checks that both strings
 * are present. A builder builds once; after that, any setter, from or build call throws.
 */
package com.palantir.magritte.media.api;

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

@Unsafe
@JsonDeserialize(builder = MediaExtractError.Builder.class)
public final class MediaExtractError {
    private final String message;
    private final String stacktrace;
    private final boolean retryableError;
    /**
     * Holds the hash once hashCode has run, with zero meaning not yet computed, so an object whose
     * real hash is zero recomputes it on every call; threads racing here compute the same value.
     */
    private int memoizedHashCode;

    private MediaExtractError(String message, String stacktrace, boolean retryableError) {
        // Only the strings are checked here, because the boolean cannot be null and the builder
        // checks that it was set before this constructor runs.
        validateFields(message, stacktrace);
        this.message = message;
        this.stacktrace = stacktrace;
        this.retryableError = retryableError;
    }

    @JsonProperty("message")
    public @Unsafe String getMessage() {
        return message;
    }

    @JsonProperty("stacktrace")
    public @Unsafe String getStacktrace() {
        return stacktrace;
    }

    @JsonProperty("retryableError")
    public @Safe boolean getRetryableError() {
        return retryableError;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MediaExtractError && equalTo((MediaExtractError) other));
    }

    private boolean equalTo(MediaExtractError other) {
        // If both hashes are cached and they differ, the objects cannot be equal, so the field
        // comparison is skipped; if either is still zero, the fields are compared in full.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return message.equals(other.message)
                && stacktrace.equals(other.stacktrace)
                && retryableError == other.retryableError;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Computes 31*(31*(31+message)+stacktrace)+flag, where Boolean.hashCode gives 1231 for
            // true and 1237 for false; int overflow simply wraps around.
            int h = 1;
            h *= 31;
            h += message.hashCode();
            h *= 31;
            h += stacktrace.hashCode();
            h *= 31;
            h += Boolean.hashCode(retryableError);
            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    public @Unsafe String toString() {
        // Prints the message and stacktrace in full, which is why the result is marked Unsafe for
        // logging.
        return "MediaExtractError{message: " + message
                + ", stacktrace: " + stacktrace
                + ", retryableError: " + retryableError
                + "}";
    }

    /**
     * Goes through the builder, so a null string fails in that setter's null check, and the flag
     * always counts as set.
     */
    public static MediaExtractError of(@Unsafe String message, @Unsafe String stacktrace, @Safe boolean retryableError) {
        return builder()
                .message(message)
                .stacktrace(stacktrace)
                .retryableError(retryableError)
                .build();
    }

    private static void validateFields(String message, String stacktrace) {
        List<String> missingFields = null;
        // All missing names are collected before throwing, so one exception lists every gap; for
        // example, two nulls give [message, stacktrace].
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
                // The list is created only when something is missing, so a valid call allocates
                // nothing.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link MediaExtractError MediaExtractError}.
     * @return A new MediaExtractError builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link MediaExtractError MediaExtractError}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private @Unsafe String message;
        private @Unsafe String stacktrace;
        private @Safe boolean retryableError;
        /**
         * Records whether retryableError was set, because the default false looks the same as an
         * explicit false.
         */
        private boolean _retryableErrorInitialized = false;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code MediaExtractError} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(MediaExtractError instance) {
            checkNotBuilt();
            message(instance.getMessage());
            stacktrace(instance.getStacktrace());
            // Copying from an instance sets all three values, so it also marks the flag as
            // initialized.
            retryableError(instance.getRetryableError());
            return this;
        }

        /**
         * Initializes the {@code message} attribute.
         * @param message The value for {@code message}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        /**
         * Initializes the {@code stacktrace} attribute.
         * @param stacktrace The value for {@code stacktrace}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("stacktrace")
        public Builder stacktrace(@Nonnull @Unsafe String stacktrace) {
            checkNotBuilt();
            this.stacktrace = Preconditions.checkNotNull(stacktrace, "stacktrace cannot be null");
            return this;
        }

        /**
         * Initializes the value for the {@link MediaExtractError#getRetryableError() retryableError} attribute.
         * @param retryableError The value for retryableError
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("retryableError")
        public Builder retryableError(@Safe boolean retryableError) {
            checkNotBuilt();
            this.retryableError = retryableError;
            _retryableErrorInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Inside Builder this name resolves to the nested boolean overload, which hides the
            // outer Object one, so the flag itself is what gets tested.
            missingFields = addFieldIfMissing(missingFields, _retryableErrorInitialized, "retryableError");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(
                List<String> prev,
                boolean initialized,
                String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
         * Builds a new {@link MediaExtractError MediaExtractError}.
         * @return An immutable instance of MediaExtractError
         */
        @CheckReturnValue
        public MediaExtractError build() {
            checkNotBuilt();
            // The flag is set before validation, so a build that fails still locks the builder,
            // and calling build again throws "Build has already been called" instead of reporting
            // the missing fields.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            // The missing flag is reported first; missing strings are reported only by the
            // constructor, so a builder that lacks both the flag and a string names just
            // retryableError.
            return new MediaExtractError(
                    message,
                    stacktrace,
                    retryableError);
        }

        /**
         * Guards every mutating call, so a builder cannot change state after it has produced an
         * instance.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
