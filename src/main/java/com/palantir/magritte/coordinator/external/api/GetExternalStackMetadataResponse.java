/*
 * Maps each StackRid to its ExternalStackMetadata in an immutable, JSON-mapped response built only
 * through the nested Builder. The builder collects entries in a LinkedHashMap, so getMetadata and
 * toString follow insertion order. build() passes that map to the private constructor, which
 * rejects null and wraps it read-only. The class carries the logsafe Unsafe marker, and toString
 * prints every entry.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetExternalStackMetadataResponse.Builder.class)
public final class GetExternalStackMetadataResponse {
    private final Map<StackRid, ExternalStackMetadata> metadata;

    /**
     * Cached hashCode where 0 means not computed; an empty map hashes to 0 and is therefore
     * rehashed on every call.
     */
    private int memoizedHashCode;

    private GetExternalStackMetadataResponse(Map<StackRid, ExternalStackMetadata> metadata) {
        validateFields(metadata);
        // Wraps the builder's map without copying; the builder's build flag keeps it from changing
        // afterwards.
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    @JsonProperty(value = "metadata")
    public Map<StackRid, ExternalStackMetadata> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetExternalStackMetadataResponse
                        && equalTo((GetExternalStackMetadataResponse) other));
    }

    private boolean equalTo(GetExternalStackMetadataResponse other) {
        // A mismatch between two computed hashes settles inequality early; otherwise the maps are
        // compared by their mappings.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = metadata.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetExternalStackMetadataResponse{" + "metadata: " + metadata + "}";
    }

    public static GetExternalStackMetadataResponse of(Map<StackRid, ExternalStackMetadata> metadata) {
        // The builder's setter copies the argument into a new LinkedHashMap and rejects null.
        return builder().metadata(metadata).build();
    }

    private static void validateFields(Map<StackRid, ExternalStackMetadata> metadata) {
        List<String> missingFields = null;
        // Only a null map adds "metadata" to the list, producing an exception that names it; an
        // empty map passes.
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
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
         * Whether {@link #build} has been called on this builder
         */
        boolean _buildInvoked;

        /**
         * Default empty map, so building with no entries yields an empty response rather than a
         * validation failure.
         */
        private Map<StackRid, ExternalStackMetadata> metadata = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(GetExternalStackMetadataResponse other) {
            checkNotBuilt();
            // Replaces this builder's map with a copy of other's entries, dropping anything added
            // before.
            metadata(other.getMetadata());
            return this;
        }

        /**
         * A JSON null for "metadata" is skipped, leaving the empty default.
         */
        @JsonSetter(value = "metadata", nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull Map<StackRid, ExternalStackMetadata> metadata) {
            checkNotBuilt();
            // Replaces all earlier entries; putAllMetadata and the key-value overload add to them
            // instead.
            this.metadata = new LinkedHashMap<>(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        public Builder putAllMetadata(@Nonnull Map<StackRid, ExternalStackMetadata> metadata) {
            checkNotBuilt();
            // Matching keys are overwritten in place: if A was inserted first, putting A again
            // changes its value but keeps it first in iteration.
            this.metadata.putAll(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        public Builder metadata(StackRid key, ExternalStackMetadata value) {
            checkNotBuilt();
            this.metadata.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetExternalStackMetadataResponse build() {
            checkNotBuilt();
            // Marked before construction, so a failed validation still leaves this builder closed.
            _buildInvoked = true;
            return new GetExternalStackMetadataResponse(metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
