/*
 * Holds a verification code and an authentication id as an immutable value, which Jackson reads
 * through its Builder and code creates with of() or builder(). Each setter rejects null at once,
 * and the private constructor then checks that both fields were set, so a built instance never
 * holds null. A Builder yields one instance: build() sets _buildInvoked, and after that every
 * setter, from() and build() throw. equals compares both fields and uses the lazily cached hash
 * code only to reject unequal pairs early.
 */
package com.palantir.magritte.source.cdata.explore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ExploreAuthenticateRequest.Builder.class)
public final class ExploreAuthenticateRequest {
    private final String verificationCode;
    private final UUID authenticationId;
    /**
     * Caches hashCode(), and zero means not yet computed, so a hash that really comes out as zero
     * is recomputed on each call.
     */
    private int memoizedHashCode;

    private ExploreAuthenticateRequest(String verificationCode, UUID authenticationId) {
        // Catches fields the builder never set, for example a JSON body with no
        // "authenticationId". The setters already throw on an explicit null, so this is the only
        // check for fields that were left out.
        validateFields(verificationCode, authenticationId);
        this.verificationCode = verificationCode;
        this.authenticationId = authenticationId;
    }

    @JsonProperty("verificationCode")
    @DoNotLog
    public String getVerificationCode() {
        return verificationCode;
    }

    @JsonProperty("authenticationId")
    @DoNotLog
    public UUID getAuthenticationId() {
        return authenticationId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ExploreAuthenticateRequest && equalTo((ExploreAuthenticateRequest) other));
    }

    private boolean equalTo(ExploreAuthenticateRequest other) {
        // Cached hashes differ only when the contents differ, so two cached, unequal hashes prove
        // inequality without comparing fields. If either side is still zero, the full comparison
        // runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return verificationCode.equals(other.verificationCode) && authenticationId.equals(other.authenticationId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With field hashes a and b, the result is 31 * (31 * 1 + a) + b = 961 + 31a + b, in
            // wrapping int arithmetic.
            int hash = 1;
            hash = 31 * hash + verificationCode.hashCode();
            hash = 31 * hash + authenticationId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @DoNotLog
    public String toString() {
        return "ExploreAuthenticateRequest{verificationCode: "
                + verificationCode
                + ", authenticationId: "
                + authenticationId
                + "}";
    }

    public static ExploreAuthenticateRequest of(@DoNotLog String verificationCode, @DoNotLog UUID authenticationId) {
        return builder().verificationCode(verificationCode).authenticationId(authenticationId).build();
    }

    private static void validateFields(String verificationCode, UUID authenticationId) {
        // The list stays null until a field is missing, so the normal case allocates nothing. With
        // both fields absent, the exception lists ["verificationCode", "authenticationId"] in that
        // order.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, verificationCode, "verificationCode");
        missingFields = addFieldIfMissing(missingFields, authenticationId, "authenticationId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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
        boolean _buildInvoked;

        @DoNotLog
        private String verificationCode;

        @DoNotLog
        private UUID authenticationId;

        private Builder() {}

        /**
         * Copies both fields through the setters, so the same null checks and not-built guard
         * apply. A later setter call overrides a copied value.
         */
        public Builder from(ExploreAuthenticateRequest other) {
            checkNotBuilt();
            verificationCode(other.getVerificationCode());
            authenticationId(other.getAuthenticationId());
            return this;
        }

        @JsonSetter("verificationCode")
        public Builder verificationCode(@Nonnull @DoNotLog String verificationCode) {
            checkNotBuilt();
            this.verificationCode = Preconditions.checkNotNull(verificationCode, "verificationCode cannot be null");
            return this;
        }

        @JsonSetter("authenticationId")
        public Builder authenticationId(@Nonnull @DoNotLog UUID authenticationId) {
            checkNotBuilt();
            this.authenticationId = Preconditions.checkNotNull(authenticationId, "authenticationId cannot be null");
            return this;
        }

        @CheckReturnValue
        public ExploreAuthenticateRequest build() {
            checkNotBuilt();
            // Set before the constructor runs, so even when validation throws, this builder stays
            // spent and a new one is needed.
            _buildInvoked = true;
            return new ExploreAuthenticateRequest(verificationCode, authenticationId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
