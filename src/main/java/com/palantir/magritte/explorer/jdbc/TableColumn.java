/*
 * Immutable pairing of a TableLocator with a ColumnSchema, built through a single-use Builder that
 * Jackson also uses for JSON input. Both fields are required and have no defaults: build() passes
 * whatever was set to the private constructor, whose validateFields throws one exception naming
 * every field still null. Equality and the cached hash combine both fields.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Locator for a column. */
@Unsafe
@JsonDeserialize(builder = TableColumn.Builder.class)
public final class TableColumn {
    private final TableLocator locator;
    private final ColumnSchema column;

    private TableColumn(TableLocator locator, ColumnSchema column) {
        validateFields(locator, column);
        this.locator = locator;
        this.column = column;
    }

    @JsonProperty(value = "locator")
    public TableLocator getLocator() {
        return locator;
    }

    @JsonProperty(value = "column")
    public ColumnSchema getColumn() {
        return column;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TableColumn && equalTo((TableColumn) other));
    }

    /**
     * A cached-hash mismatch, with both hashes already computed, rules out equality without
     * comparing locator and column.
     */
    private boolean equalTo(TableColumn other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return locator.equals(other.locator) && column.equals(other.column);
    }

    /**
     * Zero stands for "not computed", so a column whose combined hash is zero recomputes it on
     * every call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Folded as 31*(31 + locatorHash) + columnHash; locator hash 4 and column hash 7 give
        // 31*35 + 7 = 1092.
        if (result == 0) {
            int h = 1;
            h = 31 * h + locator.hashCode();
            h = 31 * h + column.hashCode();
            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "TableColumn{locator: " + locator + ", column: " + column + "}";
    }

    public static TableColumn of(TableLocator locator, ColumnSchema column) {
        // The builder setters throw on a null locator or column before build() is reached.
        return builder().locator(locator).column(column).build();
    }

    private static void validateFields(TableLocator locator, ColumnSchema column) {
        // If neither setter ran, both checks add a name and the exception lists ["locator",
        // "column"]; with both set, the list stays null and nothing is allocated.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        missingFields = addFieldIfMissing(missingFields, column, "column");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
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

    /** Locator for a column. */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Left null until set; there is no default, so build() needs both fields supplied through
         * from(), the setters or JSON.
         */
        private TableLocator locator;
        private ColumnSchema column;

        private Builder() {}

        public Builder from(TableColumn other) {
            checkNotBuilt();
            locator(other.getLocator());
            column(other.getColumn());
            return this;
        }

        /**
         * No Nulls.SKIP here, so a JSON null for locator reaches the null check and fails instead
         * of being skipped.
         */
        @JsonSetter(value = "locator")
        public Builder locator(@Nonnull TableLocator locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        @JsonSetter(value = "column")
        public Builder column(@Nonnull ColumnSchema column) {
            checkNotBuilt();
            this.column = Preconditions.checkNotNull(column, "column cannot be null");
            return this;
        }

        @CheckReturnValue
        public TableColumn build() {
            checkNotBuilt();
            // Flagged before construction, so a build that fails validation still leaves this
            // builder unusable.
            _buildInvoked = true;
            return new TableColumn(locator, column);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
