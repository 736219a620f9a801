/*
 * Holds the result of a file filter: a set of file descriptions under the JSON name indices. It is
 * immutable and is built through the nested Builder or the of() shortcut, and Jackson reads JSON
 * through the same builder. Because a set backs it, duplicate descriptions collapse to one entry
 * both when building and when reading JSON.
 */
package com.palantir.magritte.coordinator.api.foundry.files.cache;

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
import com.palantir.magritte.api.FileDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = FilterResponse.Builder.class)
public final class FilterResponse {
    private final Set<FileDescription> indices;

    private int memoizedHashCode;

    private FilterResponse(Set<FileDescription> indices) {
        validateFields(indices);
        // Collections.unmodifiableSet wraps the builder's set rather than copying it; once build()
        // has run the builder rejects further changes, so the contents stay fixed.
        this.indices = Collections.unmodifiableSet(indices);
    }

    @JsonProperty("indices")
    public Set<FileDescription> getIndices() {
        return indices;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FilterResponse && equalTo((FilterResponse) other));
    }

    private boolean equalTo(FilterResponse other) {
        // Cached, differing hashes prove inequality without comparing the sets; otherwise the set
        // comparison decides.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0) {
            if (memoizedHashCode != other.memoizedHashCode) {
                return false;
            }
        }
        return indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // The hash is just the set's hash; an empty set hashes to 0, so for an empty response
            // the cache stays 0 and the value is recomputed on each call.
            result = indices.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "FilterResponse{" +"indices: " + indices + '}';
    }

    /**
     * Goes through the builder, so a null argument fails the builder's null check before
     * validateFields is reached.
     */
    public static FilterResponse of(Set<FileDescription> indices) {
        return builder().indices(indices).build();
    }

    /**
     * With a single field the missing list can only ever be [indices], and through the builder the
     * set is never null.
     */
    private static void validateFields(Set<FileDescription> indices) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, indices, "indices");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * Starts empty, so an absent or JSON-null indices value (skipped by Nulls.SKIP) yields an
         * empty response.
         */
        private Set<FileDescription> indices = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(FilterResponse other) {
            checkNotBuilt();
            indices(other.getIndices());
            return this;
        }

        /**
         * Replaces the current set; repeated descriptions in the input collapse to one entry.
         */
        @JsonSetter(
                value = "indices",
                nulls = Nulls.SKIP
        )
        public Builder indices(@Nonnull Iterable<? extends FileDescription> indices) {
            checkNotBuilt();
            this.indices = ConjureCollections.newSet(Preconditions.checkNotNull(indices, "indices cannot be null"));
            return this;
        }

        /**
         * Merges into the current set; entries already present are not added twice.
         */
        public Builder addAllIndices(@Nonnull Iterable<? extends FileDescription> indices) {
            checkNotBuilt();
            ConjureCollections.addAll(this.indices, Preconditions.checkNotNull(indices, "indices cannot be null"));
            return this;
        }

        public Builder indices(FileDescription indices) {
            checkNotBuilt();
            this.indices.add(indices);
            return this;
        }

        /**
         * @return a new FilterResponse
         * @throws IllegalArgumentException if any required field is null
         */
        @CheckReturnValue
        public FilterResponse build() {
            // Locks the builder before constructing, so it cannot produce a second response.
            checkNotBuilt();
            _buildInvoked = true;
            return new FilterResponse(indices);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
