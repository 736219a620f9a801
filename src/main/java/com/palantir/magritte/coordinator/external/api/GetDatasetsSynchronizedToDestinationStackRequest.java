/*
 * Immutable request value holding a set of DatasetId values, created through its nested Builder by
 * both Java callers and Jackson. Builder methods replace or extend a mutable set, and a single
 * build() passes it to the private constructor, which rejects null and wraps it in an unmodifiable
 * view. Only the set takes part in equals, hashCode and toString, and the hash is cached after the
 * first non-zero result.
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

@JsonDeserialize(builder = GetDatasetsSynchronizedToDestinationStackRequest.Builder.class)
@Safe
public final class GetDatasetsSynchronizedToDestinationStackRequest {
    /**
     * Unmodifiable view of the set the builder collected; the builder blocks all calls after
     * build(), so it cannot alter this set afterwards.
     */
    private final Set<DatasetId> datasetIds;

    /**
     * Memoized hash, with 0 meaning "not computed yet". An empty request has a set hash of 0 and
     * is therefore rehashed each time. Concurrent first calls may both compute the value, but they
     * store the same int.
     */
    private int memoizedHashCode;

    private GetDatasetsSynchronizedToDestinationStackRequest(Set<DatasetId> datasetIds) {
        validateFields(datasetIds);
        this.datasetIds = Collections.unmodifiableSet(datasetIds);
    }

    @JsonProperty("datasetIds")
    public Set<DatasetId> getDatasetIds() {
        return datasetIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetDatasetsSynchronizedToDestinationStackRequest
                && equalTo((GetDatasetsSynchronizedToDestinationStackRequest) other));
    }

    private boolean equalTo(GetDatasetsSynchronizedToDestinationStackRequest other) {
        // Early exit: two cached, differing hashes prove the requests differ, so the set
        // comparison is not needed.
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
        return "GetDatasetsSynchronizedToDestinationStackRequest{"
                + "datasetIds: " + datasetIds + "}";
    }

    /**
     * Delegates to the builder, so a null set fails in checkNotNull ("datasetIds cannot be null")
     * rather than in validateFields.
     */
    public static GetDatasetsSynchronizedToDestinationStackRequest of(Set<DatasetId> datasetIds) {
        return builder()
                .datasetIds(datasetIds)
                .build();
    }

    /**
     * Rejects a null set with SafeIllegalArgumentException listing "datasetIds" under
     * missingFields. The builder always supplies a non-null set, so only the constructor path
     * relies on this.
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
     * Accumulates missing field names; the list is created only when the first null value is
     * found, otherwise prev is returned as is.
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
     * Unknown properties in incoming JSON are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Set<DatasetId> datasetIds = ConjureCollections.newSet();

        /**
         * Marks that build() has run; checkNotBuilt then fails every later call, including a
         * second build().
         */
        boolean _buildInvoked;

        private Builder() {
            // Use GetDatasetsSynchronizedToDestinationStackRequest.builder()
        }

        /**
         * Replaces the builder's current ids with other's ids; prior additions are discarded.
         */
        public Builder from(GetDatasetsSynchronizedToDestinationStackRequest other) {
            checkNotBuilt();
            datasetIds(other.getDatasetIds());
            return this;
        }

        /**
         * With nulls skipped, a JSON "datasetIds": null keeps the current set, which is empty by
         * default, instead of throwing.
         */
        @JsonSetter(value = "datasetIds", nulls = Nulls.SKIP)
        public Builder datasetIds(@Nonnull Iterable<DatasetId> datasetIds) {
            checkNotBuilt();
            this.datasetIds = ConjureCollections.newSet(Preconditions.checkNotNull(
                    datasetIds, "datasetIds cannot be null"));
            return this;
        }

        /**
         * Extends the current set; ids already present are not duplicated, since the field is a
         * Set.
         */
        public Builder addAllDatasetIds(@Nonnull Iterable<DatasetId> datasetIds) {
            checkNotBuilt();
            ConjureCollections.addAll(this.datasetIds, Preconditions.checkNotNull(
                    datasetIds, "datasetIds cannot be null"));
            return this;
        }

        /**
         * Adds a single id. Jackson uses the Iterable overload, not this one.
         */
        public Builder datasetIds(DatasetId datasetIds) {
            checkNotBuilt();
            this.datasetIds.add(datasetIds);
            return this;
        }

        @CheckReturnValue
        public GetDatasetsSynchronizedToDestinationStackRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetDatasetsSynchronizedToDestinationStackRequest(datasetIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
