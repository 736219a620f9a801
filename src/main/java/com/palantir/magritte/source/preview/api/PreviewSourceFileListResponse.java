/*
 * Carries a list of FileMetadata entries, an optional int named visited and a list of integer
 * appliedFilters, mapped to JSON under those three keys. Instances are assembled by the nested
 * Builder, either directly, via of, or during Jackson deserialization. The constructor null-checks
 * all three fields before wrapping the two lists unmodifiable. Equality covers every field, and
 * the hash is cached after its first computation. The builder defaults leave both lists empty and
 * visited absent, so building with no setters called succeeds.
 */
package com.palantir.magritte.source.preview.api;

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
@JsonDeserialize(builder = PreviewSourceFileListResponse.Builder.class)
public final class PreviewSourceFileListResponse {

    /**
     * Holds entries in the order the builder received them, wrapped unmodifiable by the
     * constructor.
     */
    private final List<FileMetadata> nodes;

    /**
     * Uses OptionalInt rather than Integer, so absence is an empty value, not null.
     */
    private final OptionalInt visited;

    /**
     * The element type is annotated Safe, while the class as a whole is Unsafe.
     */
    private final List<@Safe Integer> appliedFilters;

    /**
     * Cached hash, where zero means not yet computed.
     */
    private int memoizedHashCode;

    private PreviewSourceFileListResponse(List<FileMetadata> nodes, OptionalInt visited, List<Integer> appliedFilters) {
        validateFields(nodes, visited, appliedFilters);
        this.nodes = ConjureCollections.unmodifiableList(nodes);
        this.visited = visited;
        this.appliedFilters = ConjureCollections.unmodifiableList(appliedFilters);
    }

    @JsonProperty(value = "nodes")
    public List<FileMetadata> getNodes() {
        return nodes;
    }

    @JsonProperty(value = "visited")
    @Safe
    public OptionalInt getVisited() {
        return visited;
    }

    @JsonProperty(value = "appliedFilters")
    @Safe
    public List<Integer> getAppliedFilters() {
        return appliedFilters;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof PreviewSourceFileListResponse && equalTo((PreviewSourceFileListResponse) other));
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    private boolean equalTo(PreviewSourceFileListResponse other) {
        // Skips the list comparisons when both hashes are cached and differ, which can only happen
        // for unequal objects.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return nodes.equals(other.nodes)
                && visited.equals(other.visited)
                && appliedFilters.equals(other.appliedFilters);
    }

    @java.lang.Override
    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Worked example: empty nodes (hash 1), empty visited (hash 0) and empty filters (hash
            // 1) give 31+1 = 32, then 31*32+0 = 992, then 31*992+1 = 30753.
            int hash = 1;
            hash = 31 * hash + nodes.hashCode();
            hash = 31 * hash + visited.hashCode();
            hash = 31 * hash + appliedFilters.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @Unsafe
    public String toString() {
        // Annotated Unsafe because the node entries are printed in full.
        return "PreviewSourceFileListResponse{nodes: " + nodes + ", visited: " + visited + ", appliedFilters: " + appliedFilters + '}';
    }

    /**
     * Routes through the builder, so null arguments fail with the builder's messages instead of
     * reaching the constructor.
     */
    public static PreviewSourceFileListResponse of(List<FileMetadata> nodes, @Safe OptionalInt visited, @Safe List<Integer> appliedFilters) {
        return builder()
                .nodes(nodes)
                .visited(visited)
                .appliedFilters(appliedFilters)
                .build();
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all", "CyclomaticComplexity", "NPathComplexity", "ExecutableStatementCount"})
    private static void validateFields(List<FileMetadata> nodes, OptionalInt visited, List<Integer> appliedFilters) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, nodes, "nodes");
        // OptionalInt is an object, so an empty value passes. Only a null reference is reported
        // missing.
        missingFields = addFieldIfMissing(missingFields, visited, "visited");
        missingFields = addFieldIfMissing(missingFields, appliedFilters, "appliedFilters");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    @java.lang.SuppressWarnings(value = {"checkstyle:all"})
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized to the three fields checked.
                missingFields = new ArrayList<String>(3);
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

        /**
         * These defaults mean an empty builder yields empty lists and an empty visited, so no
         * field has to be set.
         */
        private List<FileMetadata> nodes = ConjureCollections.newList();
        @Safe
        private OptionalInt visited = OptionalInt.empty();
        private List<@Safe Integer> appliedFilters = ConjureCollections.newList();

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(PreviewSourceFileListResponse other) {
            checkNotBuilt();
            // Each setter replaces this builder's current value, so earlier additions are
            // discarded.
            nodes(other.getNodes());
            visited(other.getVisited());
            appliedFilters(other.getAppliedFilters());
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "nodes", nulls = Nulls.SKIP)
        public Builder nodes(@Nonnull Iterable<FileMetadata> nodes) {
            checkNotBuilt();
            // Replaces the list. A JSON null is skipped and keeps the prior list, while a Java
            // null throws.
            this.nodes = ConjureCollections.newList(Preconditions.checkNotNull(nodes, "nodes cannot be null"));
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public Builder addAllNodes(@Nonnull Iterable<FileMetadata> nodes) {
            checkNotBuilt();
            // Appends after any entries already present, for example after a call to from.
            ConjureCollections.addAll(this.nodes, Preconditions.checkNotNull(nodes, "nodes cannot be null"));
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public Builder nodes(FileMetadata nodes) {
            checkNotBuilt();
            // Appends one entry. Unlike the Iterable overloads, the argument is not null-checked.
            this.nodes.add(nodes);
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "visited", nulls = Nulls.SKIP)
        public Builder visited(@Nonnull @Safe OptionalInt visited) {
            checkNotBuilt();
            this.visited = Preconditions.checkNotNull(visited, "visited cannot be null");
            return this;
        }

        /**
         * Primitive overload that wraps the value as present. To clear it, pass
         * OptionalInt.empty() to the other overload.
         */
        public Builder visited(@Safe int visited) {
            checkNotBuilt();
            this.visited = OptionalInt.of(visited);
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        @JsonSetter(value = "appliedFilters", nulls = Nulls.SKIP)
        public Builder appliedFilters(@Nonnull Iterable<@Safe Integer> appliedFilters) {
            checkNotBuilt();
            // Replaces the filter list. A JSON null leaves the existing list in place.
            this.appliedFilters = ConjureCollections.newList(Preconditions.checkNotNull(appliedFilters, "appliedFilters cannot be null"));
            return this;
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public Builder addAllAppliedFilters(@Nonnull Iterable<@Safe Integer> appliedFilters) {
            checkNotBuilt();
            // Appends; for example, addAllAppliedFilters of [3] after appliedFilters(1) gives [1,
            // 3].
            ConjureCollections.addAll(this.appliedFilters, Preconditions.checkNotNull(appliedFilters, "appliedFilters cannot be null"));
            return this;
        }

        public Builder appliedFilters(@Safe int appliedFilters) {
            checkNotBuilt();
            // Appends one boxed value to the current list.
            this.appliedFilters.add(appliedFilters);
            return this;
        }

        @CheckReturnValue
        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        public PreviewSourceFileListResponse build() {
            checkNotBuilt();
            // The flag is set first, so the builder stays spent even if construction throws.
            _buildInvoked = true;
            return new PreviewSourceFileListResponse(nodes, visited, appliedFilters);
        }

        @java.lang.SuppressWarnings(value = {"checkstyle:all"})
        private void checkNotBuilt() {
            // Called at the start of every mutator and of build. It throws once build has run.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

    }

}
