package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * maxLockDurationMs is an int, so it cannot be null; whether it was set is tracked by a separate
 * flag in the builder.
 */
@Safe
@JsonDeserialize(builder = LockTokenRequest.Builder.class)
public final class LockTokenRequest {
    private final int maxLockDurationMs;

    private final AuthenticationId authenticationId;
    private int memoizedHashCode;

    private LockTokenRequest(int maxLockDurationMs, AuthenticationId authenticationId) {
        // Only authenticationId is checked here; a primitive cannot be null, and maxLockDurationMs
        // is checked in Builder.build().
        validateFields(authenticationId);
        this.maxLockDurationMs = maxLockDurationMs;
        this.authenticationId = authenticationId;
    }

    /**
     * @return The value of the {@code maxLockDurationMs} attribute
     */
    @JsonProperty("maxLockDurationMs")
    @Safe
    public int getMaxLockDurationMs() {
        return maxLockDurationMs;
    }

    /**
     * @return The value of the {@code authenticationId} attribute
     */
    @JsonProperty("authenticationId")
    public AuthenticationId getAuthenticationId() {
        return authenticationId;
    }

    /**
     * This instance is equal to all instances of {@code LockTokenRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        return this == another || another instanceof LockTokenRequest && equalTo((LockTokenRequest) another);
    }

    private boolean equalTo(LockTokenRequest other) {
        // differing cached hash codes mean the values differ
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return maxLockDurationMs == other.maxLockDurationMs && authenticationId.equals(other.authenticationId);
    }

    /**
     * Computes a hash code from attributes: {@code maxLockDurationMs}, {@code authenticationId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // The int feeds the hash directly. With hash starting at 1 and maxLockDurationMs =
            // 5000, this step gives 31 * 1 + 5000 = 5031.
            hash = 31 * hash + maxLockDurationMs;
            hash = 31 * hash + authenticationId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code LockTokenRequest} with attribute values.
     * @return A string representation of the value
     */
    @Override
    @Safe
    public String toString() {
        return "LockTokenRequest{"
                + "maxLockDurationMs: " + maxLockDurationMs
                + ", authenticationId: " + authenticationId
                + "}";
    }

    /**
     * Construct a new immutable {@code LockTokenRequest} instance.
     * @param maxLockDurationMs The value for the {@code maxLockDurationMs} attribute
     * @param authenticationId The value for the {@code authenticationId} attribute
     * @return An immutable LockTokenRequest instance
     */
    public static LockTokenRequest of(@Safe int maxLockDurationMs, AuthenticationId authenticationId) {
        return builder()
                .maxLockDurationMs(maxLockDurationMs)
                .authenticationId(authenticationId)
                .build();
    }

    private static void validateFields(AuthenticationId authenticationId) {
        List<String> missingFields = null;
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
                missingFields = new ArrayList<String>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link LockTokenRequest LockTokenRequest}.
     * @return A new LockTokenRequest builder
     */
    public static LockTokenRequest.Builder builder() {
        return new LockTokenRequest.Builder();
    }

    /**
     * Builds instances of type {@link LockTokenRequest LockTokenRequest}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @Safe
        private int maxLockDurationMs;

        private AuthenticationId authenticationId;
        /**
         * Tells an explicit 0 apart from never set; without it a missing maxLockDurationMs would
         * silently become 0.
         */
        private boolean _maxLockDurationMsInitialized = false;

        private Builder() {
            super();
        }

        /**
         * Fill a builder with attribute values from the provided {@code LockTokenRequest} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public LockTokenRequest.Builder from(LockTokenRequest instance) {
            checkNotBuilt();
            maxLockDurationMs(instance.getMaxLockDurationMs());
            authenticationId(instance.getAuthenticationId());
            return this;
        }

        /**
         * Initializes the value for the {@link LockTokenRequest#getMaxLockDurationMs() maxLockDurationMs} attribute.
         * <p><em> This method has safe parameters.</em>
         * @param maxLockDurationMs The value for maxLockDurationMs
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("maxLockDurationMs")
        public LockTokenRequest.Builder maxLockDurationMs(@Safe int maxLockDurationMs) {
            // Any int is accepted, including 0 and negative values; no range is enforced here.
            checkNotBuilt();
            this.maxLockDurationMs = maxLockDurationMs;
            _maxLockDurationMsInitialized = true;
            return this;
        }

        /**
         * Initializes the value for the {@link LockTokenRequest#getAuthenticationId() authenticationId} attribute.
         * @param authenticationId The value for authenticationId
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("authenticationId")
        public LockTokenRequest.Builder authenticationId(@Nonnull AuthenticationId authenticationId) {
            checkNotBuilt();
            this.authenticationId =
                    Preconditions.checkNotNull(authenticationId, "authenticationId cannot be null");
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // This overload takes a boolean flag, not a value to null-check, because the primitive
            // field always has a value.
            missingFields = addFieldIfMissing(missingFields, _maxLockDurationMsInitialized, "maxLockDurationMs");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
            }
        }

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
         * Builds a new {@link LockTokenRequest LockTokenRequest}.
         * @return An immutable instance of LockTokenRequest
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public LockTokenRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Runs after _buildInvoked is set, so a missing maxLockDurationMs uses up the builder.
            // A missing authenticationId is reported separately, by the constructor.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new LockTokenRequest(maxLockDurationMs, authenticationId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
