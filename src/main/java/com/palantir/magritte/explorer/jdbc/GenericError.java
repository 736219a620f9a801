/*
 * Wraps an optional error message, marked unsafe to log, as an immutable value that Jackson can
 * read from and write to JSON. A single-use builder collects the message, defaulting to empty, and
 * its build hands it to the private constructor, which rejects a null Optional. Equality and
 * hashing use only the message, with no cached hash.
 */
package com.palantir.magritte.explorer.jdbc;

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

@Unsafe
@JsonDeserialize(builder = GenericError.Builder.class)
public final class GenericError {
    private final Optional<String> message;

    private GenericError(Optional<String> message) {
        validateFields(message);
        this.message = message;
    }

    @JsonProperty("message")
    @Unsafe
    public Optional<String> getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof GenericError && this.equalTo((GenericError) other);
    }

    private boolean equalTo(GenericError other) {
        // Two errors are equal when both messages are absent or both hold equal strings.
        return message.equals(other.message);
    }

    @Override
    public int hashCode() {
        // Delegates to Optional.hashCode, which is 0 when the message is absent.
        return message.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "GenericError{message: " + message + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null message, so this shortcut never yields an
     * empty message; use the builder for that.
     */
    public static GenericError of(@Unsafe String message) {
        return builder().message(Optional.of(message)).build();
    }

    /**
     * Reports missingFields ["message"] when the Optional itself is null; an empty Optional
     * passes.
     */
    private static void validateFields(Optional<String> message) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private Optional<@Unsafe String> message = Optional.empty();

        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(GenericError other) {
            this.checkNotBuilt();
            this.message(other.getMessage());
            return this;
        }

        /**
         * A JSON null message is skipped and leaves the empty default, so the result equals an
         * error with no message.
         */
        @JsonSetter(
                value = "message",
                nulls = Nulls.SKIP
        )
        public Builder message(@Nonnull Optional<@Unsafe String> message) {
            this.checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        /**
         * A null string is rejected rather than mapped to an empty message.
         */
        public Builder message(@Nonnull @Unsafe String message) {
            this.checkNotBuilt();
            this.message = Optional.of(Preconditions.checkNotNull(message, "message cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GenericError build() {
            this.checkNotBuilt();
            // Marked before construction, so any later setter call or second build on this builder
            // fails the state check.
            this._buildInvoked = true;
            return new GenericError(this.message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
