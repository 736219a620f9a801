/*
 * Immutable response carrying the FileMetadata nodes of a filtered preview, an optional int named
 * visited and a list of integers under "appliedFilters", mapped to JSON through Jackson and the
 * nested single-use Builder. The Builder starts from an empty node list, an empty OptionalInt and
 * an empty integer list, and its setters replace or append to these. build hands all three to the
 * constructor, which checks for nulls and wraps both lists as unmodifiable. Equality and hashing
 * cover all three fields, and the hash is cached after its first computation.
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
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = PreviewFilteredFilesResponse.Builder.class)
public final class PreviewFilteredFilesResponse {
    private final List<FileMetadata> nodes;

    /**
     * OptionalInt rather than Integer, so absence is OptionalInt.empty() and never null once
     * built; a JSON null for "visited" leaves the Builder's empty default.
     */
    private final OptionalInt visited;

    private final List<Integer> appliedFilters;

    private int memoizedHashCode;

    private PreviewFilteredFilesResponse(
            List<FileMetadata> nodes, OptionalInt visited, List<Integer> appliedFilters) {
        validateFields(nodes, visited, appliedFilters);
        this.nodes = ConjureCollections.unmodifiableList(nodes);
        this.visited = visited;
        this.appliedFilters = ConjureCollections.unmodifiableList(appliedFilters);
    }

    @JsonProperty("nodes")
    public List<FileMetadata> getNodes() {
        return nodes;
    }

    /**
     * The logsafe Safe markers on this getter and on appliedFilters mark these two fields as
     * log-safe, unlike the class as a whole, which is marked Unsafe.
     */
    @Safe
    @JsonProperty("visited")
    public OptionalInt getVisited() {
        return visited;
    }

    @Safe
    @JsonProperty("appliedFilters")
    public List<Integer> getAppliedFilters() {
        return appliedFilters;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewFilteredFilesResponse
                        && equalTo((PreviewFilteredFilesResponse) other));
    }

    private boolean equalTo(PreviewFilteredFilesResponse other) {
        // differing cached hashes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Fields are compared in declaration order and && stops at the first mismatch, so
        // different node lists end the check without looking at the other two fields.
        return nodes.equals(other.nodes)
                && visited.equals(other.visited)
                && appliedFilters.equals(other.appliedFilters);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the three field hashes with the multiplier 31; for hashes 1, 2 and 3 it gives
            // 31 * (31 * (31 + 1) + 2) + 3 = 30817. An empty OptionalInt contributes 0, and a
            // present one contributes its int value.
            int hash = 1;
            hash = 31 * hash + nodes.hashCode();
            hash = 31 * hash + visited.hashCode();
            hash = 31 * hash + appliedFilters.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "PreviewFilteredFilesResponse{"
                + "nodes: " + nodes + ", "
                + "visited: " + visited + ", "
                + "appliedFilters: " + appliedFilters
                + "}";
    }

    /**
     * Each argument passes through the matching Builder setter, so a null list or a null
     * OptionalInt fails that setter's not-null check before build runs.
     */
    public static PreviewFilteredFilesResponse of(
            List<FileMetadata> nodes, @Safe OptionalInt visited, @Safe List<Integer> appliedFilters) {
        return builder()
                .nodes(nodes)
                .visited(visited)
                .appliedFilters(appliedFilters)
                .build();
    }

    /**
     * Reports every null field at once; the OptionalInt is checked like the lists, so a null
     * visited would appear in missingFields alongside any missing list.
     */
    private static void validateFields(List<FileMetadata> nodes, OptionalInt visited, List<Integer> appliedFilters) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, nodes, "nodes");
        missingFields = addFieldIfMissing(missingFields, visited, "visited");
        missingFields = addFieldIfMissing(missingFields, appliedFilters, "appliedFilters");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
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
        private List<FileMetadata> nodes = ConjureCollections.newList();

        @Safe
        private OptionalInt visited = OptionalInt.empty();

        /**
         * The element-level Safe annotation marks each integer in the list as log-safe, not just
         * the list itself.
         */
        private List<@Safe Integer> appliedFilters = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies all three fields through the replacing setters, discarding anything this Builder
         * collected before.
         */
        public Builder from(PreviewFilteredFilesResponse other) {
            checkNotBuilt();
            nodes(other.getNodes());
            visited(other.getVisited());
            appliedFilters(other.getAppliedFilters());
            return this;
        }

        @JsonSetter(
                value = "nodes",
                nulls = Nulls.SKIP)
        public Builder nodes(@Nonnull Iterable<FileMetadata> nodes) {
            checkNotBuilt();
            this.nodes = ConjureCollections.newList(
                    Preconditions.checkNotNull(nodes, "nodes cannot be null"));
            return this;
        }

        public Builder addAllNodes(@Nonnull Iterable<FileMetadata> nodes) {
            checkNotBuilt();
            ConjureCollections.addAll(this.nodes,
                    Preconditions.checkNotNull(nodes, "nodes cannot be null"));
            return this;
        }

        public Builder nodes(FileMetadata nodes) {
            checkNotBuilt();
            this.nodes.add(nodes);
            return this;
        }

        /**
         * Accepts a ready-made OptionalInt, including an empty one that clears an earlier value;
         * the int overload below always makes the value present.
         */
        @JsonSetter(
                value = "visited",
                nulls = Nulls.SKIP)
        public Builder visited(@Nonnull @Safe OptionalInt visited) {
            checkNotBuilt();
            this.visited = Preconditions.checkNotNull(visited, "visited cannot be null");
            return this;
        }

        /**
         * Sets visited to present: visited(0) yields OptionalInt.of(0), which differs from empty
         * in equals and toString, though both hash to 0.
         */
        public Builder visited(@Safe int visited) {
            checkNotBuilt();
            this.visited = OptionalInt.of(visited);
            return this;
        }

        @JsonSetter(
                value = "appliedFilters",
                nulls = Nulls.SKIP)
        public Builder appliedFilters(@Nonnull Iterable<@Safe Integer> appliedFilters) {
            checkNotBuilt();
            this.appliedFilters = ConjureCollections.newList(
                    Preconditions.checkNotNull(appliedFilters, "appliedFilters cannot be null"));
            return this;
        }

        /**
         * Appends to the integers already collected, whereas appliedFilters(Iterable) replaces
         * them; appliedFilters(1) then addAllAppliedFilters([2, 3]) yields [1, 2, 3].
         */
        public Builder addAllAppliedFilters(@Nonnull Iterable<@Safe Integer> appliedFilters) {
            checkNotBuilt();
            ConjureCollections.addAll(this.appliedFilters,
                    Preconditions.checkNotNull(appliedFilters, "appliedFilters cannot be null"));
            return this;
        }

        public Builder appliedFilters(@Safe int appliedFilters) {
            checkNotBuilt();
            this.appliedFilters.add(appliedFilters);
            return this;
        }

        /**
         * Marks the Builder as used before constructing, so a second build or any setter call
         * throws even if this build failed validation.
         */
        @CheckReturnValue
        public PreviewFilteredFilesResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new PreviewFilteredFilesResponse(nodes, visited, appliedFilters);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
