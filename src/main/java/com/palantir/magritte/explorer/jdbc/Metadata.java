/*
 * Holds one table's metadata as an immutable value: its locator, an ordered list of column
 * schemas, an optional primary key, sets of exported and imported foreign key references, and
 * optional type, description and display name. Instances come only from the nested Builder, which
 * Jackson also uses for deserialization. Callers set fields and then call build once; after that,
 * every builder method fails. The private constructor rejects null fields, reporting every missing
 * name at once, and wraps the collections read-only. Equality compares all eight fields, and the
 * hash code is computed lazily and cached.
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
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson builds instances through Builder, so JSON input gets the same defaults and null checks
 * as code that uses the builder directly.
 */
@Unsafe
@JsonDeserialize(builder = Metadata.Builder.class)
public final class Metadata {
    private final TableLocator locator;

    private final List<ColumnSchema> columnSchema;

    private final Optional<Key> primaryKey;

    private final Set<Reference> exportedForeignKeys;

    private final Set<Reference> foreignKeys;

    private final Optional<String> tableType;

    private final Optional<String> description;

    private final Optional<String> displayName;

    /**
     * Cached result of hashCode, where zero means not yet computed, so an object whose real hash
     * is zero recomputes it on every call. Concurrent first calls may each compute it, and they
     * get the same value from the unchanging fields.
     */
    private int memoizedHashCode;

    private Metadata(
            TableLocator locator,
            List<ColumnSchema> columnSchema,
            Optional<Key> primaryKey,
            Set<Reference> exportedForeignKeys,
            Set<Reference> foreignKeys,
            Optional<String> tableType,
            Optional<String> description,
            Optional<String> displayName) {
        // Validation runs before any assignment, so a null field throws before a partly filled
        // object exists.
        validateFields(
                locator,
                columnSchema,
                primaryKey,
                exportedForeignKeys,
                foreignKeys,
                tableType,
                description,
                displayName);
        this.locator = locator;
        this.columnSchema = ConjureCollections.unmodifiableList(columnSchema);
        this.primaryKey = primaryKey;
        // Collections.unmodifiableSet wraps the builder's set without copying it. The builder
        // cannot add to that set afterwards, because each of its mutators calls checkNotBuilt
        // first.
        this.exportedForeignKeys = Collections.unmodifiableSet(exportedForeignKeys);
        this.foreignKeys = Collections.unmodifiableSet(foreignKeys);
        this.tableType = tableType;
        this.description = description;
        this.displayName = displayName;
    }

    @JsonProperty(value = "locator")
    public TableLocator getLocator() {
        return locator;
    }

    @JsonProperty(value = "columnSchema")
    public List<ColumnSchema> getColumnSchema() {
        return columnSchema;
    }

    @JsonProperty(value = "primaryKey")
    public Optional<Key> getPrimaryKey() {
        return primaryKey;
    }

    @JsonProperty(value = "exportedForeignKeys")
    public Set<Reference> getExportedForeignKeys() {
        return exportedForeignKeys;
    }

    @JsonProperty(value = "foreignKeys")
    public Set<Reference> getForeignKeys() {
        return foreignKeys;
    }

    @JsonProperty(value = "tableType")
    @Unsafe
    public Optional<String> getTableType() {
        return tableType;
    }

    @JsonProperty(value = "description")
    @Unsafe
    public Optional<String> getDescription() {
        return description;
    }

