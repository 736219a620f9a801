/*
 * Immutable value holding one page of driver search results plus an optional token for requesting
 * the next page, read from and written to JSON through Jackson. Instances come only from Builder,
 * whose build() hands the gathered fields to the private constructor, which rejects nulls and
 * stores the result list as unmodifiable. A Builder allows exactly one build(); every setter and
 * from() fails after it. Equality and hashing cover both fields, and the hash is cached after
 * first use.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PagedSearchDriversResponse.Builder.class)
public final class PagedSearchDriversResponse {
    private final Optional<PageToken> nextPageToken;

    private final List<DriverSearchResult> results;

    /**
     * Cached hash, where 0 means not yet computed, so an object whose real hash is 0 recomputes it
     * on every call.
     */
    private int memoizedHashCode;

    private PagedSearchDriversResponse(Optional<PageToken> nextPageToken, List<DriverSearchResult> results) {
        // Validation runs before any assignment, so a null field throws
        // SafeIllegalArgumentException naming all missing fields at once, and no instance is
        // created.
        validateFields(nextPageToken, results);
        this.nextPageToken = nextPageToken;
        this.results = ConjureCollections.unmodifiableList(results);
    }

    @JsonProperty("nextPageToken")
    public Optional<PageToken> getNextPageToken() {
        return nextPageToken;
    }

    @JsonProperty("results")
    public List<DriverSearchResult> getResults() {
        return results;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PagedSearchDriversResponse
                && equalTo((PagedSearchDriversResponse) other));
    }

    private boolean equalTo(PagedSearchDriversResponse other) {
        // Fast reject: equal objects always have equal hashes, so two cached hashes that differ
        // settle the answer without comparing fields. A 0 (uncached) on either side falls through
        // to the full comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return nextPageToken.equals(other.nextPageToken) && results.equals(other.results);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Fields are folded in order: with a nextPageToken hash of 2 and a results hash of 3
            // this gives 31*(31*1+2)+3 = 1026.
            int hash = 1;
            hash = 31 * hash + nextPageToken.hashCode();
            hash = 31 * hash + results.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PagedSearchDriversResponse{"
                + "nextPageToken: " + nextPageToken + ", results: " + results
                + "}";
    }

    /**
     * Always yields a present token, because Optional.of throws NullPointerException on null; a
     * last page with no token has to be made through builder().
     */
    public static PagedSearchDriversResponse of(
            PageToken nextPageToken, List<DriverSearchResult> results) {
        return PagedSearchDriversResponse.builder()
                .nextPageToken(Optional.of(nextPageToken))
                .results(results)
                .build();
    }

    private static void validateFields(
            Optional<PageToken> nextPageToken, List<DriverSearchResult> results) {
        // Stays null until a field is found missing, so the all-present path allocates no list.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, nextPageToken, "nextPageToken");
        missingFields = addFieldIfMissing(missingFields, results, "results");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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
        /**
         * These defaults make an untouched builder valid: build() with no setter calls gives an
         * empty token and an empty result list.
         */
        private Optional<PageToken> nextPageToken = Optional.empty();

        private List<DriverSearchResult> results = ConjureCollections.newList();

        /**
         * Set by the first build(), after which checkNotBuilt() rejects every further call on this
         * builder.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PagedSearchDriversResponse other) {
            checkNotBuilt();
            nextPageToken(other.getNextPageToken());
            results(other.getResults());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson leave the default in place for a JSON null, so a null token in
         * JSON ends up as Optional.empty().
         */
        @JsonSetter(value = "nextPageToken", nulls = Nulls.SKIP)
        public Builder nextPageToken(@Nonnull Optional<PageToken> nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null");
            return this;
        }

        public Builder nextPageToken(@Nonnull PageToken nextPageToken) {
            checkNotBuilt();
            this.nextPageToken = Optional.of(Preconditions.checkNotNull(nextPageToken, "nextPageToken cannot be null"));
            return this;
        }

        /**
         * Replaces the whole list with a new list of the given elements; addAllResults and
         * results(DriverSearchResult) append instead.
         */
        @JsonSetter(value = "results", nulls = Nulls.SKIP)
        public Builder results(@Nonnull Iterable<DriverSearchResult> results) {
            checkNotBuilt();
            this.results = ConjureCollections.newList(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        public Builder addAllResults(@Nonnull Iterable<DriverSearchResult> results) {
            checkNotBuilt();
            ConjureCollections.addAll(this.results, Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        public Builder results(DriverSearchResult results) {
            checkNotBuilt();
            this.results.add(results);
            return this;
        }

        @CheckReturnValue
        public PagedSearchDriversResponse build() {
            checkNotBuilt();
            // Flagged before the instance is constructed, so even a build() that fails validation
            // leaves this builder unusable.
            this._buildInvoked = true;
            return new PagedSearchDriversResponse(nextPageToken, results);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
