/*
 * Immutable request to preview a query, holding the query text, an optional JSON initial state, a
 * list of pre-queries, a row limit and a duration. Instances come from the nested Builder, which
 * Jackson also uses. Build first checks that maxRows was set, since a primitive cannot be null,
 * and then the constructor checks the four object fields for null. The builder is single-use, and
 * equality compares all five fields with a cached hash code.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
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
 * Deserialized through Builder, so JSON input goes through the same required-field checks as
 * direct builder use.
 */
@Unsafe
@JsonDeserialize(builder = PreviewQueryRequestV2.Builder.class)
public final class PreviewQueryRequestV2 {
    private final String query;

    private final Optional<JsonNode> initialState;

    private final List<String> preQueries;

    private final int maxRows;

    private final Duration duration;

    private PreviewQueryRequestV2(
            String query,
            Optional<JsonNode> initialState,
            List<String> preQueries,
            int maxRows,
            Duration duration) {
        // maxRows is absent from this check because an int cannot be null; the builder tracks it
        // separately with _maxRowsInitialized.
        validateFields(query, initialState, preQueries, duration);
        this.query = query;
        this.initialState = initialState;
        this.preQueries = ConjureCollections.unmodifiableList(preQueries);
        this.maxRows = maxRows;
        this.duration = duration;
    }

    @JsonProperty(value = "query")
    @Unsafe
    public String getQuery() {
        return query;
    }

    @JsonProperty(value = "initialState")
    public Optional<JsonNode> getInitialState() {
        return initialState;
    }

    @JsonProperty(value = "preQueries")
    @Unsafe
    public List<String> getPreQueries() {
        return preQueries;
    }

    @JsonProperty(value = "maxRows")
    @Safe
    public int getMaxRows() {
        return maxRows;
    }