    @JsonProperty(value = "displayName")
    @Unsafe
    public Optional<String> getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof Metadata && equalTo((Metadata) other));
    }

    @SuppressWarnings("MissingOverride")
    private boolean equalTo(Metadata other) {
        // Shortcut: when both hash codes are already cached and differ, the objects cannot be
        // equal, so the field-by-field comparison is skipped. A zero on either side means not yet
        // computed, and the full comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Every field is compared with equals, including the Optionals and collections. Order
        // matters for the columnSchema list, while the two sets compare by membership only.
        return locator.equals(other.locator)
                && columnSchema.equals(other.columnSchema)
                && primaryKey.equals(other.primaryKey)
                && exportedForeignKeys.equals(other.exportedForeignKeys)
                && foreignKeys.equals(other.foreignKeys)
                && tableType.equals(other.tableType)
                && description.equals(other.description)
                && displayName.equals(other.displayName);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // The hash is computed once and stored. A result of zero is never treated as cached, so it
        // is recomputed on the next call.
        if (result == 0) {
            // Folds the fields with a multiplier of 31 in declaration order, and int arithmetic
            // wraps on overflow. For example, starting from 1 with a locator hash of 5 gives
            // 1*31+5 = 36 after the first step, then 36*31 plus the columnSchema hash after the
            // second.
            int h = 1;
            h = h * 31 + locator.hashCode();
            h = h * 31 + columnSchema.hashCode();
            h = h * 31 + primaryKey.hashCode();
            h = h * 31 + exportedForeignKeys.hashCode();
            h = h * 31 + foreignKeys.hashCode();
            h = h * 31 + tableType.hashCode();
            h = h * 31 + description.hashCode();
            h = h * 31 + displayName.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every field, including description and display name, which is why the method is
        // marked @Unsafe for logging.
        return "Metadata{"
                + "locator: "
                + locator
                + ", columnSchema: "
                + columnSchema
                + ", primaryKey: "
                + primaryKey
                + ", exportedForeignKeys: "
                + exportedForeignKeys
                + ", foreignKeys: "
                + foreignKeys
                + ", tableType: "
                + tableType
                + ", description: "
                + description
                + ", displayName: "
                + displayName
                + "}";
    }

    /**
     * Checks the eight values for null and throws one SafeIllegalArgumentException that lists
     * every missing name, not just the first. Through Builder only locator can arrive null,
     * because the other fields start with non-null defaults and their setters reject null.
     */
    private static void validateFields(
            TableLocator locator,
            List<ColumnSchema> columnSchema,
            Optional<Key> primaryKey,
            Set<Reference> exportedForeignKeys,
            Set<Reference> foreignKeys,
            Optional<String> tableType,
            Optional<String> description,
            Optional<String> displayName) {
        // Stays null until a missing field is found, so the usual path where every field is
        // present allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        missingFields = addFieldIfMissing(missingFields, columnSchema, "columnSchema");
        missingFields = addFieldIfMissing(missingFields, primaryKey, "primaryKey");
        missingFields = addFieldIfMissing(missingFields, exportedForeignKeys, "exportedForeignKeys");
        missingFields = addFieldIfMissing(missingFields, foreignKeys, "foreignKeys");
        missingFields = addFieldIfMissing(missingFields, tableType, "tableType");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, displayName, "displayName");
        // Example: a builder that never received a locator reaches here with missingFields =
        // ["locator"], and the build fails with that list as a safe argument.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first use with capacity 8,
     * one slot per field. It returns the possibly new list, so callers must reassign it as
     * validateFields does.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(8);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Returns a fresh builder with every field at its default and locator unset.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Jackson fills this builder from JSON and then calls build. Unknown JSON properties are
     * skipped, and properties marked Nulls.SKIP keep their default when the JSON value is null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Has no default: it must be set before build, or construction fails with locator reported
         * as a missing field.
         */
        private TableLocator locator;

        private List<ColumnSchema> columnSchema = ConjureCollections.newList();

        private Optional<Key> primaryKey = Optional.empty();

        private Set<Reference> exportedForeignKeys = ConjureCollections.newSet();

        private Set<Reference> foreignKeys = ConjureCollections.newSet();

        private Optional<@Unsafe String> tableType = Optional.empty();

        private Optional<@Unsafe String> description = Optional.empty();

        private Optional<@Unsafe String> displayName = Optional.empty();

        /**
         * Set by build. Afterwards every setter, and build itself, throw through checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all eight fields from other through the ordinary setters, replacing any earlier
         * values. The builder can then be adjusted and built into a modified copy.
         */
        public Builder from(Metadata other) {
            checkNotBuilt();
            locator(other.getLocator());
            columnSchema(other.getColumnSchema());
            primaryKey(other.getPrimaryKey());
            exportedForeignKeys(other.getExportedForeignKeys());
            foreignKeys(other.getForeignKeys());
            tableType(other.getTableType());
            description(other.getDescription());
            displayName(other.getDisplayName());
            return this;
        }

        @JsonSetter(value = "locator")
        public Builder locator(@Nonnull TableLocator locator) {
            checkNotBuilt();
            // Null is rejected here, so the only way build can see a missing locator is when this
            // setter was never called.
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null keeps the current list, which is empty by default.
         */
        @JsonSetter(value = "columnSchema", nulls = Nulls.SKIP)
        public Builder columnSchema(@Nonnull Iterable<ColumnSchema> columnSchema) {
            checkNotBuilt();
            // Replaces the list instead of appending to it; use addAllColumnSchema or the
            // single-element overload to append.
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

        /**
         * Appends one entry to the current list; unlike the Iterable setters, it does not check
         * its argument for null.
         */
        public Builder columnSchema(ColumnSchema columnSchema) {
            checkNotBuilt();
            this.columnSchema.add(columnSchema);
            return this;
        }

        @JsonSetter(value = "primaryKey", nulls = Nulls.SKIP)
        public Builder primaryKey(@Nonnull Optional<Key> primaryKey) {
            checkNotBuilt();
            this.primaryKey = Preconditions.checkNotNull(primaryKey, "primaryKey cannot be null");
            return this;
        }

        /**
         * Wraps a present key; to clear the key, pass Optional.empty() to the other overload.
         */
        public Builder primaryKey(@Nonnull Key primaryKey) {
            checkNotBuilt();
            this.primaryKey = Optional.of(Preconditions.checkNotNull(primaryKey, "primaryKey cannot be null"));
            return this;
        }

        @JsonSetter(value = "exportedForeignKeys", nulls = Nulls.SKIP)
        public Builder exportedForeignKeys(@Nonnull Iterable<Reference> exportedForeignKeys) {
            checkNotBuilt();
            // Replaces the set, and duplicates in the input collapse to one entry under
            // Reference.equals.
            this.exportedForeignKeys = ConjureCollections.newSet(
                    Preconditions.checkNotNull(exportedForeignKeys, "exportedForeignKeys cannot be null"));
            return this;
        }

        public Builder addAllExportedForeignKeys(@Nonnull Iterable<Reference> exportedForeignKeys) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.exportedForeignKeys,
                    Preconditions.checkNotNull(exportedForeignKeys, "exportedForeignKeys cannot be null"));
            return this;
        }

        /**
         * Adds one reference; adding one equal to an existing entry leaves the set unchanged.
         */
        public Builder exportedForeignKeys(Reference exportedForeignKeys) {
            checkNotBuilt();
            this.exportedForeignKeys.add(exportedForeignKeys);
            return this;
        }

        @JsonSetter(value = "foreignKeys", nulls = Nulls.SKIP)
        public Builder foreignKeys(@Nonnull Iterable<Reference> foreignKeys) {
            checkNotBuilt();
            this.foreignKeys =
                    ConjureCollections.newSet(Preconditions.checkNotNull(foreignKeys, "foreignKeys cannot be null"));
            return this;
        }

        public Builder addAllForeignKeys(@Nonnull Iterable<Reference> foreignKeys) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.foreignKeys, Preconditions.checkNotNull(foreignKeys, "foreignKeys cannot be null"));
            return this;
        }

        public Builder foreignKeys(Reference foreignKeys) {
            checkNotBuilt();
            this.foreignKeys.add(foreignKeys);
            return this;
        }

        @JsonSetter(value = "tableType", nulls = Nulls.SKIP)
        public Builder tableType(@Nonnull Optional<@Unsafe String> tableType) {
            checkNotBuilt();
            this.tableType = Preconditions.checkNotNull(tableType, "tableType cannot be null");
            return this;
        }

        /**
         * Convenience overload that stores the string as a present Optional. Null is rejected here
         * rather than treated as empty.
         */
        public Builder tableType(@Nonnull @Unsafe String tableType) {
            checkNotBuilt();
            this.tableType = Optional.of(Preconditions.checkNotNull(tableType, "tableType cannot be null"));
            return this;
        }

        @JsonSetter(value = "description", nulls = Nulls.SKIP)
        public Builder description(@Nonnull Optional<@Unsafe String> description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        public Builder description(@Nonnull @Unsafe String description) {
            checkNotBuilt();
            this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @JsonSetter(value = "displayName", nulls = Nulls.SKIP)
        public Builder displayName(@Nonnull Optional<@Unsafe String> displayName) {
            checkNotBuilt();
            this.displayName = Preconditions.checkNotNull(displayName, "displayName cannot be null");
            return this;
        }

        public Builder displayName(@Nonnull @Unsafe String displayName) {
            checkNotBuilt();
            this.displayName = Optional.of(Preconditions.checkNotNull(displayName, "displayName cannot be null"));
            return this;
        }

        /**
         * Marks the builder as used before constructing. Even when construction throws for a
         * missing locator, the builder cannot be reused and a new one is needed.
         */
        @CheckReturnValue
        public Metadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new Metadata(
                    locator,
                    columnSchema,
                    primaryKey,
                    exportedForeignKeys,
                    foreignKeys,
                    tableType,
                    description,
                    displayName);
        }

        /**
         * Guard called at the top of every mutator and of build, which makes the builder
         * single-use.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
