/*
 * Wraps the result of a bulk metadata lookup: a map from resource identifier to output metadata,
 * held read-only and built through a Builder that Jackson also uses for JSON, ignoring unknown
 * properties. The builder keeps entries in a LinkedHashMap, so insertion order is the map's
 * iteration order and the order toString shows. Its methods replace, merge or put single entries,
 * and each refuses to run once build() has been called. The constructor rejects a null map, and
 * the hash code is cached after first use and reused as a quick inequality test.
 */
package com.palantir.magritte.metadata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** The bulk loaded output metadata. */
@JsonDeserialize(builder = GetBulkOutputMetadataByMetadataKeyResponse.Builder.class)
public final class GetBulkOutputMetadataByMetadataKeyResponse {
    private final Map<ResourceIdentifier, OutputMetadata> metadata;

    /**
     * Zero stands for not yet computed, so a map whose hash is zero, such as an empty one, is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private GetBulkOutputMetadataByMetadataKeyResponse(Map<ResourceIdentifier, OutputMetadata> metadata) {
        validateFields(metadata);
        // A read-only view of the builder's map; the builder rejects changes after build(), so the
        // view stays fixed.
        this.metadata = Collections.unmodifiableMap(metadata);
    }

    @JsonProperty("metadata")
    public Map<ResourceIdentifier, OutputMetadata> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetBulkOutputMetadataByMetadataKeyResponse
                && equalTo((GetBulkOutputMetadataByMetadataKeyResponse) other));
    }

    private boolean equalTo(GetBulkOutputMetadataByMetadataKeyResponse other) {
        // If both sides have cached different hashes the maps cannot be equal, so the
        // entry-by-entry comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A map's hash is the sum of its entry hashes, so equal maps filled in different
            // orders still hash alike.
            result = metadata.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GetBulkOutputMetadataByMetadataKeyResponse");
        builder.append("{metadata: ").append(metadata).append("}");
        return builder.toString();
    }

    /**
     * Passes the map to the builder's replacing setter, so the result holds its own LinkedHashMap
     * copy of the entries present at call time.
     */
    public static GetBulkOutputMetadataByMetadataKeyResponse of(Map<ResourceIdentifier, OutputMetadata> metadata) {
        return builder().metadata(metadata).build();
    }

    /**
     * Null can reach here only if the constructor is given it directly; the builder's map starts
     * empty and its setters reject null.
     */
    private static void validateFields(Map<ResourceIdentifier, OutputMetadata> metadata) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        /**
         * Starts empty, so a response with no entries is valid.
         */
        private Map<ResourceIdentifier, OutputMetadata> metadata = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(GetBulkOutputMetadataByMetadataKeyResponse other) {
            checkNotBuilt();
            metadata(other.getMetadata());
            return this;
        }

        /**
         * Nulls.SKIP keeps the existing map when the JSON carries an explicit null.
         */
        @JsonSetter(value = "metadata", nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull Map<ResourceIdentifier, OutputMetadata> metadata) {
            checkNotBuilt();
            // Copies into a fresh LinkedHashMap, discarding anything added before and detaching
            // the builder from the caller's map.
            this.metadata = new LinkedHashMap<>(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        public Builder putAllMetadata(@Nonnull Map<ResourceIdentifier, OutputMetadata> metadata) {
            checkNotBuilt();
            // Merges into the current map; a key already present takes the new value.
            this.metadata.putAll(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        public Builder metadata(ResourceIdentifier key, OutputMetadata value) {
            checkNotBuilt();
            // Puts one entry, overwriting any earlier value for the same key.
            this.metadata.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetBulkOutputMetadataByMetadataKeyResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetBulkOutputMetadataByMetadataKeyResponse(metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
