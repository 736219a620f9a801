/*
 * Immutable error payload carrying one required message string. It is created through the static
 * of factory, the single-use builder, or JSON deserialization via that builder. The builder
 * rejects a null message, and the constructor rejects a builder on which the message was never
 * set. Equality and the hash code depend only on the message.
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

@JsonDeserialize(builder = CommandFailedError.Builder.class)
@Unsafe
public final class CommandFailedError {

    private final String message;

    private CommandFailedError(String message) {
        // A builder whose message was never set arrives here with null and fails with message
        // listed as missing.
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
        return this == other
                || (other instanceof CommandFailedError
                        && equalTo((CommandFailedError) other));
    }

    private boolean equalTo(CommandFailedError other) {
        // The message is non-null after construction, so it is dereferenced without a check.
        return message.equals(other.message);
    }

    @Override
    public int hashCode() {
        // Computed on each call from the message; this class keeps no cached hash.
        return message.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "CommandFailedError" + "{"
                + "message: " + message
                + "}";
    }

    public static CommandFailedError of(@Unsafe String message) {
        return builder()
                .message(message)
                .build();
    }

    private static void validateFields(String message) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe
        private String message;

        /**
         * Set by build; afterwards any setter, from or a second build throws.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies the message of an existing instance so it can be rebuilt or replaced before
         * build.
         */
        public Builder from(CommandFailedError other) {
            checkNotBuilt();
            message(other.getMessage());
            return this;
        }

        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        @CheckReturnValue
        public CommandFailedError build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new CommandFailedError(message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
