package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked DoNotLog, and toString carries the same mark, because the printed form includes the
 * token.
 */
@DoNotLog
@JsonDeserialize(builder = FetchOrRegisterTokenResponse.Builder.class)
public final class FetchOrRegisterTokenResponse {
    private final Optional<CdataToken> token;
    private final AuthenticationId authenticationId;
    /**
     * Zero means not yet computed; a hash that really is zero is recomputed on each call, which
     * costs time but gives the same answer.
     */
    private int memoizedHashCode;

    private FetchOrRegisterTokenResponse(Optional<CdataToken> token, AuthenticationId authenticationId) {
        validateFields(token, authenticationId);
        this.token = token;
        this.authenticationId = authenticationId;
    }

    /**
     * @return The value of the {@code token} attribute
     */
    @JsonProperty("token")
    public Optional<CdataToken> getToken() {
        return token;
    }

    /**
     * @return The value of the {@code authenticationId} attribute
     */
    @JsonProperty("authenticationId")
    public AuthenticationId getAuthenticationId() {
        return authenticationId;
    }

    /**
     * This instance is equal to all instances of {@code FetchOrRegisterTokenResponse} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof FetchOrRegisterTokenResponse
                        && equalTo((FetchOrRegisterTokenResponse) another);
    }

    private boolean equalTo(FetchOrRegisterTokenResponse other) {
        // differing cached hash codes mean the values differ
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return token.equals(other.token) && authenticationId.equals(other.authenticationId);
    }

    /**
     * Computes a hash code from attributes: {@code token}, {@code authenticationId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Optional.empty() and a present token hash differently, so an absent token and a
            // present one never compare equal.
            hash = 31 * hash + token.hashCode();
            hash = 31 * hash + authenticationId.hashCode();
            result = hash;
            // Not volatile; two threads may both compute the hash, but they store the same value,
            // so the race does no harm.
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code FetchOrRegisterTokenResponse} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @DoNotLog
    public String toString() {
        return "FetchOrRegisterTokenResponse{"
                + "token: " + token
                + ", authenticationId: " + authenticationId
                + "}";
    }

    /**
     * Construct a new immutable {@code FetchOrRegisterTokenResponse} instance.
     * @param token The value for the {@code token} attribute
     * @param authenticationId The value for the {@code authenticationId} attribute
     * @return An immutable FetchOrRegisterTokenResponse instance
     */
    public static FetchOrRegisterTokenResponse of(CdataToken token, AuthenticationId authenticationId) {
        // Always wraps the token, so a null token fails in Optional.of with a
        // NullPointerException, not in validateFields.
        return builder().token(Optional.of(token)).authenticationId(authenticationId).build();
    }

    private static void validateFields(Optional<CdataToken> token, AuthenticationId authenticationId) {
        List<String> missingFields = null;
        // The builder starts token at Optional.empty(), so through build() this check only fails
        // for authenticationId.
        missingFields = addFieldIfMissing(missingFields, token, "token");
        missingFields = addFieldIfMissing(missingFields, authenticationId, "authenticationId");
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
     * Creates a builder for {@link FetchOrRegisterTokenResponse FetchOrRegisterTokenResponse}.
     * @return A new FetchOrRegisterTokenResponse builder
     */
    public static FetchOrRegisterTokenResponse.Builder builder() {
        return new FetchOrRegisterTokenResponse.Builder();
    }

    /**
     * Builds instances of type {@link FetchOrRegisterTokenResponse FetchOrRegisterTokenResponse}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        /**
         * Starts empty so that a JSON body without "token" deserializes as an absent token, not as
         * a missing field.
         */
        private Optional<CdataToken> token = Optional.empty();
        private AuthenticationId authenticationId;

        private Builder() {
            super();
        }

        /**
         * Fill a builder with attribute values from the provided {@code FetchOrRegisterTokenResponse} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public FetchOrRegisterTokenResponse.Builder from(FetchOrRegisterTokenResponse instance) {
            checkNotBuilt();
            token(instance.getToken());
            authenticationId(instance.getAuthenticationId());
            return this;
        }

        /**
         * Initializes the value for the {@link FetchOrRegisterTokenResponse#getToken() token} attribute.
         * @param token The value for token
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "token", nulls = Nulls.SKIP)
        public FetchOrRegisterTokenResponse.Builder token(@Nonnull Optional<CdataToken> token) {
            checkNotBuilt();
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link FetchOrRegisterTokenResponse#getToken() token} to token.
         * @param token The value for token
         * @return {@code this} builder for use in a chained invocation
         */
        public FetchOrRegisterTokenResponse.Builder token(@Nonnull CdataToken token) {
            // Convenience overload; an absent token is set with the Optional overload and
            // Optional.empty().
            checkNotBuilt();
            this.token = Optional.of(Preconditions.checkNotNull(token, "token cannot be null"));
            return this;
        }

        /**
         * Initializes the value for the {@link FetchOrRegisterTokenResponse#getAuthenticationId() authenticationId}
         * attribute.
         * @param authenticationId The value for authenticationId
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("authenticationId")
        public FetchOrRegisterTokenResponse.Builder authenticationId(@Nonnull AuthenticationId authenticationId) {
            checkNotBuilt();
            this.authenticationId =
                    Preconditions.checkNotNull(authenticationId, "authenticationId cannot be null");
            return this;
        }

        /**
         * Builds a new {@link FetchOrRegisterTokenResponse FetchOrRegisterTokenResponse}.
         * @return An immutable instance of FetchOrRegisterTokenResponse
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public FetchOrRegisterTokenResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new FetchOrRegisterTokenResponse(token, authenticationId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
