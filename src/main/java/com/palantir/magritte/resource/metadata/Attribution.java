/*
 * Holds an immutable pair of a timestamp and a user id, both required. Instances come only from
 * the nested Builder, whose setters reject null and whose build passes the collected values to the
 * private constructor for a final missing-field check. A builder may build once, and afterwards
 * every call on it throws. Equality compares timestamps as instants, and the hash is computed
 * lazily and cached for reuse by equals.
 */
package com.palantir.magritte.resource.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stores metadata about when and who creates or last modifies a resource.
 */
@Safe
@JsonDeserialize(builder = Attribution.Builder.class)
public final class Attribution {
    private final OffsetDateTime time;

    private final String userId;

    /**
     * Zero means not yet computed; a hash that really is zero is simply recomputed on each call.
     */
    private int memoizedHashCode;

    private Attribution(
            OffsetDateTime time,
            String userId) {
        // Catches fields never set on the builder, whose fields start as null, and reports every
        // missing name together; for example, an empty builder fails with missingFields [time,
        // userId].
        validateFields(time, userId);
        this.time = time;
        this.userId = userId;
    }

    @JsonProperty("time")
    @Safe
    public OffsetDateTime getTime() {
        return time;
    }

    @JsonProperty("userId")
    @Safe
    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (
                (other instanceof Attribution)
                        && equalTo((Attribution) other));
    }

    private boolean equalTo(Attribution other) {
        // When both cached hashes exist and differ, the objects cannot be equal, so the field
        // comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants, so 10:00+01:00 equals 09:00Z even though toString differs;
        // hashCode uses toInstant for the same reason, so equal objects get equal hashes.
        return (this.time.isEqual(other.time))
                && this.userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + time.toInstant().hashCode();
            hash = 31 * hash + userId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Attribution{"
                + "time: " + time
                + ", userId: " + userId
                + "}";
    }

    /**
     * Routes through the builder, so a null argument fails at its setter with a not-null message
     * rather than in the constructor.
     */
    public static Attribution of(
            @Safe OffsetDateTime time,
            @Safe String userId) {
        return builder()
                .time(time)
                .userId(userId)
                .build();
    }

    private static void validateFields(OffsetDateTime time, String userId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, time, "time");
        missingFields = addFieldIfMissing(missingFields, userId, "userId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, so a null result means nothing is
     * missing.
     */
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

    /**
     * Stores metadata about when and who creates or last modifies a resource.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Safe
        private OffsetDateTime time;

        @Safe
        private String userId;

        /**
         * Set by build; checkNotBuilt then makes every later setter, from or build call throw.
         */
        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Copies through the public setters, so it is also refused once this builder has built.
         */
        public Builder from(Attribution other) {
            checkNotBuilt();
            time(other.getTime());
            userId(other.getUserId());
            return this;
        }

        @JsonSetter("time")
        public Builder time(@Nonnull @Safe OffsetDateTime time) {
            checkNotBuilt();
            this.time = Preconditions.checkNotNull(time, "time cannot be null");
            return this;
        }

        @JsonSetter("userId")
        public Builder userId(@Nonnull @Safe String userId) {
            checkNotBuilt();
            this.userId = Preconditions.checkNotNull(userId, "userId cannot be null");
            return this;
        }

        @CheckReturnValue
        public Attribution build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Attribution(time, userId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
