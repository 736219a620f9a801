/*
 * Immutable response holding a set of TableColumn results, assembled by a single-use Builder that
 * Jackson also uses for JSON input. The builder accumulates columns in a set, and build() passes
 * that set to the private constructor, which checks it is non-null and stores it behind an
 * unmodifiable view. Equality and the cached hash follow the set's own equality.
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
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = SearchColumnsResponse.Builder.class)
public final class SearchColumnsResponse {
    private final Set<TableColumn> results;

    private SearchColumnsResponse(Set<TableColumn> results) {
        validateFields(results);
        // The view blocks mutation through getResults(); the builder cannot add more afterwards
        // because checkNotBuilt refuses every call once build() has run.
        this.results = Collections.unmodifiableSet(results);
    }

    @JsonProperty(value = "results")
    public Set<TableColumn> getResults() {
        return results;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SearchColumnsResponse && equalTo((SearchColumnsResponse) other));
    }

    /**
     * A differing cached hash on both sides proves inequality; otherwise the sets are compared
     * with Set.equals.
     */
    private boolean equalTo(SearchColumnsResponse other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return results.equals(other.results);
    }

    /**
     * Zero marks "not computed"; an empty set hashes to 0 under the Set contract, so an empty
     * response recomputes its hash on every call.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = results.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SearchColumnsResponse{"
                + "results: "
                + results
                + "}";
    }

    public static SearchColumnsResponse of(Set<TableColumn> results) {
        // Routes through the builder so the given set goes through the same null check as JSON
        // input.
        return builder().results(results).build();
    }

    private static void validateFields(
            Set<TableColumn> results) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, results, "results");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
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
         * Starts empty, so a response built without any results is valid and holds an empty set.
         */
        private Set<TableColumn> results = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(SearchColumnsResponse other) {
            checkNotBuilt();
            results(other.getResults());
            return this;
        }

        /**
         * Replaces whatever was collected so far, unlike addAllResults, which appends; a JSON null
         * is skipped and the current set kept.
         */
        @JsonSetter(value = "results", nulls = Nulls.SKIP)
        public Builder results(@Nonnull Iterable<TableColumn> results) {
            checkNotBuilt();
            this.results = ConjureCollections.newSet(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        /**
         * Appends to the current set; being a set, a TableColumn equal to one already present is
         * not added twice.
         */
        public Builder addAllResults(@Nonnull Iterable<TableColumn> results) {
            checkNotBuilt();
            ConjureCollections.addAll(this.results, Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        /**
         * Adds a single column; calling it twice with equal columns leaves one entry.
         */
        public Builder results(TableColumn results) {
            checkNotBuilt();
            this.results.add(results);
            return this;
        }

        @CheckReturnValue
        public SearchColumnsResponse build() {
            checkNotBuilt();
            // Marked before construction, so a failed build still leaves this builder unusable.
            _buildInvoked = true;
            return new SearchColumnsResponse(
                    results);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
