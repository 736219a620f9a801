/*
 * Carries a request for one metadata key across a set of resource identifiers, as an immutable
 * value made by its Builder, which Jackson also uses for JSON and which skips unknown properties.
 * The builder gathers identifiers by replacing or adding and rejects null arguments. After build()
 * it refuses further calls. The constructor checks that both fields are present and wraps the set
 * read-only. The hash code is computed once on demand and cached, and equality uses a cached
 * mismatch as a quick rejection before comparing contents.
 */
package com.palantir.magritte.metadata.api;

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
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** The request to load metadata for multiple outputs, if present. */
@Safe
@JsonDeserialize(builder = GetBulkOutputMetadataByMetadataKeyRequest.Builder.class)
public final class GetBulkOutputMetadataByMetadataKeyRequest {
    private final Set<ResourceIdentifier> resourceIdentifiers;

    private final OutputMetadataKey metadataKey;

    /**
     * Zero means not yet computed; a value whose real hash is zero is simply recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private GetBulkOutputMetadataByMetadataKeyRequest(
            Set<ResourceIdentifier> resourceIdentifiers, OutputMetadataKey metadataKey) {
        validateFields(resourceIdentifiers, metadataKey);
        // The wrapper is a read-only view over the builder's set. Since the builder refuses
        // changes after build(), the set behind it cannot change through the builder either.
        this.resourceIdentifiers = Collections.unmodifiableSet(resourceIdentifiers);
        this.metadataKey = metadataKey;
    }

    @JsonProperty("resourceIdentifiers")
    @Safe
    public Set<ResourceIdentifier> getResourceIdentifiers() {
        return resourceIdentifiers;
    }

    @JsonProperty("metadataKey")
    public OutputMetadataKey getMetadataKey() {
        return metadataKey;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetBulkOutputMetadataByMetadataKeyRequest
                && equalTo((GetBulkOutputMetadataByMetadataKeyRequest) other));
    }

    private boolean equalTo(GetBulkOutputMetadataByMetadataKeyRequest other) {
        // Unequal cached hashes prove the values differ, so the full set comparison is skipped; if
        // either side has not cached yet, the check falls through.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return resourceIdentifiers.equals(other.resourceIdentifiers) && metadataKey.equals(other.metadataKey);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the fields as 31 * (31 * 1 + setHash) + keyHash; with setHash 2 and keyHash
            // 5 that is 31 * 33 + 5 = 1028.
            int hash = 1;
            hash = 31 * hash + resourceIdentifiers.hashCode();
            hash = 31 * hash + metadataKey.hashCode();
            result = hash;
            // Callers that race here each compute and store the same number.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        StringBuilder builder = new StringBuilder("GetBulkOutputMetadataByMetadataKeyRequest");
        builder.append("{resourceIdentifiers: ").append(resourceIdentifiers);
        builder.append(", metadataKey: ").append(metadataKey).append("}");
        return builder.toString();
    }

    /**
     * Goes through the builder, so a null set or key throws from its setter before the
     * constructor's check runs.
     */
    public static GetBulkOutputMetadataByMetadataKeyRequest of(
            @Safe Set<ResourceIdentifier> resourceIdentifiers, OutputMetadataKey metadataKey) {
        return builder()
                .resourceIdentifiers(resourceIdentifiers)
                .metadataKey(metadataKey)
                .build();
    }

    /**
     * Reports both fields in one exception when both are null. Through the builder the set starts
     * non-null, so on that path only metadataKey can be listed.
     */
    private static void validateFields(Set<ResourceIdentifier> resourceIdentifiers, OutputMetadataKey metadataKey) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, resourceIdentifiers, "resourceIdentifiers");
        missingFields = addFieldIfMissing(missingFields, metadataKey, "metadataKey");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of two covers the most names this class can report.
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
         * Starts as a set rather than null, so a request with no identifiers passes validation and
         * the add methods always have a set to add into.
         */
        private Set<@Safe ResourceIdentifier> resourceIdentifiers = ConjureCollections.newSet();

        private OutputMetadataKey metadataKey;

        private Builder() {}

        public Builder from(GetBulkOutputMetadataByMetadataKeyRequest other) {
            checkNotBuilt();
            resourceIdentifiers(other.getResourceIdentifiers());
            metadataKey(other.getMetadataKey());
            return this;
        }

        /**
         * With Nulls.SKIP, an explicit JSON null leaves the current set in place instead of
         * reaching the null check and failing.
         */
        @JsonSetter(value = "resourceIdentifiers", nulls = Nulls.SKIP)
        public Builder resourceIdentifiers(@Nonnull Iterable<@Safe ResourceIdentifier> resourceIdentifiers) {
            checkNotBuilt();
            // Replaces whatever was gathered before, so identifiers added earlier are lost if this
            // call comes after them.
            this.resourceIdentifiers = ConjureCollections.newSet(
                    Preconditions.checkNotNull(resourceIdentifiers, "resourceIdentifiers cannot be null"));
            return this;
        }

        public Builder addAllResourceIdentifiers(@Nonnull Iterable<@Safe ResourceIdentifier> resourceIdentifiers) {
            checkNotBuilt();
            // Adds to the existing set rather than replacing it; identifiers already present stay
            // once.
            ConjureCollections.addAll(
                    this.resourceIdentifiers,
                    Preconditions.checkNotNull(resourceIdentifiers, "resourceIdentifiers cannot be null"));
            return this;
        }

        public Builder resourceIdentifiers(@Safe ResourceIdentifier resourceIdentifiers) {
            checkNotBuilt();
            // Adds one identifier to the current set; an equal identifier already present is kept
            // only once.
            this.resourceIdentifiers.add(resourceIdentifiers);
            return this;
        }

        @JsonSetter("metadataKey")
        public Builder metadataKey(@Nonnull OutputMetadataKey metadataKey) {
            checkNotBuilt();
            this.metadataKey = Preconditions.checkNotNull(metadataKey, "metadataKey cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetBulkOutputMetadataByMetadataKeyRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            // Hands its own set to the instance, which wraps it rather than copying it.
            return new GetBulkOutputMetadataByMetadataKeyRequest(resourceIdentifiers, metadataKey);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
