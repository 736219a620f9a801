/*
 * An immutable request holding the set of source identifiers whose usage restrictions are fetched
 * in one call. It is built through Builder, through of(), or by Jackson during JSON
 * deserialization. The builder collects identifiers in a mutable set, and build() passes that set
 * to the private constructor, which checks it is non-null and wraps it read-only. Equality and
 * hashing depend only on the set, and the hash is cached after first use. Each builder builds
 * once; every later call on it throws.
 */
package com.palantir.magritte.source.imports.api;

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
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = BulkGetUsageRestrictionsForSourcesRequest.Builder.class)
public final class BulkGetUsageRestrictionsForSourcesRequest {
    /**
     * This is a read-only view over the builder's set. It stays fixed because the builder refuses
     * all mutation after build().
     */
    private final Set<SourceId> sourceRids;

    private BulkGetUsageRestrictionsForSourcesRequest(Set<SourceId> sourceRids) {
        // Validation runs before wrapping, so a null set fails with a SafeIllegalArgumentException
        // that names sourceRids, not a NullPointerException from unmodifiableSet.
        validateFields(sourceRids);
        this.sourceRids = Collections.unmodifiableSet(sourceRids);
    }

    @JsonProperty("sourceRids")
    public Set<SourceId> getSourceRids() {
        return sourceRids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BulkGetUsageRestrictionsForSourcesRequest
                        && equalTo((BulkGetUsageRestrictionsForSourcesRequest) other));
    }

    private boolean equalTo(BulkGetUsageRestrictionsForSourcesRequest other) {
        // If both hashes are cached and differ, the sets cannot be equal, so the full comparison
        // is skipped. A side still at 0 always falls through to the comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceRids.equals(other.sourceRids);
    }

    /**
     * Zero means the hash has not been computed yet. An empty set hashes to 0, so its hash is
     * recomputed on every call, with the same result each time.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = sourceRids.hashCode();
            // There is no locking, so concurrent callers may each compute and store the hash, but
            // all of them store the same value.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "BulkGetUsageRestrictionsForSourcesRequest{sourceRids: " + sourceRids + "}";
    }

    /**
     * A null argument fails the builder's check with "sourceRids cannot be null" before
     * validateFields is reached.
     */
    public static BulkGetUsageRestrictionsForSourcesRequest of(Set<SourceId> sourceRids) {
        return builder().sourceRids(sourceRids).build();
    }

    private static void validateFields(Set<SourceId> sourceRids) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceRids, "sourceRids");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @SuppressWarnings("CyclomaticComplexity")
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
     * Unknown JSON properties are ignored, so payloads with extra fields still deserialize.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Set<SourceId> sourceRids;

        @SuppressWarnings("UnnecessaryParentheses")
        private Builder() {
            // The set starts empty, so building without setting anything, or reading JSON that
            // omits sourceRids, gives an empty set rather than a validation failure.
            sourceRids = ConjureCollections.newSet();
        }

        public Builder from(BulkGetUsageRestrictionsForSourcesRequest other) {
            checkNotBuilt();
            sourceRids(other.getSourceRids());
            return this;
        }

        /**
         * This replaces the current contents rather than merging into them. A JSON null is skipped
         * and the existing set is kept, while a direct null argument throws.
         */
        @JsonSetter(value = "sourceRids", nulls = Nulls.SKIP)
        public Builder sourceRids(@Nonnull Iterable<SourceId> sourceRids) {
            checkNotBuilt();
            this.sourceRids = ConjureCollections.newSet(Preconditions.checkNotNull(sourceRids, "sourceRids cannot be null"));
            return this;
        }

        /**
         * Merges into the current set. Because the target is a set, identifiers already present
         * are not added twice.
         */
        public Builder addAllSourceRids(@Nonnull Iterable<SourceId> sourceRids) {
            checkNotBuilt();
            ConjureCollections.addAll(this.sourceRids, Preconditions.checkNotNull(sourceRids, "sourceRids cannot be null"));
            return this;
        }

        public Builder sourceRids(SourceId sourceRids) {
            checkNotBuilt();
            this.sourceRids.add(sourceRids);
            return this;
        }

        @CheckReturnValue
        public BulkGetUsageRestrictionsForSourcesRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so this builder cannot be reused even if
            // validation throws.
            _buildInvoked = true;
            return new BulkGetUsageRestrictionsForSourcesRequest(sourceRids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Every mutator and build() check this flag. Once it is true, each of them throws "Build
         * has already been called".
         */
        boolean _buildInvoked;
    }
}
