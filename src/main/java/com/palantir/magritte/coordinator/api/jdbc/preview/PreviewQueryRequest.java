package com.palantir.magritte.coordinator.api.jdbc.preview;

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
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewQueryRequest.Builder.class)
public final class PreviewQueryRequest {
    private final String query;

    /**
     * An absent value is held as Optional.empty, never null, so equals and hashCode can call it
     * directly.
     */
    private final Optional<JsonNode> initialState;
    private final List<String> preQueries;
    /**
     * A primitive that is never null; the builder tracks separately whether it was set, since zero
     * cannot mean missing.
     */
    private final int maxRows;

    /**
     * Zero means not computed yet. A value whose hash really is zero is recomputed each time,
     * which is correct because all fields are final.
     */
    private int memoizedHashCode;

    private PreviewQueryRequest(
            String query,
            Optional<JsonNode> initialState,
            List<String> preQueries,
            int maxRows) {
        validateFields(query, initialState, preQueries);
        this.query = query;
        this.initialState = initialState;
        // Wraps without copying; every builder path supplies a list built inside the builder, and
        // the builder cannot touch it after build.
        this.preQueries = ConjureCollections.unmodifiableList(preQueries);
        this.maxRows = maxRows;
    }

    /**
     * @return The SQL query to execute.
     */
    @JsonProperty("query")
    @Unsafe
    public String getQuery() {
        return query;
    }

    @JsonProperty("initialState")
    public Optional<JsonNode> getInitialState() {
        return initialState;
    }

    /**
     * @return The SQL queries to execute before executing the query.
     */
    @JsonProperty("preQueries")
    @Unsafe
    public List<String> getPreQueries() {
        return preQueries;
    }

    /**
     * @return The maximum number of rows to return.
     */
    @JsonProperty("maxRows")
    @Safe
    public int getMaxRows() {
        return maxRows;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PreviewQueryRequest && equalTo((PreviewQueryRequest) other);
    }

