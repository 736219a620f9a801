/*
 * Immutable value describing one column by identifier, type, and an optional description and
 * display name. It is built only through the nested Builder, which code calls directly and Jackson
 * calls while deserializing JSON. The Builder's setters reject null and are blocked after build().
 * build() hands the fields to the private constructor, which lists every null field in one
 * exception. Equality compares all four fields and uses the lazily cached hash code to reject
 * mismatches early.
 */
package com.palantir.magritte.source.preview.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Jackson deserializes this type by calling the Builder's setters for matching JSON properties and
 * then build(), so JSON input passes the same null checks as builder calls in code.
 */
@Unsafe
@JsonDeserialize(builder = ColumnSchema.Builder.class)
public final class ColumnSchema {
    private final String columnIdentifier;
    private final String columnType;
    private final Optional<String> description;
    private final Optional<String> displayName;

    /**
     * Cached result of hashCode(); 0 means not yet computed, so an instance whose fields really
     * hash to 0 recomputes on every call.
     */
    private int memoizedHashCode;

    private ColumnSchema(
            String columnIdentifier,
            String columnType,
            Optional<String> description,
            Optional<String> displayName) {
        // Runs before any assignment, so a missing field throws before the object exists; through
        // the builder only columnIdentifier or columnType can be null here, since the Optional
        // fields start empty and their setters refuse null.
        validateFields(columnIdentifier, columnType, description, displayName);
        this.columnIdentifier = columnIdentifier;
        this.columnType = columnType;
        this.description = description;
        this.displayName = displayName;
    }

    @JsonProperty("columnIdentifier")
    @Unsafe
    public String getColumnIdentifier() {
        return columnIdentifier;
    }

    @JsonProperty("columnType")
    @Safe
    public String getColumnType() {
        return columnType;
    }

    @JsonProperty("description")
    @Unsafe
    public Optional<String> getDescription() {
        return description;
    }

    @JsonProperty("displayName")
    @Unsafe
    public Optional<String> getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ColumnSchema && equalTo((ColumnSchema) other));
    }

    private boolean equalTo(ColumnSchema other) {
        // Shortcut: when both instances have cached a hash and the hashes differ, the fields must
        // differ, so the field comparison is skipped; a zero on either side means unknown and
        // falls through to the full comparison.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return columnIdentifier.equals(other.columnIdentifier)
                && columnType.equals(other.columnType)
                && description.equals(other.description)
                && displayName.equals(other.displayName);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Fields fold in order with multiplier 31 and wrapping int arithmetic, so for field
            // hashes a, b, c, d the result is 31*(31*(31*(31+a)+b)+c)+d.
            hash = 31 * hash + columnIdentifier.hashCode();
            hash = 31 * hash + columnType.hashCode();
            hash = 31 * hash + description.hashCode();
            hash = 31 * hash + displayName.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ColumnSchema{"
                + "columnIdentifier: " + columnIdentifier + ", "
                + "columnType: " + columnType + ", "
                + "description: " + description + ", "
                + "displayName: " + displayName
                + "}";
    }

    private static void validateFields(
            String columnIdentifier,
            String columnType,
            Optional<String> description,
            Optional<String> displayName) {
        // The list stays null until the first missing field, so the usual case allocates nothing;
        // a builder given only columnType yields missingFields = [columnIdentifier] and the
        // exception below.
        List<String> missingFields = null;
        missingFields =
                addFieldIfMissing(missingFields, columnIdentifier, "columnIdentifier");
        missingFields =
                addFieldIfMissing(missingFields, columnType, "columnType");
        missingFields =
                addFieldIfMissing(missingFields, description, "description");
        missingFields =
                addFieldIfMissing(missingFields, displayName, "displayName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; otherwise returns prev with fieldName
     * appended, creating the list with room for all four fields on first use.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(4);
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
        @Unsafe
        private String columnIdentifier;
        @Safe
        private String columnType;
        /**
         * Optional fields default to empty, so omitting them, or sending a JSON null that
         * Nulls.SKIP turns into no setter call, still passes validation.
         */
        private Optional<@Unsafe String> description = Optional.empty();
        private Optional<@Unsafe String> displayName = Optional.empty();

        /**
         * Set by build(); afterwards every setter and build() itself throw, so one builder yields
         * at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the same non-null checks apply, and fails if this
         * builder was already built.
         */
        public Builder from(ColumnSchema other) {
            checkNotBuilt();
            columnIdentifier(other.getColumnIdentifier());
            columnType(other.getColumnType());
            description(other.getDescription());
            displayName(other.getDisplayName());
            return this;
        }

        @JsonSetter("columnIdentifier")
        public Builder columnIdentifier(@Nonnull @Unsafe String columnIdentifier) {
            checkNotBuilt();
            this.columnIdentifier =
                    Preconditions.checkNotNull(columnIdentifier, "columnIdentifier cannot be null");
            return this;
        }

        @JsonSetter("columnType")
        public Builder columnType(@Nonnull @Safe String columnType) {
            checkNotBuilt();
            this.columnType =
                    Preconditions.checkNotNull(columnType, "columnType cannot be null");
            return this;
        }

        @JsonSetter(value = "description", nulls = Nulls.SKIP)
        public Builder description(@Nonnull Optional<@Unsafe String> description) {
            checkNotBuilt();
            this.description =
                    Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a present value; unlike the Optional overload it cannot
         * clear the field.
         */
        public Builder description(@Nonnull @Unsafe String description) {
            checkNotBuilt();
            this.description =
                    Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @JsonSetter(value = "displayName", nulls = Nulls.SKIP)
        public Builder displayName(@Nonnull Optional<@Unsafe String> displayName) {
            checkNotBuilt();
            this.displayName =
                    Preconditions.checkNotNull(displayName, "displayName cannot be null");
            return this;
        }

        public Builder displayName(@Nonnull @Unsafe String displayName) {
            checkNotBuilt();
            this.displayName =
                    Optional.of(Preconditions.checkNotNull(displayName, "displayName cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ColumnSchema build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so if validation throws for a missing
            // field this builder stays marked as built and cannot be retried.
            this._buildInvoked = true;
            return new ColumnSchema(
                    columnIdentifier,
                    columnType,
                    description,
                    displayName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
