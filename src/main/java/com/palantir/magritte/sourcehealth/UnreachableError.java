/*
 * Immutable JSON value that records an unreachable address together with its error message, both
 * required strings, built through a single-use Builder that Jackson also uses for deserialization.
 * Builder setters reject null immediately and the private constructor reports any field never set,
 * so instances never hold null. Equality compares both strings, and a lazily cached hash rejects
 * mismatches early once both sides have computed one.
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
@JsonDeserialize(builder = UnreachableError.Builder.class)
public final class UnreachableError {
    private final String ipAddress;
    private final String error;

    /**
     * Lazily filled by hashCode; 0 doubles as the not-yet-computed marker.
     */
    private int memoizedHashCode;

    private UnreachableError(
            String ipAddress,
            String error) {
        // Validates before assigning; building with only ipAddress set throws with missingFields
        // holding just error.
        validateFields(ipAddress,
                error);
        this.ipAddress = ipAddress;
        this.error = error;
    }

    /**
     * @return ipAddress
     */
    @JsonProperty("ipAddress")
    @Unsafe
    public String getIpAddress() {
        return ipAddress;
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
        return (this == other) || ((other instanceof UnreachableError) && equalTo((UnreachableError) other));
    }

    private boolean equalTo(UnreachableError other) {
        // short circuit if hash codes are memoized and not equal
        if ((memoizedHashCode != 0) && (other.memoizedHashCode != 0) && (memoizedHashCode != other.memoizedHashCode)) {
            return false;
        }
        return ipAddress.equals(other.ipAddress)
                && error.equals(other.error);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // A 31-multiplier fold starting at 1 in which field order matters, so swapping the
            // ipAddress and error values generally changes the hash.
            result = (31 * result) + ipAddress.hashCode();
            result = (31 * result) + error.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "UnreachableError{ipAddress: " + ipAddress + ", error: " + error + "}";
    }

    /**
     * Each argument passes through its null-checking setter before build validates the pair.
     */
    public static UnreachableError of(@Unsafe String ipAddress, @Unsafe String error) {
        return builder()
                .ipAddress(ipAddress)
                .error(error)
                .build();
    }

    private static void validateFields(
            String ipAddress,
            String error) {
        List<String> missingFields = null;
        // Checked in field order, so with both fields unset the failure lists ipAddress then
        // error.
        missingFields = addFieldIfMissing(missingFields, ipAddress, "ipAddress");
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
                missingFields = new ArrayList<>(2);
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
        @Unsafe private String ipAddress;
        @Unsafe private String error;

        /**
         * The flag is set before validation runs, so even a failed build locks the builder; after
         * that any setter, from or build throws.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reuses the setters, so copying also re-checks that neither source value is null and that
         * this builder is unbuilt.
         */
        public Builder from(UnreachableError other) {
            checkNotBuilt();
            ipAddress(other.getIpAddress());
            error(other.getError());
            return this;
        }

        /**
         * @param ipAddress required field
         * @return {@code this} builder for method chaining
         */
        @JsonSetter("ipAddress")
        public Builder ipAddress(@Nonnull @Unsafe String ipAddress) {
            checkNotBuilt();
            // checkNotNull returns the value it checked, so this assignment never stores null.
            this.ipAddress = Preconditions.checkNotNull(ipAddress, "ipAddress cannot be null");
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
         * @return {@code UnreachableError} built from this builder
         */
        @CheckReturnValue
        public UnreachableError build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UnreachableError(
                    ipAddress,
                    error);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
