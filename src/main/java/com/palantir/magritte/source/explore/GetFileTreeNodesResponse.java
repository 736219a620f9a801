/*
 * Immutable response value carrying a list of FileMetadata nodes under the JSON key "nodes", built
 * only through the nested single-use Builder. The Builder collects nodes in its own list, which
 * can be replaced wholesale, extended by an iterable or extended by one element. build passes that
 * list to the constructor, which wraps it with ConjureCollections.unmodifiableList. The hash code
 * is computed on first use and cached in a field that equalTo also reads.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = GetFileTreeNodesResponse.Builder.class)
public final class GetFileTreeNodesResponse {
    private final List<FileMetadata> nodes;

    /**
     * Zero means not yet computed; hashCode fills the field lazily, so a list whose real hash is
     * zero is recomputed on every call.
     */
    private int memoizedHashCode;

    private GetFileTreeNodesResponse(List<FileMetadata> nodes) {
        validateFields(nodes);
        this.nodes = ConjureCollections.unmodifiableList(nodes);
    }

    @JsonProperty("nodes")
    public List<FileMetadata> getNodes() {
        return nodes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetFileTreeNodesResponse && equalTo((GetFileTreeNodesResponse) other));
    }

    private boolean equalTo(GetFileTreeNodesResponse other) {
        // differing cached hashes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached when either hash is still uncached or both hashes match; equal hashes do not
        // prove equality, so the full list comparison decides.
        return nodes.equals(other.nodes);
    }

    @Override
    public int hashCode() {
        // For an empty list, List.hashCode gives 1, so even an empty response caches a nonzero
        // value after the first call.
        int result = memoizedHashCode;
        if (result == 0) {
            result = nodes.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "GetFileTreeNodesResponse{"
                + "nodes: " + nodes
                + "}";
    }

    /**
     * Passes the nodes through nodes(Iterable), so a null argument fails the not-null check there.
     */
    public static GetFileTreeNodesResponse of(List<FileMetadata> nodes) {
        return builder()
                .nodes(nodes)
                .build();
    }

    private static void validateFields(List<FileMetadata> nodes) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, nodes, "nodes");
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * A mutable list owned by the Builder; the single-element and addAll setters append to it,
         * and the replacing setter swaps in a new list built from its argument.
         */
        private List<FileMetadata> nodes = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {
        }

        public Builder from(GetFileTreeNodesResponse other) {
            checkNotBuilt();
            nodes(other.getNodes());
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

        /**
         * Appends to what the Builder already holds, unlike nodes(Iterable), which discards
         * earlier entries: nodes([a]) then addAllNodes([b]) yields [a, b], while nodes([a]) then
         * nodes([b]) yields [b].
         */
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
         * After this call every Builder method throws, so the Builder's list can no longer be
         * changed through the Builder once a response exists.
         */
        @CheckReturnValue
        public GetFileTreeNodesResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetFileTreeNodesResponse(nodes);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
