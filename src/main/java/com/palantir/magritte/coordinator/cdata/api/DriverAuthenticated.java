/*
 * Immutable JSON value recording two required moments, built only via its single-use builder,
 * which Jackson also drives during deserialization. The builder's setters reject null, and build()
 * passes whatever was set to the private constructor. The constructor throws if either field was
 * never set, naming every missing one. Equality and hashing compare instants, so the same moments
 * written with different offsets are equal.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = DriverAuthenticated.Builder.class)
public final class DriverAuthenticated {
    /**
     * Non-null after construction and kept with the offset it was given; the getters and toString
     * return it unchanged.
     */
    private final OffsetDateTime lastAuthenticatedAt;
    private final OffsetDateTime tokenLastRefreshedAt;
    /**
     * Lazily cached hash; 0 means not computed, so a pair hashing to exactly 0 is recomputed on
     * each call.
     */
    private int memoizedHashCode;

    private DriverAuthenticated(OffsetDateTime lastAuthenticatedAt, OffsetDateTime tokenLastRefreshedAt) {
        validateFields(lastAuthenticatedAt, tokenLastRefreshedAt);
        this.lastAuthenticatedAt = lastAuthenticatedAt;
        this.tokenLastRefreshedAt = tokenLastRefreshedAt;
    }

    @JsonProperty("lastAuthenticatedAt")
    @Safe
    public OffsetDateTime getLastAuthenticatedAt() {
        return lastAuthenticatedAt;
    }

    @JsonProperty("tokenLastRefreshedAt")
    @Safe
    public OffsetDateTime getTokenLastRefreshedAt() {
        return tokenLastRefreshedAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof DriverAuthenticated && equalTo((DriverAuthenticated) other);
    }

    /**
     * Uses isEqual, which compares instants, so 10:00Z and 11:00+01:00 on the same day count as
     * equal even though OffsetDateTime.equals would say otherwise.
     */
    private boolean equalTo(DriverAuthenticated other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return lastAuthenticatedAt.isEqual(other.lastAuthenticatedAt)
                && tokenLastRefreshedAt.isEqual(other.tokenLastRefreshedAt);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Hash on the instant so that equal moments in different offsets hash alike
            int hash = 1;
            // Starting from 1 the result is 961 + 31*h1 + h2, where h1 and h2 are the two
            // instants' hashes; int overflow just wraps.
            hash = 31 * hash + lastAuthenticatedAt.toInstant().hashCode();
            hash = 31 * hash + tokenLastRefreshedAt.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // Prints the stored offsets, so two equal values can print differently, e.g. 10:00Z versus
        // 11:00+01:00.
        return "DriverAuthenticated{lastAuthenticatedAt: " + lastAuthenticatedAt + ", tokenLastRefreshedAt: "
                + tokenLastRefreshedAt + "}";
    }

    public static DriverAuthenticated of(
            @Safe OffsetDateTime lastAuthenticatedAt,
            @Safe OffsetDateTime tokenLastRefreshedAt) {
        // Goes through the builder, so a null argument fails that setter's null check before
        // build() runs.
        return builder().lastAuthenticatedAt(lastAuthenticatedAt).tokenLastRefreshedAt(tokenLastRefreshedAt).build();
    }

    /**
     * With only lastAuthenticatedAt set, missingFields becomes [tokenLastRefreshedAt] and the
     * exception carries that list as a safe arg; with neither set it lists both in declaration
     * order.
     */
    private static void validateFields(OffsetDateTime lastAuthenticatedAt, OffsetDateTime tokenLastRefreshedAt) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, lastAuthenticatedAt, "lastAuthenticatedAt");
        missingFields = addFieldIfMissing(missingFields, tokenLastRefreshedAt, "tokenLastRefreshedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 covers the most names that can be missing: both fields.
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
         * Set by build(); every other builder method checks it first, so reuse after build throws
         * instead of creating a second instance.
         */
        boolean _buildInvoked;
        /**
         * Null until a setter runs; build() leaves the missing-field check to the constructor's
         * validation.
         */
        @Safe
        private OffsetDateTime lastAuthenticatedAt;
        @Safe
        private OffsetDateTime tokenLastRefreshedAt;

        private Builder() {}

        /**
         * Copies both fields through the checked setters; other's fields are non-null, so this can
         * fail only on an already-built builder.
         */
        public Builder from(DriverAuthenticated other) {
            checkNotBuilt();
            lastAuthenticatedAt(other.getLastAuthenticatedAt());
            tokenLastRefreshedAt(other.getTokenLastRefreshedAt());
            return this;
        }

        /**
         * Without Nulls.SKIP, an explicit JSON null reaches this setter and fails the null check
         * instead of being reported as missing.
         */
        @JsonSetter("lastAuthenticatedAt")
        public Builder lastAuthenticatedAt(@Nonnull @Safe OffsetDateTime lastAuthenticatedAt) {
            checkNotBuilt();
            this.lastAuthenticatedAt = Preconditions.checkNotNull(lastAuthenticatedAt,
                    "lastAuthenticatedAt cannot be null");
            return this;
        }

        @JsonSetter("tokenLastRefreshedAt")
        public Builder tokenLastRefreshedAt(@Nonnull @Safe OffsetDateTime tokenLastRefreshedAt) {
            checkNotBuilt();
            this.tokenLastRefreshedAt = Preconditions.checkNotNull(tokenLastRefreshedAt,
                    "tokenLastRefreshedAt cannot be null");
            return this;
        }

        @CheckReturnValue
        public DriverAuthenticated build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DriverAuthenticated(lastAuthenticatedAt, tokenLastRefreshedAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
