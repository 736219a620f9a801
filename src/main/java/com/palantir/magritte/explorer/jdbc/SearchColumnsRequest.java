/*
 * Immutable request value naming a column pattern and an optional table-name pattern, built
 * through a single-use Builder that Jackson also uses to read JSON. Builder setters collect
 * values, build() hands them to the private constructor, and the constructor's validateFields
 * rejects any required field left null with one exception listing every missing name. Equality and
 * hashing cover both fields, and the hash is cached in a mutable field after first use.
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

/** Search for columns with certain properties. */
@Unsafe
@JsonDeserialize(builder = SearchColumnsRequest.Builder.class)
public final class SearchColumnsRequest {
    private final Optional<String> tableNamePattern;
    private final String columnPattern;

    /**
     * Every instance is created here, so the missing-field check sits in the constructor rather
     * than in build().
     */
    private SearchColumnsRequest(Optional<String> tableNamePattern, String columnPattern) {
        validateFields(tableNamePattern, columnPattern);
        this.tableNamePattern = tableNamePattern;
        this.columnPattern = columnPattern;
    }

    @JsonProperty(value = "tableNamePattern")
    public @Unsafe Optional<String> getTableNamePattern() {
        return tableNamePattern;
    }

    @JsonProperty(value = "columnPattern")
    public @Unsafe String getColumnPattern() {
        return columnPattern;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SearchColumnsRequest && equalTo((SearchColumnsRequest) other));
    }

    /**
     * Cached hashes short-circuit only when both are computed and differ; unequal objects can
     * share a hash, so a match still falls through to the field comparison.
     */
    private boolean equalTo(SearchColumnsRequest other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return tableNamePattern.equals(other.tableNamePattern)
                && columnPattern.equals(other.columnPattern);
    }

    /**
     * Zero means "not yet computed"; a real hash of zero is simply recomputed on each call, which
     * gives the same result because both fields are final.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Two fields folded as 31*(31*1 + a) + b; with field hashes a=2 and b=3 this gives 31*33 +
        // 3 = 1026.
        if (result == 0) {
            int h = 1;
            h = 31 * h + tableNamePattern.hashCode();
            h = 31 * h + columnPattern.hashCode();
            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SearchColumnsRequest{"
                + "tableNamePattern: "
                + tableNamePattern
                + ", columnPattern: "
                + columnPattern
                + "}";
    }

    /**
     * Optional.of throws on a null table pattern, so this shortcut always yields a present
     * tableNamePattern; use the builder to leave it empty.
     */
    public static SearchColumnsRequest of(
            @Unsafe String tableNamePattern, @Unsafe String columnPattern) {
        return builder().tableNamePattern(Optional.of(tableNamePattern)).columnPattern(columnPattern).build();
    }

    private static void validateFields(
            Optional<String> tableNamePattern, String columnPattern) {
        // The list stays null until something is missing, so a valid request allocates nothing; if
        // columnPattern was never set the exception lists ["columnPattern"].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, tableNamePattern, "tableNamePattern");
        missingFields = addFieldIfMissing(missingFields, columnPattern, "columnPattern");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults to empty, so an unset or JSON-null table pattern still passes validation.
         */
        private Optional<@Unsafe String> tableNamePattern = Optional.empty();
        /**
         * No default: build() fails unless this setter ran.
         */
        private @Unsafe String columnPattern;

        private Builder() {}

        public Builder from(SearchColumnsRequest other) {
            checkNotBuilt();
            tableNamePattern(other.getTableNamePattern());
            columnPattern(other.getColumnPattern());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the empty default in place instead of reaching the
         * null check.
         */
        @JsonSetter(value = "tableNamePattern", nulls = Nulls.SKIP)
        public Builder tableNamePattern(@Nonnull Optional<@Unsafe String> tableNamePattern) {
            checkNotBuilt();
            this.tableNamePattern = Preconditions.checkNotNull(tableNamePattern, "tableNamePattern cannot be null");
            return this;
        }

        public Builder tableNamePattern(@Nonnull @Unsafe String tableNamePattern) {
            checkNotBuilt();
            this.tableNamePattern = Optional.of(Preconditions.checkNotNull(tableNamePattern, "tableNamePattern cannot be null"));
            return this;
        }

        /**
         * Without Nulls.SKIP, a JSON null is passed to this setter and rejected by the null check.
         */
        @JsonSetter(value = "columnPattern")
        public Builder columnPattern(@Nonnull @Unsafe String columnPattern) {
            checkNotBuilt();
            this.columnPattern = Preconditions.checkNotNull(columnPattern, "columnPattern cannot be null");
            return this;
        }

        @CheckReturnValue
        public SearchColumnsRequest build() {
            checkNotBuilt();
            // Set before the constructor runs, so even a build that throws for missing fields
            // leaves the builder spent; every later call on it fails in checkNotBuilt.
            _buildInvoked = true;
            return new SearchColumnsRequest(
                    tableNamePattern, columnPattern);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
