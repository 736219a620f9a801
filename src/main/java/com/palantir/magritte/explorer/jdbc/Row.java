/*
 * Holds an immutable, ordered list of Cell values, created through a single-use Builder (which
 * Jackson also uses) or through of(). The builder gathers cells in a mutable list. That list can
 * be replaced, extended, or added to one cell at a time. build() hands the list to the
 * constructor, which wraps it as unmodifiable. Equality compares the cell lists in order, and the
 * hash is the list's own hash, cached after first use.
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
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = Row.Builder.class)
public final class Row {
    private final List<Cell> cells;

    private Row(List<Cell> cells) {
        validateFields(cells);
        // Because the builder refuses all calls after build(), the list wrapped here can no longer
        // be modified through the builder.
        this.cells = ConjureCollections.unmodifiableList(cells);
    }

    @JsonProperty("cells")
    public List<Cell> getCells() {
        return cells;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Row && equalTo((Row) other));
    }

    private boolean equalTo(Row other) {
        // Differing cached hashes on both sides prove the rows unequal without walking the cell
        // lists; zero means not yet computed.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0000
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return cells.equals(other.cells);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Uses the list hash directly, with no extra mixing, since there is only one field; by
            // the List contract an empty row hashes to 1.
            result = cells.hashCode();
            this.memoizedHashCode = result;
        }
        return result;
    }

    private int memoizedHashCode;

    @Override
    @Unsafe
    public String toString() {
        return "Row{" + "cells: " + cells + '}';
    }

    /**
     * Goes through cells(Iterable), which puts the elements into a new builder list, so the row
     * does not hold the caller's list; a null argument fails in that setter.
     */
    public static Row of(List<Cell> cells) {
        return builder().cells(cells).build();
    }

    private static void validateFields(List<Cell> cells) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cells, "cells");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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
         * Empty by default, so a row with no cells, or JSON without a cells property, builds
         * without a missing-field error.
         */
        private List<Cell> cells = ConjureCollections.newList();

        private Builder() {}

        public Builder from(Row other) {
            checkNotBuilt();
            cells(other.getCells());
            return this;
        }

        /**
         * A JSON null for cells is skipped, keeping the current list, instead of reaching the null
         * check below.
         */
        @JsonSetter(value = "cells", nulls = Nulls.SKIP)
        public Builder cells(@Nonnull Iterable<Cell> cells) {
            checkNotBuilt();
            this.cells = ConjureCollections.newList(Preconditions.checkNotNull(cells, "cells cannot be null"));
            return this;
        }

        /**
         * Extends instead of replacing: cells([a]) followed by addAllCells([b, c]) gives a row
         * holding [a, b, c].
         */
        public Builder addAllCells(@Nonnull Iterable<Cell> cells) {
            checkNotBuilt();
            ConjureCollections.addAll(this.cells, Preconditions.checkNotNull(cells, "cells cannot be null"));
            return this;
        }

        /**
         * Appends one cell to the end of the accumulated list.
         */
        public Builder cells(Cell cells) {
            checkNotBuilt();
            this.cells.add(cells);
            return this;
        }

        @CheckReturnValue
        public Row build() {
            checkNotBuilt();
            // Set before construction, so the builder is spent even if construction throws.
            _buildInvoked = true;
            return new Row(cells);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
