/*
 * An immutable value holding a map of partition offsets and an optional view identifier, built
 * through a single-use Builder that Jackson also deserializes into. The builder starts with an
 * empty LinkedHashMap and Optional.empty(), so build() succeeds even if no setter was called. Its
 * setters either replace the map with a copy or merge entries into it. The constructor exposes the
 * builder's map through an unmodifiable view, and equals and hashCode use map and Optional
 * equality with a lazily cached hash.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Partition offsets and the optional view of a stream export input.
 */
@Safe
@JsonDeserialize(builder = StreamExportInputViewMetadata.Builder.class)
public final class StreamExportInputViewMetadata {
    private final Map<PartitionId, PartitionOffset> partitionOffsets;
    private final Optional<ResourceIdentifier> viewRid;
    private int memoizedHashCode;

    private StreamExportInputViewMetadata(Map<PartitionId, PartitionOffset> partitionOffsets,
            Optional<ResourceIdentifier> viewRid) {
        validateFields(partitionOffsets, viewRid);
        // The view wraps the builder's own map rather than a copy. The builder refuses every
        // setter after build(), so that map cannot change through it once this object exists.
        this.partitionOffsets = Collections.unmodifiableMap(partitionOffsets);
        this.viewRid = viewRid;
    }

    /**
     * @return The offsets that signify where streams have been exported prior to this.
     */
    @JsonProperty("partitionOffsets")
    public Map<PartitionId, PartitionOffset> getPartitionOffsets() {
        // The returned map rejects modification; callers must build a new instance to change
        // offsets.
        return partitionOffsets;
    }

    /**
     * Prior export View to export from.
     */
    @JsonProperty("viewRid")
    @Safe
    public Optional<ResourceIdentifier> getViewRid() {
        return viewRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof StreamExportInputViewMetadata && equalTo((StreamExportInputViewMetadata) other);
    }

    private boolean equalTo(StreamExportInputViewMetadata other) {
        // Differing cached hashes prove inequality; a 0 on either side means not yet computed, so
        // the fields are compared instead.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality ignores insertion order, so maps with the same entries added in a different
        // order are equal.
        return partitionOffsets.equals(other.partitionOffsets) && viewRid.equals(other.viewRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + partitionOffsets.hashCode();
            hash = 31 * hash + viewRid.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "StreamExportInputViewMetadata{partitionOffsets: " + partitionOffsets + ", viewRid: " + viewRid + "}";
    }

    public static StreamExportInputViewMetadata of(
            Map<PartitionId, PartitionOffset> partitionOffsets,
            @Safe ResourceIdentifier viewRid) {
        // Always sets a present viewRid, and a null viewRid fails the builder's null check. An
        // absent view must go through builder() instead.
        return builder().partitionOffsets(partitionOffsets).viewRid(Optional.of(viewRid)).build();
    }

    private static void validateFields(Map<PartitionId, PartitionOffset> partitionOffsets,
            Optional<ResourceIdentifier> viewRid) {
        List<String> missingFields = null;
        // Through the builder both fields are always non-null, because they start as an empty map
        // and Optional.empty() and every setter rejects null. This check therefore only guards the
        // constructor itself.
        missingFields = addFieldIfMissing(missingFields, partitionOffsets, "partitionOffsets");
        missingFields = addFieldIfMissing(missingFields, viewRid, "viewRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
        boolean _buildInvoked;
        /**
         * LinkedHashMap keeps insertion order, so toString and serialized output list partitions
         * in the order they were added.
         */
        private Map<PartitionId, PartitionOffset> partitionOffsets = new LinkedHashMap<>();
        private Optional<@Safe ResourceIdentifier> viewRid = Optional.empty();

        private Builder() {}

        public Builder from(StreamExportInputViewMetadata other) {
            checkNotBuilt();
            partitionOffsets(other.getPartitionOffsets());
            viewRid(other.getViewRid());
            return this;
        }

        /**
         * With Nulls.SKIP, an explicit JSON null is ignored and the empty default map stays,
         * instead of the null check failing.
         */
        @JsonSetter(value = "partitionOffsets", nulls = Nulls.SKIP)
        public Builder partitionOffsets(@Nonnull Map<PartitionId, PartitionOffset> partitionOffsets) {
            checkNotBuilt();
            // Replaces everything added so far with a copy of the argument, so later changes to
            // the caller's map do not reach the builder.
            this.partitionOffsets = new LinkedHashMap<>(Preconditions.checkNotNull(partitionOffsets,
                    "partitionOffsets cannot be null"));
            return this;
        }

        /**
         * Merges into the current map, and on a duplicate PartitionId the incoming offset replaces
         * the earlier one.
         */
        public Builder putAllPartitionOffsets(@Nonnull Map<PartitionId, PartitionOffset> partitionOffsets) {
            checkNotBuilt();
            this.partitionOffsets.putAll(Preconditions.checkNotNull(partitionOffsets,
                    "partitionOffsets cannot be null"));
            return this;
        }

        /**
         * Adds or overwrites a single entry; putting the same key twice keeps the last value.
         */
        public Builder partitionOffsets(PartitionId key, PartitionOffset value) {
            checkNotBuilt();
            partitionOffsets.put(key, value);
            return this;
        }

        /**
         * An explicit JSON null is skipped, leaving viewRid as Optional.empty().
         */
        @JsonSetter(value = "viewRid", nulls = Nulls.SKIP)
        public Builder viewRid(@Nonnull Optional<@Safe ResourceIdentifier> viewRid) {
            checkNotBuilt();
            this.viewRid = Preconditions.checkNotNull(viewRid, "viewRid cannot be null");
            return this;
        }

        /**
         * Convenience overload that stores the identifier wrapped in Optional.of after its null
         * check.
         */
        public Builder viewRid(@Nonnull @Safe ResourceIdentifier viewRid) {
            checkNotBuilt();
            this.viewRid = Optional.of(Preconditions.checkNotNull(viewRid, "viewRid cannot be null"));
            return this;
        }

        @CheckReturnValue
        public StreamExportInputViewMetadata build() {
            checkNotBuilt();
            // The builder is marked spent before construction, so its map cannot be altered
            // afterwards through its setters.
            _buildInvoked = true;
            return new StreamExportInputViewMetadata(partitionOffsets, viewRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
