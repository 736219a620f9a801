/*
 * Holds an immutable response carrying a set of metadata entries, built directly or by Jackson
 * through the nested Builder. The Builder gathers entries in a mutable set. A single build() call
 * passes that set to the private constructor, which checks it for null and wraps it read-only. The
 * hash is cached after first use, and equals reuses it to reject unequal pairs early.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Response object for GetBulkMetadata.
 */
@Unsafe
@JsonDeserialize(builder = GetBulkMetadataResponse.Builder.class)
public final class GetBulkMetadataResponse {
    /**
     * Read-only view over the builder's set, not a copy. It stays unchanged because the builder
     * rejects all calls after build().
     */
    private final Set<Metadata> metadata;

    /**
     * Cache for hashCode(); zero marks it as not yet computed.
     */
    private int memoizedHashCode;

    private GetBulkMetadataResponse(Set<Metadata> metadata) {
        validateFields(metadata);
        this.metadata = Collections.unmodifiableSet(metadata);
        this.memoizedHashCode = 0;
    }

    @JsonProperty("metadata")
    public Set<Metadata> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof GetBulkMetadataResponse && equalTo((GetBulkMetadataResponse) other));
    }

    private boolean equalTo(GetBulkMetadataResponse other) {
        // When both sides have a cached hash and the two differ, the sets cannot be equal, so the
        // set comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With a single field, the set's own hash is used directly, without the 31-multiplier
            // mixing of the two-field types.
            result = metadata.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetBulkMetadataResponse{" + "metadata: " + metadata + "}";
    }

    /**
     * Routes through the builder, which builds its own set from the argument before build() wraps
     * it.
     */
    public static GetBulkMetadataResponse of(Set<Metadata> metadata) {
        return builder().metadata(metadata).build();
    }

    private static void validateFields(Set<Metadata> metadata) {
        List<String> missingFields = null;
        // metadata is the sole required field. The builder defaults it to an empty set, so a build
        // with no entries still passes.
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
         * Starts empty, so a missing or JSON-null "metadata" yields a response with no entries.
         */
        private Set<Metadata> metadata = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reuses the metadata setter, so the copied entries go into a fresh set owned by this
         * builder.
         */
        public Builder from(GetBulkMetadataResponse other) {
            checkNotBuilt();
            metadata(other.getMetadata());
            return this;
        }

        @JsonSetter(
                value = "metadata",
                nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull Iterable<Metadata> metadata) {
            checkNotBuilt();
            // Replaces earlier entries; addAllMetadata merges instead.
            this.metadata = ConjureCollections.newSet(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        public Builder addAllMetadata(@Nonnull Iterable<Metadata> metadata) {
            checkNotBuilt();
            // Adds into the existing set, so an entry equal to one already held is kept once.
            ConjureCollections.addAll(this.metadata,
                    Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        public Builder metadata(Metadata metadata) {
            checkNotBuilt();
            this.metadata.add(metadata);
            return this;
        }

        @CheckReturnValue
        public GetBulkMetadataResponse build() {
            checkNotBuilt();
            // Marked before construction, so a failed build also leaves this builder unusable.
            _buildInvoked = true;
            return new GetBulkMetadataResponse(metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
