/*
 * Immutable description of a key: an ordered list of column names, an optional key name and the
 * locator of the owning table. It is built through the nested Builder or by Jackson via that
 * Builder, with the list wrapped as unmodifiable in the constructor. The columns and name fields
 * have non-null Builder defaults, but table has none. A Builder without a table therefore fails
 * validation at build time. Equality and the lazily cached hash compare all three fields.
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
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Info about a key.
 */
@Unsafe
@JsonDeserialize(builder = Key.Builder.class)
public final class Key {
    private final List<String> columns;

    private final Optional<String> name;

    /**
     * This is the only field that has no Builder default, so it is the one that can be missing at
     * build time.
     */
    private final TableLocator table;

    private int memoizedHashCode;

    private Key(List<String> columns, Optional<String> name, TableLocator table) {
        // Checks happen before assignment, so a missing table throws before the object can be
        // used.
        this.validateFields(columns, name, table);
        this.columns = ConjureCollections.unmodifiableList(columns);
        this.name = name;
        this.table = table;
    }

    /**
     * Names of the columns that make up the key.
     */
    @JsonProperty("columns")
    @Unsafe
    public List<String> getColumns() {
        return columns;
    }

    /**
     * Name of the key, if defined.
     */
    @JsonProperty("name")
    @Unsafe
    public Optional<String> getName() {
        return name;
    }

    @JsonProperty("table")
    public TableLocator getTable() {
        return table;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof Key && equalTo((Key) other));
    }

    private boolean equalTo(Key other) {
        // The shortcut needs both cached hashes to be non-zero, since zero stands for "not
        // computed".
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return columns.equals(other.columns)
                && name.equals(other.name)
                && table.equals(other.table);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Column order is part of the hash and equality, because List hashing and equals both
            // depend on order; the same columns in a different order form a different key.
            hash = 31 * hash + columns.hashCode();
            hash = 31 * hash + name.hashCode();
            hash = 31 * hash + table.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "Key{"
                + "columns: " + columns + ", name: " + name + ", table: " + table + "}";
    }

    public static Key of(@Unsafe List<String> columns, @Unsafe String name, TableLocator table) {
        // Optional.of throws on a null name, so this factory cannot express an unnamed key; use
        // the Builder and leave name empty for that.
        return builder().columns(columns).name(Optional.of(name)).table(table).build();
    }

    private static void validateFields(List<String> columns, Optional<String> name, TableLocator table) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, columns, "columns");
        // Through the Builder only table can actually be missing. For example,
        // builder().columns("id").build() fails with missingFields [table].
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, table, "table");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 3 matches the number of checked fields.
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
         * Starts as an empty mutable list so that the single-column and addAll setters can append
         * in call order.
         */
        private List<@Unsafe String> columns = ConjureCollections.newList();

        private Optional<@Unsafe String> name = Optional.empty();

        private TableLocator table;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(Key other) {
            this.checkNotBuilt();
            this.columns(other.getColumns());
            this.name(other.getName());
            this.table(other.getTable());
            return this;
        }

        /**
         * Names of the columns that make up the key.
         */
        @JsonSetter(
                value = "columns",
                nulls = Nulls.SKIP)
        public Builder columns(@Nonnull Iterable<@Unsafe String> columns) {
            checkNotBuilt();
            // Replaces any columns set before with a new list from the argument; addAllColumns
            // below appends instead.
            this.columns = ConjureCollections.newList(Preconditions.checkNotNull(columns, "columns cannot be null"));
            return this;
        }

        public Builder addAllColumns(@Nonnull Iterable<@Unsafe String> columns) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.columns, Preconditions.checkNotNull(columns, "columns cannot be null"));
            return this;
        }

        public Builder columns(@Unsafe String columns) {
            this.checkNotBuilt();
            // Appends one column name and keeps duplicates, since the field is a list.
            this.columns.add(columns);
            return this;
        }

        /**
         * Name of the key, if defined.
         */
        @JsonSetter(
                value = "name",
                nulls = Nulls.SKIP)
        public Builder name(@Nonnull Optional<@Unsafe String> name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        public Builder name(@Nonnull @Unsafe String name) {
            this.checkNotBuilt();
            this.name = Optional.of(Preconditions.checkNotNull(name, "name cannot be null"));
            return this;
        }

        /**
         * Unlike the other setters, this one does not skip nulls, so a JSON null for table is
         * passed in and rejected by checkNotNull.
         */
        @JsonSetter("table")
        public Builder table(@Nonnull TableLocator table) {
            checkNotBuilt();
            this.table = Preconditions.checkNotNull(table, "table cannot be null");
            return this;
        }

        @CheckReturnValue
        public Key build() {
            // The flag is set before construction, so a build that fails validation still leaves
            // the Builder locked.
            checkNotBuilt();
            this._buildInvoked = true;
            return new Key(columns, name, table);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
