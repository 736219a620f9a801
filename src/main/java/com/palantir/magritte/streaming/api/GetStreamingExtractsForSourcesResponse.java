/*
 * Holds a read-only map from source id to the set of streaming extract ids for that source, built
 * from Java code or from JSON. Callers or Jackson fill a Builder, and build hands the collected
 * map to the private constructor, which checks it and wraps it read-only. The builder is
 * single-use: once build has run, every setter and build itself throw. Equality and hashing go by
 * the map contents, and the hash is cached after its first use.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = GetStreamingExtractsForSourcesResponse.Builder.class)
public final class GetStreamingExtractsForSourcesResponse {
    /**
     * Read-only view over the builder's LinkedHashMap copy, so entries keep insertion order. The
     * value sets themselves are held as passed in.
     */
    private final Map<SourceId, Set<StreamingExtractId>> streamingExtracts;

    /**
     * Zero means the hash is not yet computed, so a map whose hash really is zero is rehashed on
     * every call.
     */
    private int memoizedHashCode;

    private GetStreamingExtractsForSourcesResponse(Map<SourceId, Set<StreamingExtractId>> streamingExtracts) {
        validateFields(streamingExtracts);
        this.streamingExtracts = Collections.unmodifiableMap(streamingExtracts);
    }

    @JsonProperty("streamingExtracts")
    public Map<SourceId, Set<StreamingExtractId>> getStreamingExtracts() {
        return streamingExtracts;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof GetStreamingExtractsForSourcesResponse
                && equalTo((GetStreamingExtractsForSourcesResponse) other));
    }

    private boolean equalTo(GetStreamingExtractsForSourcesResponse other) {
        // When both hashes are already cached and differ (say 17 and 42), the objects cannot be
        // equal, so the map comparison is skipped. A zero on either side forces the full
        // comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return streamingExtracts.equals(other.streamingExtracts);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Map.hashCode sums its entries' hashes, so the result does not depend on insertion
            // order, just as map equality does not.
            result = streamingExtracts.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "GetStreamingExtractsForSourcesResponse{streamingExtracts: " + streamingExtracts + "}";
    }

    /**
     * Goes through the builder, so a null map fails at the builder's null check. An empty map is
     * accepted.
     */
    public static GetStreamingExtractsForSourcesResponse of(Map<SourceId, Set<StreamingExtractId>> streamingExtracts) {
        return builder()
                .streamingExtracts(streamingExtracts)
                .build();
    }

    /**
     * Collects every null required field before throwing, so one exception names them all.
     */
    private static void validateFields(Map<SourceId, Set<StreamingExtractId>> streamingExtracts) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, streamingExtracts,
                "streamingExtracts");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Adds the field name to the list, creating the list if needed, when the value is null;
     * otherwise returns the given list as is.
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

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private Map<SourceId, Set<StreamingExtractId>> streamingExtracts;

        boolean _buildInvoked;

        private Builder() {
            // Starts empty, so a response built without setting the map, or read from JSON that
            // lacks the property, carries an empty map.
            this.streamingExtracts = new LinkedHashMap<>();
        }

        public Builder from(GetStreamingExtractsForSourcesResponse other) {
            checkNotBuilt();
            // Replaces rather than merges: entries added before from are discarded in favour of a
            // copy of the other object's map.
            streamingExtracts(other.getStreamingExtracts());
            return this;
        }

        /**
         * A JSON null for this property is skipped, which leaves the current map in place and
         * avoids the null check.
         */
        @JsonSetter(
                value = "streamingExtracts",
                nulls = Nulls.SKIP)
        public Builder streamingExtracts(@Nonnull Map<SourceId, Set<StreamingExtractId>> streamingExtracts) {
            checkNotBuilt();
            // Copies into a new LinkedHashMap, so later changes to the caller's map reach neither
            // the builder nor the built object.
            this.streamingExtracts = new LinkedHashMap<>(Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder putAllStreamingExtracts(@Nonnull Map<SourceId, Set<StreamingExtractId>> streamingExtracts) {
            checkNotBuilt();
            // Merges into the current map; for a key already present, the incoming set wins.
            this.streamingExtracts.putAll(Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder streamingExtracts(SourceId key, Set<StreamingExtractId> value) {
            checkNotBuilt();
            // Adds or overwrites one entry, so two calls with the same key keep only the last set.
            this.streamingExtracts.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetStreamingExtractsForSourcesResponse build() {
            checkNotBuilt();
            // The flag is set before constructing, so any later setter or build fails. This keeps
            // the wrapped map from changing through the builder.
            _buildInvoked = true;
            return new GetStreamingExtractsForSourcesResponse(streamingExtracts);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
