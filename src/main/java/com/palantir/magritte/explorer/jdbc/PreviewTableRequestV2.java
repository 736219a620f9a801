/*
 * Holds an immutable request naming a table to preview, the statements to run first, a row limit
 * and a duration. It is made only through a single-use Builder, which Jackson also uses when
 * reading JSON. Setters fill the builder's fields, and build() first checks that the primitive
 * maxRows was set. The private constructor then checks the object fields for null and wraps
 * preQueries in an unmodifiable list. A missing field fails with SafeIllegalArgumentException
 * naming it, and equality and hashing cover all four fields, with the hash cached after its first
 * computation.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewTableRequestV2.Builder.class)
public final class PreviewTableRequestV2 {
    private final TableLocator locator;

    private final List<String> preQueries;

    private final int maxRows;

    private final Duration duration;

    private PreviewTableRequestV2(TableLocator locator, List<String> preQueries, int maxRows, Duration duration) {
        // Validation runs before any assignment, so a null locator, preQueries or duration never
        // yields a half-set instance; maxRows is an int and is checked earlier, by the builder.
        validateFields(locator, preQueries, duration);
        this.locator = locator;
        this.preQueries = ConjureCollections.unmodifiableList(preQueries);
        this.maxRows = maxRows;
        this.duration = duration;
    }

    @JsonProperty("locator")
    public TableLocator getLocator() {
        return locator;
    }

    @JsonProperty("preQueries")
    @Unsafe
    public List<String> getPreQueries() {
        return preQueries;
    }

    @JsonProperty("maxRows")
    @Safe
    public int getMaxRows() {
        return maxRows;
    }

    @JsonProperty("duration")
    public Duration getDuration() {
        return duration;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PreviewTableRequestV2 && equalTo((PreviewTableRequestV2) other));
    }

    private boolean equalTo(PreviewTableRequestV2 other) {
        // If both hashes are already cached and differ, the objects cannot be equal, so the field
        // comparison is skipped; a cached zero means not yet computed, so the shortcut applies
        // only once both sides have been hashed.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0000
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return locator.equals(other.locator)
                && preQueries.equals(other.preQueries)
                && maxRows == other.maxRows
                && duration.equals(other.duration);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Zero marks an uncomputed hash; a request whose hash really comes out as 0 is simply
        // recomputed on each call, giving the same value.
        if (result == 0) {
            // Mixes the field hashes with multiplier 31 starting from 1, e.g. field hashes 2, 3,
            // 4, 5 give 33, then 1026, then 31810, and finally 986115; int overflow just wraps.
            result = 1;
            result = (31 * result) + locator.hashCode();
            result = (31 * result) + preQueries.hashCode();
            result = (31 * result) + maxRows;
            result = (31 * result) + duration.hashCode();
            this.memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Written lazily by hashCode() after construction, so it cannot be final; 0 means not yet
     * computed.
     */
    private int memoizedHashCode;

    @Override
    @Unsafe
    public String toString() {
        return "PreviewTableRequestV2{"
                + "locator: " + locator
                + ", preQueries: " + preQueries
                + ", maxRows: " + maxRows
                + ", duration: " + duration
                + '}';
    }

    private static void validateFields(
            TableLocator locator, List<String> preQueries, Duration duration) {
        // The list stays null until a first missing field is found, so nothing is allocated when
        // all fields are present; e.g. a null locator and duration give missingFields [locator,
        // duration] in one exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        missingFields = addFieldIfMissing(missingFields, preQueries, "preQueries");
        missingFields = addFieldIfMissing(missingFields, duration, "duration");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged for a non-null value, otherwise appends fieldName, creating the list
     * on first use.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private TableLocator locator;

        /**
         * Being primitive, maxRows defaults to 0, which cannot show whether it was set, so
         * _maxRowsInitialized tracks that separately.
         */
        @Safe
        private int maxRows;

        private Duration duration;

        /**
         * Starts as an empty mutable list, so omitting preQueries yields an empty list rather than
         * a missing-field error; the append methods rely on it staying mutable.
         */
        private List<@Unsafe String> preQueries = ConjureCollections.newList();

        private Builder() {}

        /**
         * Copies every field through the public setters, so the same null checks apply and maxRows
         * counts as set; later setter calls can still override single fields.
         */
        public Builder from(PreviewTableRequestV2 other) {
            checkNotBuilt();
            locator(other.getLocator());
            preQueries(other.getPreQueries());
            maxRows(other.getMaxRows());
            duration(other.getDuration());
            return this;
        }

        @JsonSetter("locator")
        public Builder locator(@Nonnull TableLocator locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current list in place instead of passing null
         * here, where the null check would throw.
         */
        @JsonSetter(value = "preQueries", nulls = Nulls.SKIP)
        public Builder preQueries(@Nonnull Iterable<@Unsafe String> preQueries) {
            checkNotBuilt();
            this.preQueries = ConjureCollections.newList(
                    Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        /**
         * Appends to the list built so far, e.g. preQueries([a]) then addAllPreQueries([b, c])
         * gives [a, b, c].
         */
        public Builder addAllPreQueries(@Nonnull Iterable<@Unsafe String> preQueries) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.preQueries, Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        /**
         * Appends a single statement to the end of the accumulated list.
         */
        public Builder preQueries(@Unsafe String preQueries) {
            checkNotBuilt();
            this.preQueries.add(preQueries);
            return this;
        }

        @JsonSetter("maxRows")
        public Builder maxRows(@Safe int maxRows) {
            checkNotBuilt();
            this.maxRows = maxRows;
            // Records that maxRows was set explicitly, so build() accepts any int value here,
            // including 0.
            _maxRowsInitialized = true;
            return this;
        }

        @JsonSetter("duration")
        public Builder duration(@Nonnull Duration duration) {
            checkNotBuilt();
            this.duration = Preconditions.checkNotNull(duration, "duration cannot be null");
            return this;
        }

        /**
         * Reports only maxRows, the one primitive field; the object fields are checked afterwards
         * by the constructor.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _maxRowsInitialized, "maxRows");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Mirrors the outer helper but tests an initialization flag instead of a null value.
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
        public PreviewTableRequestV2 build() {
            checkNotBuilt();
            // The flag is set before validation, so a build() that throws for a missing field
            // still spends the builder, and later calls fail the state check.
            _buildInvoked = true;
            // Runs before the constructor, so when maxRows and locator are both missing the
            // exception lists only maxRows.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new PreviewTableRequestV2(locator, preQueries, maxRows, duration);
        }

        /**
         * Every setter and build() call this first, making the builder single-use; this also means
         * the list handed to the new instance can no longer be changed through the builder.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        private boolean _maxRowsInitialized = false;

        boolean _buildInvoked;
    }
}
