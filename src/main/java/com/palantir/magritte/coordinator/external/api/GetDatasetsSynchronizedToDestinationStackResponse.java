/*
 * Immutable response mapping each DatasetId to its SynchronizedDatasetMetadata, built through its
 * nested Builder, which Jackson also uses for deserialization. The builder keeps entries in a
 * LinkedHashMap, so toString and iteration follow insertion order, while equals and hashCode
 * follow the Map contract and ignore order. build() may run once; the private constructor rejects
 * a null map and exposes it only through an unmodifiable view. The class and its toString are
 * marked @Unsafe, so their text is treated as not log-safe by logsafe tooling.
 */
package com.palantir.magritte.coordinator.external.api;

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
import com.palantir.magritte.store.extract.api.DatasetId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = GetDatasetsSynchronizedToDestinationStackResponse.Builder.class)
@Unsafe
public final class GetDatasetsSynchronizedToDestinationStackResponse {
    /**
     * Unmodifiable view of the builder's LinkedHashMap; because the builder rejects calls after
     * build(), the builder can no longer change these entries.
     */
    private final Map<DatasetId, SynchronizedDatasetMetadata> synchronizedDatasetsMetadata;

    /**
     * Cached hash with 0 as "not computed". An empty map hashes to 0 under the Map contract, so an
     * empty response is rehashed on every call. A race between threads only repeats the same
     * computation.
     */
    private int memoizedHashCode;

    private GetDatasetsSynchronizedToDestinationStackResponse(Map<DatasetId, SynchronizedDatasetMetadata> synchronizedDatasetsMetadata) {
        validateFields(synchronizedDatasetsMetadata);
        this.synchronizedDatasetsMetadata = Collections.unmodifiableMap(synchronizedDatasetsMetadata);
    }

    @JsonProperty("synchronizedDatasetsMetadata")
    public Map<DatasetId, SynchronizedDatasetMetadata> getSynchronizedDatasetsMetadata() {
        return synchronizedDatasetsMetadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetDatasetsSynchronizedToDestinationStackResponse
                && equalTo((GetDatasetsSynchronizedToDestinationStackResponse) other));
    }

    private boolean equalTo(GetDatasetsSynchronizedToDestinationStackResponse other) {
        // When both hashes are cached and unequal the maps must differ, so the entry-by-entry
        // comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality ignores order: {a=m1, b=m2} equals {b=m2, a=m1}, even though their toString
        // output differs.
        return synchronizedDatasetsMetadata.equals(other.synchronizedDatasetsMetadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = synchronizedDatasetsMetadata.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetDatasetsSynchronizedToDestinationStackResponse{"
                + "synchronizedDatasetsMetadata: " + synchronizedDatasetsMetadata + "}";
    }

    /**
     * Uses the builder, so the argument is copied into a new LinkedHashMap and a null map fails in
     * checkNotNull before validateFields.
     */
    public static GetDatasetsSynchronizedToDestinationStackResponse of(
            Map<DatasetId, SynchronizedDatasetMetadata> synchronizedDatasetsMetadata) {
        return builder()
                .synchronizedDatasetsMetadata(synchronizedDatasetsMetadata)
                .build();
    }

    /**
     * Throws SafeIllegalArgumentException listing "synchronizedDatasetsMetadata" when the map is
     * null; the builder always passes a non-null map, so this only guards the constructor.
     */
    private static void validateFields(Map<DatasetId, SynchronizedDatasetMetadata> synchronizedDatasetsMetadata) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, synchronizedDatasetsMetadata, "synchronizedDatasetsMetadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only when the first missing field is found; for a present value it
     * returns prev unchanged.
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
     * Extra JSON properties are ignored rather than causing a deserialization error.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * LinkedHashMap keeps first-insertion order: put(a,m1), put(b,m2), put(a,m3) iterates as
         * a=m3, b=m2, since overwriting a key keeps its original position.
         */
        private Map<DatasetId, SynchronizedDatasetMetadata> synchronizedDatasetsMetadata = new LinkedHashMap<>();

        /**
         * Set by build(); from then on checkNotBuilt makes every mutator and any repeated build()
         * fail.
         */
        boolean _buildInvoked;

        private Builder() {
            // Use GetDatasetsSynchronizedToDestinationStackResponse.builder()
        }

        /**
         * Replaces all current entries with a copy of other's map; nothing accumulated earlier
         * survives.
         */
        public Builder from(GetDatasetsSynchronizedToDestinationStackResponse other) {
            checkNotBuilt();
            synchronizedDatasetsMetadata(other.getSynchronizedDatasetsMetadata());
            return this;
        }

        /**
         * A JSON null skips this setter, leaving the current map (empty by default) in place; a
         * non-null argument is copied, discarding previous entries.
         */
        @JsonSetter(value = "synchronizedDatasetsMetadata", nulls = Nulls.SKIP)
        public Builder synchronizedDatasetsMetadata(
                @Nonnull Map<DatasetId, SynchronizedDatasetMetadata> synchronizedDatasetsMetadata) {
            checkNotBuilt();
            this.synchronizedDatasetsMetadata = new LinkedHashMap<>(Preconditions.checkNotNull(
                    synchronizedDatasetsMetadata, "synchronizedDatasetsMetadata cannot be null"));
            return this;
        }

        /**
         * Merges into the current map; for a key already present, the incoming value wins and the
         * key keeps its original position.
         */
        public Builder putAllSynchronizedDatasetsMetadata(
                @Nonnull Map<DatasetId, SynchronizedDatasetMetadata> synchronizedDatasetsMetadata) {
            checkNotBuilt();
            this.synchronizedDatasetsMetadata.putAll(Preconditions.checkNotNull(
                    synchronizedDatasetsMetadata, "synchronizedDatasetsMetadata cannot be null"));
            return this;
        }

        /**
         * Single-entry put used by Java callers; a repeated key overwrites the earlier value.
         * Jackson binds only the whole-map setter.
         */
        public Builder synchronizedDatasetsMetadata(DatasetId key, SynchronizedDatasetMetadata value) {
            checkNotBuilt();
            this.synchronizedDatasetsMetadata.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetDatasetsSynchronizedToDestinationStackResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetDatasetsSynchronizedToDestinationStackResponse(synchronizedDatasetsMetadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
