/*
 * Holds metadata for one entry in a file tree: a required locator and directory flag, plus
 * optional size, modification time, creation time and native path. Instances are made only by the
 * builder, which Jackson also uses, and building runs two checks in order: the builder confirms
 * the primitive isDirectory was explicitly set, then the constructor confirms no reference field
 * is null. The Optional fields start as empty and their setters refuse null, so through the
 * builder only a missing locator or isDirectory can fail. The hash code is computed on first use
 * and cached, and equality uses cached hashes as a quick rejection.
 */
package com.palantir.magritte.source.explore;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = FileMetadata.Builder.class)
public final class FileMetadata {
    /**
     * Required; locator() refuses null, and a builder that never set it fails constructor
     * validation.
     */
    private final FileTreeLocator locator;

    /**
     * A primitive cannot show it was never set, so the builder keeps a separate flag to catch
     * that.
     */
    private final boolean isDirectory;

    private final Optional<SafeLong> sizeInBytes;

    private final Optional<OffsetDateTime> lastModifiedTime;

    private final Optional<OffsetDateTime> creationTime;

    private final Optional<String> nativePath;

    /**
     * Zero means not yet computed; if the real hash is zero it is recomputed on each call.
     */
    private int memoizedHashCode;

    private FileMetadata(
            FileTreeLocator locator,
            boolean isDirectory,
            Optional<SafeLong> sizeInBytes,
            Optional<OffsetDateTime> lastModifiedTime,
            Optional<OffsetDateTime> creationTime,
            Optional<String> nativePath) {
        // The Optional arguments are checked as well, though builder defaults and null-refusing
        // setters keep them non-null.
        FileMetadata.validateFields(locator, sizeInBytes, lastModifiedTime, creationTime, nativePath);
        this.locator = locator;
        this.isDirectory = isDirectory;
        this.sizeInBytes = sizeInBytes;
        this.lastModifiedTime = lastModifiedTime;
        this.creationTime = creationTime;
        this.nativePath = nativePath;
    }

    @JsonProperty("locator")
    public FileTreeLocator getLocator() {
        return locator;
    }

    @JsonProperty("isDirectory")
    @Safe
    public boolean getIsDirectory() {
        return isDirectory;
    }

    @JsonProperty("sizeInBytes")
    @Safe
    public Optional<SafeLong> getSizeInBytes() {
        return sizeInBytes;
    }

    @JsonProperty("lastModifiedTime")
    @Safe
    public Optional<OffsetDateTime> getLastModifiedTime() {
        return lastModifiedTime;
    }

    @JsonProperty("creationTime")
    @Safe
    public Optional<OffsetDateTime> getCreationTime() {
        return creationTime;
    }

