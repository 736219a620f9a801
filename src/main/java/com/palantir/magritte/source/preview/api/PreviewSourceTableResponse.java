/*
 * Holds an immutable preview table made of a list of Row values, a list of ColumnSchema entries
 * and an optional original row count. It is created through the single-use Builder, the of factory
 * or JSON deserialization. Builder.build passes the builder's own lists to the private
 * constructor, which checks them for null and wraps them with ConjureCollections.unmodifiableList.
 * List setters replace the builder's list and add methods append to it, so the order of calls
 * decides the final contents. Equality and hashing use all three fields with a cached hash; the
 * class and its toString carry @Unsafe, and only the row count is marked @Safe.
 */
package com.palantir.magritte.source.preview.api;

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
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewSourceTableResponse.Builder.class)
public final class PreviewSourceTableResponse {
    private final List<Row> rows;

    private final List<ColumnSchema> columnSchema;

    /**
     * Empty when no count was given, either because the builder was never set or because the JSON
     * carried null.
     */
    private final OptionalInt originalRowCount;

    /**
     * Zero means "not yet computed"; hashCode stores the hash here on first use, and equalTo uses
     * it to reject unequal pairs early.
     */
    private int memoizedHashCode;

    private PreviewSourceTableResponse(
            List<Row> rows, List<ColumnSchema> columnSchema, OptionalInt originalRowCount) {
        // Checked before assignment, so a response with a null field never exists.
        validateFields(rows, columnSchema, originalRowCount);
        // Wraps the builder's list; because the builder refuses all calls after build, no later
        // add can reach through it.
        this.rows = ConjureCollections.unmodifiableList(rows);
        this.columnSchema = ConjureCollections.unmodifiableList(columnSchema);
        this.originalRowCount = originalRowCount;
    }

    /**
     * Rows of preview data for the source.
     */
    @JsonProperty("rows")
    public List<Row> getRows() {
        return rows;
    }

    @JsonProperty("columnSchema")
    public List<ColumnSchema> getColumnSchema() {
        return columnSchema;
    }

