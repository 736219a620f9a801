/*
 * Holds per-file metadata keyed by FilePath plus an optional JSON node, as an immutable value that
 * callers and Jackson both create through the nested Builder. The Builder gathers entries into a
 * LinkedHashMap, and build() hands that map and the Optional to the private constructor. The
 * constructor validates them and wraps the map read-only. A Builder is single-use: once build()
 * runs, every further call on it throws. hashCode is cached after the first call, and equalTo
 * reuses the cached values to reject unequal pairs early.
 */
package com.palantir.magritte.coordinator.metadata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.api.BasicFileMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = MagritteTransactionMetadata.Builder.class)
public final class MagritteTransactionMetadata {
    private final Map<FilePath, BasicFileMetadata> metadata;
    private final Optional<JsonNode> incrementalMetadata;
    /**
     * Zero means "not yet computed", so a real hash of zero is recomputed on every call;
     * concurrent callers may each compute and store the same value.
     */
    private int memoizedHashCode;

    private MagritteTransactionMetadata(
            Map<FilePath, BasicFileMetadata> metadata,
            Optional<JsonNode> incrementalMetadata) {
        // Checks both fields before use and throws one SafeIllegalArgumentException that names
        // every missing field at once.
        validateFields(metadata, incrementalMetadata);
        // This is a read-only view of the Builder's own map, not a copy; it stays fixed because
        // the Builder rejects all calls after build().
        this.metadata = Collections.unmodifiableMap(metadata);
        this.incrementalMetadata = incrementalMetadata;
    }

    @JsonProperty("metadata")
    public Map<FilePath, BasicFileMetadata> getMetadata() {
        return metadata;
    }

    @JsonProperty("incrementalMetadata")
    public Optional<JsonNode> getIncrementalMetadata() {
        return incrementalMetadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MagritteTransactionMetadata
                && equalTo((MagritteTransactionMetadata) other));
    }

    private boolean equalTo(MagritteTransactionMetadata other) {
        // Differing cached hashes prove inequality without comparing maps; if either side is still
        // zero (uncached), the full comparison below decides.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return metadata.equals(other.metadata)
                && incrementalMetadata.equals(other.incrementalMetadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the two hashes as 31*(31*1 + metadataHash) + incrementalHash; for example,
            // hashes 2 and 5 give 31*33 + 5 = 1028.
            int hash = 1;
            hash = 31 * hash + metadata.hashCode();
            hash = 31 * hash + incrementalMetadata.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public @Unsafe String toString() {
        return "MagritteTransactionMetadata" + "{"
                + "metadata: " + metadata
                + ", incrementalMetadata: " + incrementalMetadata
                + "}";
    }

    /**
     * Optional.of rejects a null node with NullPointerException, so this factory always yields a
     * present incrementalMetadata.
     */
    public static MagritteTransactionMetadata of(
            Map<FilePath, BasicFileMetadata> metadata,
            JsonNode incrementalMetadata) {
        return builder()
                .metadata(metadata)
                .incrementalMetadata(Optional.of(incrementalMetadata))
                .build();
    }

    private static void validateFields(
            Map<FilePath, BasicFileMetadata> metadata,
            Optional<JsonNode> incrementalMetadata) {
        // Created lazily; staying null means no field was missing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        missingFields = addFieldIfMissing(missingFields, incrementalMetadata, "incrementalMetadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Returns the list it was given, or a new one on the first miss, so calls chain; for example,
     * only incrementalMetadata null yields ["incrementalMetadata"].
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<String>(2);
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
        /**
         * Set by build(); checkNotBuilt reads it so that no later mutation can reach the map the
         * built instance shares.
         */
        boolean _buildInvoked;
        private Map<FilePath, BasicFileMetadata> metadata = new LinkedHashMap<>();
        private Optional<JsonNode> incrementalMetadata = Optional.empty();

        private Builder() {}

        /**
         * Replaces both fields rather than merging; the map is copied through metadata(Map).
         */
        public Builder from(MagritteTransactionMetadata other) {
            checkNotBuilt();
            metadata(other.getMetadata());
            incrementalMetadata(other.getIncrementalMetadata());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the current value, an empty map by default, in
         * place.
         */
        @JsonSetter(value = "metadata", nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull Map<FilePath, BasicFileMetadata> metadata) {
            checkNotBuilt();
            // Copies into a fresh LinkedHashMap, which keeps insertion order, so later changes to
            // the caller's map don't leak in.
            this.metadata = new LinkedHashMap<>(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        /**
         * Merges into the current entries; on a duplicate key the incoming value wins.
         */
        public Builder putAllMetadata(@Nonnull Map<FilePath, BasicFileMetadata> metadata) {
            checkNotBuilt();
            this.metadata.putAll(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        public Builder metadata(FilePath key, BasicFileMetadata value) {
            checkNotBuilt();
            metadata.put(key, value);
            return this;
        }

        @JsonSetter(value = "incrementalMetadata", nulls = Nulls.SKIP)
        public Builder incrementalMetadata(@Nonnull Optional<? extends JsonNode> incrementalMetadata) {
            checkNotBuilt();
            // map(Function.identity()) only widens Optional<? extends JsonNode> to
            // Optional<JsonNode>; an empty Optional stays empty.
            this.incrementalMetadata = Preconditions.checkNotNull(incrementalMetadata, "incrementalMetadata cannot be null").<JsonNode>map(Function.identity());
            return this;
        }

        public Builder incrementalMetadata(@Nonnull JsonNode incrementalMetadata) {
            checkNotBuilt();
            this.incrementalMetadata = Optional.of(Preconditions.checkNotNull(incrementalMetadata, "incrementalMetadata cannot be null"));
            return this;
        }

        @CheckReturnValue
        public MagritteTransactionMetadata build() {
            checkNotBuilt();
            // The flag is set before construction, so even if validation throws, this Builder
            // can't be reused.
            _buildInvoked = true;
            return new MagritteTransactionMetadata(
                    metadata,
                    incrementalMetadata);
        }

        private void checkNotBuilt() {
            // Every mutator and build() call this first, which makes a second build() fail too.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
