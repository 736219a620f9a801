/*
 * Holds an immutable request naming a set of source IDs, created either through of() or through
 * Builder, which Jackson also uses for deserialization. The builder collects the IDs into a set.
 * Its build() hands that set to the private constructor, which checks it is present and wraps it
 * read-only, and the builder then refuses further calls. Equality and the cached hash depend only
 * on the set.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = GetStreamingExtractsForSourcesRequest.Builder.class)
public final class GetStreamingExtractsForSourcesRequest {
    private final Set<SourceId> sourceIds;

    /**
     * Cached hash, with 0 meaning not computed; an empty set hashes to 0 under the Set contract,
     * so its hash is recomputed on every call, which costs little with no elements.
     */
    private int memoizedHashCode;

    private GetStreamingExtractsForSourcesRequest(Set<SourceId> sourceIds) {
        validateFields(sourceIds);
        // Wraps rather than copies; the builder can no longer alter the set once build() has run.
        this.sourceIds = Collections.unmodifiableSet(sourceIds);
    }

    @JsonProperty("sourceIds")
    public Set<SourceId> getSourceIds() {
        return sourceIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetStreamingExtractsForSourcesRequest
                        && equalTo((GetStreamingExtractsForSourcesRequest) other));
    }

    private boolean equalTo(GetStreamingExtractsForSourcesRequest other) {
        // Skips the set comparison only when both cached hashes exist and differ.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceIds.equals(other.sourceIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With a single field, the hash is just the set's hash, which is the sum of its
            // element hashes.
            result = sourceIds.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Safe
    @Override
    public String toString() {
        return "GetStreamingExtractsForSourcesRequest{" + "sourceIds: " + sourceIds + "}";
    }

    /**
     * Goes through the builder, so the given set is copied into a new set and a null argument
     * fails the null check in sourceIds().
     */
    public static GetStreamingExtractsForSourcesRequest of(Set<SourceId> sourceIds) {
        return builder().sourceIds(sourceIds).build();
    }

    private static void validateFields(Set<SourceId> sourceIds) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceIds, "sourceIds");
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
         * Starts empty, so a request with no source IDs builds without error.
         */
        private Set<SourceId> sourceIds = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetStreamingExtractsForSourcesRequest other) {
            checkNotBuilt();
            sourceIds(other.getSourceIds());
            return this;
        }

        /**
         * Nulls.SKIP keeps the current set when the JSON value is null; otherwise the iterable is
         * copied into a new set, replacing IDs added earlier.
         */
        @JsonSetter(value = "sourceIds", nulls = Nulls.SKIP)
        public Builder sourceIds(@Nonnull Iterable<SourceId> sourceIds) {
            checkNotBuilt();
            this.sourceIds =
                    ConjureCollections.newSet(Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder addAllSourceIds(@Nonnull Iterable<SourceId> sourceIds) {
            checkNotBuilt();
            // Merges into the existing set; an ID already present is kept once.
            ConjureCollections.addAll(
                    this.sourceIds, Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder sourceIds(SourceId sourceIds) {
            checkNotBuilt();
            // Adds one ID to whatever the set already holds.
            this.sourceIds.add(sourceIds);
            return this;
        }

        @CheckReturnValue
        public GetStreamingExtractsForSourcesRequest build() {
            checkNotBuilt();
            // Marks the builder as used before constructing, so any later call is rejected, even
            // after a build() that failed validation.
            _buildInvoked = true;
            return new GetStreamingExtractsForSourcesRequest(sourceIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