    @JsonProperty(value = "duration")
    public Duration getDuration() {
        return duration;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewQueryRequestV2 && equalTo((PreviewQueryRequestV2) other));
    }

    @SuppressWarnings("MissingOverride")
    private boolean equalTo(PreviewQueryRequestV2 other) {
        // When both cached hashes are present and differ, the requests cannot be equal, and the
        // field comparison is skipped.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // preQueries compares in order, so the same statements in another order make a different
        // request. maxRows is compared by value.
        return query.equals(other.query)
                && initialState.equals(other.initialState)
                && preQueries.equals(other.preQueries)
                && maxRows == other.maxRows
                && duration.equals(other.duration);
    }

    /**
     * Cached hashCode, where zero stands for not yet computed, so a true hash of zero is
     * recomputed on each call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = h * 31 + query.hashCode();
            h = h * 31 + initialState.hashCode();
            h = h * 31 + preQueries.hashCode();
            // The int is added directly. For example, with h = 100 before this step and maxRows =
            // 50, h becomes 100*31+50 = 3150, and large values wrap on int overflow.
            h = h * 31 + maxRows;
            h = h * 31 + duration.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the query and pre-query text, hence the @Unsafe marking.
        return "PreviewQueryRequestV2{"
                + "query: "
                + query
                + ", initialState: "
                + initialState
                + ", preQueries: "
                + preQueries
                + ", maxRows: "
                + maxRows
                + ", duration: "
                + duration
                + "}";
    }

    /**
     * Gathers the name of every null object field and throws once, listing all of them. Through
     * Builder only query and duration can be null, because initialState and preQueries start with
     * non-null defaults and their setters reject null.
     */
    private static void validateFields(
            String query, Optional<JsonNode> initialState, List<String> preQueries, Duration duration) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, query, "query");
        missingFields = addFieldIfMissing(missingFields, initialState, "initialState");
        missingFields = addFieldIfMissing(missingFields, preQueries, "preQueries");
        missingFields = addFieldIfMissing(missingFields, duration, "duration");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list lazily, sized for the four checked fields, and returns it so the caller
     * reassigns it.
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
        /**
         * Has no default; build fails unless query is set.
         */
        @Unsafe
        private String query;

        private Optional<JsonNode> initialState = Optional.empty();

        /**
         * Starts empty, so leaving out pre-queries yields an empty list rather than a missing
         * field.
         */
        private List<@Unsafe String> preQueries = ConjureCollections.newList();

        /**
         * Defaults to 0, which cannot be told apart from an explicit 0; that is why the separate
         * _maxRowsInitialized flag exists.
         */
        @Safe
        private int maxRows;

        /**
         * Has no default and must be set before build.
         */
        private Duration duration;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all five fields through the setters. This also marks maxRows as initialized, so a
         * copied builder passes the primitive check.
         */
        public Builder from(PreviewQueryRequestV2 other) {
            checkNotBuilt();
            query(other.getQuery());
            initialState(other.getInitialState());
            preQueries(other.getPreQueries());
            maxRows(other.getMaxRows());
            duration(other.getDuration());
            return this;
        }

        @JsonSetter(value = "query")
        public Builder query(@Nonnull @Unsafe String query) {
            checkNotBuilt();
            this.query = Preconditions.checkNotNull(query, "query cannot be null");
            return this;
        }

        @JsonSetter(value = "initialState", nulls = Nulls.SKIP)
        @SuppressWarnings("unchecked")
        public Builder initialState(@Nonnull Optional<? extends JsonNode> initialState) {
            checkNotBuilt();
            // The identity map turns an Optional of some JsonNode subtype into an
            // Optional<JsonNode> without a cast. A JSON null is skipped and keeps the current
            // value.
            this.initialState = Preconditions.checkNotNull(initialState, "initialState cannot be null")
                    .map(input -> input);
            return this;
        }

        public Builder initialState(@Nonnull JsonNode initialState) {
            checkNotBuilt();
            this.initialState = Optional.of(Preconditions.checkNotNull(initialState, "initialState cannot be null"));
            return this;
        }

        @JsonSetter(value = "preQueries", nulls = Nulls.SKIP)
        public Builder preQueries(@Nonnull Iterable<@Unsafe String> preQueries) {
            checkNotBuilt();
            // Replaces the whole list; the add variants below append instead.
            this.preQueries = ConjureCollections.newList(
                    Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        public Builder addAllPreQueries(@Nonnull Iterable<@Unsafe String> preQueries) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.preQueries, Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        /**
         * Appends one statement to the current list without a null check.
         */
        public Builder preQueries(@Unsafe String preQueries) {
            checkNotBuilt();
            this.preQueries.add(preQueries);
            return this;
        }

        @JsonSetter(value = "maxRows")
        public Builder maxRows(@Safe int maxRows) {
            checkNotBuilt();
            this.maxRows = maxRows;
            // Recording the call lets build tell an explicit value, even 0 or a negative number,
            // from a field that was never set.
            _maxRowsInitialized = true;
            return this;
        }

        @JsonSetter(value = "duration")
        public Builder duration(@Nonnull Duration duration) {
            checkNotBuilt();
            this.duration = Preconditions.checkNotNull(duration, "duration cannot be null");
            return this;
        }

        /**
         * Reports maxRows as missing when its setter was never called, using the same error shape
         * as the null checks.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _maxRowsInitialized, "maxRows");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean overload of the outer helper: it adds fieldName when initialized is false, using
         * a list sized for the single primitive field.
         */
        private static List<String> addFieldIfMissing(
                List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        private boolean _maxRowsInitialized = false;

        @CheckReturnValue
        public PreviewQueryRequestV2 build() {
            checkNotBuilt();
            _buildInvoked = true;
            // Runs after _buildInvoked is set and before the null checks. A builder missing both
            // maxRows and query therefore fails listing only maxRows, and it cannot be reused in
            // either case.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new PreviewQueryRequestV2(query, initialState, preQueries, maxRows, duration);
        }

        /**
         * Called first in every setter and in build, so the builder can be used for one build
         * only.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
