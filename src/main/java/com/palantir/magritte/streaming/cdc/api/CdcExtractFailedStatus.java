/*
 * Wraps a single required CdcExtractError as an immutable value, built through the nested Builder
 * that Jackson also uses for JSON. The builder's error field starts null. Its setter rejects null,
 * and the private constructor throws if no error was set. equals and hashCode delegate straight to
 * the wrapped error, with no caching of their own.
 */
package com.palantir.magritte.streaming.cdc.api;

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

@Unsafe
@JsonDeserialize(builder = CdcExtractFailedStatus.Builder.class)
public final class CdcExtractFailedStatus {
    private final CdcExtractError error;

    private CdcExtractFailedStatus(CdcExtractError error) {
        // With no error set on the builder, this throws SafeIllegalArgumentException listing
        // [error].
        validateFields(error);
        this.error = error;
    }

    @JsonProperty("error")
    public CdcExtractError getError() {
        return error;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof CdcExtractFailedStatus && equalTo((CdcExtractFailedStatus) other));
    }

    private boolean equalTo(CdcExtractFailedStatus other) {
        // Delegates to CdcExtractError.equals, which compares the message, the stacktrace and the
        // retry flag.
        return error.equals(other.error);
    }

    @java.lang.Override
    public int hashCode() {
        // Returns the wrapped error's hash unchanged; that class caches its hash after the first
        // computation.
        return error.hashCode();
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        // Embeds the error's toString, including its stack trace, hence the @Unsafe marking.
        return "CdcExtractFailedStatus{error: " + error + "}";
    }

    public static CdcExtractFailedStatus of(CdcExtractError error) {
        // Passes through the builder, so a null error throws from checkNotNull before
        // construction.
        return builder().error(error).build();
    }

    private static void validateFields(CdcExtractError error) {
        List<java.lang.String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, error, "error");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<java.lang.String> addFieldIfMissing(
            List<java.lang.String>prev, java.lang.Object fieldValue, java.lang.String fieldName) {
        List<java.lang.String> missingFields = prev;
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

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Null until error() is called; build() leaves the null check to the constructor.
         */
        private CdcExtractError error;

        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Fill a builder with attribute values from the provided {@code CdcExtractFailedStatus} instance. 
         * Regular attribute values will be replaced with those from the given instance.
         */
        public Builder from(CdcExtractFailedStatus other) {
            checkNotBuilt();
            // Copies the other instance's error reference; that reference is never null, so this
            // fails only on a spent builder.
            error(other.getError());
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null for error fails here; an absent property fails later, in
         * build().
         */
        @JsonSetter("error")
        public Builder error(@Nonnull CdcExtractError error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        /**
         * Builds a new {@link CdcExtractFailedStatus CdcExtractFailedStatus}.
         * @return An immutable instance of CdcExtractFailedStatus
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public CdcExtractFailedStatus build() {
            checkNotBuilt();
            // Marked before construction, so a build that throws for a missing error still spends
            // the builder.
            _buildInvoked = true;
            return new CdcExtractFailedStatus(error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
