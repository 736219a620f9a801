/*
 * Immutable request that carries a set of source ids. It is created through a Builder that Jackson
 * also uses for JSON input, ignoring unknown properties. The builder starts from an empty set and
 * can replace it, add a collection or add one id; build passes that set to the constructor, which
 * exposes it through a read-only view. A builder can be built once, after which every call on it
 * throws.
 */
package com.palantir.magritte.media.api;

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
@JsonDeserialize(builder = GetMediaExtractsForSourcesRequest.Builder.class)
public final class GetMediaExtractsForSourcesRequest {
    private final Set<SourceId> sourceIds;

    private GetMediaExtractsForSourcesRequest(Set<SourceId> sourceIds) {
        validateFields(sourceIds);
        // The set is wrapped as a view rather than copied; this holds because the builder that
        // owns it refuses every change once build has run.
        this.sourceIds = Collections.unmodifiableSet(sourceIds);
    }

    @JsonProperty("sourceIds")
    public Set<SourceId> getSourceIds() {
        return sourceIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetMediaExtractsForSourcesRequest
                        && equalTo((GetMediaExtractsForSourcesRequest) other));
    }

    private boolean equalTo(GetMediaExtractsForSourcesRequest other) {
        // Two different non-zero cached hashes prove inequality without comparing the sets; zero
        // means a hash is not cached yet.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceIds.equals(other.sourceIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // The set's hash is cached on first use, and zero marks it as not yet computed.
            result = sourceIds.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    private int memoizedHashCode;

    @Override
    @Safe
    public String toString() {
        return "GetMediaExtractsForSourcesRequest{sourceIds: " + sourceIds + "}";
    }

    /**
     * Same as a fresh builder given this collection and built at once.
     */
    public static GetMediaExtractsForSourcesRequest of(Set<SourceId> sourceIds) {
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
         * Starts empty, so a builder built without any source ids gives a request with an empty
         * set instead of a missing-field error.
         */
        private Set<SourceId> sourceIds = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(GetMediaExtractsForSourcesRequest other) {
            checkNotBuilt();
            sourceIds(other.getSourceIds());
            return this;
        }

        @JsonSetter(
                value = "sourceIds",
                nulls = Nulls.SKIP)
        public Builder sourceIds(@Nonnull Iterable<SourceId> sourceIds) {
            checkNotBuilt();
            // Replaces the whole current set with a new one filled from the argument, discarding
            // earlier additions. With Nulls.SKIP, a JSON null leaves the current set unchanged.
            this.sourceIds =
                    ConjureCollections.newSet(Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder addAllSourceIds(@Nonnull Iterable<SourceId> sourceIds) {
            checkNotBuilt();
            // Adds to the current contents instead of replacing them; ids already present collapse
            // into one entry because the target is a set.
            ConjureCollections.addAll(
                    this.sourceIds, Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder sourceIds(SourceId sourceIds) {
            checkNotBuilt();
            // Adds one id to the current set, keeping whatever was added before.
            this.sourceIds.add(sourceIds);
            return this;
        }

        @CheckReturnValue
        public GetMediaExtractsForSourcesRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetMediaExtractsForSourcesRequest(sourceIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