    @JsonProperty("nativePath")
    @Unsafe
    public Optional<String> getNativePath() {
        return nativePath;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FileMetadata && equalTo((FileMetadata) other));
    }

    private boolean equalTo(FileMetadata other) {
        // When both sides have cached a hash and the two differ, the objects cannot be equal, so
        // the field comparisons are skipped; a zero on either side falls through to the full
        // check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optionals compare by content: two empty values are equal, and Optional.of(a) equals
        // Optional.of(b) when a equals b.
        return locator.equals(other.locator)
                && isDirectory == other.isDirectory
                && sizeInBytes.equals(other.sizeInBytes)
                && lastModifiedTime.equals(other.lastModifiedTime)
                && creationTime.equals(other.creationTime)
                && nativePath.equals(other.nativePath);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the six fields in declaration order with multiplier 31; for a locator hash L
            // and isDirectory true the first two steps give 31 + L, then 31 * (31 + L) + 1231,
            // since Boolean.hashCode gives 1231 for true and 1237 for false.
            int hash = 1;
            hash = 31 * hash + locator.hashCode();
            hash = 31 * hash + Boolean.hashCode(isDirectory);
            hash = 31 * hash + sizeInBytes.hashCode();
            hash = 31 * hash + lastModifiedTime.hashCode();
            hash = 31 * hash + creationTime.hashCode();
            hash = 31 * hash + nativePath.hashCode();
            result = hash;
            // All fields are final, so the cached value stays correct for the object's lifetime.
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the object along with the unsafe arguments contained therein.
     */
    @Override
    @Unsafe
    public String toString() {
        // Includes the locator's components and the native path, printed as supplied.
        return "FileMetadata{"
                + "locator: "
                + locator
                + ", isDirectory: "
                + isDirectory
                + ", sizeInBytes: "
                + sizeInBytes
                + ", lastModifiedTime: "
                + lastModifiedTime
                + ", creationTime: "
                + creationTime
                + ", nativePath: "
                + nativePath
                + "}";
    }

    private static void validateFields(
            FileTreeLocator locator,
            Optional<SafeLong> sizeInBytes,
            Optional<OffsetDateTime> lastModifiedTime,
            Optional<OffsetDateTime> creationTime,
            Optional<String> nativePath) {
        // Names are appended in checking order, so with only locator null the exception lists
        // ["locator"].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, locator, "locator");
        missingFields = addFieldIfMissing(missingFields, sizeInBytes, "sizeInBytes");
        missingFields = addFieldIfMissing(missingFields, lastModifiedTime, "lastModifiedTime");
        missingFields = addFieldIfMissing(missingFields, creationTime, "creationTime");
        missingFields = addFieldIfMissing(missingFields, nativePath, "nativePath");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, returning null when every value is
     * present.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 5 matches the number of reference fields this check can report.
                missingFields = new ArrayList<>(5);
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
        private FileTreeLocator locator;
        @Safe
        private boolean isDirectory;
        /**
         * Defaults let an unset optional build as Optional.empty() instead of failing validation.
         */
        private Optional<@Safe SafeLong> sizeInBytes = Optional.empty();
        private Optional<@Safe OffsetDateTime> lastModifiedTime = Optional.empty();
        private Optional<@Safe OffsetDateTime> creationTime = Optional.empty();
        private Optional<@Unsafe String> nativePath = Optional.empty();

        private Builder() {}

        /**
         * Separates "set to false" from "never set", which the primitive field alone cannot.
         */
        private boolean _isDirectoryInitialized = false;

        /**
         * Copies all six fields, including isDirectory, so a builder seeded this way passes the
         * primitive check with no further calls.
         */
        public Builder from(FileMetadata other) {
            checkNotBuilt();
            locator(other.getLocator());
            isDirectory(other.getIsDirectory());
            sizeInBytes(other.getSizeInBytes());
            lastModifiedTime(other.getLastModifiedTime());
            creationTime(other.getCreationTime());
            nativePath(other.getNativePath());
            return this;
        }

        @JsonSetter("locator")
        public Builder locator(@Nonnull FileTreeLocator locator) {
            checkNotBuilt();
            this.locator = Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        @JsonSetter("isDirectory")
        public Builder isDirectory(@Safe boolean isDirectory) {
            checkNotBuilt();
            this.isDirectory = isDirectory;
            // Marks the value as supplied, so an explicit false passes build()'s check.
            this._isDirectoryInitialized = true;
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the field at its current value, empty by default,
         * instead of passing null here, which would throw.
         */
        @JsonSetter(
                value = "sizeInBytes",
                nulls = Nulls.SKIP)
        public Builder sizeInBytes(@Nonnull Optional<@Safe SafeLong> sizeInBytes) {
            checkNotBuilt();
            this.sizeInBytes = Preconditions.checkNotNull(sizeInBytes, "sizeInBytes cannot be null");
            return this;
        }

        /**
         * Wraps a present value; it cannot clear the field, which needs the Optional overload with
         * Optional.empty().
         */
        public Builder sizeInBytes(@Nonnull @Safe SafeLong sizeInBytes) {
            checkNotBuilt();
            this.sizeInBytes = Optional.of(Preconditions.checkNotNull(sizeInBytes, "sizeInBytes cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "lastModifiedTime",
                nulls = Nulls.SKIP)
        public Builder lastModifiedTime(@Nonnull Optional<@Safe OffsetDateTime> lastModifiedTime) {
            checkNotBuilt();
            this.lastModifiedTime = Preconditions.checkNotNull(lastModifiedTime, "lastModifiedTime cannot be null");
            return this;
        }

        public Builder lastModifiedTime(@Nonnull @Safe OffsetDateTime lastModifiedTime) {
            checkNotBuilt();
            this.lastModifiedTime =
                    Optional.of(Preconditions.checkNotNull(lastModifiedTime, "lastModifiedTime cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "creationTime",
                nulls = Nulls.SKIP)
        public Builder creationTime(@Nonnull Optional<@Safe OffsetDateTime> creationTime) {
            checkNotBuilt();
            this.creationTime = Preconditions.checkNotNull(creationTime, "creationTime cannot be null");
            return this;
        }

        public Builder creationTime(@Nonnull @Safe OffsetDateTime creationTime) {
            checkNotBuilt();
            this.creationTime = Optional.of(Preconditions.checkNotNull(creationTime, "creationTime cannot be null"));
            return this;
        }

        @JsonSetter(
                value = "nativePath",
                nulls = Nulls.SKIP)
        public Builder nativePath(@Nonnull Optional<@Unsafe String> nativePath) {
            checkNotBuilt();
            this.nativePath = Preconditions.checkNotNull(nativePath, "nativePath cannot be null");
            return this;
        }

        public Builder nativePath(@Nonnull @Unsafe String nativePath) {
            checkNotBuilt();
            this.nativePath = Optional.of(Preconditions.checkNotNull(nativePath, "nativePath cannot be null"));
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Calls the builder's own overload, which tests a flag rather than nullness; inside
            // Builder that name hides the outer class's method.
            missingFields = addFieldIfMissing(missingFields, _isDirectoryInitialized, "isDirectory");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Returns prev unchanged when initialized is true, so chained calls build one list of all
         * unset primitives.
         */
        private static List<String> addFieldIfMissing(
                List<String> prev, boolean initialized, String fieldName) {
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
        public FileMetadata build() {
            checkNotBuilt();
            // Set before validation, so a failed build still leaves the builder spent.
            this._buildInvoked = true;
            // Runs before the constructor, so a builder missing both isDirectory and locator
            // reports only ["isDirectory"]; "locator" is reported only once isDirectory has been
            // set.
            validatePrimitiveFieldsHaveBeenInitialized();
            return new FileMetadata(locator, isDirectory, sizeInBytes, lastModifiedTime, creationTime, nativePath);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
