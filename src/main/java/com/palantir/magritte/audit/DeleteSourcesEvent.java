/*
 * Holds an immutable set of resource identifiers naming sources to delete, as an audit event that
 * Jackson reads and writes as JSON. Jackson and callers both build instances through the nested
 * Builder: its setters fill a working set, and build() passes that set to the private constructor.
 * The static of() is a shortcut over that same path. The constructor rejects a null set through
 * validateFields and then wraps it read-only. The builder is single-use, so once build() runs
 * every later setter or build() call fails its state check.
 */
package com.palantir.magritte.audit;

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
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(
        builder = DeleteSourcesEvent.Builder.class)
public final class DeleteSourcesEvent {
    private final Set<ResourceIdentifier> sourceRids;

    /**
     * Caches hashCode, with 0 meaning not yet computed, so a set whose real hash is 0 is rehashed
     * on every call.
     */
    private int memoizedHashCode;

    private DeleteSourcesEvent(Set<ResourceIdentifier> sourceRids) {
        validateFields(sourceRids);
        // Collections.unmodifiableSet gives a read-only view, so callers of getSourceRids cannot
        // add or remove elements. The builder cannot change the set either, because its setters
        // fail once build() has run.
        this.sourceRids = Collections.unmodifiableSet(sourceRids);
    }

    @JsonProperty("sourceRids")
    @Safe
    public Set<ResourceIdentifier> getSourceRids() {
        return sourceRids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DeleteSourcesEvent && equalTo((DeleteSourcesEvent) other));
    }

    private boolean equalTo(DeleteSourcesEvent other) {
        // When both objects have already cached their hashes and those differ, the sets cannot be
        // equal, so the element-by-element comparison is skipped.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceRids.equals(other.sourceRids);
        
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            result = sourceRids.hashCode();
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "DeleteSourcesEvent{"
                + "sourceRids: " + sourceRids
                + "}";
    }

    public static DeleteSourcesEvent of(@Safe Set<ResourceIdentifier> sourceRids) {
        return builder()
                .sourceRids(sourceRids)
                .build();
    }

    private static void validateFields(Set<ResourceIdentifier> sourceRids) {
        // The list stays null unless a field is missing, so a valid call allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceRids, "sourceRids");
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
        boolean _buildInvoked;
        /**
         * Starts as an empty set, so build() with no sourceRids call yields an event with no
         * sources rather than failing validation.
         */
        private Set<@Safe ResourceIdentifier> sourceRids = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(DeleteSourcesEvent other) {
            checkNotBuilt();
            sourceRids(other.getSourceRids());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore a JSON null for this key and keep the current set,
         * instead of passing null into the null check below.
         */
        @JsonSetter(
                value = "sourceRids",
                nulls = Nulls.SKIP)
        public Builder sourceRids(@Nonnull Iterable<@Safe ResourceIdentifier> sourceRids) {
            checkNotBuilt();
            // Replaces rather than appends, so anything added earlier through addAllSourceRids or
            // the single-element setter is discarded.
            this.sourceRids = ConjureCollections.newSet(Preconditions.checkNotNull(sourceRids, "sourceRids cannot be null"));
            return this;
        }

        public Builder addAllSourceRids(@Nonnull Iterable<@Safe ResourceIdentifier> sourceRids) {
            checkNotBuilt();
            ConjureCollections.addAll(this.sourceRids, Preconditions.checkNotNull(sourceRids, "sourceRids cannot be null"));
            return this;
        }

        /**
         * Adds one identifier to the working set; adding one that is already present leaves the
         * set unchanged.
         */
        public Builder sourceRids(@Safe ResourceIdentifier sourceRids) {
            checkNotBuilt();
            this.sourceRids.add(sourceRids);
            return this;
        }

        @CheckReturnValue
        public DeleteSourcesEvent build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even if validation then
            // throws.
            this._buildInvoked = true;
            return new DeleteSourcesEvent(sourceRids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
