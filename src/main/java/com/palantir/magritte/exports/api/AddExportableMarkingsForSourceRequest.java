/*
 * Immutable JSON request body carrying the set of marking IDs to add as exportable for a source.
 * Every instance comes from the nested Builder, whether called directly, through of, or by Jackson
 * via @JsonDeserialize. build hands the builder's set to the private constructor, which
 * null-checks it and wraps it read-only. The hash code is cached on first use, and equals also
 * uses the cache to reject mismatches early.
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
        builder = AddExportableMarkingsForSourceRequest.Builder.class)
public final class AddExportableMarkingsForSourceRequest {
    private final Set<MarkingId> exportableMarkings;

    /**
     * Zero means not yet computed, so a set whose hash is really 0, such as an empty one, is
     * rehashed on every call.
     */
    private int memoizedHashCode;

    private AddExportableMarkingsForSourceRequest(
            Set<MarkingId> exportableMarkings) {
        validateFields(
                exportableMarkings);
        // Wraps the builder's set rather than copying it; build locks the builder, so no setter
        // can change the set afterwards.
        this.exportableMarkings = Collections.unmodifiableSet(exportableMarkings);
    }

    @JsonProperty(value = "exportableMarkings")
    public Set<MarkingId> getExportableMarkings() {
        return exportableMarkings;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof AddExportableMarkingsForSourceRequest && equalTo((AddExportableMarkingsForSourceRequest) other));
    }

    private boolean equalTo(AddExportableMarkingsForSourceRequest other) {
        // Two cached hashes that differ prove inequality without walking the sets; in any other
        // case it falls through to a full set comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return exportableMarkings.equals(other.exportableMarkings);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = exportableMarkings.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "AddExportableMarkingsForSourceRequest{" + "exportableMarkings: " + exportableMarkings + "}";
    }

    public static AddExportableMarkingsForSourceRequest of(
            Set<MarkingId> exportableMarkings) {
        return builder()
                .exportableMarkings(exportableMarkings)
                .build();
    }

    /**
     * Collects the names of every null field and throws once listing them all, for example
     * missingFields [exportableMarkings] when the set is null.
     */
    private static void validateFields(Set<MarkingId> exportableMarkings) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, exportableMarkings, "exportableMarkings");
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
         * Starts empty, so a builder with nothing set builds a request with an empty set rather
         * than failing validation.
         */
        private Set<MarkingId> exportableMarkings = ConjureCollections.newSet();

        /**
         * Set by build; checkNotBuilt then rejects every later call on this builder with a state
         * exception, so each builder yields at most one object.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(AddExportableMarkingsForSourceRequest other) {
            checkNotBuilt();
            exportableMarkings(other.getExportableMarkings());
            return this;
        }

        /**
         * Replaces the current set with a fresh copy of the argument. A JSON null is skipped and
         * keeps the earlier value, while a Java null throws.
         */
        @JsonSetter(value = "exportableMarkings", nulls = Nulls.SKIP)
        public Builder exportableMarkings(@Nonnull Iterable<MarkingId> exportableMarkings) {
            checkNotBuilt();
            this.exportableMarkings = ConjureCollections.newSet(Preconditions.checkNotNull(exportableMarkings, "exportableMarkings cannot be null"));
            return this;
        }

        /**
         * Unlike the setter above, merges into the existing set, so earlier entries stay and
         * duplicates collapse.
         */
        public Builder addAllExportableMarkings(@Nonnull Iterable<MarkingId> exportableMarkings) {
            checkNotBuilt();
            ConjureCollections.addAll(this.exportableMarkings, Preconditions.checkNotNull(exportableMarkings, "exportableMarkings cannot be null"));
            return this;
        }

        public Builder exportableMarkings(MarkingId exportableMarkings) {
            checkNotBuilt();
            this.exportableMarkings.add(exportableMarkings);
            return this;
        }

        @CheckReturnValue
        public AddExportableMarkingsForSourceRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new AddExportableMarkingsForSourceRequest(exportableMarkings);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
