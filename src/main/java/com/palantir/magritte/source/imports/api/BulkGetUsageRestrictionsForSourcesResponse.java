/*
 * An immutable response mapping each source identifier to its usage restrictions, built through
 * Builder, through of(), or by Jackson from JSON. The builder collects entries in an
 * insertion-ordered LinkedHashMap, and build() passes it to the private constructor, which rejects
 * null and wraps it read-only. Equality and a cached hash depend only on the map. Unlike the
 * request, the class and its toString carry no Safe marking. A builder builds once; every later
 * mutator or build() call throws.
 */
package com.palantir.magritte.source.imports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = BulkGetUsageRestrictionsForSourcesResponse.Builder.class)
public final class BulkGetUsageRestrictionsForSourcesResponse {
    /**
     * This is a read-only view over the builder's map. Iteration follows insertion order, because
     * the builder always holds a LinkedHashMap.
     */
    private final Map<SourceId, SourceUsageRestrictions> results;

    private BulkGetUsageRestrictionsForSourcesResponse(Map<SourceId, SourceUsageRestrictions> results) {
        // Checked before wrapping so that a null map reports the field name "results" in a
        // SafeIllegalArgumentException.
        validateFields(results);
        this.results = Collections.unmodifiableMap(results);
    }

    @JsonProperty("results")
    public Map<SourceId, SourceUsageRestrictions> getResults() {
        return results;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BulkGetUsageRestrictionsForSourcesResponse
                        && equalTo((BulkGetUsageRestrictionsForSourcesResponse) other));
    }

    private boolean equalTo(BulkGetUsageRestrictionsForSourcesResponse other) {
        // When both hashes are cached and unequal, the maps differ, so the entry-by-entry
        // comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return results.equals(other.results);
    }

    /**
     * Zero marks "not computed". An empty map hashes to 0 and is therefore recomputed on each
     * call; a map's hash is the sum of its entry hashes.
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
    public String toString() {
        return "BulkGetUsageRestrictionsForSourcesResponse{results: " + results + "}";
    }

    /**
     * Goes through the builder, so the argument is copied into a new LinkedHashMap and a null map
     * throws "results cannot be null".
     */
    public static BulkGetUsageRestrictionsForSourcesResponse of(Map<SourceId, SourceUsageRestrictions> results) {
        return builder().results(results).build();
    }

    private static void validateFields(Map<SourceId, SourceUsageRestrictions> results) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, results, "results");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @SuppressWarnings("CyclomaticComplexity")
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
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

    /**
     * Extra JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Map<SourceId, SourceUsageRestrictions> results;

        @SuppressWarnings("UnnecessaryParentheses")
        private Builder() {
            // The map starts empty, so JSON without a results field gives an empty map instead of
            // failing validation.
            results = new LinkedHashMap<>();
        }

        public Builder from(BulkGetUsageRestrictionsForSourcesResponse other) {
            checkNotBuilt();
            results(other.getResults());
            return this;
        }

        /**
         * This discards earlier entries and copies the given map, so later changes to the caller's
         * map do not reach the builder. A JSON null is skipped, keeping the current map.
         */
        @JsonSetter(value = "results", nulls = Nulls.SKIP)
        public Builder results(@Nonnull Map<SourceId, SourceUsageRestrictions> results) {
            checkNotBuilt();
            this.results = new LinkedHashMap<>(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        /**
         * Merges the given entries. For a key already present, the incoming value replaces the old
         * one. For example, adding {A: r2} to {A: r1} leaves {A: r2} in its original position.
         */
        public Builder putAllResults(@Nonnull Map<SourceId, SourceUsageRestrictions> results) {
            checkNotBuilt();
            this.results.putAll(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        /**
         * A repeated key overwrites the earlier value but keeps the key's first insertion
         * position.
         */
        public Builder results(SourceId key, SourceUsageRestrictions value) {
            checkNotBuilt();
            this.results.put(key, value);
            return this;
        }

        @CheckReturnValue
        public BulkGetUsageRestrictionsForSourcesResponse build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so a failed build still leaves the
            // builder unusable.
            _buildInvoked = true;
            return new BulkGetUsageRestrictionsForSourcesResponse(results);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Checked by every mutator and by build(). After the first build, each of them throws
         * "Build has already been called".
         */
        boolean _buildInvoked;
    }
}
