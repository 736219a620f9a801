/*
 * Carries a request to resolve credentials for many sources at once, as a map from SourceId to a
 * per-source GetResolvedSourceCredentialsRequest. Instances come from the nested Builder, called
 * directly, through of(), or by Jackson during deserialization. build() passes the builder's
 * LinkedHashMap to the private constructor, which rejects null and wraps it read-only. The builder
 * copies maps it receives, keeps insertion order, and refuses every call after build(). hashCode
 * is cached on first use, and equality uses the cached codes to rule out a mismatch quickly.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = BulkGetResolvedSourceCredentialsRequest.Builder.class)
public final class BulkGetResolvedSourceCredentialsRequest {
    private final Map<SourceId, GetResolvedSourceCredentialsRequest> sources;

    /**
     * 0 means not yet computed; Map.hashCode sums the entry hashes, so an empty map hashes to 0
     * and an empty request recomputes its hash on every call.
     */
    private int memoizedHashCode;

    private BulkGetResolvedSourceCredentialsRequest(Map<SourceId, GetResolvedSourceCredentialsRequest> sources) {
        validateFields(sources);
        // unmodifiableMap is a view over the builder's map; that map cannot change afterwards
        // through the builder, because every builder mutator fails once build() has run.
        this.sources = Collections.unmodifiableMap(sources);
    }

    /**
    * A map representing what source credentials are being requested to be resolved in bulk.
    */
    @JsonProperty("sources")
    public Map<SourceId, GetResolvedSourceCredentialsRequest> getSources() {
        return sources;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
            || (other instanceof BulkGetResolvedSourceCredentialsRequest && equalTo((BulkGetResolvedSourceCredentialsRequest) other));
    }

    private boolean equalTo(BulkGetResolvedSourceCredentialsRequest other) {
        // differing memoized hash codes rule out equality
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality ignores entry order, so two requests holding the same entries in different
        // insertion orders are equal.
        return sources.equals(other.sources);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = sources.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Entries print in the builder's insertion order, because the wrapped map is a
        // LinkedHashMap.
        return "BulkGetResolvedSourceCredentialsRequest{sources: " + sources + "}";
    }

    /**
     * A null map is rejected by the null check in sources(Map) before validateFields runs.
     */
    public static BulkGetResolvedSourceCredentialsRequest of(Map<SourceId, GetResolvedSourceCredentialsRequest> sources) {
        return builder()
                .sources(sources)
                .build();
    }

    private static void validateFields(Map<SourceId, GetResolvedSourceCredentialsRequest> sources) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sources, "sources");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null and creates the list lazily, so prev is
     * returned unchanged when the field is present.
     */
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

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * LinkedHashMap keeps insertion order; because the map starts empty, building without any
         * entries yields a request with an empty map.
         */
        private Map<SourceId, GetResolvedSourceCredentialsRequest> sources = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies the other request's entries into a fresh map, replacing any entries already put.
         */
        public Builder from(BulkGetResolvedSourceCredentialsRequest other) {
            checkNotBuilt();
            sources(other.getSources());
            return this;
        }

        /**
        * A map representing what source credentials are being requested to be resolved in bulk.
        */
        @JsonSetter(
                value = "sources",
                nulls = Nulls.SKIP
        )
        public Builder sources(@Nonnull Map<SourceId, GetResolvedSourceCredentialsRequest> sources) {
            checkNotBuilt();
            // Copies into a new LinkedHashMap and discards earlier entries; Nulls.SKIP keeps a
            // JSON null from reaching this setter, so the current map survives.
            this.sources = new LinkedHashMap<>(com.palantir.logsafe.Preconditions.checkNotNull(sources, "sources cannot be null"));
            return this;
        }

        /**
        * A map representing what source credentials are being requested to be resolved in bulk.
        */
        public Builder putAllSources(@Nonnull Map<SourceId, GetResolvedSourceCredentialsRequest> sources) {
            checkNotBuilt();
            // Merges into the current map, and an incoming value replaces the old value for a key
            // already present; putting {A: r2} after {A: r1, B: r3} leaves {A: r2, B: r3}, with A
            // still first.
            this.sources.putAll(com.palantir.logsafe.Preconditions.checkNotNull(sources, "sources cannot be null"));
            return this;
        }

        /**
        * A map representing what source credentials are being requested to be resolved in bulk.
        */
        public Builder sources(SourceId key, GetResolvedSourceCredentialsRequest value) {
            checkNotBuilt();
            // Adds one entry, or replaces the value if the key is already present without changing
            // its position.
            this.sources.put(key, value);
            return this;
        }

        @CheckReturnValue
        public BulkGetResolvedSourceCredentialsRequest build() {
            checkNotBuilt();
            // Setting the flag before construction means that even a build that throws leaves this
            // builder unusable.
            _buildInvoked = true;
            return new BulkGetResolvedSourceCredentialsRequest(sources);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
