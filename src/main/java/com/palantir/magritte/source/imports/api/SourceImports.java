/*
 * Immutable value that holds the set of code resource ids a source is imported to. It is built
 * only through its single-use Builder, which Jackson also uses to deserialize it. The builder
 * collects ids into its own set, and build() hands that set to the constructor, which checks it is
 * non-null and wraps it in an unmodifiable view. Equality and hashing depend only on that set, and
 * the hash is cached after first use.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Code resources that a source is imported to. */
@Safe
@JsonDeserialize(builder = SourceImports.Builder.class)
public final class SourceImports {
    private final Set<CodeResourceRid> importedTo;

    /**
     * Zero means not yet computed. A set whose hash really is 0, such as the empty set, is
     * therefore recomputed on every call, which costs time but gives the right answer.
     */
    private int memoizedHashCode;

    private SourceImports(Set<CodeResourceRid> importedTo) {
        validateFields(importedTo);
        // The view wraps the builder's own set, not a new one. The builder cannot change it
        // afterwards only because build() marks the builder as used.
        this.importedTo = Collections.unmodifiableSet(importedTo);
    }

    @JsonProperty("importedTo")
    public Set<CodeResourceRid> getImportedTo() {
        return this.importedTo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof SourceImports && equalTo((SourceImports) other));
    }

    private boolean equalTo(SourceImports other) {
        // When both hashes are already cached and differ, the sets cannot be equal, so the set
        // comparison is skipped. If either hash is still 0, the code falls through to the full
        // comparison.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.importedTo.equals(other.importedTo);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = this.importedTo.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "SourceImports{importedTo: " + importedTo + '}';
    }

    /**
     * Routes through the builder, so a null argument is rejected by the builder's null check
     * before validateFields runs.
     */
    public static SourceImports of(Set<CodeResourceRid> importedTo) {
        return builder().importedTo(importedTo).build();
    }

    private static void validateFields(Set<CodeResourceRid> importedTo) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, importedTo, "importedTo");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list lazily, so it stays null when every field is present; validateFields reads
     * null as nothing missing.
     */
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
        /**
         * Set by build(). After that, every mutator and build() itself fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Set<CodeResourceRid> importedTo = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(SourceImports other) {
            checkNotBuilt();
            importedTo(other.getImportedTo());
            return this;
        }

        /**
         * Replaces any ids added so far rather than appending to them. A JSON null is skipped,
         * which leaves the current set in place.
         */
        @JsonSetter(value = "importedTo", nulls = Nulls.SKIP)
        public Builder importedTo(@Nonnull Iterable<CodeResourceRid> importedTo) {
            checkNotBuilt();
            this.importedTo =
                    ConjureCollections.newSet(Preconditions.checkNotNull(importedTo, "importedTo cannot be null"));
            return this;
        }

        public Builder addAllImportedTo(@Nonnull Iterable<CodeResourceRid> importedTo) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.importedTo, Preconditions.checkNotNull(importedTo, "importedTo cannot be null"));
            return this;
        }

        /**
         * Adds one id; an id that is already present leaves the set unchanged.
         */
        public Builder importedTo(CodeResourceRid importedTo) {
            checkNotBuilt();
            this.importedTo.add(importedTo);
            return this;
        }

        @CheckReturnValue
        public SourceImports build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new SourceImports(importedTo);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
