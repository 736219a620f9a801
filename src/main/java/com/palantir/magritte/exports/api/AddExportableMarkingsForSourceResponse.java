/*
 * Immutable JSON response reporting two sets of marking IDs, those added as exportable and those
 * refused for lacking permissions. It mirrors the request type. A Builder, also used by Jackson
 * through @JsonDeserialize, gathers both sets, and build passes them to the private constructor.
 * The constructor rejects nulls and wraps each set read-only. equals compares both sets, and the
 * cached hash combines both.
 */
package com.palantir.magritte.exports.api;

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
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = AddExportableMarkingsForSourceResponse.Builder.class)
public final class AddExportableMarkingsForSourceResponse {
    /**
     * Markings reported as added.
     */
    private final Set<MarkingId> exportableMarkingsAdded;

    /**
     * Markings that were not added because permissions were lacking.
     */
    private final Set<MarkingId> exportableMarkingsLackingPermissions;

    /**
     * Zero means not yet computed; a combined hash of exactly 0 would be recomputed on each call.
     */
    private int memoizedHashCode;

    private AddExportableMarkingsForSourceResponse(
            Set<MarkingId> exportableMarkingsAdded,
            Set<MarkingId> exportableMarkingsLackingPermissions) {
        validateFields(
                exportableMarkingsAdded,
                exportableMarkingsLackingPermissions);
        // Both sets are the builder's own, wrapped without copying; the locked builder cannot
        // mutate them after build.
        this.exportableMarkingsAdded = Collections.unmodifiableSet(exportableMarkingsAdded);
        this.exportableMarkingsLackingPermissions = Collections.unmodifiableSet(exportableMarkingsLackingPermissions);
    }

    @JsonProperty(value = "exportableMarkingsAdded")
    public Set<MarkingId> getExportableMarkingsAdded() {
        return exportableMarkingsAdded;
    }

    @JsonProperty(value = "exportableMarkingsLackingPermissions")
    public Set<MarkingId> getExportableMarkingsLackingPermissions() {
        return exportableMarkingsLackingPermissions;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AddExportableMarkingsForSourceResponse && equalTo((AddExportableMarkingsForSourceResponse) other));
    }

    private boolean equalTo(AddExportableMarkingsForSourceResponse other) {
        // Two cached hashes that differ prove inequality cheaply. Otherwise both sets must be
        // equal, compared added first.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return exportableMarkingsAdded.equals(other.exportableMarkingsAdded) && exportableMarkingsLackingPermissions.equals(other.exportableMarkingsLackingPermissions);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Uses the 31-multiplier combination seeded with 1. Two empty sets each hash to 0,
            // giving 31 * (31 * 1 + 0) + 0 = 961. Unlike the single-field request, an all-empty
            // response still caches a nonzero value.
            result = 1;
            result = 31 * result + exportableMarkingsAdded.hashCode();
            result = 31 * result + exportableMarkingsLackingPermissions.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AddExportableMarkingsForSourceResponse{" + "exportableMarkingsAdded: " + exportableMarkingsAdded + ", exportableMarkingsLackingPermissions: " + exportableMarkingsLackingPermissions + "}";
    }

    public static AddExportableMarkingsForSourceResponse of(
            Set<MarkingId> exportableMarkingsAdded,
            Set<MarkingId> exportableMarkingsLackingPermissions) {
        return builder()
                .exportableMarkingsAdded(exportableMarkingsAdded)
                .exportableMarkingsLackingPermissions(exportableMarkingsLackingPermissions)
                .build();
    }

    /**
     * Checks both fields before throwing, so one exception names every null field. With both null,
     * missingFields is [exportableMarkingsAdded, exportableMarkingsLackingPermissions].
     */
    private static void validateFields(Set<MarkingId> exportableMarkingsAdded,
            Set<MarkingId> exportableMarkingsLackingPermissions) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, exportableMarkingsAdded, "exportableMarkingsAdded");
        missingFields = addFieldIfMissing(missingFields, exportableMarkingsLackingPermissions, "exportableMarkingsLackingPermissions");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev,
            Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The list is created only when the first null is found. Its capacity of 2 matches
                // the number of fields that can be missing.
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
         * Both sets start empty, so an unset field builds as an empty set rather than failing
         * validation.
         */
        private Set<MarkingId> exportableMarkingsAdded = ConjureCollections.newSet();

        private Set<MarkingId> exportableMarkingsLackingPermissions = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both sets from another response through the replacing setters, discarding
         * whatever this builder held before.
         */
        public Builder from(AddExportableMarkingsForSourceResponse other) {
            checkNotBuilt();
            exportableMarkingsAdded(other.getExportableMarkingsAdded());
            exportableMarkingsLackingPermissions(other.getExportableMarkingsLackingPermissions());
            return this;
        }

        /**
         * Replaces the added set with a fresh copy. A JSON null keeps the earlier value, while a
         * Java null throws.
         */
        @JsonSetter(value = "exportableMarkingsAdded", nulls = Nulls.SKIP)
        public Builder exportableMarkingsAdded(@Nonnull Iterable<MarkingId> exportableMarkingsAdded) {
            checkNotBuilt();
            this.exportableMarkingsAdded = ConjureCollections.newSet(Preconditions.checkNotNull(exportableMarkingsAdded, "exportableMarkingsAdded cannot be null"));
            return this;
        }

        /**
         * Merges into the existing added set instead of replacing it.
         */
        public Builder addAllExportableMarkingsAdded(@Nonnull Iterable<MarkingId> exportableMarkingsAdded) {
            checkNotBuilt();
            ConjureCollections.addAll(this.exportableMarkingsAdded, Preconditions.checkNotNull(exportableMarkingsAdded, "exportableMarkingsAdded cannot be null"));
            return this;
        }

        public Builder exportableMarkingsAdded(MarkingId exportableMarkingsAdded) {
            checkNotBuilt();
            this.exportableMarkingsAdded.add(exportableMarkingsAdded);
            return this;
        }

        /**
         * Replaces the lacking-permissions set with a fresh copy, with the same null rules as the
         * added-set setter.
         */
        @JsonSetter(value = "exportableMarkingsLackingPermissions", nulls = Nulls.SKIP)
        public Builder exportableMarkingsLackingPermissions(@Nonnull Iterable<MarkingId> exportableMarkingsLackingPermissions) {
            checkNotBuilt();
            this.exportableMarkingsLackingPermissions = ConjureCollections.newSet(Preconditions.checkNotNull(exportableMarkingsLackingPermissions, "exportableMarkingsLackingPermissions cannot be null"));
            return this;
        }

        /**
         * Merges into the existing lacking-permissions set instead of replacing it.
         */
        public Builder addAllExportableMarkingsLackingPermissions(@Nonnull Iterable<MarkingId> exportableMarkingsLackingPermissions) {
            checkNotBuilt();
            ConjureCollections.addAll(this.exportableMarkingsLackingPermissions, Preconditions.checkNotNull(exportableMarkingsLackingPermissions, "exportableMarkingsLackingPermissions cannot be null"));
            return this;
        }

        public Builder exportableMarkingsLackingPermissions(MarkingId exportableMarkingsLackingPermissions) {
            checkNotBuilt();
            this.exportableMarkingsLackingPermissions.add(exportableMarkingsLackingPermissions);
            return this;
        }

        /**
         * Marks the builder used before constructing, so any later setter or second build fails
         * its state check.
         */
        @CheckReturnValue
        public AddExportableMarkingsForSourceResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new AddExportableMarkingsForSourceResponse(exportableMarkingsAdded, exportableMarkingsLackingPermissions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
