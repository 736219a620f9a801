/*
 * Holds two required flags about an organization's agent creation auth, built through a single-use
 * builder that Jackson also uses for deserialization. Each builder setter records that its field
 * was set, because a primitive false cannot show whether it was supplied. build marks the builder
 * used, checks both flags were set and creates the value; after that, any call on the same builder
 * fails. The value caches its hash code and uses it to end equality checks early.
 */
package com.palantir.magritte.coordinator.organization.api;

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

import javax.annotation.Nullable;

/**
 * Describes whether an organization's agent creation auth can be changed
 * and whether the old auth is currently in use.
 */
@Safe
@JsonDeserialize(builder = GetAuthStatusResponse.Builder.class)
public final class GetAuthStatusResponse {
    /**
     * Immutable after construction; only the builder supplies it.
     */
    private final boolean isChangingAuthAllowed;

    private final boolean isCurrentlyUsingOldAuth;

    private GetAuthStatusResponse(boolean isChangingAuthAllowed, boolean isCurrentlyUsingOldAuth) {
        this.isChangingAuthAllowed = isChangingAuthAllowed;
        this.isCurrentlyUsingOldAuth = isCurrentlyUsingOldAuth;
    }

    /**
     * Can the customer change how their agent creation functionality is
     * authorized?
     */
    @JsonProperty("isChangingAuthAllowed")
    @Safe
    public boolean getIsChangingAuthAllowed() {
        return isChangingAuthAllowed;
    }

    /**
     * Are they currently set up to still use the old auth?
     */
    @JsonProperty("isCurrentlyUsingOldAuth")
    @Safe
    public boolean getIsCurrentlyUsingOldAuth() {
        return isCurrentlyUsingOldAuth;
    }

    /**
     * Another instance with the same two flags is equal; anything of another type is not.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof GetAuthStatusResponse
                        && equalTo((GetAuthStatusResponse) other);
    }

    /**
     * A cached hash of 0 means not yet computed; when both hashes are cached and differ, the
     * result is false without comparing the flags.
     */
    private boolean equalTo(GetAuthStatusResponse other) {
        return (memoizedHashCode == 0 || other.memoizedHashCode == 0 || memoizedHashCode == other.memoizedHashCode)
                && isChangingAuthAllowed == other.isChangingAuthAllowed
                && isCurrentlyUsingOldAuth == other.isCurrentlyUsingOldAuth;
    }

    /**
     * Written lazily by hashCode; concurrent callers may each compute it, but they store the same
     * value.
     */
    private int memoizedHashCode;

    /**
     * Example: (true, false) gives 31*1 + 1231 = 1262, then 31*1262 + 1237 = 40359, which is then
     * cached.
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            result = 31 * result + Boolean.hashCode(isChangingAuthAllowed);
            result = 31 * result + Boolean.hashCode(isCurrentlyUsingOldAuth);
            memoizedHashCode = result;
        }
        return result;
    }

    @Safe
    @Override
    public String toString() {
        return "GetAuthStatusResponse{"
                + "isChangingAuthAllowed: " + isChangingAuthAllowed
                + ", isCurrentlyUsingOldAuth: " + isCurrentlyUsingOldAuth
                + "}";
    }

    /**
     * Goes through the builder, so both initialized flags are set and build passes validation.
     */
    public static GetAuthStatusResponse of(@Safe boolean isChangingAuthAllowed, @Safe boolean isCurrentlyUsingOldAuth) {
        return builder().isChangingAuthAllowed(isChangingAuthAllowed).isCurrentlyUsingOldAuth(isCurrentlyUsingOldAuth)
                .build();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored when Jackson builds through this class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private boolean isChangingAuthAllowed;

        @Safe
        private boolean isCurrentlyUsingOldAuth;

        /**
         * Set by the first build call; from then on every setter, from and build fail the state
         * check.
         */
        boolean _buildInvoked;

        /**
         * Distinguishes an unset flag from one set to false; build requires both of these to be
         * true.
         */
        private boolean _isChangingAuthAllowedInitialized = false;

        private boolean _isCurrentlyUsingOldAuthInitialized = false;

        private Builder() {}

        /**
         * Copies through the setters, so both fields count as set; fails if the builder was
         * already built.
         */
        public Builder from(GetAuthStatusResponse other) {
            checkNotBuilt();
            isChangingAuthAllowed(other.getIsChangingAuthAllowed());
            isCurrentlyUsingOldAuth(other.getIsCurrentlyUsingOldAuth());
            return this;
        }

        /**
         * Can the customer change how their agent creation functionality is
         * authorized?
         */
        @JsonSetter("isChangingAuthAllowed")
        public Builder isChangingAuthAllowed(@Safe boolean isChangingAuthAllowed) {
            checkNotBuilt();
            this.isChangingAuthAllowed = isChangingAuthAllowed;
            _isChangingAuthAllowedInitialized = true;
            return this;
        }

        /**
         * Are they currently set up to still use the old auth?
         */
        @JsonSetter("isCurrentlyUsingOldAuth")
        public Builder isCurrentlyUsingOldAuth(@Safe boolean isCurrentlyUsingOldAuth) {
            checkNotBuilt();
            this.isCurrentlyUsingOldAuth = isCurrentlyUsingOldAuth;
            _isCurrentlyUsingOldAuthInitialized = true;
            return this;
        }

        /**
         * Example: if only isChangingAuthAllowed was set, the exception lists missingFields as
         * [isCurrentlyUsingOldAuth]; if both were set, the list stays null and nothing is thrown.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _isChangingAuthAllowedInitialized,
                    "isChangingAuthAllowed");
            missingFields = addFieldIfMissing(missingFields, _isCurrentlyUsingOldAuthInitialized,
                    "isCurrentlyUsingOldAuth");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * The list is created only on the first missing field, sized for the two fields; a null
         * result means nothing is missing.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(2);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public GetAuthStatusResponse build() {
            // The used flag is set before validation, so a build that fails for missing fields
            // still leaves this builder unusable.
            checkNotBuilt();
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new GetAuthStatusResponse(isChangingAuthAllowed, isCurrentlyUsingOldAuth);
        }

        /**
         * Guards every mutating call and build against reuse of a builder that has already
         * produced a value.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
