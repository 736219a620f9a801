/*
 * Request carrying one required lock id, built through Builder, through of, or by Jackson via the
 * builder's setter, with unknown properties ignored. The setter rejects null immediately, and the
 * constructor checks again, so building without setting lockId throws with missingFields [lockId].
 * Equality and hashing delegate to the lock id.
 */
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

@Safe
@JsonDeserialize(builder = UnlockTokenRequest.Builder.class)
public final class UnlockTokenRequest {
    private final LockId lockId;

    private UnlockTokenRequest(LockId lockId) {
        validateFields(lockId);
        this.lockId = lockId;
    }

    @JsonProperty("lockId")
    public LockId getLockId() {
        return lockId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof UnlockTokenRequest && equalTo((UnlockTokenRequest) other));
    }

    private boolean equalTo(UnlockTokenRequest other) {
        return lockId.equals(other.lockId);
    }

    @Override
    public int hashCode() {
        return lockId.hashCode();
    }

    @Safe
    @Override
    public String toString() {
        return "UnlockTokenRequest" + "{" + "lockId: " + lockId + "}";
    }

    public static UnlockTokenRequest of(LockId lockId) {
        return builder().lockId(lockId).build();
    }

    private static void validateFields(LockId lockId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, lockId, "lockId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates a one-slot list on the first null; otherwise it returns prev, which stays null when
     * nothing is missing.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build; after that the setters, from and build fail with an illegal-state error,
         * so each builder produces at most one request.
         */
        boolean _buildInvoked;

        private LockId lockId;

        private Builder() {}

        /**
         * Copies the lock id through the null-checking setter, replacing any value already set on
         * this builder.
         */
        public Builder from(UnlockTokenRequest other) {
            checkNotBuilt();
            lockId(other.getLockId());
            return this;
        }

        @JsonSetter("lockId")
        public Builder lockId(@Nonnull LockId lockId) {
            checkNotBuilt();
            this.lockId = Preconditions.checkNotNull(lockId, "lockId cannot be null");
            return this;
        }

        @CheckReturnValue
        public UnlockTokenRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UnlockTokenRequest(lockId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
