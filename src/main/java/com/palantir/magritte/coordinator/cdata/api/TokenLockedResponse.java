/*
 * Response holding an optional lock id, built through Builder, through of, or by Jackson via the
 * builder. The builder starts from Optional.empty, and the Jackson setter skips JSON null, so an
 * absent or null lockId yields an empty Optional rather than an error. Two setter overloads take
 * either an Optional or a bare LockId, and both reject null.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = TokenLockedResponse.Builder.class)
public final class TokenLockedResponse {
    private final Optional<LockId> lockId;

    private TokenLockedResponse(Optional<LockId> lockId) {
        validateFields(lockId);
        this.lockId = lockId;
    }

    @JsonProperty("lockId")
    public Optional<LockId> getLockId() {
        return lockId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TokenLockedResponse && equalTo((TokenLockedResponse) other));
    }

    private boolean equalTo(TokenLockedResponse other) {
        return lockId.equals(other.lockId);
    }

    @Override
    public int hashCode() {
        return lockId.hashCode();
    }

    @Safe
    @Override
    public String toString() {
        return "TokenLockedResponse" + "{" + "lockId: " + lockId + "}";
    }

    public static TokenLockedResponse of(LockId lockId) {
        return builder().lockId(Optional.of(lockId)).build();
    }

    /**
     * Checks only that the Optional reference itself is non-null; an empty Optional counts as
     * present.
     */
    private static void validateFields(Optional<LockId> lockId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, lockId, "lockId");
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build; afterwards every setter, from and build fail with an illegal-state error.
         */
        boolean _buildInvoked;

        /**
         * Defaults to empty, so a build without any lockId call succeeds.
         */
        private Optional<LockId> lockId = Optional.empty();

        private Builder() {}

        public Builder from(TokenLockedResponse other) {
            checkNotBuilt();
            lockId(other.getLockId());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for an explicit JSON null, which leaves the
         * empty default in place.
         */
        @JsonSetter(
                value = "lockId",
                nulls = Nulls.SKIP)
        public Builder lockId(@Nonnull Optional<LockId> lockId) {
            checkNotBuilt();
            this.lockId = Preconditions.checkNotNull(lockId, "lockId cannot be null");
            return this;
        }

        /**
         * Overload that wraps a non-null LockId in an Optional; of uses this path indirectly.
         */
        public Builder lockId(@Nonnull LockId lockId) {
            checkNotBuilt();
            this.lockId = Optional.of(Preconditions.checkNotNull(lockId, "lockId cannot be null"));
            return this;
        }

        @CheckReturnValue
        public TokenLockedResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new TokenLockedResponse(lockId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
