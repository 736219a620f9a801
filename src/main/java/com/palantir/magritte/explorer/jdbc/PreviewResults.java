/*
 * Immutable JSON preview of query output: a list of Row values and a list of ColumnSchema entries,
 * both stored as unmodifiable lists. The Builder starts each list empty and can replace a list
 * wholesale, append many items, or add one; build passes both lists to the constructor, which
 * validates and wraps them. Because the builder lists begin empty and the replacing setters reject
 * null, a built instance has two non-null lists, possibly empty. Equality compares both lists,
 * using the cached hashes as a quick negative test.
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
@JsonDeserialize(builder = PreviewResults.Builder.class)
public final class PreviewResults {
    private final List<Row> rows;

    private final List<ColumnSchema> columnSchema;

    private int memoizedHashCode;

    private PreviewResults(List<Row> rows, List<ColumnSchema> columnSchema) {
        validateFields(rows, columnSchema);
        // The getters return lists that reject mutation, and build may run only once, so the
        // builder cannot go on adding to the lists behind this instance.
        this.rows = ConjureCollections.unmodifiableList(rows);
        this.columnSchema = ConjureCollections.unmodifiableList(columnSchema);
    }

    @JsonProperty("rows")
    public List<Row> getRows() {
        return rows;
    }

    @JsonProperty("columnSchema")
    public List<ColumnSchema> getColumnSchema() {
        return columnSchema;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewResults && equalTo((PreviewResults) other));
    }

    private boolean equalTo(PreviewResults other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The rows and schema are compared in full only when the cached hashes cannot rule
        // equality out.
        return rows.equals(other.rows)
                && columnSchema.equals(other.columnSchema);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + rows.hashCode();
            // The two fields fold in order, giving 31*(31 + rows.hashCode()) +
            // columnSchema.hashCode(); with both lists empty (each hashes to 1) the result is
            // 31*32 + 1 = 993.
            hash = 31 * hash + columnSchema.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "PreviewResults{"
                + "rows: " + rows
                + ", columnSchema: " + columnSchema
                + "}";
    }

    public static PreviewResults of(List<Row> rows, List<ColumnSchema> columnSchema) {
        return builder()
                .rows(rows)
                .columnSchema(columnSchema)
                .build();
    }

    private static void validateFields(List<Row> rows, List<ColumnSchema> columnSchema) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rows, "rows");
        // Each missing list appends its name, so if both are null one exception reports ["rows",
        // "columnSchema"]; the capacity of 2 below matches the two fields.
        missingFields = addFieldIfMissing(missingFields, columnSchema, "columnSchema");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private List<Row> rows = ConjureCollections.newList();

        private List<ColumnSchema> columnSchema = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PreviewResults other) {
            checkNotBuilt();
            rows(other.getRows());
            columnSchema(other.getColumnSchema());
            return this;
        }

        /**
         * Nulls.SKIP keeps the current list on a JSON null, so "rows": null deserializes as no
         * rows.
         */
        @JsonSetter(value = "rows", nulls = Nulls.SKIP)
        public Builder rows(@Nonnull Iterable<Row> rows) {
            checkNotBuilt();
            // Copies the iterable into a new list and discards any rows added earlier; addAllRows
            // appends instead.
            this.rows = ConjureCollections.newList(
                    Preconditions.checkNotNull(rows, "rows cannot be null"));
            return this;
        }

        public Builder addAllRows(@Nonnull Iterable<Row> rows) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.rows, Preconditions.checkNotNull(rows, "rows cannot be null"));
            return this;
        }

        /**
         * A null row is appended as given, since this overload checks only the built state.
         */
        public Builder rows(Row rows) {
            checkNotBuilt();
            this.rows.add(rows);
            return this;
        }

        @JsonSetter(value = "columnSchema", nulls = Nulls.SKIP)
        public Builder columnSchema(@Nonnull Iterable<ColumnSchema> columnSchema) {
            checkNotBuilt();
            // Like rows, this replaces everything added so far, while addAllColumnSchema appends.
            this.columnSchema = ConjureCollections.newList(
                    Preconditions.checkNotNull(columnSchema, "columnSchema cannot be null"));
            return this;
        }

        public Builder addAllColumnSchema(@Nonnull Iterable<ColumnSchema> columnSchema) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.columnSchema, Preconditions.checkNotNull(columnSchema, "columnSchema cannot be null"));
            return this;
        }

        public Builder columnSchema(ColumnSchema columnSchema) {
            checkNotBuilt();
            this.columnSchema.add(columnSchema);
            return this;
        }

        @CheckReturnValue
        public PreviewResults build() {
            checkNotBuilt();
            // Setting the flag before constructing makes this the last call on the builder; any
            // setter called afterwards fails checkNotBuilt.
            this._buildInvoked = true;
            return new PreviewResults(rows, columnSchema);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
