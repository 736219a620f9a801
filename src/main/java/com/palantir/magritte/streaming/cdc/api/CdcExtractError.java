/*
 * Represents an immutable error record with a message, a stack trace and a retry flag, all
 * required, built through the nested Builder that Jackson also uses for JSON. The private
 * constructor checks the two strings for null. The primitive flag cannot be null, so a separate
 * initialized marker tracks it, and build() checks that marker first. After build() the builder
 * refuses further calls. equals and hashCode cover all three fields, with the hash cached in
 * memoizedHashCode.
 */
package com.palantir.magritte.streaming.cdc.api;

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
@JsonDeserialize(builder = CdcExtractError.Builder.class)
public final class CdcExtractError {
    private final String message;

    private final String stacktrace;

    /**
     * Required even though a boolean has a default; the builder rejects a build in which it was
     * never set explicitly.
     */
    private final boolean retryableError;

    private CdcExtractError(
            String message,
            String stacktrace,
            boolean retryableError) {
        // Only the strings are checked here; the builder has already checked the boolean's
        // presence before this constructor runs.
        validateFields(message, stacktrace);
        this.message = message;
        this.stacktrace = stacktrace;
        this.retryableError = retryableError;
    }

    @JsonProperty("message")
    @Unsafe
    public String getMessage() {
        return message;
    }

    @JsonProperty("stacktrace")
    @Unsafe
    public String getStacktrace() {
        return stacktrace;
    }

    @JsonProperty("retryableError")
    @Safe
    public boolean getRetryableError() {
        return retryableError;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof CdcExtractError && equalTo((CdcExtractError) other));
    }

    private boolean equalTo(CdcExtractError other) {
        // Differing nonzero cached hashes prove inequality without comparing the strings, which
        // can be long stack traces.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode
                != other.memoizedHashCode) { return false; }
        return message.equals(other.message) && stacktrace.equals(other.stacktrace) && retryableError
                == other.retryableError;
    }

    private int memoizedHashCode;

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Folds with multiplier 31, and Boolean.hashCode gives 1231 for true and 1237 for
            // false. If both strings hashed to 0, a retryable error would go 1, then 31, then 961,
            // then 31*961+1231 = 31022.
            result = 31 * result + message.hashCode();
            result = 31 * result + stacktrace.hashCode();
            result = 31 * result + Boolean.hashCode(retryableError);
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        // Embeds the full stack trace, so the result can be long and carries the @Unsafe marking.
        return "CdcExtractError{message: " + message + ", stacktrace: " + stacktrace + ", retryableError: " + retryableError + "}";
    }

    public static CdcExtractError of(@Unsafe String message, @Unsafe String stacktrace, @Safe boolean retryableError) {
        // Goes through the builder, so null strings throw from checkNotNull and the retry flag is
        // always marked initialized.
        return builder().message(message).stacktrace(stacktrace).retryableError(retryableError).build();
    }

    private static void validateFields(String message, String stacktrace) {
        List<java.lang.String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        missingFields = addFieldIfMissing(missingFields, stacktrace, "stacktrace");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<java.lang.String> addFieldIfMissing(
            List<java.lang.String>prev, java.lang.Object fieldValue, java.lang.String fieldName) {
        // Allocated only on the first missing name; capacity 2 covers both string fields.
        List<java.lang.String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Unsafe
        private String message;

        @Unsafe
        private String stacktrace;

        @Safe
        private boolean retryableError;

        /**
         * Records whether retryableError was set, because the field's default false cannot be told
         * apart from an explicit false.
         */
        private boolean _retryableErrorInitialized = false;

        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Fill a builder with attribute values from the provided {@code CdcExtractError} instance. 
         * Regular attribute values will be replaced with those from the given instance.
         */
        public Builder from(CdcExtractError other) {
            checkNotBuilt();
            message(other.getMessage());
            stacktrace(other.getStacktrace());
            retryableError(other.getRetryableError());
            return this;
        }

        /**
         * No Nulls.SKIP here, so a JSON null reaches checkNotNull and fails deserialization; a
         * missing property leaves the field null until build() rejects it.
         */
        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        @JsonSetter("stacktrace")
        public Builder stacktrace(@Nonnull @Unsafe String stacktrace) {
            checkNotBuilt();
            this.stacktrace = Preconditions.checkNotNull(stacktrace, "stacktrace cannot be null");
            return this;
        }

        @JsonSetter("retryableError")
        public Builder retryableError(@Safe boolean retryableError) {
            checkNotBuilt();
            this.retryableError = retryableError;
            // Set even for false, so an explicit false counts as provided.
            _retryableErrorInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<java.lang.String> missingFields = null;
            // Only the retry flag is checked here; the strings are checked later in the
            // constructor.
            missingFields = addFieldIfMissing(missingFields, _retryableErrorInitialized, "retryableError");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<java.lang.String> addFieldIfMissing(
                List<java.lang.String>prev, boolean initialized, java.lang.String fieldName) {
            List<java.lang.String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
         * Builds a new {@link CdcExtractError CdcExtractError}.
         * @return An immutable instance of CdcExtractError
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CdcExtractError build() {
            checkNotBuilt();
            // Order matters. The builder is marked spent before validation, so a failed build
            // still leaves it unusable, and the primitive check runs before the constructor. With
            // only message set, build() throws listing only [retryableError]; the missing
            // stacktrace is not reported because the constructor is never reached.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new CdcExtractError(message, stacktrace, retryableError);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
