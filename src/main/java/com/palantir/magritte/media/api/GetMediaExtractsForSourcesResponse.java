/*
 * Immutable response that maps each source id to the set of media extract ids found for it. It is
 * built through a Builder, also used by Jackson for JSON input, which collects entries in a
 * LinkedHashMap so iteration follows insertion order. build passes that map to the constructor,
 * which exposes it through a read-only view. A builder can be built once, and any later call on it
 * throws.
 */
package com.palantir.magritte.media.api;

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
@JsonDeserialize(builder = GetMediaExtractsForSourcesResponse.Builder.class)
public final class GetMediaExtractsForSourcesResponse {
    private final Map<SourceId, Set<MediaExtractId>> mediaExtracts;

    private GetMediaExtractsForSourcesResponse(Map<SourceId, Set<MediaExtractId>> mediaExtracts) {
        validateFields(mediaExtracts);
        // Only the outer map is made read-only; the value sets are the objects given to the
        // builder and stay as they were supplied.
        this.mediaExtracts = Collections.unmodifiableMap(mediaExtracts);
    }

    @JsonProperty("mediaExtracts")
    public Map<SourceId, Set<MediaExtractId>> getMediaExtracts() {
        return mediaExtracts;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetMediaExtractsForSourcesResponse
                        && equalTo((GetMediaExtractsForSourcesResponse) other));
    }

    private boolean equalTo(GetMediaExtractsForSourcesResponse other) {
        // Two different non-zero cached hashes prove inequality without comparing maps; zero means
        // a hash is not cached yet.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return mediaExtracts.equals(other.mediaExtracts);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // The map's hash is computed once and cached, and zero marks it as not yet computed.
            result = mediaExtracts.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    private int memoizedHashCode;

    @Override
    @Safe
    public String toString() {
        return "GetMediaExtractsForSourcesResponse{mediaExtracts: " + mediaExtracts + "}";
    }

    public static GetMediaExtractsForSourcesResponse of(Map<SourceId, Set<MediaExtractId>> mediaExtracts) {
        return builder().mediaExtracts(mediaExtracts).build();
    }

    private static void validateFields(Map<SourceId, Set<MediaExtractId>> mediaExtracts) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, mediaExtracts, "mediaExtracts");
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Starts empty, so building without entries gives an empty map instead of a missing-field
         * error.
         */
        private Map<SourceId, Set<MediaExtractId>> mediaExtracts = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(GetMediaExtractsForSourcesResponse other) {
            checkNotBuilt();
            mediaExtracts(other.getMediaExtracts());
            return this;
        }

        @JsonSetter(
                value = "mediaExtracts",
                nulls = Nulls.SKIP)
        public Builder mediaExtracts(@Nonnull Map<SourceId, Set<MediaExtractId>> mediaExtracts) {
            checkNotBuilt();
            // Replaces all entries with a copy of the argument's entries. With Nulls.SKIP, a JSON
            // null leaves the current entries unchanged.
            this.mediaExtracts =
                    new LinkedHashMap<>(Preconditions.checkNotNull(mediaExtracts, "mediaExtracts cannot be null"));
            return this;
        }

        public Builder putAllMediaExtracts(@Nonnull Map<SourceId, Set<MediaExtractId>> mediaExtracts) {
            checkNotBuilt();
            // Merges by key: a key already present gets the new set in place of the old one, not a
            // union. For example, S1→{A} followed by putAll of S1→{B} leaves S1→{B}.
            this.mediaExtracts.putAll(Preconditions.checkNotNull(mediaExtracts, "mediaExtracts cannot be null"));
            return this;
        }

        public Builder mediaExtracts(SourceId key, Set<MediaExtractId> value) {
            checkNotBuilt();
            // Puts one entry; if the key already exists, its set is overwritten.
            this.mediaExtracts.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetMediaExtractsForSourcesResponse build() {
            checkNotBuilt();
            // The builder is marked as used before construction, so every later setter or build on
            // it fails the state check.
            this._buildInvoked = true;
            return new GetMediaExtractsForSourcesResponse(mediaExtracts);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
