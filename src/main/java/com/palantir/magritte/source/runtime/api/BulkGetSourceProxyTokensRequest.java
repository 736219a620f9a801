/*
 * Immutable request that wraps one set of source ids and is read and written as JSON through the
 * getter and the nested Builder. The Builder accumulates ids into a set, replacing or extending
 * it, and build() passes that set to the private constructor. The constructor rejects a null set
 * and exposes it read-only. Equality and the cached hash depend only on the set, and each Builder
 * can build once.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = BulkGetSourceProxyTokensRequest.Builder.class)
public final class BulkGetSourceProxyTokensRequest {
    private final Set<SourceId> sourceIds;

    private BulkGetSourceProxyTokensRequest(Set<SourceId> sourceIds) {
        validateFields(sourceIds);
        // Unmodifiable view over the Builder's set rather than a copy; the Builder is locked after
        // build(), so the view does not change through it.
        this.sourceIds = Collections.unmodifiableSet(sourceIds);
    }

    /**
     * The list of source IDs to fetch proxy tokens for.
     */
    @JsonProperty("sourceIds")
    public Set<SourceId> getSourceIds() {
        return sourceIds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof BulkGetSourceProxyTokensRequest
                && equalTo((BulkGetSourceProxyTokensRequest) other);
    }

    /**
     * Zero means "not computed yet". Set.hashCode is the sum of element hashes, so an empty set
     * hashes to 0 and is recomputed on every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(BulkGetSourceProxyTokensRequest other) {
        // Two cached, differing hashes prove inequality without comparing the sets.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceIds.equals(other.sourceIds);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = sourceIds.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "BulkGetSourceProxyTokensRequest{" + "sourceIds: " + sourceIds + "}";
    }

    /**
     * Goes through the Builder, so the ids are copied into a new set and a null argument fails
     * with "sourceIds cannot be null".
     */
    public static BulkGetSourceProxyTokensRequest of(Set<SourceId> sourceIds) {
        return builder().sourceIds(sourceIds).build();
    }

    private static void validateFields(@Nullable Set<SourceId> sourceIds) {
        List<String> missingFields = null;
        // Through the Builder the set starts non-null, so this only fires when null reaches the
        // constructor some other way.
        missingFields = addFieldIfMissing(missingFields, sourceIds, "sourceIds");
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
         * An empty default means a request built with no ids, or JSON without the key, holds an
         * empty set.
         */
        private Set<SourceId> sourceIds = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(BulkGetSourceProxyTokensRequest other) {
            checkNotBuilt();
            sourceIds(other.getSourceIds());
            return this;
        }

        /**
         * The list of source IDs to fetch proxy tokens for.
         */
        @JsonSetter(
                value = "sourceIds",
                nulls = Nulls.SKIP)
        public Builder sourceIds(@Nonnull Iterable<? extends SourceId> sourceIds) {
            checkNotBuilt();
            // Replaces the current set with a fresh copy; a JSON null is skipped, while a direct
            // null throws.
            this.sourceIds = ConjureCollections.newSet(Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        /**
         * The list of source IDs to fetch proxy tokens for.
         */
        public Builder addAllSourceIds(@Nonnull Iterable<? extends SourceId> sourceIds) {
            checkNotBuilt();
            // Extends the existing set, and duplicate ids collapse into one entry.
            ConjureCollections.addAll(this.sourceIds, Preconditions.checkNotNull(sourceIds, "sourceIds cannot be null"));
            return this;
        }

        public Builder sourceIds(SourceId sourceIds) {
            checkNotBuilt();
            // Appends a single id; adding one already present changes nothing.
            this.sourceIds.add(sourceIds);
            return this;
        }

        @CheckReturnValue
        public BulkGetSourceProxyTokensRequest build() {
            checkNotBuilt();
            // Locks the Builder before construction, so the built object can keep a view of this
            // same set.
            _buildInvoked = true;
            return new BulkGetSourceProxyTokensRequest(this.sourceIds);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
