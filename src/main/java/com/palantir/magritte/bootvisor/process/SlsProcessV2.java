/*
 * Immutable value holding a process id, its signed package and a set of managed files, bound to
 * JSON by Jackson through the nested Builder. Callers, and Jackson when reading, fill a single-use
 * Builder whose setters reject null. build() passes the builder's fields to the private
 * constructor, which validates them and wraps the file set read-only. Equality compares all three
 * fields, and hashCode caches its result in memoizedHashCode, which equalTo also reads to reject
 * unequal pairs early.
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
import com.palantir.magritte.bootvisor.ProcessId;
import com.palantir.magritte.bootvisor.files.ManagedFileV2;
import com.palantir.magritte.bootvisor.packages.SignedSlsPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SlsProcessV2.Builder.class)
public final class SlsProcessV2 {
    private final ProcessId processId;
    private final SignedSlsPackage slsPackage;
    private final Set<ManagedFileV2> files;

    /**
     * Zero means the hash is not yet computed, so a real hash of zero is recomputed on every call.
     * The field is not volatile, but racing threads compute and write the same int, so a stale
     * read only costs a recomputation.
     */
    private int memoizedHashCode;

    private SlsProcessV2(ProcessId processId, SignedSlsPackage slsPackage, Set<ManagedFileV2> files) {
        validateFields(processId, slsPackage, files);
        this.processId = processId;
        this.slsPackage = slsPackage;
        // The set is wrapped, not copied, so it is the builder's own set; it stays fixed because
        // every builder method calls checkNotBuilt and fails once build has run.
        this.files = Collections.unmodifiableSet(files);
    }

    @JsonProperty("processId")
    public ProcessId getProcessId() {
        return processId;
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
        return this == other || (other instanceof SlsProcessV2 && equalTo((SlsProcessV2) other));
    }

    private boolean equalTo(SlsProcessV2 other) {
        // Two different cached hashes prove the objects differ, so the field comparison is
        // skipped; if either hash is still zero, the full comparison runs.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return processId.equals(other.processId)
                && slsPackage.equals(other.slsPackage)
                && files.equals(other.files);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;

        if (result == 0) {
            int hash = 1;

            // The fold gives 29791 + 961·h(processId) + 31·h(slsPackage) + h(files), wrapping on
            // int overflow; a Set hash is the sum of its element hashes, so file order has no
            // effect.
            hash = 31 * hash + processId.hashCode();
            hash = 31 * hash + slsPackage.hashCode();
            hash = 31 * hash + files.hashCode();

            result = hash;
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        return "SlsProcessV2{"
                + "processId: " + processId
                + ", slsPackage: " + slsPackage
                + ", files: " + files + "}";
    }

    /**
     * Goes through the builder so the same checks apply: a null argument fails in its setter
     * before validation, and the files are copied into a fresh set.
     */
    public static SlsProcessV2 of(ProcessId processId, SignedSlsPackage slsPackage, Set<ManagedFileV2> files) {
        return builder()
                .processId(processId)
                .slsPackage(slsPackage)
                .files(files)
                .build();
    }

    private static void validateFields(ProcessId processId, SignedSlsPackage slsPackage, Set<ManagedFileV2> files) {
        // The list is allocated only when a null is found, and every missing name is gathered
        // before throwing; a build with neither processId nor slsPackage set reports both.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, processId, "processId");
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
                missingFields = new ArrayList<>(3);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Use the builder to create immutable instances of {@code SlsProcessV2}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private ProcessId processId;
        private SignedSlsPackage slsPackage;
        /**
         * Starts empty, and the setters reject null, so a build from here never reports files as
         * missing; leaving it unset just yields no files.
         */
        private Set<ManagedFileV2> files = ConjureCollections.newSet();
        /**
         * build sets this, and from then on checkState fails in every builder method, which makes
         * each builder single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * files(...) copies the other instance's set, so later additions here leave the source
         * untouched.
         */
        public Builder from(SlsProcessV2 other) {
            checkNotBuilt();

            processId(other.getProcessId());
            slsPackage(other.getSlsPackage());
            files(other.getFiles());

            return this;
        }

        @JsonSetter("processId")
        public Builder processId(@Nonnull ProcessId processId) {
            checkNotBuilt();

            this.processId = Preconditions.checkNotNull(processId, "processId cannot be null");

            return this;
        }

        @JsonSetter("slsPackage")
        public Builder slsPackage(@Nonnull SignedSlsPackage slsPackage) {
            checkNotBuilt();

            this.slsPackage = Preconditions.checkNotNull(slsPackage, "slsPackage cannot be null");

            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore a JSON null for files and keep the current set; a
         * non-null value replaces, rather than extends, the files gathered so far.
         */
        @JsonSetter(value = "files", nulls = Nulls.SKIP)
        public Builder files(@Nonnull Iterable<ManagedFileV2> files) {
            checkNotBuilt();

            this.files = ConjureCollections.newSet(Preconditions.checkNotNull(files, "files cannot be null"));

            return this;
        }

        /**
         * Extends the current set instead of replacing it; an entry equal to one already present
         * collapses into it.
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
         * Jackson calls this after applying the JSON properties, so a document missing processId
         * or slsPackage fails here with those names listed; unknown properties are already dropped
         * by ignoreUnknown.
         */
        @CheckReturnValue
        public SlsProcessV2 build() {
            checkNotBuilt();

            _buildInvoked = true;

            return new SlsProcessV2(processId, slsPackage, files);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
