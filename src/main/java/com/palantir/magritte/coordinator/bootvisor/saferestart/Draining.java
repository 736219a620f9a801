/*
 * Holds an immutable value with an optional initiation time and a required user id, created only
 * through a nested one-shot builder that callers and JSON deserialization both use. Builder
 * setters reject null and record values. build() marks the builder spent and passes its fields to
 * the private constructor, whose validateFields throws a SafeIllegalArgumentException listing
 * every required field still null. The hash code is computed on first use and cached in a
 * non-final field, and equals consults that cache to reject unequal pairs early before comparing
 * fields.
 */
package com.palantir.magritte.coordinator.bootvisor.saferestart;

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

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = Draining.Builder.class)
public final class Draining {
    /**
     * Never null once constructed: the builder starts it as Optional.empty() and its setters
     * refuse null, so an absent time is an empty Optional.
     */
    private final Optional<OffsetDateTime> initiated;
    private final String userId;
    /**
     * Zero means not yet computed, and hashCode fills it on first call. A computed hash that is
     * itself 0 is recomputed on every call, with the same result each time.
     */
    private int memoizedHashCode;

    private Draining(Optional<OffsetDateTime> initiated, String userId) {
        validateFields(initiated, userId);
        this.initiated = initiated;
        this.userId = userId;
    }

    @JsonProperty("initiated")
    @Safe
    public Optional<OffsetDateTime> getInitiated() {
        return initiated;
    }

    @JsonProperty("userId")
    @Safe
    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Draining && equalTo((Draining) other);
    }

    private boolean equalTo(Draining other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional.equals delegates to OffsetDateTime.equals, which also compares offsets, so the
        // same instant at +00:00 and +01:00 makes two values unequal.
        return initiated.equals(other.initiated) && userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With initiated empty, Optional.empty().hashCode() is 0, so hash goes 1 -> 31 -> 31 *
            // 31 + userId.hashCode() = 961 + userId.hashCode().
            int hash = 1;
            hash = 31 * hash + initiated.hashCode();
            hash = 31 * hash + userId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Draining{initiated: " + initiated + ", userId: " + userId + "}";
    }

    /**
     * Optional.of throws NullPointerException on a null initiated before the builder sees it; a
     * null userId is rejected by the builder setter.
     */
    public static Draining of(@Safe OffsetDateTime initiated, @Safe String userId) {
        return builder().initiated(Optional.of(initiated)).userId(userId).build();
    }

    private static void validateFields(Optional<OffsetDateTime> initiated, String userId) {
        // The list is created lazily by addFieldIfMissing, so null here means every required field
        // was present; a builder never given a userId yields missingFields = [userId].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, initiated, "initiated");
        missingFields = addFieldIfMissing(missingFields, userId, "userId");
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
        /**
         * Set by build(). Every mutator and build itself check it, so a builder yields at most one
         * instance and rejects all calls afterwards.
         */
        boolean _buildInvoked;
        /**
         * Defaults to empty so building without setting initiated succeeds with an absent time;
         * userId has no default and must be set before build().
         */
        private Optional<@Safe OffsetDateTime> initiated = Optional.empty();
        @Safe
        private String userId;

        private Builder() {}

        /**
         * Copies through the public setters, so the same null checks and built-state check apply
         * as for direct calls.
         */
        public Builder from(Draining other) {
            checkNotBuilt();
            initiated(other.getInitiated());
            userId(other.getUserId());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null for initiated leave the empty default instead of calling
         * this setter with null, which would fail its check.
         */
        @JsonSetter(value = "initiated", nulls = Nulls.SKIP)
        public Builder initiated(@Nonnull Optional<@Safe OffsetDateTime> initiated) {
            checkNotBuilt();
            this.initiated = Preconditions.checkNotNull(initiated, "initiated cannot be null");
            return this;
        }

        public Builder initiated(@Nonnull @Safe OffsetDateTime initiated) {
            checkNotBuilt();
            this.initiated = Optional.of(Preconditions.checkNotNull(initiated, "initiated cannot be null"));
            return this;
        }

        @JsonSetter("userId")
        public Builder userId(@Nonnull @Safe String userId) {
            checkNotBuilt();
            this.userId = Preconditions.checkNotNull(userId, "userId cannot be null");
            return this;
        }

        @CheckReturnValue
        public Draining build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Draining(initiated, userId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
