/*
 * Describes a dataset's synchronization state with three fields. They are a set of project
 * identifiers it may be synchronized from, per-branch run metadata keyed by branch name, and a
 * count of branches not visible. The nested Builder accumulates the two collections in mutable
 * containers and records the count together with a separate flag. build() locks the builder,
 * checks that the count was set explicitly, then hands the containers to the private constructor,
 * which rejects null collections and wraps them as unmodifiable. Equality covers all three fields,
 * using a cached hash as a shortcut.
 */
package com.palantir.magritte.coordinator.external.api;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SynchronizedDatasetMetadata.Builder.class)
@Unsafe
public final class SynchronizedDatasetMetadata {
    private final Set<ProjectRid> synchronizableFromProjectRids;

    private final Map<String, SynchronizedBranchMetadata> synchronizedBranchesMetadata;

    /**
     * A primitive, so it can never be null. Whether it was supplied is tracked in the builder
     * instead.
     */
    private final int notVisibleBranchCount;

    /**
     * Cached hash, where 0 means not yet computed. A value whose hash really is 0 is recomputed on
     * every call.
     */
    private int memoizedHashCode;

    private SynchronizedDatasetMetadata(Set<ProjectRid> synchronizableFromProjectRids, Map<String, SynchronizedBranchMetadata> synchronizedBranchesMetadata, int notVisibleBranchCount) {
        validateFields(synchronizableFromProjectRids, synchronizedBranchesMetadata);
        // Collections.unmodifiableSet wraps without copying. The builder still references these
        // containers but rejects every call once build() has run, so the wrapped contents do not
        // change through it.
        this.synchronizableFromProjectRids = Collections.unmodifiableSet(synchronizableFromProjectRids);
        this.synchronizedBranchesMetadata = Collections.unmodifiableMap(synchronizedBranchesMetadata);
        this.notVisibleBranchCount = notVisibleBranchCount;

    }

    @JsonProperty("synchronizableFromProjectRids")
    public Set<ProjectRid> getSynchronizableFromProjectRids() {
        return synchronizableFromProjectRids;
    }

    @JsonProperty("synchronizedBranchesMetadata")
    public Map<String, SynchronizedBranchMetadata> getSynchronizedBranchesMetadata() {
        return synchronizedBranchesMetadata;
    }

