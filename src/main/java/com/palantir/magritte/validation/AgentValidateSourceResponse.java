/*
 * Immutable response holding validation results keyed by agent id, built through a single-use
 * builder that JSON deserialization also uses. The builder keeps entries in an insertion-ordered
 * map and can replace it wholesale, merge in another map or add one entry at a time. Build hands
 * that map to the constructor, which exposes it through an unmodifiable view. Equality and hashing
 * depend on the map contents, and the hash is cached after first use.
 */
package com.palantir.magritte.validation;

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
import com.palantir.magritte.multiple.api.AgentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = AgentValidateSourceResponse.Builder.class)
@Unsafe
public final class AgentValidateSourceResponse {

    private final Map<AgentId, ValidateSourceResultV2> results;

    private int memoizedHashCode;

    private AgentValidateSourceResponse(Map<AgentId, ValidateSourceResultV2> results) {
        validateFields(results);

        // Wraps the builder's own map rather than copying it. This holds because build marks the
        // builder as used, so no later builder call can change the map behind this view.
        this.results = Collections.unmodifiableMap(results);
    }

    @JsonProperty("results")
    public Map<AgentId, ValidateSourceResultV2> getResults() {
        return results;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof AgentValidateSourceResponse
                        && equalTo((AgentValidateSourceResponse) other));
    }

    private boolean equalTo(AgentValidateSourceResponse other) {
        // Unequal cached hashes on both sides settle the answer without comparing the maps; a 0
        // means not yet computed.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return results.equals(other.results);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A map's hash is the sum of its entries' hashes, so insertion order does not affect
            // it, in line with map equality.
            result = results.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AgentValidateSourceResponse" + "{"
                + "results: " + results
                + "}";
    }

    public static AgentValidateSourceResponse of(Map<AgentId, ValidateSourceResultV2> results) {
        return builder()
                .results(results)
                .build();
    }

    private static void validateFields(Map<AgentId, ValidateSourceResultV2> results) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, results, "results");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so a response built or deserialized without results holds an empty map.
         */
        private Map<AgentId, ValidateSourceResultV2> results = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentValidateSourceResponse other) {
            checkNotBuilt();
            results(other.getResults());
            return this;
        }

        /**
         * A JSON null for results is skipped, which leaves the current map in place instead of
         * reaching the null check.
         */
        @JsonSetter(value = "results", nulls = Nulls.SKIP)
        public Builder results(@Nonnull Map<AgentId, ValidateSourceResultV2> results) {
            checkNotBuilt();
            // Copies the argument into a fresh LinkedHashMap. This drops any entries added earlier
            // and keeps later edits to the caller's map out of the builder.
            this.results = new LinkedHashMap<>(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        /**
         * Merges entries into the current map; for a duplicate key the value passed last wins.
         */
        public Builder putAllResults(@Nonnull Map<AgentId, ValidateSourceResultV2> results) {
            checkNotBuilt();
            this.results.putAll(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        /**
         * Adds one entry and overwrites any earlier value for the same key.
         */
        public Builder results(AgentId key, ValidateSourceResultV2 value) {
            checkNotBuilt();
            this.results.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentValidateSourceResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new AgentValidateSourceResponse(results);
        }

        /**
         * Guards every mutator and build, which keeps the map wrapped by a built response from
         * changing.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
