/*
 * Immutable JSON value holding a single required error message, created through a single-use
 * Builder that Jackson also uses to deserialize it while ignoring unknown properties. The setter
 * rejects null and the constructor rejects an unset field, so a built instance always has a
 * non-null message, and equality and hash delegate straight to that string.
 */
package com.palantir.magritte.sourcehealth;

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
@JsonDeserialize(builder = UnknownError.Builder.class)
public final class UnknownError {
    private final String error;

    private UnknownError(
            String error) {
        // Catches a build call made before error was set, throwing with missingFields listing
        // error.
        validateFields(error);
        this.error = error;
    }

    /**
     * @return error
     */
    @JsonProperty("error")
    @Unsafe
    public String getError() {
        return error;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || ((other instanceof UnknownError) && equalTo((UnknownError) other));
    }

    private boolean equalTo(UnknownError other) {
        // No cached hash here, unlike the multi-field types; String caches its own hash, so
        // delegating is cheap.
        return error.equals(other.error);
    }

    @Override
    public int hashCode() {
        return error.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        // Embeds the raw message, matching the Unsafe marking on both this method and the getter.
        return "UnknownError{error: " + error + "}";
    }

    /**
     * Goes through the builder, so a null message fails in the setter with its own message.
     */
    public static UnknownError of(@Unsafe String error) {
        return builder()
                .error(error)
                .build();
    }

    private static void validateFields(
            String error) {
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
                // Capacity 1 matches the single field this list can ever name.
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
        @Unsafe private String error;

        /**
         * Set by build and checked first by every setter, from and build, so reusing the builder
         * throws an illegal-state failure, even after a build that failed validation.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setter, so the copy obeys the same null and single-use checks.
         */
        public Builder from(UnknownError other) {
            checkNotBuilt();
            error(other.getError());
            return this;
        }

        /**
         * @param error required field
         * @return {@code this} builder for method chaining
         */
        @JsonSetter("error")
        public Builder error(@Nonnull @Unsafe String error) {
            checkNotBuilt();
            this.error = Preconditions.checkNotNull(error, "error cannot be null");
            return this;
        }

        /**
         * @return {@code UnknownError} built from this builder
         */
        @CheckReturnValue
        public UnknownError build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UnknownError(
                    error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
