/*
 * Holds an immutable result of a table listing: a set of table metadata and an optional flag for
 * whether the list was cut short, read from and written to JSON by Jackson. Instances come only
 * from the nested single-use builder or the of shortcut. The builder's build hands its fields to
 * the private constructor, which rejects nulls and wraps the set read-only. Equality and hashing
 * cover both fields, and the hash is cached after its first use.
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
@JsonDeserialize(builder = ClientGetTablesResponse.Builder.class)
public final class ClientGetTablesResponse {
    private final Set<TableMetadata> tables;

    private final Optional<Boolean> truncated;

    /**
     * Zero means the hash has not been computed yet; an instance whose real hash is zero just
     * recomputes it on each call.
     */
    private int memoizedHashCode;

    private ClientGetTablesResponse(Set<TableMetadata> tables, Optional<Boolean> truncated) {
        validateFields(tables, truncated);
        // The wrapper is a read-only view over the builder's set. The set cannot change later
        // because every builder mutator calls checkNotBuilt, which fails once build has run.
        this.tables = Collections.unmodifiableSet(tables);
        this.truncated = truncated;
    }

    @JsonProperty("tables")
    public Set<TableMetadata> getTables() {
        return this.tables;
    }

    @JsonProperty("truncated")
    @Safe
    public Optional<Boolean> getTruncated() {
        return this.truncated;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ClientGetTablesResponse && this.equalTo((ClientGetTablesResponse) other);
    }

    private boolean equalTo(ClientGetTablesResponse other) {
        // A mismatch proves inequality early only when both hashes are already cached; otherwise
        // the fields decide.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return tables.equals(other.tables) && truncated.equals(other.truncated);
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        // Concurrent first calls may each compute and store the hash, but they always store the
        // same value. For example, hash = 31 * (31 * 1 + tables.hashCode()) +
        // truncated.hashCode().
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + tables.hashCode();
            hash = 31 * hash + truncated.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ClientGetTablesResponse{tables: " + tables + ", truncated: " + truncated + "}";
    }

    /**
     * Always yields a present flag, unlike the builder, whose default is an empty Optional.
     */
    public static ClientGetTablesResponse of(Set<TableMetadata> tables, @Safe boolean truncated) {
        return builder().tables(tables).truncated(Optional.of(truncated)).build();
    }

    private static void validateFields(Set<TableMetadata> tables, Optional<Boolean> truncated) {
        // Collects the name of every null field before throwing, so one exception lists them all.
        // The list stays null, and nothing is allocated, when every field is set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, tables, "tables");
        missingFields = addFieldIfMissing(missingFields, truncated, "truncated");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Starts as an empty set, so a response built without any tables setter has no tables
         * rather than a null field.
         */
        private Set<TableMetadata> tables = ConjureCollections.newSet();

        private Optional<@Safe Boolean> truncated = Optional.empty();

        /**
         * Set by build; after that, every setter and any second build fail the state check in
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(ClientGetTablesResponse other) {
            this.checkNotBuilt();
            this.tables(other.getTables());
            this.truncated(other.getTruncated());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for tables leaves the current set untouched instead of
         * reaching this setter.
         */
        @JsonSetter(
                value = "tables",
                nulls = Nulls.SKIP
        )
        public Builder tables(@Nonnull Iterable<TableMetadata> tables) {
            this.checkNotBuilt();
            this.tables = ConjureCollections.newSet(Preconditions.checkNotNull(tables, "tables cannot be null"));
            return this;
        }

        public Builder addAllTables(@Nonnull Iterable<TableMetadata> tables) {
            this.checkNotBuilt();
            ConjureCollections.addAll(this.tables, Preconditions.checkNotNull(tables, "tables cannot be null"));
            return this;
        }

        public Builder tables(TableMetadata tables) {
            this.checkNotBuilt();
            this.tables.add(tables);
            return this;
        }

        /**
         * A JSON null is skipped here too, so the flag keeps its current value, which is empty by
         * default.
         */
        @JsonSetter(
                value = "truncated",
                nulls = Nulls.SKIP
        )
        public Builder truncated(@Nonnull Optional<@Safe Boolean> truncated) {
            this.checkNotBuilt();
            this.truncated = Preconditions.checkNotNull(truncated, "truncated cannot be null");
            return this;
        }

        public Builder truncated(@Safe boolean truncated) {
            this.checkNotBuilt();
            this.truncated = Optional.of(truncated);
            return this;
        }

        @CheckReturnValue
        public ClientGetTablesResponse build() {
            this.checkNotBuilt();
            this._buildInvoked = true;
            return new ClientGetTablesResponse(this.tables, this.truncated);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
