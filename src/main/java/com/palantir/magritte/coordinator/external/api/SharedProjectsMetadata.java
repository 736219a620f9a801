/*
 * Holds an immutable pair of collections: a map from project RID to SharedProjectMetadata, and a
 * set of project RIDs listed as not visible. The nested Builder starts both collections empty, and
 * setters either replace, merge into or add single entries to them; Jackson uses the same builder
 * and skips JSON nulls. build() passes the builder's collections to the private constructor, which
 * wraps them in unmodifiable views. Since every builder method refuses to run after build(),
 * nothing changes those collections afterwards. equals and hashCode compare both collections, and
 * the hash is cached.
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

@Unsafe
@JsonDeserialize(builder = SharedProjectsMetadata.Builder.class)
public final class SharedProjectsMetadata {
    /**
     * Keys come from the builder's LinkedHashMap, so iteration follows first-insertion order of
     * each key.
     */
    private final Map<ProjectRid, SharedProjectMetadata> sharedProjects;

    private final Set<ProjectRid> notVisibleSharedProjectRids;

    private SharedProjectsMetadata(
            Map<ProjectRid, SharedProjectMetadata> sharedProjects, Set<ProjectRid> notVisibleSharedProjectRids) {
        validateFields(sharedProjects, notVisibleSharedProjectRids);
        // These are views over the builder's own collections, not copies; they stay fixed because
        // the builder rejects every call once build() has run.
        this.sharedProjects = Collections.unmodifiableMap(sharedProjects);
        this.notVisibleSharedProjectRids = Collections.unmodifiableSet(notVisibleSharedProjectRids);
    }

    @JsonProperty(value = "sharedProjects")
    public Map<ProjectRid, SharedProjectMetadata> getSharedProjects() {
        return sharedProjects;
    }

    @JsonProperty(value = "notVisibleSharedProjectRids")
    public Set<ProjectRid> getNotVisibleSharedProjectRids() {
        return notVisibleSharedProjectRids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || (other instanceof SharedProjectsMetadata && equalTo((SharedProjectsMetadata) other));
    }

    /**
     * Unequal cached hashes end the check early; otherwise both the map and the set must be equal
     * under their own equals.
     */
    private boolean equalTo(SharedProjectsMetadata other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sharedProjects.equals(other.sharedProjects)
                && notVisibleSharedProjectRids.equals(other.notVisibleSharedProjectRids);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        // With map hash m and set hash s the result is 31*(31+m)+s; m=10 and s=4 give
        // 31*41+4=1275.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + sharedProjects.hashCode();
            hash = 31 * hash + notVisibleSharedProjectRids.hashCode();

            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints both collections in their own string forms, and toString carries @Unsafe like the
        // class.
        return "SharedProjectsMetadata{" + "sharedProjects: " + sharedProjects + ", " + "notVisibleSharedProjectRids: "
                + notVisibleSharedProjectRids + "}";
    }

    /**
     * Both collections are copied into the builder by the replacing setters, so later changes to
     * the caller's map or iterable do not reach the result.
     */
    public static SharedProjectsMetadata of(
            Map<ProjectRid, SharedProjectMetadata> sharedProjects, Set<ProjectRid> notVisibleSharedProjectRids) {
        return builder()
                .sharedProjects(sharedProjects)
                .notVisibleSharedProjectRids(notVisibleSharedProjectRids)
                .build();
    }

    /**
     * Reports the names of any null collections; capacity 2 in addFieldIfMissing matches the two
     * fields checked.
     */
    private static void validateFields(
            Map<ProjectRid, SharedProjectMetadata> sharedProjects, Set<ProjectRid> notVisibleSharedProjectRids) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sharedProjects, "sharedProjects");
        missingFields = addFieldIfMissing(missingFields, notVisibleSharedProjectRids, "notVisibleSharedProjectRids");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Defaults are empty, so a builder given nothing, or JSON lacking these properties, builds
         * an object with an empty map and an empty set.
         */
        private Map<ProjectRid, SharedProjectMetadata> sharedProjects = new LinkedHashMap<>();

        private Set<ProjectRid> notVisibleSharedProjectRids = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(SharedProjectsMetadata other) {
            checkNotBuilt();
            sharedProjects(other.getSharedProjects());
            notVisibleSharedProjectRids(other.getNotVisibleSharedProjectRids());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for a JSON null, leaving the current value,
         * usually the empty default.
         */
        @JsonSetter(
                value = "sharedProjects",
                nulls = Nulls.SKIP)
        public Builder sharedProjects(@Nonnull Map<ProjectRid, SharedProjectMetadata> sharedProjects) {
            checkNotBuilt();
            // Replaces rather than merges: any entries added earlier are discarded, and the new
            // LinkedHashMap copies the argument in its iteration order.
            this.sharedProjects = new LinkedHashMap<>(
                    Preconditions.checkNotNull(sharedProjects, "sharedProjects cannot be null"));
            return this;
        }

        /**
         * Merges into the current map; a key already present keeps its position but takes the
         * incoming value.
         */
        public Builder putAllSharedProjects(@Nonnull Map<ProjectRid, SharedProjectMetadata> sharedProjects) {
            checkNotBuilt();
            this.sharedProjects.putAll(Preconditions.checkNotNull(sharedProjects, "sharedProjects cannot be null"));
            return this;
        }

        /**
         * Adds or overwrites one entry; putting the same key twice keeps only the second value.
         */
        public Builder sharedProjects(ProjectRid key, SharedProjectMetadata value) {
            checkNotBuilt();
            this.sharedProjects.put(key, value);
            return this;
        }

        @JsonSetter(
                value = "notVisibleSharedProjectRids",
                nulls = Nulls.SKIP)
        public Builder notVisibleSharedProjectRids(@Nonnull Iterable<ProjectRid> notVisibleSharedProjectRids) {
            checkNotBuilt();
            // Replaces the whole set with a fresh set built from the iterable, dropping earlier
            // additions; repeated RIDs in the input collapse to one.
            this.notVisibleSharedProjectRids = ConjureCollections.newSet(
                    Preconditions.checkNotNull(notVisibleSharedProjectRids, "notVisibleSharedProjectRids cannot be null"));
            return this;
        }

        public Builder addAllNotVisibleSharedProjectRids(
                @Nonnull Iterable<ProjectRid> notVisibleSharedProjectRids) {
            checkNotBuilt();
            // Adds into the existing set, so earlier entries stay and duplicates are absorbed.
            ConjureCollections.addAll(
                    this.notVisibleSharedProjectRids,
                    Preconditions.checkNotNull(notVisibleSharedProjectRids, "notVisibleSharedProjectRids cannot be null"));
            return this;
        }

        /**
         * Adds a single RID; adding one already present leaves the set unchanged.
         */
        public Builder notVisibleSharedProjectRids(ProjectRid notVisibleSharedProjectRids) {
            checkNotBuilt();
            this.notVisibleSharedProjectRids.add(notVisibleSharedProjectRids);
            return this;
        }

        @CheckReturnValue
        public SharedProjectsMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new SharedProjectsMetadata(sharedProjects, notVisibleSharedProjectRids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * False until build() sets it; read only by checkNotBuilt.
         */
        boolean _buildInvoked;
    }
}
