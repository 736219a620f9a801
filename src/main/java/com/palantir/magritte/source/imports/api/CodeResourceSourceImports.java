/*
 * An immutable value listing the sources imported into a code resource, stored as a set of source
 * identifiers. It is created through Builder, through of(), or by Jackson reading JSON into the
 * builder. The builder gathers identifiers in a mutable set that build() hands to the private
 * constructor, which checks it is non-null and exposes it read-only. Equality and hashing look
 * only at that set, and the hash is cached. Each builder permits a single build, after which all
 * of its methods throw.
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
@JsonDeserialize(builder = CodeResourceSourceImports.Builder.class)
public final class CodeResourceSourceImports {
    /**
     * This is a read-only view of the set the builder held. The builder's refusal to change after
     * build() keeps it fixed.
     */
    private final Set<SourceId> importedSources;

    private CodeResourceSourceImports(Set<SourceId> importedSources) {
        // A null set is reported here as a missing "importedSources" field, before unmodifiableSet
        // could throw a bare NullPointerException.
        validateFields(importedSources);
        this.importedSources = Collections.unmodifiableSet(importedSources);
    }

    @JsonProperty("importedSources")
    public Set<SourceId> getImportedSources() {
        return importedSources;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CodeResourceSourceImports
                        && equalTo((CodeResourceSourceImports) other));
    }

    private boolean equalTo(CodeResourceSourceImports other) {
        // A cheap inequality test: two cached, differing hashes prove the sets differ. Any
        // uncached side (0) falls back to comparing the sets.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return importedSources.equals(other.importedSources);
    }

    /**
     * Holds 0 until first computed. A set with no imported sources hashes to 0, so its hash is
     * recalculated each time it is asked for.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = importedSources.hashCode();
            // The write is unsynchronized, but racing threads compute and store the same number.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "CodeResourceSourceImports{importedSources: " + importedSources + "}";
    }

    /**
     * Delegates to the builder, so a null argument fails there with "importedSources cannot be
     * null".
     */
    public static CodeResourceSourceImports of(Set<SourceId> importedSources) {
        return builder().importedSources(importedSources).build();
    }

    private static void validateFields(Set<SourceId> importedSources) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, importedSources, "importedSources");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @SuppressWarnings("CyclomaticComplexity")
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

    /**
     * Unknown properties in incoming JSON are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Set<SourceId> importedSources;

        @SuppressWarnings("UnnecessaryParentheses")
        private Builder() {
            // Because the set starts empty, JSON that omits importedSources produces an empty set
            // rather than a validation error.
            importedSources = ConjureCollections.newSet();
        }

        public Builder from(CodeResourceSourceImports other) {
            checkNotBuilt();
            importedSources(other.getImportedSources());
            return this;
        }

        /**
         * This replaces whatever was collected so far. A JSON null leaves the current set
         * untouched, while a direct null argument throws.
         */
        @JsonSetter(value = "importedSources", nulls = Nulls.SKIP)
        public Builder importedSources(@Nonnull Iterable<SourceId> importedSources) {
            checkNotBuilt();
            this.importedSources =
                    ConjureCollections.newSet(Preconditions.checkNotNull(importedSources, "importedSources cannot be null"));
            return this;
        }

        /**
         * Adds to the existing contents instead of replacing them. Because the target is a set,
         * identifiers already present are not stored again.
         */
        public Builder addAllImportedSources(@Nonnull Iterable<SourceId> importedSources) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.importedSources,
                    Preconditions.checkNotNull(importedSources, "importedSources cannot be null"));
            return this;
        }

        /**
         * Adds a single identifier to the current set without clearing it.
         */
        public Builder importedSources(SourceId importedSources) {
            checkNotBuilt();
            this.importedSources.add(importedSources);
            return this;
        }

        @CheckReturnValue
        public CodeResourceSourceImports build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so the builder is spent even when
            // construction throws.
            _buildInvoked = true;
            return new CodeResourceSourceImports(importedSources);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Consulted by every mutator and by build(). Once it is true, all of them fail with "Build
         * has already been called".
         */
        boolean _buildInvoked;
    }
}
