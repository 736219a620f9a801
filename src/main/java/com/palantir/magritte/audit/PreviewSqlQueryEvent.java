/*
 * Holds a required source resource identifier and a required SQL query string as an immutable
 * value mapped to the JSON keys sourceId and sqlQuery. The class and the query getter are marked
 * @Unsafe while the identifier is @Safe, and toString embeds the full query text. Values are built
 * from of, or from Jackson through the single-use Builder, into the private constructor, which
 * validates both fields together. hashCode caches its result into memoizedHashCode, and equalTo
 * uses that cache as an early exit.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewSqlQueryEvent.Builder.class)
public final class PreviewSqlQueryEvent {
    private final ResourceIdentifier sourceId;
    private final String sqlQuery;

    /**
     * Filled lazily by hashCode. It stays 0 until then, or forever if the computed hash is 0.
     */
    private int memoizedHashCode;

    private PreviewSqlQueryEvent(ResourceIdentifier sourceId, String sqlQuery) {
        validateFields(sourceId, sqlQuery);
        this.sourceId = sourceId;
        this.sqlQuery = sqlQuery;
    }

    @JsonProperty("sourceId")
    @Safe
    public ResourceIdentifier getSourceId() {
        return sourceId;
    }

    @JsonProperty("sqlQuery")
    @Unsafe
    public String getSqlQuery() {
        return sqlQuery;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PreviewSqlQueryEvent && equalTo((PreviewSqlQueryEvent) other));
    }

    private boolean equalTo(PreviewSqlQueryEvent other) {
        // Exits early only when both hashes are cached and differ. Equal or uncached hashes fall
        // through to the field comparison, so a hash collision cannot make unequal events equal.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode)
            return false;
        // String equality is exact, so queries that differ only in whitespace or case are unequal.
        return sourceId.equals(other.sourceId) && sqlQuery.equals(other.sqlQuery);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Combines the fields in order, sourceId first; for example, field hashes 5 and 7 give
            // 31 * 36 + 7 = 1123.
            result = 31 * result + sourceId.hashCode();
            result = 31 * result + sqlQuery.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "PreviewSqlQueryEvent{sourceId: " + sourceId + ", sqlQuery: " + sqlQuery + "}";
    }

    public static PreviewSqlQueryEvent of(@Safe ResourceIdentifier sourceId, @Unsafe String sqlQuery) {
        return builder().sourceId(sourceId).sqlQuery(sqlQuery).build();
    }

    private static void validateFields(ResourceIdentifier sourceId, String sqlQuery) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        // Example: a present sourceId and a null sqlQuery give missingFields = [sqlQuery]. An
        // empty query string is not null and passes.
        missingFields = addFieldIfMissing(missingFields, sqlQuery, "sqlQuery");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        @Safe
        private ResourceIdentifier sourceId;

        /**
         * Null until sqlQuery is called; building with it unset fails in validateFields.
         */
        @Unsafe
        private String sqlQuery;

        private Builder() {}

        public Builder from(PreviewSqlQueryEvent other) {
            checkNotBuilt();
            sourceId(other.getSourceId());
            sqlQuery(other.getSqlQuery());
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull @Safe ResourceIdentifier sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        @JsonSetter("sqlQuery")
        public Builder sqlQuery(@Nonnull @Unsafe String sqlQuery) {
            checkNotBuilt();
            // An empty string passes; only null is rejected.
            this.sqlQuery = Preconditions.checkNotNull(sqlQuery, "sqlQuery cannot be null");
            return this;
        }

        @CheckReturnValue
        public PreviewSqlQueryEvent build() {
            checkNotBuilt();
            _buildInvoked = true;
            // After this call the builder is spent, and any later call on it throws; another
            // instance needs a fresh builder().
            return new PreviewSqlQueryEvent(this.sourceId, this.sqlQuery);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
