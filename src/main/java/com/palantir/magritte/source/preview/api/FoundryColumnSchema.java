/*
 * Describes one column of a schema: a required identifier and field schema, plus an optional
 * description and display name, read from and written to JSON under those four keys. Construction
 * goes through the nested Builder, whose build() hands the four values to a constructor that
 * checks each for null. If any are null, it throws one error naming every missing field. equals
 * compares all four values, and hashCode combines them with the 31-multiplier scheme and caches
 * the result. The Optional fields default to empty in the builder, so only the identifier and
 * field schema must be supplied.
 */
package com.palantir.magritte.source.preview.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.foundry.schemas.api.types.FoundryFieldSchema;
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
@JsonDeserialize(builder = FoundryColumnSchema.Builder.class)
public final class FoundryColumnSchema {

    private final String columnIdentifier;
    private final FoundryFieldSchema foundryFieldSchema;
    private final Optional<String> description;
    private final Optional<String> displayName;

    /**
     * Cached hash. Zero marks "not computed", so a combination whose real hash is zero is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private FoundryColumnSchema(String columnIdentifier, FoundryFieldSchema foundryFieldSchema, Optional<String> description, Optional<String> displayName) {
        // Validation precedes assignment, so a null value is rejected before any field is stored.
        validateFields(columnIdentifier, foundryFieldSchema, description, displayName);
        this.columnIdentifier = columnIdentifier;
        this.foundryFieldSchema = foundryFieldSchema;
        this.description = description;
        this.displayName = displayName;
    }

    @JsonProperty(value = "columnIdentifier")
    @Unsafe
    public String getColumnIdentifier() {
        return columnIdentifier;
    }

    @JsonProperty(value = "foundryFieldSchema")
    public FoundryFieldSchema getFoundryFieldSchema() {
        return foundryFieldSchema;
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

    @java.lang.Override
    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FoundryColumnSchema && equalTo((FoundryColumnSchema) other));
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    private boolean equalTo(FoundryColumnSchema other) {
        // Early exit when both cached hashes exist and differ. Equal objects share a hash, so this
        // never rejects an equal pair.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional.equals treats two empty values as equal, so an unset description matches
        // another unset description.
        return columnIdentifier.equals(other.columnIdentifier)
                && foundryFieldSchema.equals(other.foundryFieldSchema)
                && description.equals(other.description)
                && displayName.equals(other.displayName);
    }

    @java.lang.Override
    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Field order matters: with hashes a, b, c, d the result is 31*(31*(31*(31+a)+b)+c)+d,
            // computed with int overflow wraparound.
            hash = 31 * hash + columnIdentifier.hashCode();
            hash = 31 * hash + foundryFieldSchema.hashCode();
            hash = 31 * hash + description.hashCode();
            hash = 31 * hash + displayName.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        // Annotated Unsafe because it prints the identifier, description and display name
        // verbatim.
        return "FoundryColumnSchema{columnIdentifier: " + columnIdentifier + ", foundryFieldSchema: " + foundryFieldSchema + ", description: " + description + ", displayName: " + displayName + '}';
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all", "CyclomaticComplexity", "NPathComplexity", "ExecutableStatementCount"})
    private static void validateFields(String columnIdentifier, FoundryFieldSchema foundryFieldSchema, Optional<String> description, Optional<String> displayName) {
        List<String> missingFields = null;
        // Each call may create or extend the list. For a builder where only the description was
        // set, the list ends as ["columnIdentifier", "foundryFieldSchema"].
        missingFields = addFieldIfMissing(missingFields, columnIdentifier, "columnIdentifier");
        missingFields = addFieldIfMissing(missingFields, foundryFieldSchema, "foundryFieldSchema");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, displayName, "displayName");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity four matches the number of fields checked, which is enough even if all
                // are missing.
                missingFields = new ArrayList<String>(4);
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

        /**
         * Has no default and stays null until set, which is what makes this field required at
         * build time.
         */
        @Unsafe
        private String columnIdentifier;
        private FoundryFieldSchema foundryFieldSchema;
        /**
         * Defaults to empty, so omitting the key in JSON or in code still passes validation.
         */
        private Optional<@Unsafe String> description = Optional.empty();
        private Optional<@Unsafe String> displayName = Optional.empty();

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(FoundryColumnSchema other) {
            checkNotBuilt();
            // Copies all four values through the public setters, so other's values overwrite
            // whatever this builder already held.
            columnIdentifier(other.getColumnIdentifier());
            foundryFieldSchema(other.getFoundryFieldSchema());
            description(other.getDescription());
            displayName(other.getDisplayName());
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "columnIdentifier")
        public Builder columnIdentifier(@Nonnull @Unsafe String columnIdentifier) {
            checkNotBuilt();
            this.columnIdentifier = Preconditions.checkNotNull(columnIdentifier, "columnIdentifier cannot be null");
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "foundryFieldSchema")
        public Builder foundryFieldSchema(@Nonnull FoundryFieldSchema foundryFieldSchema) {
            checkNotBuilt();
            this.foundryFieldSchema = Preconditions.checkNotNull(foundryFieldSchema, "foundryFieldSchema cannot be null");
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "description", nulls = Nulls.SKIP)
        public Builder description(@Nonnull Optional<@Unsafe String> description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a present string. A null argument throws instead of
         * producing an empty Optional.
         */
        public Builder description(@Nonnull @Unsafe String description) {
            checkNotBuilt();
            this.description = Optional.of(Preconditions.checkNotNull(description, "description cannot be null"));
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "displayName", nulls = Nulls.SKIP)
        public Builder displayName(@Nonnull Optional<@Unsafe String> displayName) {
            checkNotBuilt();
            this.displayName = Preconditions.checkNotNull(displayName, "displayName cannot be null");
            return this;
        }

        /**
         * Same wrapping as the description overload. To clear the value, pass Optional.empty() to
         * the other overload.
         */
        public Builder displayName(@Nonnull @Unsafe String displayName) {
            checkNotBuilt();
            this.displayName = Optional.of(Preconditions.checkNotNull(displayName, "displayName cannot be null"));
            return this;
        }

        @CheckReturnValue
        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public FoundryColumnSchema build() {
            checkNotBuilt();
            // Marked before constructing, so a failed build still leaves the builder unusable.
            _buildInvoked = true;
            return new FoundryColumnSchema(columnIdentifier, foundryFieldSchema, description, displayName);
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        private void checkNotBuilt() {
            // Guards every setter and build. Any call after build throws an illegal-state
            // exception.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

    }

}
