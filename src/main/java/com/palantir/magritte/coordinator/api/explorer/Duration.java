/*
 * Immutable pair of a SafeLong amount and a TimeUnit, created only through a single-use Builder,
 * which both the static of() shortcut and Jackson deserialization go through. The builder refuses
 * nulls as each field is set, and the private constructor then checks that neither field was left
 * unset, so every instance holds two non-null values. The hash code is computed lazily and cached
 * in a field, and equality uses the cached hashes, when both exist, as a quick mismatch test
 * before comparing fields.
 */
package com.palantir.magritte.coordinator.api.explorer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@com.palantir.logsafe.Safe
@JsonDeserialize(builder = Duration.Builder.class)
public final class Duration {
    private final SafeLong amount;
    private final TimeUnit unit;

    /**
     * Zero means not yet computed, so a value whose hash really is 0 is recomputed on every
     * hashCode call.
     */
    private int memoizedHashCode;

    private Duration(SafeLong amount, TimeUnit unit) {
        // Runs before assignment so that a build() with a field never set fails here instead of
        // yielding an instance with null fields.
        validateFields(amount, unit);
        this.amount = amount;
        this.unit = unit;
    }

    @JsonProperty("amount")
    @com.palantir.logsafe.Safe
    public SafeLong getAmount() {
        return amount;
    }

    @JsonProperty("unit")
    public TimeUnit getUnit() {
        return unit;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Duration && equalTo((Duration) other));
    }

    private boolean equalTo(Duration other) {
        // Differing hashes prove inequality only when both sides have cached one; a zero on either
        // side means unknown, and the field comparison below decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return amount.equals(other.amount) && unit.equals(other.unit);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;

        if (result == 0) {
            // Seeded with 1, the result is 961 + 31 × amount hash + unit hash in wrapping int
            // arithmetic; for hashes 2 and 5 that is 961 + 62 + 5 = 1028.
            int hash = 1;
            hash = 31 * hash + amount.hashCode();
            hash = 31 * hash + unit.hashCode();
            result = hash;
            // Concurrent callers may each compute and store this, but they store the same number
            // because both fields are final.
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    @com.palantir.logsafe.Safe
    public String toString() {
        return "Duration{" + "amount: " + amount + ", unit: " + unit + '}';
    }

    public static Duration of(@com.palantir.logsafe.Safe SafeLong amount, TimeUnit unit) {
        return builder().amount(amount).unit(unit).build();
    }

    private static void validateFields(SafeLong amount, TimeUnit unit) {
        // Null stands for nothing missing, so a list is allocated only on the first gap; with both
        // fields unset the exception lists amount, then unit.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, amount, "amount");
        missingFields = addFieldIfMissing(missingFields, unit, "unit");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present, otherwise appends the name to prev or to a
     * new two-slot list.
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
     * Unknown JSON properties are dropped rather than failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @com.palantir.logsafe.Safe
        private SafeLong amount;

        private TimeUnit unit;

        /**
         * Set by the first build(); from(), both setters and build() then throw, so one builder
         * yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the setters, so it also fails after build() and overwrites anything set
         * earlier.
         */
        public Builder from(Duration other) {
            checkNotBuilt();
            amount(other.getAmount());
            unit(other.getUnit());
            return this;
        }

        @JsonSetter(
                value = "amount")
        public Builder amount(@Nonnull @com.palantir.logsafe.Safe SafeLong amount) {
            checkNotBuilt();
            // A null is refused here at once rather than left for build() to report.
            this.amount = Preconditions.checkNotNull(amount, "amount cannot be null");
            return this;
        }

        @JsonSetter(
                value = "unit")
        public Builder unit(@Nonnull TimeUnit unit) {
            checkNotBuilt();
            this.unit = Preconditions.checkNotNull(unit, "unit cannot be null");
            return this;
        }

        @CheckReturnValue
        public Duration build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Duration(amount, unit);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
