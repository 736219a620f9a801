/*
 * Holds an immutable list of cells for one table row, created only through the nested Builder,
 * whether called directly, through of(), or by Jackson when reading JSON. The builder collects
 * cells, and build() hands them to the private constructor, which rejects a null list before
 * wrapping it with ConjureCollections.unmodifiableList. The hash code is computed on first use and
 * cached, and equality checks the two cached codes first to rule out a match cheaply.
 */
package com.palantir.magritte.source.preview.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
* Corresponds to a row in a source's table.
*/
@com.palantir.logsafe.Unsafe
@JsonDeserialize(builder = Row.Builder.class)
public final class Row {
    private final List<Cell> cells;

    /**
     * Caches hashCode(); 0 means not yet computed, so a row whose real hash is 0 recomputes it on
     * every call.
     */
    private int memoizedHashCode;

    private Row(List<Cell> cells) {
        validateFields(cells);
        // Validation runs before wrapping so that a null list is reported by its field name in the
        // missing-fields error.
        this.cells = ConjureCollections.unmodifiableList(cells);
    }

    @JsonProperty("cells")
    public List<Cell> getCells() {
        return cells;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
            || (other instanceof Row && equalTo((Row) other));
    }

    private boolean equalTo(Row other) {
        // differing memoized hash codes rule out equality
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached when either hash is still uncached or both match; equal hashes do not prove
        // equality, so the lists are compared element by element.
        return cells.equals(other.cells);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // On the first call this computes the List contract hash of cells; for an empty list that
        // is 1, which is then cached.
        if (result == 0) {
            result = cells.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override  @com.palantir.logsafe.Unsafe
    public String toString() {
        return "Row{cells: " + cells + "}";
    }

    /**
     * Same as builder().cells(cells).build(); a null list is rejected by the null check in
     * cells(Iterable) before validateFields is reached.
     */
    public static Row of(List<Cell> cells) {
        return builder()
                .cells(cells)
                .build();
    }

    /**
     * Throws SafeIllegalArgumentException naming each required field that is null; cells is the
     * only field checked here.
     */
    private static void validateFields(List<Cell> cells) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, cells, "cells");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null and allocates the list lazily, so when every
     * field is present nothing is created and prev, still null, is returned.
     */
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
         * Starts empty, so a builder that never receives cells still builds a valid row with no
         * cells.
         */
        private List<Cell> cells = com.palantir.conjure.java.lib.internal.ConjureCollections.newList();

        /**
         * Set by build(); every mutator and any second build() call go through checkNotBuilt and
         * fail once it is true.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Replaces this builder's cells with the other row's cells, dropping any cells added
         * earlier.
         */
        public Builder from(Row other) {
            checkNotBuilt();
            cells(other.getCells());
            return this;
        }

        /**
         * Nulls.SKIP means a JSON null for cells never calls this setter, so the current list is
         * kept.
         */
        @JsonSetter(
                value = "cells",
                nulls = Nulls.SKIP
        )
        public Builder cells(@Nonnull Iterable<Cell> cells) {
            checkNotBuilt();
            // Replaces rather than appends: cells added before this call are discarded.
            this.cells = com.palantir.conjure.java.lib.internal.ConjureCollections.newList(com.palantir.logsafe.Preconditions.checkNotNull(cells, "cells cannot be null"));
            return this;
        }

        /**
         * Appends to the current list, so it can follow cells(Iterable) to extend it.
         */
        public Builder addAllCells(@Nonnull Iterable<Cell> cells) {
            checkNotBuilt();
            com.palantir.conjure.java.lib.internal.ConjureCollections.addAll(this.cells, com.palantir.logsafe.Preconditions.checkNotNull(cells, "cells cannot be null"));
            return this;
        }

        /**
         * Appends one cell to the end of the current list.
         */
        public Builder cells(Cell cells) {
            checkNotBuilt();
            this.cells.add(cells);
            return this;
        }

        @CheckReturnValue
        public Row build() {
            checkNotBuilt();
            // The flag is set before the row is constructed, so even if construction throws, this
            // builder cannot be used again.
            _buildInvoked = true;
            return new Row(cells);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
