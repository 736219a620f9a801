/*
 * Immutable value holding a set of DatasetId values, created only through its nested Builder,
 * which Jackson also drives when reading JSON. Builder calls fill a mutable set; build() may run
 * once and hands that set to the private constructor, which checks it is non-null and keeps it
 * behind an unmodifiable view. Equality, hashing and toString depend only on that set, and the
 * hash is cached after its first non-zero computation.
 */
package com.palantir.magritte.coordinator.external.api;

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
import com.palantir.magritte.store.extract.api.DatasetId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = GetAllDatasetIdsSynchronizedToDestinationStackResponse.Builder.class)
@Safe
public final class GetAllDatasetIdsSynchronizedToDestinationStackResponse {
    /**
     * Unmodifiable view over the set the builder filled; once build() has run, the builder rejects
     * every further call, so it can no longer change the contents.
     */
    private final Set<DatasetId> datasetIds;

    /**
     * Cached hash, where 0 means not yet computed. A set whose hash really is 0, such as an empty
     * set, is recomputed on every call. Threads racing here at worst compute the same value twice,
     * since int writes are atomic.
     */
    private int memoizedHashCode;

    private GetAllDatasetIdsSynchronizedToDestinationStackResponse(Set<DatasetId> datasetIds) {
        validateFields(datasetIds);
        this.datasetIds = Collections.unmodifiableSet(datasetIds);
    }

    @JsonProperty("datasetIds")
    public Set<DatasetId> getDatasetIds() {
        return datasetIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetAllDatasetIdsSynchronizedToDestinationStackResponse
                && equalTo((GetAllDatasetIdsSynchronizedToDestinationStackResponse) other));
    }

    private boolean equalTo(GetAllDatasetIdsSynchronizedToDestinationStackResponse other) {
        // Shortcut: when both hashes are already cached and they differ, the sets cannot be equal,
        // so the element-by-element comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return datasetIds.equals(other.datasetIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = datasetIds.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "GetAllDatasetIdsSynchronizedToDestinationStackResponse{"
                + "datasetIds: " + datasetIds + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in checkNotNull with "datasetIds cannot
     * be null" before validateFields is reached.
     */
    public static GetAllDatasetIdsSynchronizedToDestinationStackResponse of(Set<DatasetId> datasetIds) {
        return builder()
                .datasetIds(datasetIds)
                .build();
    }

    /**
     * Throws SafeIllegalArgumentException naming "datasetIds" when the set is null. Builder-made
     * instances start from a non-null set and reject null arguments, so this check guards only the
     * constructor itself.
     */
    private static void validateFields(Set<DatasetId> datasetIds) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetIds, "datasetIds");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list lazily on the first missing field, so when every field is present nothing
     * is allocated and prev (null) comes back unchanged.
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
     * Unknown JSON properties are ignored, so payloads with extra fields still deserialize.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Set<DatasetId> datasetIds = ConjureCollections.newSet();

        /**
         * Set by build(); from then on every mutator and any second build() fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {
            // Use GetAllDatasetIdsSynchronizedToDestinationStackResponse.builder()
        }

        /**
         * Replaces the current contents with other's set rather than merging the two.
         */
        public Builder from(GetAllDatasetIdsSynchronizedToDestinationStackResponse other) {
            checkNotBuilt();
            datasetIds(other.getDatasetIds());
            return this;
        }

        /**
         * A JSON null is skipped, so the current set, initially empty, stays in place instead of
         * tripping checkNotNull.
         */
        @JsonSetter(value = "datasetIds", nulls = Nulls.SKIP)
        public Builder datasetIds(@Nonnull Iterable<DatasetId> datasetIds) {
            checkNotBuilt();
            this.datasetIds = ConjureCollections.newSet(Preconditions.checkNotNull(
                    datasetIds, "datasetIds cannot be null"));
            return this;
        }

        /**
         * Appends to the existing contents; an id that is already present stays as a single entry,
         * because the field is a Set.
         */
        public Builder addAllDatasetIds(@Nonnull Iterable<DatasetId> datasetIds) {
            checkNotBuilt();
            ConjureCollections.addAll(this.datasetIds, Preconditions.checkNotNull(
                    datasetIds, "datasetIds cannot be null"));
            return this;
        }

        /**
         * Single-element overload. Jackson binds only the Iterable setter, so JSON never calls
         * this one.
         */
        public Builder datasetIds(DatasetId datasetIds) {
            checkNotBuilt();
            this.datasetIds.add(datasetIds);
            return this;
        }

        @CheckReturnValue
        public GetAllDatasetIdsSynchronizedToDestinationStackResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetAllDatasetIdsSynchronizedToDestinationStackResponse(datasetIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
