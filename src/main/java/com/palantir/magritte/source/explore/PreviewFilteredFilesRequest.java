/*
 * Immutable request pairing an optional root FileTreeLocator with an ordered list of Filter
 * values, mapped to the JSON keys "root" and "filters" through Jackson and the nested single-use
 * Builder. The Builder defaults root to empty and filters to an empty list, and lets callers
 * replace or extend each. build passes both to the private constructor, which validates them and
 * wraps filters as an unmodifiable list. Equality compares both fields, with a shortcut on cached
 * hash codes once both sides have computed theirs.
 */
package com.palantir.magritte.source.explore;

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
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewFilteredFilesRequest.Builder.class)
public final class PreviewFilteredFilesRequest {
    private final Optional<FileTreeLocator> root;

    /**
     * Order is part of the value: List.equals and List.hashCode both depend on position, so the
     * same filters in another order form a different request.
     */
    private final List<Filter> filters;

    private int memoizedHashCode;

    private PreviewFilteredFilesRequest(Optional<FileTreeLocator> root, List<Filter> filters) {
        validateFields(root, filters);
        this.root = root;
        this.filters = ConjureCollections.unmodifiableList(filters);
    }

    @JsonProperty("root")
    public Optional<FileTreeLocator> getRoot() {
        return root;
    }

    @JsonProperty("filters")
    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewFilteredFilesRequest && equalTo((PreviewFilteredFilesRequest) other));
    }

    private boolean equalTo(PreviewFilteredFilesRequest other) {
        // differing cached hashes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Root is compared first, and && skips the filter list comparison when the roots differ.
        return root.equals(other.root) && filters.equals(other.filters);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the two field hashes with the multiplier 31; for a root hash of 5 and a
            // filters hash of 7 the result is 31 * (31 * 1 + 5) + 7 = 1123, which is then cached.
            int hash = 1;
            hash = 31 * hash + root.hashCode();
            hash = 31 * hash + filters.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "PreviewFilteredFilesRequest{"
                + "root: " + root + ", "
                + "filters: " + filters
                + "}";
    }

    /**
     * Optional.of throws on a null root and filters(Iterable) throws on a null list, so both
     * arguments must be present; an empty filter list is accepted.
     */
    public static PreviewFilteredFilesRequest of(FileTreeLocator root, List<Filter> filters) {
        return builder()
                .root(Optional.of(root))
                .filters(filters)
                .build();
    }

    /**
     * Checks every field before throwing, so when several are null the exception names all of them
     * in declaration order, for example ["root", "filters"].
     */
    private static void validateFields(Optional<FileTreeLocator> root, List<Filter> filters) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, root, "root");
        missingFields = addFieldIfMissing(missingFields, filters, "filters");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Initial capacity 2 matches the number of fields that can be reported.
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
    public static final class Builder {
        private Optional<FileTreeLocator> root = Optional.empty();

        private List<Filter> filters = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Reuses the public setters, so the copied filters go into a new list owned by this
         * Builder, and the source request is left as it was.
         */
        public Builder from(PreviewFilteredFilesRequest other) {
            checkNotBuilt();
            root(other.getRoot());
            filters(other.getFilters());
            return this;
        }

        @JsonSetter(
                value = "root",
                nulls = Nulls.SKIP)
        public Builder root(@Nonnull Optional<FileTreeLocator> root) {
            checkNotBuilt();
            this.root = Preconditions.checkNotNull(root, "root cannot be null");
            return this;
        }

        public Builder root(@Nonnull FileTreeLocator root) {
            checkNotBuilt();
            this.root = Optional.of(Preconditions.checkNotNull(root, "root cannot be null"));
            return this;
        }

        /**
         * Replaces any filters added earlier; a JSON null for "filters" is skipped and keeps the
         * current list.
         */
        @JsonSetter(
                value = "filters",
                nulls = Nulls.SKIP)
        public Builder filters(@Nonnull Iterable<Filter> filters) {
            checkNotBuilt();
            this.filters = ConjureCollections.newList(
                    Preconditions.checkNotNull(filters, "filters cannot be null"));
            return this;
        }

        public Builder addAllFilters(@Nonnull Iterable<Filter> filters) {
            checkNotBuilt();
            ConjureCollections.addAll(this.filters,
                    Preconditions.checkNotNull(filters, "filters cannot be null"));
            return this;
        }

        /**
         * Appends one Filter after those already collected, keeping insertion order.
         */
        public Builder filters(Filter filters) {
            checkNotBuilt();
            this.filters.add(filters);
            return this;
        }

        /**
         * The flag is set before construction, so even when validation throws, this Builder cannot
         * be built again.
         */
        @CheckReturnValue
        public PreviewFilteredFilesRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new PreviewFilteredFilesRequest(root, filters);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
