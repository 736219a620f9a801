/*
 * Holds an export's progress as a count of files already exported plus an optional total, as an
 * immutable value that Jackson reads through the nested Builder and writes through the annotated
 * getters. Instances come only from Builder.build, either directly or through of. The builder
 * checks that the count was set, and the constructor checks that the optional total is non-null.
 * Equality and hashing cover both fields, and the hash is cached in the instance after first use.
 * A builder is single-use: once build has been called, every setter and build itself throw.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = FileBasedExportOutputStatus.Builder.class)
@Safe
public final class FileBasedExportOutputStatus {
    private final int numFilesExported;

    private final OptionalInt totalNumFilesToExport;

    /**
     * Cached hash, where 0 means not yet computed, so an object whose real hash is 0 recomputes it
     * on every call. Unsynchronized writes do no harm because every thread computes the same value
     * for the same fields.
     */
    private int memoizedHashCode;

    private FileBasedExportOutputStatus(int numFilesExported, OptionalInt totalNumFilesToExport) {
        validateFields(totalNumFilesToExport);
        this.numFilesExported = numFilesExported;
        this.totalNumFilesToExport = totalNumFilesToExport;
    }

    @JsonProperty("numFilesExported")
    @Safe
    public int getNumFilesExported() {
        return numFilesExported;
    }

    @JsonProperty("totalNumFilesToExport")
    @Safe
    public OptionalInt getTotalNumFilesToExport() {
        return totalNumFilesToExport;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof FileBasedExportOutputStatus && equalTo((FileBasedExportOutputStatus) other));
    }

    private boolean equalTo(FileBasedExportOutputStatus other) {
        // Cheap early exit: equal objects always have equal hashes, so two cached hashes that
        // differ prove inequality. If either side is still uncached (0), the check falls through
        // to the field comparison.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return numFilesExported == other.numFilesExported
                && totalNumFilesToExport.equals(other.totalNumFilesToExport);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Example: 3 files exported with no total gives 31*1+3 = 34, then 31*34 + 0 = 1054,
            // because an empty OptionalInt hashes to 0. With a total of 5 the result is 1059.
            hash = 31 * hash + numFilesExported;
            hash = 31 * hash + totalNumFilesToExport.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "FileBasedExportOutputStatus{"
                + "numFilesExported: " + numFilesExported
                + ", totalNumFilesToExport: " + totalNumFilesToExport
                + "}";
    }

    public static FileBasedExportOutputStatus of(@Safe int numFilesExported, @Safe OptionalInt totalNumFilesToExport) {
        return builder()
                .numFilesExported(numFilesExported)
                .totalNumFilesToExport(totalNumFilesToExport)
                .build();
    }

    /**
     * Collects the names of null required fields and throws once, listing them all. Only the total
     * is checked here, because the int count cannot be null and the builder checks it instead.
     */
    private static void validateFields(OptionalInt totalNumFilesToExport) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, totalNumFilesToExport, "totalNumFilesToExport");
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
        @Safe private int numFilesExported;

        /**
         * Starts empty, so a total omitted from JSON, or sent as null and skipped by the setter's
         * Nulls.SKIP, yields an absent total rather than a missing-field error.
         */
        @Safe private OptionalInt totalNumFilesToExport = OptionalInt.empty();

        boolean _buildInvoked;

        /**
         * Tracks whether the count was set, because a primitive int's default 0 cannot be told
         * apart from an explicit 0.
         */
        private boolean _numFilesExportedInitialized = false;

        private Builder() {}

        public Builder from(FileBasedExportOutputStatus other) {
            checkNotBuilt();
            numFilesExported(other.getNumFilesExported());
            totalNumFilesToExport(other.getTotalNumFilesToExport());
            return this;
        }

        @JsonSetter("numFilesExported")
        public Builder numFilesExported(@Safe int numFilesExported) {
            checkNotBuilt();
            this.numFilesExported = numFilesExported;
            this._numFilesExportedInitialized = true;
            return this;
        }

        @JsonSetter(
                value = "totalNumFilesToExport",
                nulls = Nulls.SKIP)
        public Builder totalNumFilesToExport(@Nonnull @Safe OptionalInt totalNumFilesToExport) {
            checkNotBuilt();
            this.totalNumFilesToExport = Preconditions.checkNotNull(totalNumFilesToExport, "totalNumFilesToExport cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a plain int as a present total.
         */
        public Builder totalNumFilesToExport(@Safe int totalNumFilesToExport) {
            checkNotBuilt();
            this.totalNumFilesToExport = OptionalInt.of(totalNumFilesToExport);
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _numFilesExportedInitialized, "numFilesExported");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Boolean counterpart of the outer helper: it records the name when the initialized flag
         * is false and allocates the list only on the first miss.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public FileBasedExportOutputStatus build() {
            checkNotBuilt();
            // Set before validation, so a build that fails the count check still uses up the
            // builder, and any later call throws the already-built state error.
            this._buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new FileBasedExportOutputStatus(
                    numFilesExported, totalNumFilesToExport);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
