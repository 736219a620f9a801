/*
 * Immutable pair of maps reporting packaging errors as lists of ExtractPackagingError, one map
 * keyed by batch extract id and one by streaming extract id. The nested Builder, also driven by
 * Jackson, gathers entries in insertion-ordered LinkedHashMaps: a whole map can be replaced,
 * merged in, or added one entry at a time. build() marks the builder spent and hands those maps to
 * the private constructor, which wraps them as unmodifiable views. The instance caches its hash
 * code, and equals uses the cache to reject unequal pairs early.
 */
package com.palantir.magritte.marketplace.api;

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
import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.magritte.streaming.api.StreamingExtractId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
    builder = PackagingErrors.Builder.class)
public final class PackagingErrors {
    private final Map<ExtractId, List<ExtractPackagingError>> extracts;

    private final Map<StreamingExtractId, List<ExtractPackagingError>> streamingExtracts;

    private PackagingErrors(
            Map<ExtractId, List<ExtractPackagingError>> extracts,
            Map<StreamingExtractId, List<ExtractPackagingError>> streamingExtracts) {
        validateFields(extracts, streamingExtracts);
        // Wraps the builder's maps without copying; later builder calls can't change them because
        // build() marks the builder spent first. The value lists themselves are stored as given.
        this.extracts = Collections.unmodifiableMap(extracts);
        this.streamingExtracts = Collections.unmodifiableMap(streamingExtracts);
    }

    @JsonProperty("extracts")
    public Map<ExtractId, List<ExtractPackagingError>> getExtracts() {
        return extracts;
    }

    @JsonProperty("streamingExtracts")
    public Map<StreamingExtractId, List<ExtractPackagingError>> getStreamingExtracts() {
        return streamingExtracts;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PackagingErrors && equalTo((PackagingErrors) other));
    }

    /**
     * 0 means not yet computed; a hash that really is 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private boolean equalTo(PackagingErrors other) {
        // Differing cached hashes prove inequality without walking the maps; a 0 on either side
        // means not cached, so the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return extracts.equals(other.extracts)
                && streamingExtracts.equals(other.streamingExtracts);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Seed 1, times 31 per field: with both maps empty (hash 0) the result is 31 * (31 * 1
            // + 0) + 0 = 961.
            result = 1;
            result = 31 * result + extracts.hashCode();
            result = 31 * result + streamingExtracts.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "PackagingErrors{extracts: " + extracts + ", streamingExtracts: " + streamingExtracts + "}";
    }

    /**
     * Goes through the builder, so a null map is rejected by the setter's check before
     * validateFields runs, and both maps are copied.
     */
    public static PackagingErrors of(
            Map<ExtractId, List<ExtractPackagingError>> extracts,
            Map<StreamingExtractId, List<ExtractPackagingError>> streamingExtracts) {
        return builder()
                .extracts(extracts)
                .streamingExtracts(streamingExtracts)
                .build();
    }

    private static void validateFields(
            Map<ExtractId, List<ExtractPackagingError>> extracts,
            Map<StreamingExtractId, List<ExtractPackagingError>> streamingExtracts) {
        List<String> missingFields = null;
        // Fields are checked in declaration order, so the exception lists missing names in that
        // order.
        missingFields = addFieldIfMissing(missingFields, extracts, "extracts");
        missingFields = addFieldIfMissing(missingFields, streamingExtracts, "streamingExtracts");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    @SuppressWarnings("HiddenField")
    public static final class Builder {
        /**
         * Starts empty, so build() with nothing set gives two empty maps rather than a
         * missing-field error.
         */
        private Map<ExtractId, List<ExtractPackagingError>> extracts = new LinkedHashMap<>();

        private Map<StreamingExtractId, List<ExtractPackagingError>> streamingExtracts =
                new LinkedHashMap<>();

        /**
         * Guards every mutator and build(); once set, the builder is spent.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces, not merges, both maps with copies of other's.
         */
        public Builder from(PackagingErrors other) {
            checkNotBuilt();
            extracts(other.getExtracts());
            streamingExtracts(other.getStreamingExtracts());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current map untouched instead of reaching the
         * null check below.
         */
        @JsonSetter(
                value = "extracts",
                nulls = Nulls.SKIP)
        public Builder extracts(@Nonnull Map<ExtractId, List<ExtractPackagingError>> extracts) {
            checkNotBuilt();
            // Copies the argument, so later changes to the caller's map don't reach the builder,
            // and discards anything set earlier.
            this.extracts = new LinkedHashMap<>(
                    Preconditions.checkNotNull(extracts, "extracts cannot be null"));
            return this;
        }

        public Builder putAllExtracts(@Nonnull Map<ExtractId, List<ExtractPackagingError>> extracts) {
            checkNotBuilt();
            // Merges into the current map; a key already present takes the argument's list.
            this.extracts.putAll(Preconditions.checkNotNull(extracts, "extracts cannot be null"));
            return this;
        }

        public Builder extracts(ExtractId key, List<ExtractPackagingError> value) {
            checkNotBuilt();
            // Key and value are stored unchecked; putting the same key again replaces the earlier
            // list rather than appending to it.
            this.extracts.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "streamingExtracts",
                nulls = Nulls.SKIP)
        public Builder streamingExtracts(
                @Nonnull Map<StreamingExtractId, List<ExtractPackagingError>> streamingExtracts) {
            checkNotBuilt();
            // Same replace-and-copy rule as extracts.
            this.streamingExtracts = new LinkedHashMap<>(
                    Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder putAllStreamingExtracts(
                @Nonnull Map<StreamingExtractId, List<ExtractPackagingError>> streamingExtracts) {
            checkNotBuilt();
            this.streamingExtracts.putAll(
                    Preconditions.checkNotNull(streamingExtracts, "streamingExtracts cannot be null"));
            return this;
        }

        public Builder streamingExtracts(
                StreamingExtractId key, List<ExtractPackagingError> value) {
            checkNotBuilt();
            // Unchecked single put, replacing any list already under that key.
            this.streamingExtracts.put(key, value);
            return this;
        }

        @CheckReturnValue
        public PackagingErrors build() {
            checkNotBuilt();
            // Set before construction, so a failing constructor still leaves the builder spent.
            _buildInvoked = true;
            return new PackagingErrors(extracts, streamingExtracts);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
