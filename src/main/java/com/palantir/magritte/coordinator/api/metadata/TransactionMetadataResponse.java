/*
 * Wraps one transaction metadata value in an immutable response, made only through the nested
 * single-use Builder, which the static of factory and Jackson deserialization both use. The setter
 * rejects null and the private constructor runs validateFields, so a response is never built
 * without its value. Equality, hashing and toString all delegate to the wrapped value.
 */
package com.palantir.magritte.coordinator.api.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.coordinator.metadata.api.MagritteTransactionMetadata;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked unsafe because toString prints the wrapped metadata in full.
 */
@Unsafe
@JsonDeserialize(builder = TransactionMetadataResponse.Builder.class)
public final class TransactionMetadataResponse {
    private final MagritteTransactionMetadata response;

    private TransactionMetadataResponse(MagritteTransactionMetadata response) {
        // Catches a builder whose response was never set, since the setter alone only rejects an
        // explicit null.
        validateFields(response);
        this.response = response;
    }

    @SuppressWarnings("all")
    @JsonProperty("response")
    public MagritteTransactionMetadata getResponse() {
        return response;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof TransactionMetadataResponse) && equalTo((TransactionMetadataResponse) other));
    }

    private boolean equalTo(TransactionMetadataResponse other) {
        // Delegates entirely to the wrapped value, so two responses are equal exactly when their
        // metadata is.
        return response.equals(other.response);
    }

    @Override
    public int hashCode() {
        // Not cached, unlike the request types; each call asks the wrapped value, which keeps it
        // consistent with equals.
        return response.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "TransactionMetadataResponse{response: " + response + "}";
    }

    /**
     * Fails in the setter with a null-check error if response is null, before the constructor's
     * validation is reached.
     */
    public static TransactionMetadataResponse of(MagritteTransactionMetadata response) {
        return builder()
                .response(response)
                .build();
    }

    private static void validateFields(MagritteTransactionMetadata response) {
        List<String> missingFields = null;
        // With one field, the list is either null or [response].
        missingFields = addFieldIfMissing(missingFields, response, "response");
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
            ignoreUnknown = true)
    public static final class Builder {
        private MagritteTransactionMetadata response;

        private Builder() {}

        /**
         * Goes through the setter, so the null and already-built checks apply to the copied value.
         */
        public Builder from(TransactionMetadataResponse other) {
            checkNotBuilt();
            response(other.getResponse());
            return this;
        }

        @JsonSetter("response")
        public Builder response(@Nonnull MagritteTransactionMetadata response) {
            checkNotBuilt();
            this.response = Preconditions.checkNotNull(response, "response cannot be null");
            return this;
        }

        @CheckReturnValue
        public TransactionMetadataResponse build() {
            checkNotBuilt();
            // Set before the constructor validates, so even a failed build leaves this builder
            // unusable; a new builder is needed to retry.
            _buildInvoked = true;
            return new TransactionMetadataResponse(response);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }

        /**
         * Starts false; once true, checkNotBuilt makes response, from and build throw
         * IllegalStateException.
         */
        boolean _buildInvoked;
    }
}