    @JsonProperty("originalRowCount")
    @Safe
    public OptionalInt getOriginalRowCount() {
        return originalRowCount;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewSourceTableResponse && equalTo((PreviewSourceTableResponse) other));
    }

    private boolean equalTo(PreviewSourceTableResponse other) {
        // Two cached, differing hashes prove inequality without walking the lists; if either hash
        // is still 0, the full compare runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // List equality is element by element in order, so the same rows in a different order
        // compare unequal.
        return rows.equals(other.rows) && columnSchema.equals(other.columnSchema) && originalRowCount.equals(other.originalRowCount);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // The result is 31*(31*(31 + h(rows)) + h(columnSchema)) + h(originalRowCount), with
            // int overflow wrapping. Hashing walks every row once; a result of exactly 0 is
            // recomputed on each call.
            hash = 31 * hash + rows.hashCode();
            hash = 31 * hash + columnSchema.hashCode();
            hash = 31 * hash + originalRowCount.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every row and schema entry, so the output grows with the response.
        return "PreviewSourceTableResponse{" + "rows: " + rows + ", columnSchema: " + columnSchema + ", originalRowCount: " + originalRowCount + "}";
    }

    /**
     * Routed through the builder, which copies both lists into fresh builder lists before build.
     */
    public static PreviewSourceTableResponse of(List<Row> rows, List<ColumnSchema> columnSchema, @Safe OptionalInt originalRowCount) {
        return builder()
                .rows(rows)
                .columnSchema(columnSchema)
                .originalRowCount(originalRowCount)
                .build();
    }

    private static void validateFields(
            List<Row> rows, List<ColumnSchema> columnSchema, OptionalInt originalRowCount) {
        // The list stays null unless a field is missing, so the normal path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rows, "rows");
        missingFields = addFieldIfMissing(missingFields, columnSchema, "columnSchema");
        missingFields = addFieldIfMissing(missingFields, originalRowCount, "originalRowCount");
        // All missing names are reported together; for example, null rows and null columnSchema
        // give missingFields [rows, columnSchema].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only for a null value, creating the list on the first miss; the capacity
     * of 3 fits the three checked fields.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts as a new list, so rows that are never set reach build as this empty list instead
         * of null.
         */
        private List<Row> rows = ConjureCollections.newList();

        private List<ColumnSchema> columnSchema = ConjureCollections.newList();

        @Safe
        private OptionalInt originalRowCount = OptionalInt.empty();

        /**
         * Set by build; afterwards, every mutator and build fail in checkNotBuilt, so the lists
         * already wrapped by the built object cannot be altered.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces all three fields with other's values; the rows and columnSchema setters copy
         * into new lists, so later appends here do not touch other.
         */
        public Builder from(PreviewSourceTableResponse other) {
            checkNotBuilt();
            rows(other.getRows());
            columnSchema(other.getColumnSchema());
            originalRowCount(other.getOriginalRowCount());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for rows keeps the current list.
         */
        @JsonSetter(
                value = "rows",
                nulls = Nulls.SKIP)
        public Builder rows(@Nonnull Iterable<Row> rows) {
            checkNotBuilt();
            // Replaces the whole list, dropping rows added earlier by addAllRows or rows(Row). For
            // example, rows(r1) then rows(List.of(r2)) leaves [r2], while the reverse order leaves
            // [r2, r1].
            this.rows = ConjureCollections.newList(Preconditions.checkNotNull(rows, "rows cannot be null"));
            return this;
        }

        public Builder addAllRows(@Nonnull Iterable<Row> rows) {
            checkNotBuilt();
            // Appends after the rows already present, keeping their order.
            ConjureCollections.addAll(this.rows, Preconditions.checkNotNull(rows, "rows cannot be null"));
            return this;
        }

        public Builder rows(Row rows) {
            checkNotBuilt();
            // Appends a single row with no null check.
            this.rows.add(rows);
            return this;
        }

        @JsonSetter(
                value = "columnSchema",
                nulls = Nulls.SKIP)
        public Builder columnSchema(@Nonnull Iterable<ColumnSchema> columnSchema) {
            checkNotBuilt();
            // Replaces any schema entries set or added before this call.
            this.columnSchema = ConjureCollections.newList(Preconditions.checkNotNull(columnSchema, "columnSchema cannot be null"));
            return this;
        }

        public Builder addAllColumnSchema(@Nonnull Iterable<ColumnSchema> columnSchema) {
            checkNotBuilt();
            // Appends to the current schema entries in iteration order.
            ConjureCollections.addAll(this.columnSchema, Preconditions.checkNotNull(columnSchema, "columnSchema cannot be null"));
            return this;
        }

        public Builder columnSchema(ColumnSchema columnSchema) {
            checkNotBuilt();
            // Appends one schema entry without a null check.
            this.columnSchema.add(columnSchema);
            return this;
        }

        /**
         * A JSON null here is skipped, leaving the count empty.
         */
        @JsonSetter(
                value = "originalRowCount",
                nulls = Nulls.SKIP)
        public Builder originalRowCount(@Nonnull @Safe OptionalInt originalRowCount) {
            checkNotBuilt();
            this.originalRowCount = Preconditions.checkNotNull(originalRowCount, "originalRowCount cannot be null");
            return this;
        }

        /**
         * Accepts any int, including negative values; no range check is made.
         */
        public Builder originalRowCount(@Safe int originalRowCount) {
            checkNotBuilt();
            this.originalRowCount = OptionalInt.of(originalRowCount);
            return this;
        }

        @CheckReturnValue
        public PreviewSourceTableResponse build() {
            checkNotBuilt();
            // Marked before construction, so even a failed validation leaves the builder unusable.
            _buildInvoked = true;
            return new PreviewSourceTableResponse(rows, columnSchema, originalRowCount);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
