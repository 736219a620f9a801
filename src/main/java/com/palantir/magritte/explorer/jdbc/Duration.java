/*
 * Holds an immutable time span as an int amount and a time unit, read from and written to JSON by
 * Jackson and marked safe to log. Values come from the single-use builder or the of shortcut,
 * which sets both fields. Because amount is a primitive that cannot be null, the builder tracks
 * whether it was set with a separate flag. It checks that flag in build, before the constructor
 * checks the unit. Equality compares both fields, using a cached hash to reject mismatches early.
 */
package com.palantir.magritte.explorer.jdbc;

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
@JsonDeserialize(builder = Duration.Builder.class)
public final class Duration {
    /**
     * Any int is accepted, including zero and negative values; nothing here checks the range.
     */
    private final int amount;

    private final TimeUnit unit;

    private int memoizedHashCode;

    private Duration(int amount, TimeUnit unit) {
        // Only the unit can be null, so it is the only field checked here; the amount is checked
        // in the builder.
        validateFields(unit);
        this.amount = amount;
        this.unit = unit;
    }

    @JsonProperty("amount")
    @Safe
    public int getAmount() {
        return this.amount;
    }

    @JsonProperty("unit")
    public TimeUnit getUnit() {
        return this.unit;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Duration && this.equalTo((Duration) other);
    }

    private boolean equalTo(Duration other) {
        // Cached hashes that differ settle inequality at once.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return amount == other.amount && unit.equals(other.unit);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example: amount 5 gives 31 * 1 + 5 = 36, then 31 * 36 + unit.hashCode() = 1116 +
            // unit.hashCode().
            hash = 31 * hash + amount;
            hash = 31 * hash + unit.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Duration{amount: " + amount + ", unit: " + unit + "}";
    }

    public static Duration of(@Safe int amount, TimeUnit unit) {
        return builder().amount(amount).unit(unit).build();
    }

    private static void validateFields(TimeUnit unit) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, unit, "unit");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Defaults to 0, which cannot be told apart from an explicit 0, hence the
         * _amountInitialized flag.
         */
        @Safe
        private int amount;

        private TimeUnit unit;

        boolean _buildInvoked;

        private boolean _amountInitialized = false;

        private Builder() {
        }

        public Builder from(Duration other) {
            this.checkNotBuilt();
            this.amount(other.getAmount());
            this.unit(other.getUnit());
            return this;
        }

        /**
         * Calling this with any value, 0 included, counts as setting the amount.
         */
        @JsonSetter("amount")
        public Builder amount(@Safe int amount) {
            this.checkNotBuilt();
            this.amount = amount;
            this._amountInitialized = true;
            return this;
        }

        @JsonSetter("unit")
        public Builder unit(@Nonnull TimeUnit unit) {
            this.checkNotBuilt();
            this.unit = Preconditions.checkNotNull(unit, "unit cannot be null");
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, this._amountInitialized, "amount");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Takes a flag rather than an object, since a primitive has no null to test. Inside
         * Builder, this method hides the outer class's object version.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public Duration build() {
            this.checkNotBuilt();
            this._buildInvoked = true;
            // Runs after the used flag is set and before the constructor. A builder missing both
            // amount and unit therefore fails with missingFields ["amount"] only, and cannot be
            // reused for a second try.
            this.validatePrimitiveFieldsHaveBeenInitialized();
            return new Duration(this.amount, this.unit);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
