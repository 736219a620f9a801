/*
 * Holds an immutable preview table: a list of Row values, a list of FoundryColumnSchema entries
 * and an optional original row count. Its structure and rules match PreviewSourceTableResponse,
 * differing only in the schema element type. Instances come from the single-use Builder, the of
 * factory or JSON deserialization, and all of them pass through Builder.build into the private
 * constructor. The constructor rejects null fields and wraps the builder's lists as unmodifiable.
 * Equality compares all three fields, with a hash cached on first use; the class and toString
 * carry @Unsafe, and only the row count is marked @Safe.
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

/**
 * Deserialized by Jackson through Builder; properties the builder does not know are ignored.
 */
@Unsafe
@JsonDeserialize(builder = PreviewSourceTableResponseV2.Builder.class)
public final class PreviewSourceTableResponseV2 {
    private final List<Row> rows;

    private final List<FoundryColumnSchema> columnSchema;

    /**
     * Empty when no count was supplied, or when the JSON value was null.
     */
    private final OptionalInt originalRowCount;

    /**
     * Zero means "uncached"; hashCode sets it, and equalTo compares cached values before the
     * fields.
     */
    private int memoizedHashCode;

    private PreviewSourceTableResponseV2(
            List<Row> rows, List<FoundryColumnSchema> columnSchema, OptionalInt originalRowCount) {
        // Validation comes first, so a failed check leaves no partly built object.
        validateFields(rows, columnSchema, originalRowCount);
        // The wrapper sits over the builder's list; the builder's single-use rule is what keeps
        // that list from changing later.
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
    public List<FoundryColumnSchema> getColumnSchema() {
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
                || (other instanceof PreviewSourceTableResponseV2 && equalTo((PreviewSourceTableResponseV2) other));
    }

    private boolean equalTo(PreviewSourceTableResponseV2 other) {
        // If both sides have cached hashes and they differ, the result is false at once; otherwise
        // the field-by-field compare decides.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Rows and schema entries are compared in order, so reordering either list makes the
        // responses unequal.
        return rows.equals(other.rows) && columnSchema.equals(other.columnSchema) && originalRowCount.equals(other.originalRowCount);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Computes 31*(31*(31 + h(rows)) + h(columnSchema)) + h(originalRowCount) with
            // wrapping int arithmetic. This walks all rows the first time; a true result of 0 is
            // never cached and is recomputed on each call.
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
        // Includes every row and schema entry, so the string is as large as the response.
        return "PreviewSourceTableResponseV2{" + "rows: " + rows + ", columnSchema: " + columnSchema + ", originalRowCount: " + originalRowCount + "}";
    }

    /**
     * Delegates to the builder, so the lists are copied into builder-owned lists and validated
     * like any other construction.
     */
    public static PreviewSourceTableResponseV2 of(
            List<Row> rows,
            List<FoundryColumnSchema> columnSchema,
            @Safe OptionalInt originalRowCount) {
        return builder()
                .rows(rows)
                .columnSchema(columnSchema)
                .originalRowCount(originalRowCount)
                .build();
    }

    private static void validateFields(
            List<Row> rows, List<FoundryColumnSchema> columnSchema, OptionalInt originalRowCount) {
        // Left null while no field is missing, so nothing is allocated in the usual case.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rows, "rows");
        missingFields = addFieldIfMissing(missingFields, columnSchema, "columnSchema");
        missingFields = addFieldIfMissing(missingFields, originalRowCount, "originalRowCount");
        // Lists every missing name in one exception; for example, only a null originalRowCount
        // gives missingFields [originalRowCount].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list on the first null value and appends that field's name; non-null values pass
     * prev through unchanged.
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
         * A fresh list, so a builder that never sets rows still hands a non-null, empty list to
         * build.
         */
        private List<Row> rows = ConjureCollections.newList();

        private List<FoundryColumnSchema> columnSchema = ConjureCollections.newList();

        @Safe
        private OptionalInt originalRowCount = OptionalInt.empty();

        /**
         * Once build sets this flag, every later call on the builder fails, protecting the lists
         * the built object now wraps.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites this builder's fields with other's; the list setters copy into new lists, so
         * other is never modified through this builder.
         */
        public Builder from(PreviewSourceTableResponseV2 other) {
            checkNotBuilt();
            rows(other.getRows());
            columnSchema(other.getColumnSchema());
            originalRowCount(other.getOriginalRowCount());
            return this;
        }

        /**
         * Nulls.SKIP keeps the existing list when the JSON value is null.
         */
        @JsonSetter(
                value = "rows",
                nulls = Nulls.SKIP)
        public Builder rows(@Nonnull Iterable<Row> rows) {
            checkNotBuilt();
            // Discards anything appended earlier. For example, rows(r1) then rows(List.of(r2))
            // ends as [r2], while the reverse order ends as [r2, r1].
            this.rows = ConjureCollections.newList(Preconditions.checkNotNull(rows, "rows cannot be null"));
            return this;
        }

        public Builder addAllRows(@Nonnull Iterable<Row> rows) {
            checkNotBuilt();
            // Adds to the end of the current rows without clearing them.
            ConjureCollections.addAll(this.rows, Preconditions.checkNotNull(rows, "rows cannot be null"));
            return this;
        }

        public Builder rows(Row rows) {
            checkNotBuilt();
            // Single-row append; null is not checked here.
            this.rows.add(rows);
            return this;
        }

        @JsonSetter(
                value = "columnSchema",
                nulls = Nulls.SKIP)
        public Builder columnSchema(@Nonnull Iterable<FoundryColumnSchema> columnSchema) {
            checkNotBuilt();
            // Replaces earlier schema entries, including those added one at a time.
            this.columnSchema = ConjureCollections.newList(Preconditions.checkNotNull(columnSchema, "columnSchema cannot be null"));
            return this;
        }

        public Builder addAllColumnSchema(@Nonnull Iterable<FoundryColumnSchema> columnSchema) {
            checkNotBuilt();
            // Appends to the existing schema entries.
            ConjureCollections.addAll(this.columnSchema, Preconditions.checkNotNull(columnSchema, "columnSchema cannot be null"));
            return this;
        }

        public Builder columnSchema(FoundryColumnSchema columnSchema) {
            checkNotBuilt();
            // Adds one entry at the end with no null check.
            this.columnSchema.add(columnSchema);
            return this;
        }

        /**
         * A JSON null is skipped, so the count stays at its default of empty.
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
         * Any int is wrapped as given, including zero or a negative value.
         */
        public Builder originalRowCount(@Safe int originalRowCount) {
            checkNotBuilt();
            this.originalRowCount = OptionalInt.of(originalRowCount);
            return this;
        }

        @CheckReturnValue
        public PreviewSourceTableResponseV2 build() {
            checkNotBuilt();
            // The flag is set before the constructor's validation, so the builder is spent even if
            // build throws.
            _buildInvoked = true;
            return new PreviewSourceTableResponseV2(rows, columnSchema, originalRowCount);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
