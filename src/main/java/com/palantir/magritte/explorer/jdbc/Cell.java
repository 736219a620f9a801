/*
 * Immutable JSON value holding one optional, untyped cell value, built through its Builder, which
 * Jackson also uses to deserialize. Setters are refused once build has run; build hands the
 * current Optional to the private constructor, which checks required fields before storing it.
 * equals gives up early when the two cached hash codes differ, and hashCode caches its result in
 * memoizedHashCode on first use.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = Cell.Builder.class)
public final class Cell {
    private final Optional<Object> value;

    /**
     * Zero means not yet computed, so a value whose hash really is 0 is recomputed on each call.
     * Unsynchronized writes still give the same answer, because every thread computes the same
     * int.
     */
    private int memoizedHashCode;

    private Cell(Optional<Object> value) {
        validateFields(value);
        this.value = value;
    }

    @JsonProperty("value")
    public Optional<Object> getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof Cell && equalTo((Cell) other));
    }

    private boolean equalTo(Cell other) {
        // When both hashes are cached and differ, the values cannot be equal; equal or uncached
        // hashes fall through to the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With one field this is 31 + value.hashCode(); an empty Optional hashes to 0, so an
            // empty cell hashes to 31.
            hash = 31 * hash + value.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "Cell{"
                + "value: " + value
                + "}";
    }

    public static Cell of(Object value) {
        return builder()
                .value(value)
                .build();
    }

    private static void validateFields(Optional<Object> value) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, value, "value");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Optional<Object> value = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(Cell other) {
            checkNotBuilt();
            value(other.getValue());
            return this;
        }

        /**
         * Nulls.SKIP means a JSON null, like a missing "value", leaves the default
         * Optional.empty() in place, so the cell comes out empty instead of failing.
         */
        @JsonSetter(value = "value", nulls = Nulls.SKIP)
        public Builder value(@Nonnull Optional<Object> value) {
            checkNotBuilt();
            this.value = Preconditions.checkNotNull(value, "value cannot be null");
            return this;
        }

        /**
         * This overload rejects a null argument, unlike the JSON path, which skips nulls.
         */
        public Builder value(@Nonnull Object value) {
            checkNotBuilt();
            this.value = Optional.of(Preconditions.checkNotNull(value, "value cannot be null"));
            return this;
        }

        @CheckReturnValue
        public Cell build() {
            checkNotBuilt();
            // The flag is set before constructing, so a builder yields at most one Cell, and any
            // later setter or build call fails the state check.
            this._buildInvoked = true;
            return new Cell(value);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
