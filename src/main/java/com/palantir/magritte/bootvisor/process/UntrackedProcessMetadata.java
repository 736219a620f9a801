/*
 * Immutable value pairing a signed package with its managed-file set, shaped like SlsProcessV2 but
 * with no process id. A single-use Builder, which Jackson also uses when reading JSON, collects
 * the fields with null-rejecting setters. build() hands them to the private constructor, which
 * validates them and wraps the set read-only. hashCode is cached in memoizedHashCode and reused by
 * equalTo as a quick mismatch check.
 */
package com.palantir.magritte.bootvisor.process;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = UntrackedProcessMetadata.Builder.class)
public final class UntrackedProcessMetadata {
    private final SignedSlsPackage slsPackage;
    private final Set<ManagedFileV2> files;

    /**
     * Zero marks the hash as not yet computed; a genuine zero hash is just recomputed each call,
     * and a racy read at worst recomputes the same value.
     */
    private int memoizedHashCode;

    private UntrackedProcessMetadata(SignedSlsPackage slsPackage, Set<ManagedFileV2> files) {
        validateFields(slsPackage, files);
        this.slsPackage = slsPackage;
        // This is a read-only view of the builder's set, not a copy; it stays fixed only because
        // the builder refuses all changes after build.
        this.files = Collections.unmodifiableSet(files);
    }

    @JsonProperty("slsPackage")
    public SignedSlsPackage getSlsPackage() {
        return slsPackage;
    }

    @JsonProperty("files")
    public Set<ManagedFileV2> getFiles() {
        return files;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UntrackedProcessMetadata && equalTo((UntrackedProcessMetadata) other));
    }

    private boolean equalTo(UntrackedProcessMetadata other) {
        // Cached hashes are compared only when both are nonzero; unequal cached values settle the
        // answer without touching the fields.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return slsPackage.equals(other.slsPackage) && files.equals(other.files);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;

        if (result == 0) {
            int hash = 1;

            // Gives 961 + 31·h(slsPackage) + h(files) with int wraparound; the set hash sums its
            // element hashes, so insertion order does not matter.
            hash = 31 * hash + slsPackage.hashCode();
            hash = 31 * hash + files.hashCode();

            result = hash;
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        return "UntrackedProcessMetadata{"
                + "slsPackage: " + slsPackage
                + ", files: " + files + "}";
    }

    public static UntrackedProcessMetadata of(SignedSlsPackage slsPackage, Set<ManagedFileV2> files) {
        // Routing through the builder means a null argument fails in its setter, and the passed
        // set is copied instead of being kept.
        return builder().slsPackage(slsPackage).files(files).build();
    }

    private static void validateFields(SignedSlsPackage slsPackage, Set<ManagedFileV2> files) {
        // Names are gathered before any exception, so a single failure lists every null field.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, slsPackage, "slsPackage");
        missingFields = addFieldIfMissing(missingFields, files, "files");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;

        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity is the number of required fields, the most this list can ever hold.
                missingFields = new ArrayList<>(2);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Use the builder to create immutable instances of {@code UntrackedProcessMetadata}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private SignedSlsPackage slsPackage;
        /**
         * Begins as an empty set, and its setters reject null, so omitting files gives an empty
         * set rather than a validation error.
         */
        private Set<ManagedFileV2> files = ConjureCollections.newSet();
        /**
         * Once true, checkState fails in every builder method, so a builder yields exactly one
         * instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(UntrackedProcessMetadata other) {
            checkNotBuilt();

            slsPackage(other.getSlsPackage());
            // Copies the source's files into a new set, so the source instance is unaffected by
            // later additions here.
            files(other.getFiles());

            return this;
        }

        @JsonSetter("slsPackage")
        public Builder slsPackage(@Nonnull SignedSlsPackage slsPackage) {
            checkNotBuilt();

            this.slsPackage = Preconditions.checkNotNull(slsPackage, "slsPackage cannot be null");

            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for files is ignored and the existing set kept; otherwise
         * the given files replace the current set.
         */
        @JsonSetter(value = "files", nulls = Nulls.SKIP)
        public Builder files(@Nonnull Iterable<ManagedFileV2> files) {
            checkNotBuilt();

            this.files = ConjureCollections.newSet(Preconditions.checkNotNull(files, "files cannot be null"));

            return this;
        }

        /**
         * Appends to the current set; duplicates by equals collapse.
         */
        public Builder addAllFiles(@Nonnull Iterable<ManagedFileV2> files) {
            checkNotBuilt();

            ConjureCollections.addAll(this.files, Preconditions.checkNotNull(files, "files cannot be null"));

            return this;
        }

        public Builder files(ManagedFileV2 files) {
            checkNotBuilt();

            this.files.add(files);

            return this;
        }

        /**
         * Fails with the names of the missing fields if slsPackage was never set, which covers
         * JSON documents that omit it.
         */
        @CheckReturnValue
        public UntrackedProcessMetadata build() {
            checkNotBuilt();

            _buildInvoked = true;

            return new UntrackedProcessMetadata(slsPackage, files);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
