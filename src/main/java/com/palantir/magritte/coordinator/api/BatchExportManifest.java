/*
 * Holds an immutable set of BatchOutputType values, built through the nested Builder that Jackson
 * also uses to read JSON. The builder starts with an empty set. It can replace that set from any
 * Iterable, or add elements one or many at a time. build hands the set to the constructor, which
 * wraps it read-only. The builder refuses every call after build, so the wrapped set cannot be
 * changed through it later. Equality and hashing follow the set's own rules, and the hash is
 * cached after first use.
 */
package com.palantir.magritte.coordinator.api;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = BatchExportManifest.Builder.class)
public final class BatchExportManifest {
    private final Set<BatchOutputType> output;

    private int memoizedHashCode;

    private BatchExportManifest(Set<BatchOutputType> output) {
        validateFields(output);
        // A read-only view over the builder's set; it stays fixed because the builder is locked
        // once build has run.
        this.output = Collections.unmodifiableSet(output);
    }

    @JsonProperty("output")
    public Set<BatchOutputType> getOutput() {
        return output;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof BatchExportManifest && equalTo((BatchExportManifest) other));
    }

    private boolean equalTo(BatchExportManifest other) {
        // Differing cached hash codes mean the values differ
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Set equality ignores order, so {TABULAR, FILES} equals {FILES, TABULAR}.
        return output.equals(other.output);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A set's hash is the sum of its element hashes, here the hashes of their strings; an
            // empty set gives 0, which is recomputed on each call.
            result = output.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "BatchExportManifest{output: " + output + "}";
    }

    /**
     * Replaces the builder's empty set with the given elements; a null set is rejected in the
     * setter.
     */
    public static BatchExportManifest of(Set<BatchOutputType> output) {
        return builder().output(output).build();
    }

    private static void validateFields(Set<BatchOutputType> output) {
        List<String> missingFields = null;
        // Through the builder the field starts as an empty set, so an empty manifest builds
        // without error; this check fires only on a null set.
        missingFields = addFieldIfMissing(missingFields, output, "output");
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        /**
         * Starts empty, so JSON with no output property gives a manifest with an empty set.
         */
        private Set<BatchOutputType> output = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(BatchExportManifest other) {
            checkNotBuilt();
            output(other.getOutput());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for output leaves the current set in place instead of
         * reaching the null check.
         */
        @JsonSetter(value = "output", nulls = Nulls.SKIP)
        public Builder output(@Nonnull Iterable<BatchOutputType> output) {
            checkNotBuilt();
            // Replaces rather than merges, so any elements added earlier are dropped.
            this.output = ConjureCollections.newSet(Preconditions.checkNotNull(output, "output cannot be null"));
            return this;
        }

        /**
         * Merges into the existing set; an element already present appears only once, since the
         * target is a Set.
         */
        public Builder addAllOutput(@Nonnull Iterable<BatchOutputType> output) {
            checkNotBuilt();
            ConjureCollections.addAll(this.output, Preconditions.checkNotNull(output, "output cannot be null"));
            return this;
        }

        /**
         * Adds a single element; adding one already present leaves the set unchanged.
         */
        public Builder output(BatchOutputType output) {
            checkNotBuilt();
            this.output.add(output);
            return this;
        }

        @CheckReturnValue
        public BatchExportManifest build() {
            checkNotBuilt();
            // Locked before construction, so this builder never touches the set again after it is
            // handed over.
            this._buildInvoked = true;
            return new BatchExportManifest(output);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
