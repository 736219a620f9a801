/*
 * Holds an immutable mapping from AgentId to SourceHealthStatus, which Jackson reads through the
 * nested Builder and writes through the results property. Builder.build hands the builder's own
 * LinkedHashMap to the private constructor, which null-checks it and wraps it read-only without
 * copying it. The builder can replace the map, merge another map into it or add single entries.
 * Each of those calls, like build itself, fails once build has run, so the wrapped map stops
 * changing. The hash code is computed lazily, cached, and reused to rule out inequality early.
 */
package com.palantir.magritte.sourcehealth;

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

@Unsafe
@JsonDeserialize(builder = AgentSourceHealthResponse.Builder.class)
public final class AgentSourceHealthResponse {
    private final Map<AgentId, SourceHealthStatus> results;

    private AgentSourceHealthResponse(Map<AgentId, SourceHealthStatus> results) {
        validateFields(results);
        this.results = Collections.unmodifiableMap(results);
    }

    @JsonProperty("results")
    public Map<AgentId, SourceHealthStatus> getResults() {
        return results;
    }

    /**
     * Cache for hashCode where 0 means not yet computed, so a map whose hash really is 0 is
     * rehashed on every call.
     */
    private int memoizedHashCode;

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof AgentSourceHealthResponse && equalTo((AgentSourceHealthResponse) other);
    }

    private boolean equalTo(AgentSourceHealthResponse other) {
        // When both sides have already cached their hashes and those differ, the maps cannot be
        // equal, so the entry-by-entry comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return results.equals(other.results);
    }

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
        return "AgentSourceHealthResponse{" + "results: " + results + "}";
    }

    public static AgentSourceHealthResponse of(Map<AgentId, SourceHealthStatus> results) {
        return builder().results(results).build();
    }

    private static void validateFields(Map<AgentId, SourceHealthStatus> results) {
        List<String> missingFields = null;
        // Only null counts as missing and an empty map passes, so a builder that never received
        // entries builds a response with empty results.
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
         * Starts empty rather than null, and the JSON setter skips null, so absent or null results
         * in the input give an empty map.
         */
        private Map<AgentId, SourceHealthStatus> results = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AgentSourceHealthResponse other) {
            checkNotBuilt();
            // Delegates to results(Map), so the copied entries replace whatever this builder
            // already held instead of joining it.
            results(other.getResults());
            return this;
        }

        @JsonSetter(value = "results", nulls = Nulls.SKIP)
        public Builder results(@Nonnull Map<AgentId, SourceHealthStatus> results) {
            checkNotBuilt();
            this.results = new LinkedHashMap<>(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        public Builder putAllResults(@Nonnull Map<AgentId, SourceHealthStatus> results) {
            checkNotBuilt();
            // Merges into the current map, and a repeated key takes the new value: {a=X} followed
            // by putAllResults({a=Y, b=Z}) leaves {a=Y, b=Z}.
            this.results.putAll(Preconditions.checkNotNull(results, "results cannot be null"));
            return this;
        }

        public Builder results(AgentId key, SourceHealthStatus value) {
            checkNotBuilt();
            results.put(key, value);
            return this;
        }

        @CheckReturnValue
        public AgentSourceHealthResponse build() {
            checkNotBuilt();
            // Marked built before the constructor runs, so even a failed construction leaves this
            // builder rejecting every later call.
            _buildInvoked = true;
            return new AgentSourceHealthResponse(results);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
