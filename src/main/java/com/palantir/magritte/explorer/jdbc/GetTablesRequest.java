/*
 * Immutable request holding an optional schema, query, row limit and a deprecated
 * cache-invalidation flag. It is built either through the nested Builder or by Jackson, which
 * deserializes through that same Builder. Each Builder setter first checks that build has not run,
 * and the object-typed setters also reject null. build hands the four fields to the private
 * constructor, which checks them before storing them. Equality compares all four fields, and the
 * hash is computed lazily and cached in a non-final field.
 */
package com.palantir.magritte.explorer.jdbc;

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
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fields are never null after construction, because the constructor validates them and the Builder
 * defaults every field to an empty Optional.
 */
@Unsafe
@JsonDeserialize(builder = GetTablesRequest.Builder.class)
public final class GetTablesRequest {
    private final Optional<String> schema;

    private final Optional<String> query;

    private final OptionalInt limit;

    private final Optional<Boolean> invalidateCache;

    /**
     * Zero means "not yet computed", so an object whose real hash is 0 recomputes it on each call;
     * the result is still correct.
     */
    private int memoizedHashCode;

    private GetTablesRequest(
            Optional<String> schema,
            Optional<String> query,
            OptionalInt limit,
            Optional<Boolean> invalidateCache) {
        // Validation runs before any assignment, so a failing check throws before a half-filled
        // instance can exist.
        this.validateFields(schema, query, limit, invalidateCache);
        this.schema = schema;
        this.query = query;
        this.limit = limit;
        this.invalidateCache = invalidateCache;
    }

    @JsonProperty("schema")
    @Unsafe
    public Optional<String> getSchema() {
        return schema;
    }

    @JsonProperty("query")
    @Unsafe
    public Optional<String> getQuery() {
        return query;
    }

    @JsonProperty("limit")
    @Safe
    public OptionalInt getLimit() {
        return limit;
    }

    @JsonProperty("invalidateCache")
    @Safe
    @Deprecated
    public Optional<Boolean> getInvalidateCache() {
        return invalidateCache;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetTablesRequest && equalTo((GetTablesRequest) other));
    }

    private boolean equalTo(GetTablesRequest other) {
        // The shortcut only applies when both hashes are already cached and non-zero; a zero cache
        // says nothing, so the full field comparison runs instead.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return schema.equals(other.schema)
                && query.equals(other.query)
                && limit.equals(other.limit)
                && invalidateCache.equals(other.invalidateCache);
    }

    @Override
    public int hashCode() {
        // With all four fields empty, each Optional hash is 0 and the loop yields
        // 1→31→961→29791→923521, which is then cached.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + schema.hashCode();
            hash = 31 * hash + query.hashCode();
            hash = 31 * hash + limit.hashCode();
            hash = 31 * hash + invalidateCache.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // The output includes the raw schema and query text, which is why the method is marked
        // Unsafe.
        return "GetTablesRequest{"
                + "schema: " + schema + ", query: " + query + ", limit: " + limit + ", invalidateCache: "
                        + invalidateCache + "}";
    }

    private static void validateFields(
            Optional<String> schema,
            Optional<String> query,
            OptionalInt limit,
            Optional<Boolean> invalidateCache) {
        // The list stays null unless some field is missing, so the normal path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, schema, "schema");
        missingFields = addFieldIfMissing(missingFields, query, "query");
        missingFields = addFieldIfMissing(missingFields, limit, "limit");
        missingFields = addFieldIfMissing(missingFields, invalidateCache, "invalidateCache");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is present; the capacity of 4 is the field count, so a
     * list holding every name never grows.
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Empty defaults mean a Builder with nothing set still passes validation and yields a
         * request with all four fields absent.
         */
        private Optional<@Unsafe String> schema = Optional.empty();

        private Optional<@Unsafe String> query = Optional.empty();

        private @Safe OptionalInt limit = OptionalInt.empty();

        private Optional<@Safe Boolean> invalidateCache = Optional.empty();

        /**
         * Once true, every setter and build fail through checkNotBuilt, so a Builder produces at
         * most one object.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the Optional setters, so any setter called afterwards overrides the
         * copied value.
         */
        public Builder from(GetTablesRequest other) {
            this.checkNotBuilt();
            this.schema(other.getSchema());
            this.query(other.getQuery());
            this.limit(other.getLimit());
            this.invalidateCache(other.getInvalidateCache());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the empty default in place, so checkNotNull only
         * fires for direct Java callers passing null.
         */
        @JsonSetter(
                value = "schema",
                nulls = Nulls.SKIP)
        public Builder schema(@Nonnull Optional<@Unsafe String> schema) {
            checkNotBuilt();
            this.schema = Preconditions.checkNotNull(schema, "schema cannot be null");
            return this;
        }

        /**
         * checkNotNull runs before Optional.of, so a null string fails with the named message
         * rather than a bare exception.
         */
        public Builder schema(@Nonnull @Unsafe String schema) {
            this.checkNotBuilt();
            this.schema = Optional.of(Preconditions.checkNotNull(schema, "schema cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "query",
                nulls = Nulls.SKIP)
        public Builder query(@Nonnull Optional<@Unsafe String> query) {
            checkNotBuilt();
            this.query = Preconditions.checkNotNull(query, "query cannot be null");
            return this;
        }

        public Builder query(@Nonnull @Unsafe String query) {
            this.checkNotBuilt();
            this.query = Optional.of(Preconditions.checkNotNull(query, "query cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "limit",
                nulls = Nulls.SKIP)
        public Builder limit(@Nonnull @Safe OptionalInt limit) {
            checkNotBuilt();
            this.limit = Preconditions.checkNotNull(limit, "limit cannot be null");
            return this;
        }

        /**
         * No range check is made: zero or negative values are stored as given.
         */
        public Builder limit(@Safe int limit) {
            this.checkNotBuilt();
            this.limit = OptionalInt.of(limit);
            return this;
        }

        @Deprecated
        @JsonSetter(
                value = "invalidateCache",
                nulls = Nulls.SKIP)
        public Builder invalidateCache(@Nonnull Optional<@Safe Boolean> invalidateCache) {
            checkNotBuilt();
            this.invalidateCache = Preconditions.checkNotNull(invalidateCache, "invalidateCache cannot be null");
            return this;
        }

        @Deprecated
        public Builder invalidateCache(@Safe boolean invalidateCache) {
            this.checkNotBuilt();
            this.invalidateCache = Optional.of(invalidateCache);
            return this;
        }

        @CheckReturnValue
        public GetTablesRequest build() {
            // The flag is set before the constructor runs, so even if validation throws, this
            // Builder stays unusable.
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetTablesRequest(schema, query, limit, invalidateCache);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
