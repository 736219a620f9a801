/*
 * Describes one column: a required label and type plus an optional description and display name,
 * all four marked unsafe to log. A single-use builder gathers the values, either from setters or
 * from Jackson when reading JSON. Its build passes them to the private constructor, which rejects
 * any that are still null. Equality compares all four fields, and the hash is computed once and
 * then cached.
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

@Unsafe
@JsonDeserialize(builder = ColumnSchema.Builder.class)
public final class ColumnSchema {
    private final String columnLabel;

    private final String columnType;

    private final Optional<String> description;

    private final Optional<String> displayName;

    /**
     * Cache for hashCode; zero means the hash has not been computed yet.
     */
    private int memoizedHashCode;

    private ColumnSchema(String columnLabel, String columnType, Optional<String> description, Optional<String> displayName) {
        validateFields(columnLabel, columnType, description, displayName);
        this.columnLabel = columnLabel;
        this.columnType = columnType;
        this.description = description;
        this.displayName = displayName;
    }

    @JsonProperty("columnLabel")
    @Unsafe
    public String getColumnLabel() {
        return this.columnLabel;
    }

    @JsonProperty("columnType")
    @Unsafe
    public String getColumnType() {
        return this.columnType;
    }

    @JsonProperty("description")
    @Unsafe
    public Optional<String> getDescription() {
        return this.description;
    }

    @JsonProperty("displayName")
    @Unsafe
    public Optional<String> getDisplayName() {
        return this.displayName;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ColumnSchema && this.equalTo((ColumnSchema) other);
    }

    private boolean equalTo(ColumnSchema other) {
        // A mismatch between cached hashes proves the columns differ without comparing strings;
        // equal hashes still fall through to the full field check.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return columnLabel.equals(other.columnLabel) && columnType.equals(other.columnType) && description.equals(other.description) && displayName.equals(other.displayName);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        // The hash starts at 1, and each field folds in as 31 * hash + field hash in the order
        // label, type, description, display name. Swapping label and type therefore changes the
        // result, and int overflow simply wraps.
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + columnLabel.hashCode();
            hash = 31 * hash + columnType.hashCode();
            hash = 31 * hash + description.hashCode();
            hash = 31 * hash + displayName.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ColumnSchema{columnLabel: " + columnLabel + ", columnType: " + columnType + ", description: " + description + ", displayName: " + displayName + "}";
    }

    /**
     * Checks all four fields and reports every missing one together. A builder given only a type
     * fails with missingFields ["columnLabel"], and an empty builder fails with ["columnLabel",
     * "columnType"], since the optional fields default to empty rather than null.
     */
    private static void validateFields(String columnLabel, String columnType, Optional<String> description, Optional<String> displayName) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, columnLabel, "columnLabel");
        missingFields = addFieldIfMissing(missingFields, columnType, "columnType");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, displayName, "displayName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of four fits the case where every field is missing.
                missingFields = new ArrayList<>(4);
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
         * Has no default, unlike the optional fields, so it stays null until columnLabel is
         * called, and build then fails.
         */
        @Unsafe
        private String columnLabel;

        @Unsafe
        private String columnType;

        private Optional<@Unsafe String> description = Optional.empty();

        private Optional<@Unsafe String> displayName = Optional.empty();

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies each value through the public setters, so the same null checks apply; later
         * setter calls overwrite what was copied.
         */
        public Builder from(ColumnSchema other) {
            this.checkNotBuilt();
            this.columnLabel(other.getColumnLabel());
            this.columnType(other.getColumnType());
            this.description(other.getDescription());
            this.displayName(other.getDisplayName());
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so a JSON null label reaches checkNotNull and is rejected.
         * An absent label leaves the field null for build to report.
         */
        @JsonSetter("columnLabel")
        public Builder columnLabel(@Nonnull @Unsafe String columnLabel) {
            this.checkNotBuilt();
            this.columnLabel = Preconditions.checkNotNull(columnLabel, "columnLabel cannot be null");
            return this;
        }

        @JsonSetter("columnType")
        public Builder columnType(@Nonnull @Unsafe String columnType) {
            this.checkNotBuilt();
            this.columnType = Preconditions.checkNotNull(columnType, "columnType cannot be null");
            return this;
        }

        /**
         * A JSON null description is skipped and leaves the Optional as it was; callers must pass
         * a non-null Optional.
         */
        @JsonSetter(
                value = "description",
                nulls = Nulls.SKIP
        )
        public Builder description(@Nonnull Optional<@Unsafe String> description) {
            this.checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Wraps a non-null string; to clear the description, pass Optional.empty() to the other
         * overload.
         */
        public Builder description(@Nonnull @Unsafe String description) {
            this.checkNotBuilt();
            this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "displayName",
                nulls = Nulls.SKIP
        )
        public Builder displayName(@Nonnull Optional<@Unsafe String> displayName) {
            this.checkNotBuilt();
            this.displayName = Preconditions.checkNotNull(displayName, "displayName cannot be null");
            return this;
        }

        /**
         * Like the string description overload, this rejects null rather than turning it into an
         * empty Optional.
         */
        public Builder displayName(@Nonnull @Unsafe String displayName) {
            this.checkNotBuilt();
            this.displayName = Optional.of(Preconditions.checkNotNull(displayName, "displayName cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ColumnSchema build() {
            // The builder is marked used before construction, so even if the constructor throws
            // for a missing field, this builder cannot be built again.
            this.checkNotBuilt();
            this._buildInvoked = true;
            return new ColumnSchema(this.columnLabel, this.columnType, this.description, this.displayName);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
