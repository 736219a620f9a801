/*
 * Wraps one required message describing a failed deserialisation in an immutable value; Jackson
 * reads it through the nested builder and writes its getter as the "message" property. Instances
 * come from of(message) or from builder setters followed by a single build(). The private
 * constructor refuses a missing message, so equals, hashCode and toString can rely on message
 * being non-null.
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
 * Data object returned to indicate deserialisation failed.
 */
@Unsafe
@JsonDeserialize(builder = FailedDeserialisationError.Builder.class)
public final class FailedDeserialisationError {
    private final String message;

    private FailedDeserialisationError(
            @Unsafe String message) {
        // Null reaches here only when build() runs before message(...) was set, for example from
        // JSON without a "message" key; the exception then lists ["message"].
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
        // Equal exactly when the message strings are equal; identity is checked first.
        return this == other || (other instanceof FailedDeserialisationError && equalTo((FailedDeserialisationError) other));
    }

    private boolean equalTo(FailedDeserialisationError other) {
        return message.equals(other.message);
    }

    @Override
    public int hashCode() {
        return ((this.message.hashCode()));
    }

    @Unsafe
    @Override
    public String toString() {
        return "FailedDeserialisationError" + "{"
                + "message: " + message
            + "}";
    }

    public static FailedDeserialisationError of(
            @Unsafe String message) {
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
     * Adds fieldName to prev when fieldValue is null, creating the list only on the first miss so
     * the usual all-present case allocates nothing; otherwise prev comes back as is.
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
     * Unknown JSON properties are skipped instead of failing deserialisation.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Unsafe private String message;

        private Builder() {}

        public Builder from(FailedDeserialisationError other) {
            checkNotBuilt();

            message(other.getMessage());
            return this;
        }

        @JsonSetter("message")
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            // A JSON null for "message" fails here, at set time, rather than later in
            // validateFields.
            this.message = Preconditions.checkNotNull(message,
                    "message cannot be null");
            return this;
        }

        @CheckReturnValue
        public FailedDeserialisationError build() {
            checkNotBuilt();
            // Set before the constructor runs, so even a build that fails validation leaves this
            // builder spent; every later setter or build() fails in checkNotBuilt.
            _buildInvoked = true;
            return new FailedDeserialisationError(
                    message);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
