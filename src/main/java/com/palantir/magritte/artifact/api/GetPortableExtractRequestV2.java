/*
 * Immutable request holding a single required extract id, created through of, the builder, or
 * Jackson via the builder's annotated setter. The builder is single-use, the constructor rejects a
 * missing id with a SafeIllegalArgumentException naming it, and hashCode is cached for reuse in
 * equals.
 */
package com.palantir.magritte.artifact.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.ExtractId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request for the portable extract of an extract.
 */
@JsonDeserialize(builder = GetPortableExtractRequestV2.Builder.class)
@Safe
public final class GetPortableExtractRequestV2 {
    private final ExtractId extractId;

    /**
     * Lazily cached hash; 0 means not yet computed.
     */
    private int memoizedHashCode;

    private GetPortableExtractRequestV2(ExtractId extractId) {
        // Sees a null id only when build is called before extractId was set, which reports
        // missingFields [extractId].
        validateFields(extractId);
        this.extractId = extractId;
    }

    @JsonProperty("extractId")
    public ExtractId getExtractId() {
        return extractId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetPortableExtractRequestV2 && equalTo((GetPortableExtractRequestV2) other));
    }

    private boolean equalTo(GetPortableExtractRequestV2 other) {
        // Cached hashes that are both set and differ prove the requests unequal without calling
        // extractId.equals.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return extractId.equals(other.extractId);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // With one field the hash is 31 + extractId.hashCode(); if that sum wraps to 0 it is
            // recomputed on each call.
            hash = 31 * hash + extractId.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "GetPortableExtractRequestV2{"
                + "extractId: " + extractId
                + "}";
    }

    /**
     * A null id fails in the builder's setter before build is reached.
     */
    public static GetPortableExtractRequestV2 of(ExtractId extractId) {
        return builder()
                .extractId(extractId)
                .build();
    }

    private static void validateFields(ExtractId extractId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, extractId, "extractId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 matches the single field that can be missing.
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
        private ExtractId extractId;

        /**
         * Becomes true in build; later calls to from, extractId or build then fail the state
         * check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Reads through the getter and copies through the setter, so it fails after build like any
         * other mutator.
         */
        public Builder from(GetPortableExtractRequestV2 other) {
            checkNotBuilt();
            extractId(other.getExtractId());
            return this;
        }

        @JsonSetter("extractId")
        public Builder extractId(@Nonnull ExtractId extractId) {
            checkNotBuilt();
            this.extractId = Preconditions.checkNotNull(extractId, "extractId cannot be null");
            return this;
        }

        @CheckReturnValue
        public GetPortableExtractRequestV2 build() {
            checkNotBuilt();
            // Set before the constructor runs, so even a build rejected for a missing id leaves
            // the builder spent.
            this._buildInvoked = true;
            return new GetPortableExtractRequestV2(extractId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
