/*
 * Immutable request carrying a token, an authentication id and a lock id, all required. Instances
 * come from Builder, whether it is used directly, through of, or by Jackson, which deserialises
 * through the builder's setters and ignores unknown properties. Each setter rejects null at once.
 * The constructor checks all three fields again, so a build with fields never set fails with one
 * exception that names every missing field. The class and toString are marked DoNotLog, and
 * toString prints the token.
 */
package com.palantir.magritte.coordinator.cdata.api;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = SetTokenRequest.Builder.class)
public final class SetTokenRequest {
    private final CdataToken token;

    private final AuthenticationId authenticationId;

    private final LockId lockId;

    private SetTokenRequest(CdataToken token, AuthenticationId authenticationId, LockId lockId) {
        validateFields(token, authenticationId, lockId);
        this.token = token;
        this.authenticationId = authenticationId;
        this.lockId = lockId;
    }

    @JsonProperty("token")
    public CdataToken getToken() {
        return token;
    }

    @JsonProperty("authenticationId")
    public AuthenticationId getAuthenticationId() {
        return authenticationId;
    }

    @JsonProperty("lockId")
    public LockId getLockId() {
        return lockId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SetTokenRequest && equalTo((SetTokenRequest) other));
    }

    /**
     * Caches hashCode, with 0 meaning not yet computed, so an object whose real hash is 0
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(SetTokenRequest other) {
        // Early exit: when both hashes are already cached and differ, the objects cannot be equal,
        // so the field comparison is skipped; if either hash is still 0, the fields decide.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return token.equals(other.token)
                && authenticationId.equals(other.authenticationId)
                && lockId.equals(other.lockId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the three field hashes with the 31 multiplier, in declaration order.
            int hash = (int) 1;
            hash = 31 * hash + token.hashCode();
            hash = 31 * hash + authenticationId.hashCode();
            hash = 31 * hash + lockId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "SetTokenRequest" + "{" + "token: " + token + ", " + "authenticationId: " + authenticationId + ", "
                + "lockId: " + lockId + "}";
    }

    public static SetTokenRequest of(CdataToken token, AuthenticationId authenticationId, LockId lockId) {
        return SetTokenRequest.builder()
                .token(token)
                .authenticationId(authenticationId)
                .lockId(lockId)
                .build();
    }

    /**
     * Collects names rather than failing on the first null, so a builder with only token set
     * reports missingFields [authenticationId, lockId].
     */
    private static void validateFields(CdataToken token, AuthenticationId authenticationId, LockId lockId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, token, "token");
        missingFields = addFieldIfMissing(missingFields, authenticationId, "authenticationId");
        missingFields = addFieldIfMissing(missingFields, lockId, "lockId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list on the first missing field, sized for the three possible entries; when the
     * field is present it returns prev unchanged, so the result stays null if nothing is missing.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
        /**
         * Set by build; after that every setter, from and build itself fail with an illegal-state
         * error, so one builder yields at most one request.
         */
        boolean _buildInvoked;

        private CdataToken token;

        private AuthenticationId authenticationId;

        private LockId lockId;

        private Builder() {}

        /**
         * Copies all three fields through the null-checking setters, overwriting any values
         * already set on this builder.
         */
        public Builder from(SetTokenRequest other) {
            checkNotBuilt();
            token(other.getToken());
            authenticationId(other.getAuthenticationId());
            lockId(other.getLockId());
            return this;
        }

        @JsonSetter("token")
        public Builder token(@Nonnull CdataToken token) {
            checkNotBuilt();
            this.token = Preconditions.checkNotNull(token, "token cannot be null");
            return this;
        }

        @JsonSetter("authenticationId")
        public Builder authenticationId(@Nonnull AuthenticationId authenticationId) {
            checkNotBuilt();
            this.authenticationId = Preconditions.checkNotNull(authenticationId, "authenticationId cannot be null");
            return this;
        }

        @JsonSetter("lockId")
        public Builder lockId(@Nonnull LockId lockId) {
            checkNotBuilt();
            this.lockId = Preconditions.checkNotNull(lockId, "lockId cannot be null");
            return this;
        }

        @CheckReturnValue
        public SetTokenRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new SetTokenRequest(token, authenticationId, lockId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
