/*
 * Records when and by which user ID something was disabled, as an immutable pair of a timestamp
 * and a string that Jackson deserializes through the nested Builder. Setters refuse null, build()
 * marks the builder spent, and the private constructor reports any field left unset. Equality
 * treats timestamps as instants, ignoring their offsets, and hashCode matches by hashing the
 * Instant, with the result cached after the first call.
 */
package com.palantir.magritte.multiple.api;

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

@Safe
@JsonDeserialize(
        builder = RedactedAgentDisabledInfo.Builder.class)
public final class RedactedAgentDisabledInfo {
    /**
     * Kept with its original offset for serialization and toString, even though equality and
     * hashing look only at the instant it denotes.
     */
    private final OffsetDateTime disabledAt;

    private final String disabledByUserId;

    private int memoizedHashCode;

    private RedactedAgentDisabledInfo(OffsetDateTime disabledAt, String disabledByUserId) {
        this.validateFields(disabledAt, disabledByUserId);
        this.disabledAt = disabledAt;
        this.disabledByUserId = disabledByUserId;
    }

    @JsonProperty("disabledAt")
    @Safe
    public OffsetDateTime getDisabledAt() {
        return this.disabledAt;
    }

    @JsonProperty("disabledByUserId")
    @Safe
    public String getDisabledByUserId() {
        return this.disabledByUserId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof RedactedAgentDisabledInfo && this.equalTo((RedactedAgentDisabledInfo) other);
    }

    private boolean equalTo(RedactedAgentDisabledInfo other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants, so 10:00+01:00 and 09:00Z on the same day are equal here even
        // though OffsetDateTime.equals would tell them apart.
        return this.disabledAt.isEqual(other.disabledAt)
                && this.disabledByUserId.equals(other.disabledByUserId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Hashing the Instant rather than the OffsetDateTime keeps hashCode consistent with
            // isEqual: the two timestamps from the example above yield the same instant and so the
            // same hash.
            hash = 31 * hash + this.disabledAt.toInstant().hashCode();
            hash = 31 * hash + this.disabledByUserId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // Prints the stored offset form, so two equal values can render different strings when
        // their offsets differ.
        return "RedactedAgentDisabledInfo{" + "disabledAt: "
                + disabledAt + ", disabledByUserId: "
                + disabledByUserId + "}";
    }

    public static RedactedAgentDisabledInfo of(@Safe OffsetDateTime disabledAt, @Safe String disabledByUserId) {
        return builder()
                .disabledAt(disabledAt)
                .disabledByUserId(disabledByUserId)
                .build();
    }

    /**
     * Both fields are required; a builder missing both throws once, with missingFields
     * [disabledAt, disabledByUserId].
     */
    private static void validateFields(OffsetDateTime disabledAt, String disabledByUserId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, disabledAt, "disabledAt");
        missingFields = addFieldIfMissing(missingFields, disabledByUserId, "disabledByUserId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns null while nothing is missing and otherwise appends to a lazily created list sized
     * for the two checked fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static RedactedAgentDisabledInfo.Builder builder() {
        return new RedactedAgentDisabledInfo.Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private OffsetDateTime disabledAt;

        @Safe
        private String disabledByUserId;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the public setters, so the copy keeps the same timestamp object and offset,
         * and the builder's single-use check still applies.
         */
        public RedactedAgentDisabledInfo.Builder from(RedactedAgentDisabledInfo other) {
            this.checkNotBuilt();
            this.disabledAt(other.getDisabledAt());
            this.disabledByUserId(other.getDisabledByUserId());
            return this;
        }

        @JsonSetter("disabledAt")
        public RedactedAgentDisabledInfo.Builder disabledAt(@Nonnull @Safe OffsetDateTime disabledAt) {
            this.checkNotBuilt();
            // The timestamp is stored as given, with no normalisation to UTC, which is why
            // equality relies on isEqual instead.
            this.disabledAt = Preconditions.checkNotNull(disabledAt, "disabledAt cannot be null");
            return this;
        }

        @JsonSetter("disabledByUserId")
        public RedactedAgentDisabledInfo.Builder disabledByUserId(@Nonnull @Safe String disabledByUserId) {
            this.checkNotBuilt();
            this.disabledByUserId = Preconditions.checkNotNull(disabledByUserId, "disabledByUserId cannot be null");
            return this;
        }

        @CheckReturnValue
        public RedactedAgentDisabledInfo build() {
            this.checkNotBuilt();
            // Marks the builder spent before the constructor validates, so later calls throw
            // whether or not this build succeeds.
            this._buildInvoked = true;
            return new RedactedAgentDisabledInfo(this.disabledAt, this.disabledByUserId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