    private boolean equalTo(PreviewQueryRequest other) {
        // Differing cached hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return query.equals(other.query)
                && initialState.equals(other.initialState)
                && preQueries.equals(other.preQueries)
                && maxRows == other.maxRows;
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            // Same pattern as a 31-based multiply-and-add. For example, with hashes of 5, 0 and 1
            // and maxRows 10 the steps give 36, 1116, 34597 and 1072517; overflow just wraps.
            h = 1;
            h = 31 * h + query.hashCode();
            h = 31 * h + initialState.hashCode();
            h = 31 * h + preQueries.hashCode();
            h = 31 * h + maxRows;
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Returns the value {@code PreviewQueryRequest} with attribute values as a string.
     */
    @Override
    @Unsafe
    public String toString() {
        return "PreviewQueryRequest{"
                + "query: " + query
                + ", initialState: " + initialState
                + ", preQueries: " + preQueries
                + ", maxRows: " + maxRows
        + "}";
    }

    private static void validateFields(
             String query,
             Optional<JsonNode> initialState,
             List<String> preQueries) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, query, "query");
        // initialState and preQueries can only be null if a caller passes null straight to the
        // constructor; builder defaults keep them non-null.
        missingFields = addFieldIfMissing(missingFields, initialState, "initialState");
        missingFields = addFieldIfMissing(missingFields, preQueries, "preQueries");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 matches the number of reference fields that can be reported.
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link PreviewQueryRequest PreviewQueryRequest}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link PreviewQueryRequest PreviewQueryRequest}. Initialize attributes and then invoke
     * the {@link #build()} method to create an immutable instance. <em>{@code Builder} is not thread-safe and generally
     * should not be stored in a field or collection, but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Left null until set; the constructor then reports "query" as missing, because it has no
         * default.
         */
        @Unsafe
        private String query;

        private Optional<JsonNode> initialState = Optional.empty();
        private List<@Unsafe String> preQueries = ConjureCollections.newList();
        @Safe private int maxRows;
        /**
         * Lets build tell an explicit zero from a maxRows that was never set.
         */
        private boolean _maxRowsInitialized = false;
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PreviewQueryRequest} instance. Attribute
         * values will be replaced with those from the given instance.
         *
         * @param other The instance from which to copy values.
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(PreviewQueryRequest other) {
            checkNotBuilt();
            query(other.getQuery());
            initialState(other.getInitialState());
            preQueries(other.getPreQueries());
            maxRows(other.getMaxRows());
            return this;
        }

        /**
         * Initializes the value for the {@link PreviewQueryRequest#getQuery() query} attribute.
         *
         * @param query The SQL query to execute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("query")
        public Builder query(@Nonnull @Unsafe String query) {
            checkNotBuilt();
            this.query = Preconditions.checkNotNull(query, "query cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link PreviewQueryRequest#getInitialState() initialState} to
         * initialState.
         *
         * @param initialState The value for initialState
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "initialState", nulls = Nulls.SKIP)
        public Builder initialState(@Nonnull Optional<? extends JsonNode> initialState) {
            checkNotBuilt();
            // Mapping with Function.identity turns Optional<? extends JsonNode> into
            // Optional<JsonNode> without an unchecked cast.
            this.initialState = Preconditions.checkNotNull(initialState, "initialState cannot be null").map(Function.identity());
            return this;
        }

        /**
         * Initializes the optional value {@link PreviewQueryRequest#getInitialState() initialState} to
         * initialState.
         *
         * @param initialState The value for initialState
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder initialState(@Nonnull JsonNode initialState) {
            checkNotBuilt();
            this.initialState = Optional.of(Preconditions.checkNotNull(initialState, "initialState cannot be null"));
            return this;
        }

        /**
         * Initializes the value for the {@link PreviewQueryRequest#getPreQueries() preQueries} attribute.
         *
         * @param preQueries The SQL queries to execute before executing the query.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "preQueries", nulls = Nulls.SKIP)
        public Builder preQueries(@Nonnull Iterable<@Unsafe String> preQueries) {
            checkNotBuilt();
            // Replaces the list with a copy. A JSON null is skipped and keeps the current list.
            this.preQueries = ConjureCollections.newList(Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        /**
         * Adds elements to {@link PreviewQueryRequest#getPreQueries() preQueries} list.
         *
         * @param preQueries The elements to add to preQueries list
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder addAllPreQueries(@Nonnull Iterable<@Unsafe String> preQueries) {
            checkNotBuilt();
            // Appends after existing entries; order is kept, and the order of preQueries is part
            // of equality.
            ConjureCollections.addAll(this.preQueries, Preconditions.checkNotNull(preQueries, "preQueries cannot be null"));
            return this;
        }

        /**
         * Adds an element to {@link PreviewQueryRequest#getPreQueries() preQueries} list.
         *
         * @param preQueries An element to add to preQueries list
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder preQueries(@Unsafe String preQueries) {
            checkNotBuilt();
            // The element is not null-checked.
            this.preQueries.add(preQueries);
            return this;
        }

        /**
         * Initializes the value for the {@link PreviewQueryRequest#getMaxRows() maxRows} attribute.
         *
         * @param maxRows The maximum number of rows to return.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("maxRows")
        public Builder maxRows(@Safe int maxRows) {
            checkNotBuilt();
            this.maxRows = maxRows;
            _maxRowsInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Calls the boolean overload nested here, not the outer null-checking one.
            missingFields = addFieldIfMissing(missingFields, _maxRowsInitialized, "maxRows");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
         * Builds a new {@link PreviewQueryRequest PreviewQueryRequest}.
         *
         * @return An immutable instance of PreviewQueryRequest
         * @throws java.lang.IllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public PreviewQueryRequest build() {
            checkNotBuilt();
            // Set before validation, so a build that fails for a missing field still leaves the
            // builder unusable.
            _buildInvoked = true;
            // Primitive fields are checked here because the constructor gets an int and cannot see
            // whether it was set; reference fields are checked in the constructor.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new PreviewQueryRequest(
                query,
                initialState,
                preQueries,
                maxRows);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
