/*
 * Carries bulk credential-resolution results as a map from SourceId to an Optional
 * ResolvedSourceCredentials, where any value may be empty. Instances come from the nested Builder,
 * called directly, through of(), or by Jackson. build() hands the builder's LinkedHashMap to the
 * private constructor, which rejects null and wraps it read-only. Jackson turns null map values
 * into empty Optionals. hashCode is cached on first use, and equality uses the cached codes as a
 * quick mismatch test.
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
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@com.palantir.logsafe.DoNotLog
@JsonDeserialize(builder = BulkGetResolvedSourceCredentialsResponse.Builder.class)
public final class BulkGetResolvedSourceCredentialsResponse {
    private final Map<SourceId, Optional<ResolvedSourceCredentials>> sources;

    /**
     * 0 means not yet computed; an empty map hashes to 0, so an empty response recomputes its hash
     * on every call.
     */
    private int memoizedHashCode;

    private BulkGetResolvedSourceCredentialsResponse(Map<SourceId, Optional<ResolvedSourceCredentials>> sources) {
        validateFields(sources);
        // A read-only view over the builder's map, which cannot change afterwards because the
        // builder rejects every mutator once build() has run.
        this.sources = Collections.unmodifiableMap(sources);
    }

    @JsonProperty("sources")
    public Map<SourceId, Optional<ResolvedSourceCredentials>> getSources() {
        return sources;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
            || (other instanceof BulkGetResolvedSourceCredentialsResponse && equalTo((BulkGetResolvedSourceCredentialsResponse) other));
    }

    private boolean equalTo(BulkGetResolvedSourceCredentialsResponse other) {
        // differing memoized hash codes rule out equality
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Compares entries regardless of order, and compares each pair of Optionals by content, so
        // an empty Optional equals only another empty Optional.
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

    @Override  @com.palantir.logsafe.DoNotLog
    public String toString() {
        // Includes each Optional's toString, which embeds the contained credentials' own toString,
        // or Optional.empty when a value is empty.
        return "BulkGetResolvedSourceCredentialsResponse{sources: " + sources + "}";
    }

    /**
     * A null map is rejected by the null check in sources(Map) before validation runs.
     */
    public static BulkGetResolvedSourceCredentialsResponse of(Map<SourceId, Optional<ResolvedSourceCredentials>> sources) {
        return builder()
                .sources(sources)
                .build();
    }

    private static void validateFields(Map<SourceId, Optional<ResolvedSourceCredentials>> sources) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sources, "sources");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName only when fieldValue is null and allocates the list lazily, so prev is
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
         * Starts empty and keeps insertion order, so building with no entries gives an empty
         * response.
         */
        private Map<SourceId, Optional<ResolvedSourceCredentials>> sources = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies the other response's entries into a fresh map, replacing any entries already put.
         */
        public Builder from(BulkGetResolvedSourceCredentialsResponse other) {
            checkNotBuilt();
            sources(other.getSources());
            return this;
        }

        /**
         * Nulls.AS_EMPTY on contents turns a JSON null value into an empty Optional, so {"s1":
         * null} yields s1 -> Optional.empty(); Nulls.SKIP ignores a null for the whole map.
         */
        @JsonSetter(
                value = "sources",
                nulls = Nulls.SKIP,
                contentNulls = Nulls.AS_EMPTY
        )
        public Builder sources(@Nonnull Map<SourceId, Optional<ResolvedSourceCredentials>> sources) {
            checkNotBuilt();
            // Copies into a new LinkedHashMap, discarding any earlier entries.
            this.sources = new LinkedHashMap<>(com.palantir.logsafe.Preconditions.checkNotNull(sources, "sources cannot be null"));
            return this;
        }

        public Builder putAllSources(@Nonnull Map<SourceId, Optional<ResolvedSourceCredentials>> sources) {
            checkNotBuilt();
            // Merges into the current map; for a key already present, the incoming value replaces
            // the old one and the key keeps its position.
            this.sources.putAll(com.palantir.logsafe.Preconditions.checkNotNull(sources, "sources cannot be null"));
            return this;
        }

        public Builder sources(SourceId key, Optional<ResolvedSourceCredentials> value) {
            checkNotBuilt();
            // Adds one entry, or replaces the value for an existing key.
            this.sources.put(key, value);
            return this;
        }

        @CheckReturnValue
        public BulkGetResolvedSourceCredentialsResponse build() {
            checkNotBuilt();
            // Setting the flag first means that even a build that throws leaves this builder
            // unusable.
            _buildInvoked = true;
            return new BulkGetResolvedSourceCredentialsResponse(sources);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