    @JsonProperty("notVisibleBranchCount")    @Safe
    public int getNotVisibleBranchCount() {
        return notVisibleBranchCount;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SynchronizedDatasetMetadata && equalTo((SynchronizedDatasetMetadata) other));
    }

    private boolean equalTo(SynchronizedDatasetMetadata other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality delegates to each SynchronizedBranchMetadata's equals. Branch entries whose
        // timestamps are the same instant in different offsets therefore compare equal.
        return synchronizableFromProjectRids.equals(other.synchronizableFromProjectRids)
                && synchronizedBranchesMetadata.equals(other.synchronizedBranchesMetadata)
                && notVisibleBranchCount == other.notVisibleBranchCount;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + synchronizableFromProjectRids.hashCode();
            hash = 31 * hash + synchronizedBranchesMetadata.hashCode();
            // The count is added as its plain int value. For example, an empty set and an empty
            // map (each hash 0) with a count of 3 give 1 → 31 → 961 → 29794.
            hash = 31 * hash + notVisibleBranchCount;
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "SynchronizedDatasetMetadata{"
                + "synchronizableFromProjectRids: " + synchronizableFromProjectRids
                + ", synchronizedBranchesMetadata: " + synchronizedBranchesMetadata
                + ", notVisibleBranchCount: " + notVisibleBranchCount
        + "}";
    }

    public static SynchronizedDatasetMetadata of(Set<ProjectRid> synchronizableFromProjectRids, Map<String, SynchronizedBranchMetadata> synchronizedBranchesMetadata, @Safe int notVisibleBranchCount) {
        return builder()
                .synchronizableFromProjectRids(synchronizableFromProjectRids)
                .synchronizedBranchesMetadata(synchronizedBranchesMetadata)
                .notVisibleBranchCount(notVisibleBranchCount)
                .build();
    }

    /**
     * The count is not checked here because an int cannot be null. Its presence is enforced in the
     * builder before this constructor runs.
     */
    private static void validateFields(Set<ProjectRid> synchronizableFromProjectRids, Map<String, SynchronizedBranchMetadata> synchronizedBranchesMetadata) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, synchronizableFromProjectRids, "synchronizableFromProjectRids");
        missingFields = addFieldIfMissing(missingFields, synchronizedBranchesMetadata, "synchronizedBranchesMetadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
        /**
         * The empty defaults mean a builder that never touches a collection builds with an empty
         * one. Only the count must be set.
         */
        private Set<ProjectRid> synchronizableFromProjectRids = ConjureCollections.newSet();

        /**
         * LinkedHashMap keeps entries in insertion order, which toString follows. Putting a branch
         * key that is already present replaces its value.
         */
        private Map<String, SynchronizedBranchMetadata> synchronizedBranchesMetadata = new LinkedHashMap<>();

        @Safe
        private int notVisibleBranchCount;

        /**
         * Tells an explicit 0 apart from the int default, since notVisibleBranchCount alone cannot
         * show whether it was set.
         */
        private boolean _notVisibleBranchCountInitialized = false;

        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Sets all three fields, including the count flag, so a builder filled from an existing
         * value builds without further calls.
         */
        public Builder from(SynchronizedDatasetMetadata other) {
            checkNotBuilt();
            synchronizableFromProjectRids(other.getSynchronizableFromProjectRids());
            synchronizedBranchesMetadata(other.getSynchronizedBranchesMetadata());
            notVisibleBranchCount(other.getNotVisibleBranchCount());
            return this;
        }

        /**
         * Nulls.SKIP leaves the current set in place when the JSON carries null, so the result
         * keeps an empty set.
         */
        @JsonSetter(value = "synchronizableFromProjectRids", nulls = Nulls.SKIP)
        public Builder synchronizableFromProjectRids(@Nonnull Iterable<ProjectRid> synchronizableFromProjectRids) {
            checkNotBuilt();
            // Replaces the accumulated set. Because the container is a set, adding the same
            // ProjectRid twice through any setter keeps one element.
            this.synchronizableFromProjectRids = ConjureCollections.newSet(Preconditions.checkNotNull(synchronizableFromProjectRids, "synchronizableFromProjectRids cannot be null"));
            return this;
        }

        public Builder addAllSynchronizableFromProjectRids(@Nonnull Iterable<ProjectRid> synchronizableFromProjectRids) {
            checkNotBuilt();
            ConjureCollections.addAll(this.synchronizableFromProjectRids, Preconditions.checkNotNull(synchronizableFromProjectRids, "synchronizableFromProjectRids cannot be null"));
            return this;
        }

        public Builder synchronizableFromProjectRids(ProjectRid synchronizableFromProjectRids) {
            checkNotBuilt();
            this.synchronizableFromProjectRids.add(synchronizableFromProjectRids);
            return this;
        }

        @JsonSetter(value = "synchronizedBranchesMetadata", nulls = Nulls.SKIP)
        public Builder synchronizedBranchesMetadata(@Nonnull Map<String, SynchronizedBranchMetadata> synchronizedBranchesMetadata) {
            checkNotBuilt();
            // Copies into a fresh LinkedHashMap in the source map's order. Later changes to the
            // caller's map do not reach this builder.
            this.synchronizedBranchesMetadata = new LinkedHashMap<>(Preconditions.checkNotNull(synchronizedBranchesMetadata, "synchronizedBranchesMetadata cannot be null"));
            return this;
        }

        public Builder putAllSynchronizedBranchesMetadata(@Nonnull Map<String, SynchronizedBranchMetadata> synchronizedBranchesMetadata) {
            checkNotBuilt();
            // Merges into the existing entries. A key that is already present takes the new value.
            this.synchronizedBranchesMetadata.putAll(Preconditions.checkNotNull(synchronizedBranchesMetadata, "synchronizedBranchesMetadata cannot be null"));
            return this;
        }

        public Builder synchronizedBranchesMetadata(String key, SynchronizedBranchMetadata value) {
            checkNotBuilt();
            this.synchronizedBranchesMetadata.put(key, value);
            return this;
        }

        /**
         * Has no nulls setting because the parameter is a primitive. The flag set here is what
         * lets build() accept a value of 0.
         */
        @JsonSetter("notVisibleBranchCount")
        public Builder notVisibleBranchCount(@Safe int notVisibleBranchCount) {
            checkNotBuilt();
            this.notVisibleBranchCount = notVisibleBranchCount;
            this._notVisibleBranchCountInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Uses the boolean overload below, which records the name when the flag is false.
            missingFields = addFieldIfMissing(missingFields, _notVisibleBranchCountInitialized, "notVisibleBranchCount");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * An overload of the outer class's null-based check that works from an initialization
         * flag, since primitives have no null.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public SynchronizedDatasetMetadata build() {
            checkNotBuilt();
            // Locked before validation, so a build that fails because the count was never set
            // still leaves this builder unusable, and a new builder is needed.
            _buildInvoked = true;
            // Must run before construction. The count is passed on as a plain int, and past this
            // point a 0 could not be told apart from a count that was never set.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new SynchronizedDatasetMetadata(synchronizableFromProjectRids, synchronizedBranchesMetadata, notVisibleBranchCount);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
