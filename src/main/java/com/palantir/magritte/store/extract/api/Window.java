/*
 * Immutable pair of an integer amount and a required TimeUnit, made only through the nested
 * Builder, which Jackson also uses to read JSON. build() rejects a builder whose primitive amount
 * was never set, and then the private constructor rejects a null unit. Amount itself has no range
 * check, so zero and negative values are kept. Equality compares both fields, and the hash is
 * cached after its first computation.
 */
package com.palantir.magritte.store.extract.api;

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

@Safe
@JsonDeserialize(builder = Window.Builder.class)
public final class Window {
    private final int amount;

    private final TimeUnit unit;

    private Window(
            int amount,
            TimeUnit unit) {
        // Only unit is checked here, because an int cannot be null. The builder enforces that
        // amount was set before this constructor runs.
        validateFields(unit);
        this.amount = amount;
        this.unit = unit;
    }

    @SuppressWarnings("checkstyle:all")
    @JsonProperty("amount")
    @Safe
    public int getAmount() {
        return amount;
    }

    @SuppressWarnings("checkstyle:all")
    @JsonProperty("unit")
    public TimeUnit getUnit() {
        return unit;
    }

    @Override
    public boolean equals(@javax.annotation.Nullable Object other) {
        return this == other || (other instanceof Window
                && equalTo((Window) other));
    }

    /**
     * Zero marks the hash as not yet computed. When both cached hashes are set and they differ,
     * equalTo returns false without comparing fields.
     */
    private int memoizedHashCode;

    private boolean equalTo(Window other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return amount == other.amount
                && unit.equals(other.unit);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Starts at 1 and adds each field to 31 times the running hash. For amount 5 this
            // gives 31*1+5 = 36, then 36*31 = 1116 plus the unit's hash, with int overflow
            // wrapping.
            int hash = 1;
            hash = 31 * hash + amount;
            hash = 31 * hash + unit.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Window{amount: " + amount + ", unit: " + unit + "}";
    }

    /**
     * Shortcut for the builder path; a null unit fails at the builder's null check.
     */
    public static Window of(
            @Safe int amount,
            TimeUnit unit) {
        return builder()
                .amount(amount)
                .unit(unit)
                .build();
    }

    private static void validateFields(
            TimeUnit unit) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, unit, "unit");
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
        boolean _buildInvoked;

        @Safe
        private int amount;

        /**
         * Stays null until unit() is called. A builder that never sets it fails in the Window
         * constructor.
         */
        private TimeUnit unit;

        private Builder() {}

        @JsonSetter("amount")
        public Builder amount(@Safe int amount) {
            checkNotBuilt();
            this.amount = amount;
            // Marks amount as set, since the default of 0 is a legal value and cannot signal
            // absence on its own.
            _amountInitialized = true;
            return this;
        }

        @JsonSetter("unit")
        public Builder unit(@javax.annotation.Nonnull TimeUnit unit) {
            checkNotBuilt();
            this.unit = com.palantir.logsafe.Preconditions.checkNotNull(
                    unit, "unit cannot be null");
            return this;
        }

        private boolean _amountInitialized = false;

        /**
         * Copies both fields from other and marks amount as set, so the result can be built
         * directly.
         */
        public Builder from(Window other) {
            checkNotBuilt();
            amount(other.getAmount());
            unit(other.getUnit());
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _amountInitialized, "amount");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(
                List<String> prev, boolean initialized, String fieldName) {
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
        public Window build() {
            checkNotBuilt();
            // Set before validation, so a failed build still leaves this builder unusable.
            this._buildInvoked = true;
            // Runs before the constructor's unit check, so when both fields are missing the error
            // lists only amount.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new Window(amount, unit);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
