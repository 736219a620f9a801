/*
 * Holds a request's two sets of SourceId values, one to add and one to remove, as an immutable
 * value that Jackson reads and writes as JSON. Callers or Jackson fill a Builder, and build()
 * hands its sets to the private constructor, which checks them for null and wraps each in an
 * unmodifiable view. Equality compares both sets. hashCode caches its result in memoizedHashCode,
 * and equalTo reads that cache to reject unequal pairs early. A Builder can build only once.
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
@JsonDeserialize(builder = ModifySourceImportsRequest.Builder.class)
public final class ModifySourceImportsRequest {
    private final Set<SourceId> sourcesToAdd;

    private final Set<SourceId> sourcesToRemove;

    /**
     * Cached hash where zero means not yet computed, so a value whose real hash is zero is
     * recomputed on every call. Threads that race here at worst compute the same number twice,
     * because the sets it reads do not change.
     */
    private int memoizedHashCode;

    private ModifySourceImportsRequest(
            Set<SourceId> sourcesToAdd, Set<SourceId> sourcesToRemove) {
        validateFields(sourcesToAdd, sourcesToRemove);
        // These are views over the Builder's own sets rather than copies. They stay fixed because
        // the Builder rejects every call once build() has run.
        this.sourcesToAdd = Collections.unmodifiableSet(sourcesToAdd);
        this.sourcesToRemove = Collections.unmodifiableSet(sourcesToRemove);
    }

    @JsonProperty("sourcesToAdd")
    public Set<SourceId> getSourcesToAdd() {
        return sourcesToAdd;
    }

    @JsonProperty("sourcesToRemove")
    public Set<SourceId> getSourcesToRemove() {
        return sourcesToRemove;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ModifySourceImportsRequest
                        && equalTo((ModifySourceImportsRequest) other));
    }

    /**
     * The early exit fires only when both sides have cached a non-zero hash and the two differ;
     * otherwise both sets are compared with Set.equals.
     */
    private boolean equalTo(ModifySourceImportsRequest other) {
        // don't match if we know the hash codes are different
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourcesToAdd.equals(other.sourcesToAdd)
                && sourcesToRemove.equals(other.sourcesToRemove);
    }

    @Override
    public int hashCode() {
        // Computes 31 * (31 + addHash) + removeHash; with both sets empty each set hash is 0,
        // giving 961.
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h *= 31;
            h += sourcesToAdd.hashCode();
            h *= 31;
            h += sourcesToRemove.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "ModifySourceImportsRequest{" + "sourcesToAdd: " + sourcesToAdd + ", sourcesToRemove: " + sourcesToRemove + "}";
    }

    public static ModifySourceImportsRequest of(
            Set<SourceId> sourcesToAdd, Set<SourceId> sourcesToRemove) {
        // Both arguments go through the Builder's Iterable setters, so a null set fails the
        // builder's not-null check before validateFields runs.
        return builder().sourcesToAdd(sourcesToAdd).sourcesToRemove(sourcesToRemove).build();
    }

    /**
     * Collects the name of every null argument before throwing, so one exception reports them all;
     * with both null, missingFields is [sourcesToAdd, sourcesToRemove].
     */
    private static void validateFields(Set<SourceId> sourcesToAdd, Set<SourceId> sourcesToRemove) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourcesToAdd, "sourcesToAdd");
        missingFields = addFieldIfMissing(missingFields, sourcesToRemove, "sourcesToRemove");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list stays null until the first missing field, so nothing is allocated when every field
     * is present; capacity 2 fits both fields.
     */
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
         * Both sets start empty, so a field that is absent from the JSON or never set builds as an
         * empty set rather than null.
         */
        private Set<SourceId> sourcesToAdd =
                ConjureCollections.newSet();

        private Set<SourceId> sourcesToRemove =
                ConjureCollections.newSet();

        private Builder() {}

        /**
         * Replaces this builder's sets with ones made from the other request's sets instead of
         * merging them in.
         */
        public Builder from(ModifySourceImportsRequest other) {
            checkNotBuilt();
            sourcesToAdd(other.getSourcesToAdd());
            sourcesToRemove(other.getSourcesToRemove());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for this property leaves the current set in place and never
         * reaches the not-null check.
         */
        @JsonSetter(value = "sourcesToAdd", nulls = Nulls.SKIP)
        public Builder sourcesToAdd(@Nonnull Iterable<SourceId> sourcesToAdd) {
            checkNotBuilt();
            this.sourcesToAdd = ConjureCollections.newSet(Preconditions.checkNotNull(sourcesToAdd, "sourcesToAdd cannot be null"));
            return this;
        }

        /**
         * Adds to the current set, while the Iterable setter above replaces it; duplicates
         * collapse because the target is a Set.
         */
        public Builder addAllSourcesToAdd(@Nonnull Iterable<SourceId> sourcesToAdd) {
            checkNotBuilt();
            ConjureCollections.addAll(this.sourcesToAdd, Preconditions.checkNotNull(sourcesToAdd, "sourcesToAdd cannot be null"));
            return this;
        }

        public Builder sourcesToAdd(SourceId sourcesToAdd) {
            checkNotBuilt();
            this.sourcesToAdd.add(sourcesToAdd);
            return this;
        }

        @JsonSetter(value = "sourcesToRemove", nulls = Nulls.SKIP)
        public Builder sourcesToRemove(@Nonnull Iterable<SourceId> sourcesToRemove) {
            checkNotBuilt();
            this.sourcesToRemove = ConjureCollections.newSet(Preconditions.checkNotNull(sourcesToRemove, "sourcesToRemove cannot be null"));
            return this;
        }

        public Builder addAllSourcesToRemove(@Nonnull Iterable<SourceId> sourcesToRemove) {
            checkNotBuilt();
            ConjureCollections.addAll(this.sourcesToRemove, Preconditions.checkNotNull(sourcesToRemove, "sourcesToRemove cannot be null"));
            return this;
        }

        public Builder sourcesToRemove(SourceId sourcesToRemove) {
            checkNotBuilt();
            this.sourcesToRemove.add(sourcesToRemove);
            return this;
        }

        @CheckReturnValue
        public ModifySourceImportsRequest build() {
            // The builder is marked used before the object is constructed, so any later setter
            // call or a second build() fails the state check. This also stops this builder from
            // changing the sets that the new object wraps.
            checkNotBuilt();
            this._buildInvoked = true;
            return new ModifySourceImportsRequest(
                    this.sourcesToAdd, this.sourcesToRemove);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Set by build() and never cleared; every mutator and build() check it first.
         */
        boolean _buildInvoked;
    }
}
