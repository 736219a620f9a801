/*
 * Immutable result pairing a set of TableMetadata with an optional truncation flag, built through
 * the nested Builder or by Jackson via that Builder. The Builder accumulates tables into its own
 * mutable set, and build passes that set to the constructor. The constructor validates the fields
 * and wraps the set in an unmodifiable view rather than copying it. Equality and the cached hash
 * follow the same scheme as the other value types here.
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
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetTablesResponse.Builder.class)
public final class GetTablesResponse {
    private final Set<TableMetadata> tables;

    private final Optional<Boolean> truncated;

    private int memoizedHashCode;

    private GetTablesResponse(Set<TableMetadata> tables, Optional<Boolean> truncated) {
        this.validateFields(tables, truncated);
        // The view shares the Builder's set; it stays fixed because checkNotBuilt blocks further
        // Builder changes after build.
        this.tables = Collections.unmodifiableSet(tables);
        this.truncated = truncated;
    }

    /**
     * The set of tables. never <code>null</code>.
     */
    @JsonProperty("tables")
    public Set<TableMetadata> getTables() {
        return tables;
    }

    @JsonProperty("truncated")
    @Safe
    public Optional<Boolean> getTruncated() {
        return truncated;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetTablesResponse && equalTo((GetTablesResponse) other));
    }

    /**
     * Differing cached hashes prove inequality only when both are computed; zero means not yet
     * computed.
     */
    private boolean equalTo(GetTablesResponse other) {
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return tables.equals(other.tables)
                && truncated.equals(other.truncated);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example: an empty set (hash 0) with truncated present and false (Boolean hash 1237)
            // gives 31*1+0 = 31, then 31*31+1237 = 2198.
            hash = 31 * hash + tables.hashCode();
            hash = 31 * hash + truncated.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetTablesResponse{"
                + "tables: " + tables + ", truncated: " + truncated + "}";
    }

    /**
     * This shortcut always sets truncated to a present value, unlike the Builder, whose default is
     * empty.
     */
    public static GetTablesResponse of(Set<TableMetadata> tables, @Safe boolean truncated) {
        return builder().tables(tables).truncated(Optional.of(truncated)).build();
    }

    private static void validateFields(Set<TableMetadata> tables, Optional<Boolean> truncated) {
        List<String> missingFields = null;
        // In practice neither field can be null, because the Builder starts with an empty set and
        // an empty Optional and its setters reject null.
        missingFields = addFieldIfMissing(missingFields, tables, "tables");
        missingFields = addFieldIfMissing(missingFields, truncated, "truncated");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts as an empty mutable set so that tables(TableMetadata) and addAllTables can add to
         * it directly.
         */
        private Set<TableMetadata> tables = ConjureCollections.newSet();

        private Optional<@Safe Boolean> truncated = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetTablesResponse other) {
            this.checkNotBuilt();
            this.tables(other.getTables());
            this.truncated(other.getTruncated());
            return this;
        }

        /**
         * The set of tables. never <code>null</code>.
         */
        @JsonSetter(
                value = "tables",
                nulls = Nulls.SKIP)
        public Builder tables(@Nonnull Iterable<TableMetadata> tables) {
            checkNotBuilt();
            // Replaces any tables added earlier with a fresh set built from the argument;
            // addAllTables below appends instead.
            this.tables = ConjureCollections.newSet(Preconditions.checkNotNull(tables, "tables cannot be null"));
            return this;
        }

        public Builder addAllTables(@Nonnull Iterable<TableMetadata> tables) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.tables, Preconditions.checkNotNull(tables, "tables cannot be null"));
            return this;
        }

        public Builder tables(TableMetadata tables) {
            this.checkNotBuilt();
            // Adds a single element; because the field is a set, an element equal to one already
            // present is not added again.
            this.tables.add(tables);
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null keeps the empty default, so the response reads as having no
         * truncation flag.
         */
        @JsonSetter(
                value = "truncated",
                nulls = Nulls.SKIP)
        public Builder truncated(@Nonnull Optional<@Safe Boolean> truncated) {
            checkNotBuilt();
            this.truncated = Preconditions.checkNotNull(truncated, "truncated cannot be null");
            return this;
        }

        public Builder truncated(@Safe boolean truncated) {
            this.checkNotBuilt();
            this.truncated = Optional.of(truncated);
            return this;
        }

        @CheckReturnValue
        public GetTablesResponse build() {
            // Marking the Builder as used before constructing means a second build call fails even
            // if this one throws.
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetTablesResponse(tables, truncated);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
