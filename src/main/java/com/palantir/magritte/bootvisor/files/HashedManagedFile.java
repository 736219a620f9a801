/*
 * Holds an immutable relative path and file hash, created only through the nested Builder, which
 * Jackson also uses when reading JSON. Builder setters reject nulls at once, while the private
 * constructor collects every field that was never set and fails with all of their names in one
 * exception. Equality compares both fields and can stop early on the lazily cached hash code; the
 * builder is single-use.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A managed file whose contents the bootvisor streams from the coordinator by hash and keeps in its
 * hashed-file cache.
 */
@JsonDeserialize(builder = HashedManagedFile.Builder.class)
public final class HashedManagedFile {
    private final RelativePath relativePath;

    private final FileHash fileHash;

    /**
     * Zero means not yet computed; hashCode fills it on first call, so a combined hash that really
     * is zero is recomputed every time.
     */
    private int memoizedHashCode;

    private HashedManagedFile(RelativePath relativePath, FileHash fileHash) {
        validateFields(relativePath, fileHash);
        this.relativePath = relativePath;
        this.fileHash = fileHash;
    }

    @JsonProperty("relativePath")
    public RelativePath getRelativePath() {
        return relativePath;
    }

    @JsonProperty("fileHash")
    public FileHash getFileHash() {
        return fileHash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof HashedManagedFile && equalTo((HashedManagedFile) other));
    }

    private boolean equalTo(HashedManagedFile other) {
        // Two cached, differing hash codes prove the objects differ, so the field comparison is
        // skipped; a zero on either side means no cache yet and falls through to the full check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return relativePath.equals(other.relativePath)
                && fileHash.equals(other.fileHash);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Starts at 1 and folds each field in with multiplier 31, wrapping on int overflow; e.g.
        // field hashes 5 and 7 give 31*1+5=36, then 31*36+7=1123.
        if (result == 0) {
            result = 1;
            result = 31 * result + relativePath.hashCode();
            result = 31 * result + fileHash.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "HashedManagedFile{" + "relativePath: " + relativePath + ", fileHash: " + fileHash + "}";
    }

    /**
     * With both fields null the list becomes [relativePath, fileHash] and one exception names
     * both.
     */
    private static void validateFields(RelativePath relativePath, FileHash fileHash) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, relativePath, "relativePath");
        missingFields = addFieldIfMissing(missingFields, fileHash, "fileHash");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list only on the first missing field, so the normal case allocates nothing and a
     * null result means all fields are present.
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

    /**
     * Unknown JSON properties are skipped rather than failing deserialization; a required property
     * absent from the JSON stays null and makes build throw.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private RelativePath relativePath;

        private FileHash fileHash;

        private Builder() {}

        /**
         * Copies through the public setters so the same null and already-built checks apply.
         */
        public Builder from(HashedManagedFile other) {
            checkNotBuilt();
            relativePath(other.getRelativePath());
            fileHash(other.getFileHash());
            return this;
        }

        @JsonSetter("relativePath")
        public Builder relativePath(@Nonnull RelativePath relativePath) {
            checkNotBuilt();
            this.relativePath = Preconditions.checkNotNull(relativePath, "relativePath cannot be null");
            return this;
        }

        @JsonSetter("fileHash")
        public Builder fileHash(@Nonnull FileHash fileHash) {
            checkNotBuilt();
            this.fileHash = Preconditions.checkNotNull(fileHash, "fileHash cannot be null");
            return this;
        }

        @CheckReturnValue
        public HashedManagedFile build() {
            checkNotBuilt();
            // Set before the constructor runs, so even a build that throws for missing fields
            // leaves the builder spent; every later call fails the state check.
            _buildInvoked = true;
            return new HashedManagedFile(relativePath, fileHash);
        }

        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
