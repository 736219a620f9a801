/*
 * Immutable value describing one file: a required locator plus an optional size, last-modified
 * time, creation time and native path. Instances come only from the nested Builder, which Jackson
 * also uses to deserialize JSON. Each setter rejects null and is blocked after build(). build()
 * passes the fields to the private constructor, which lists every null field in one exception.
 * Equality and the lazily cached hash code cover all five fields, and the locator's equality and
 * hashing are delegated to its own type.
 */
package com.palantir.magritte.source.preview.api;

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
@JsonDeserialize(builder = FileMetadata.Builder.class)
public final class FileMetadata {
    /**
     * The only field the builder leaves null by default, so it is the one a caller must set before
     * build().
     */
    private final FileTreeLocator locator;
    private final Optional<SafeLong> sizeInBytes;
    private final Optional<OffsetDateTime> lastModifiedTime;
    private final Optional<OffsetDateTime> creationTime;
    private final Optional<String> nativePath;

    /**
     * Cache for hashCode(); 0 means not computed yet, so a true hash of 0 is recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private FileMetadata(
            FileTreeLocator locator,
            Optional<SafeLong> sizeInBytes,
            Optional<OffsetDateTime> lastModifiedTime,
            Optional<OffsetDateTime> creationTime,
            Optional<String> nativePath) {
        // Checks all five fields before any is assigned, so no partly built instance escapes.
        validateFields(locator, sizeInBytes, lastModifiedTime, creationTime, nativePath);
        this.locator = locator;
        this.sizeInBytes = sizeInBytes;
        this.lastModifiedTime = lastModifiedTime;
        this.creationTime = creationTime;
        this.nativePath = nativePath;
    }

    @JsonProperty("locator")
    public FileTreeLocator getLocator() {
        return locator;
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
        return this == other
                || (other instanceof FileMetadata && equalTo((FileMetadata) other));
    }

    private boolean equalTo(FileMetadata other) {
        // Two computed hashes that differ settle inequality without touching the fields; if either
        // is still 0, the full comparison below decides.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The locator is compared first and the Optional fields after it; each Optional is equal
        // only when both are empty or both hold equal values.
        return locator.equals(other.locator)
                && sizeInBytes.equals(other.sizeInBytes)
                && lastModifiedTime.equals(other.lastModifiedTime)
                && creationTime.equals(other.creationTime)
                && nativePath.equals(other.nativePath);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Fields fold in declaration order with multiplier 31 and wrapping int arithmetic,
            // starting from 1, so this order fixes the resulting value.
            hash = 31 * hash + locator.hashCode();
            hash = 31 * hash + sizeInBytes.hashCode();
            hash = 31 * hash + lastModifiedTime.hashCode();
            hash = 31 * hash + creationTime.hashCode();
            hash = 31 * hash + nativePath.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Every field is printed verbatim, including the native path; Optional values render as
        // Optional.empty or Optional[value].
        return "FileMetadata{"
                + "locator: " + locator + ", "
                + "sizeInBytes: " + sizeInBytes + ", "
                + "lastModifiedTime: " + lastModifiedTime + ", "
                + "creationTime: " + creationTime + ", "
                + "nativePath: " + nativePath
                + "}";
    }

    private static void validateFields(
            FileTreeLocator locator,
            Optional<SafeLong> sizeInBytes,
            Optional<OffsetDateTime> lastModifiedTime,
            Optional<OffsetDateTime> creationTime,
            Optional<String> nativePath) {
        // Starting from a null list means no allocation when all fields are present; a builder
        // with only sizeInBytes set fails here with missingFields = [locator].
        List<String> missingFields = null;
        missingFields =
                addFieldIfMissing(missingFields, locator, "locator");
        missingFields =
                addFieldIfMissing(missingFields, sizeInBytes, "sizeInBytes");
        missingFields =
                addFieldIfMissing(missingFields, lastModifiedTime, "lastModifiedTime");
        missingFields =
                addFieldIfMissing(missingFields, creationTime, "creationTime");
        missingFields =
                addFieldIfMissing(missingFields, nativePath, "nativePath");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity five matches the number of checked fields.
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored, so extra fields in the payload do not fail
     * deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private FileTreeLocator locator;
        /**
         * All optional fields start empty, so omitting them in code or in JSON still passes
         * validation; the Nulls.SKIP setters keep that default when JSON sends null.
         */
        private Optional<@Safe SafeLong> sizeInBytes = Optional.empty();
        private Optional<@Safe OffsetDateTime> lastModifiedTime = Optional.empty();
        private Optional<@Safe OffsetDateTime> creationTime = Optional.empty();
        private Optional<@Unsafe String> nativePath = Optional.empty();

        /**
         * Becomes true in build(); from then on each setter and build() throw through
         * checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies every field through the setters, so the copy is validated the same way and must
         * happen before build().
         */
        public Builder from(FileMetadata other) {
            checkNotBuilt();
            locator(other.getLocator());
            sizeInBytes(other.getSizeInBytes());
            lastModifiedTime(other.getLastModifiedTime());
            creationTime(other.getCreationTime());
            nativePath(other.getNativePath());
            return this;
        }

        @JsonSetter("locator")
        public Builder locator(@Nonnull FileTreeLocator locator) {
            checkNotBuilt();
            this.locator =
                    Preconditions.checkNotNull(locator, "locator cannot be null");
            return this;
        }

        /**
         * Takes the Optional as given, so passing Optional.empty clears a size set earlier; only a
         * null Optional is rejected.
         */
        @JsonSetter(value = "sizeInBytes", nulls = Nulls.SKIP)
        public Builder sizeInBytes(@Nonnull Optional<@Safe SafeLong> sizeInBytes) {
            checkNotBuilt();
            this.sizeInBytes =
                    Preconditions.checkNotNull(sizeInBytes, "sizeInBytes cannot be null");
            return this;
        }

        /**
         * Plain-value overload: wraps the argument in Optional.of after the null check, so it
         * always leaves the size present.
         */
        public Builder sizeInBytes(@Nonnull @Safe SafeLong sizeInBytes) {
            checkNotBuilt();
            this.sizeInBytes =
                    Optional.of(Preconditions.checkNotNull(sizeInBytes, "sizeInBytes cannot be null"));
            return this;
        }

        /**
         * Same contract as sizeInBytes: the Optional overload can clear the value, while the plain
         * overload below can only set it.
         */
        @JsonSetter(value = "lastModifiedTime", nulls = Nulls.SKIP)
        public Builder lastModifiedTime(@Nonnull Optional<@Safe OffsetDateTime> lastModifiedTime) {
            checkNotBuilt();
            this.lastModifiedTime =
                    Preconditions.checkNotNull(lastModifiedTime, "lastModifiedTime cannot be null");
            return this;
        }

        public Builder lastModifiedTime(@Nonnull @Safe OffsetDateTime lastModifiedTime) {
            checkNotBuilt();
            this.lastModifiedTime =
                    Optional.of(Preconditions.checkNotNull(lastModifiedTime, "lastModifiedTime cannot be null"));
            return this;
        }

        @JsonSetter(value = "creationTime", nulls = Nulls.SKIP)
        public Builder creationTime(@Nonnull Optional<@Safe OffsetDateTime> creationTime) {
            checkNotBuilt();
            this.creationTime =
                    Preconditions.checkNotNull(creationTime, "creationTime cannot be null");
            return this;
        }

        public Builder creationTime(@Nonnull @Safe OffsetDateTime creationTime) {
            checkNotBuilt();
            this.creationTime =
                    Optional.of(Preconditions.checkNotNull(creationTime, "creationTime cannot be null"));
            return this;
        }

        @JsonSetter(value = "nativePath", nulls = Nulls.SKIP)
        public Builder nativePath(@Nonnull Optional<@Unsafe String> nativePath) {
            checkNotBuilt();
            this.nativePath =
                    Preconditions.checkNotNull(nativePath, "nativePath cannot be null");
            return this;
        }

        public Builder nativePath(@Nonnull @Unsafe String nativePath) {
            checkNotBuilt();
            this.nativePath =
                    Optional.of(Preconditions.checkNotNull(nativePath, "nativePath cannot be null"));
            return this;
        }

        @CheckReturnValue
        public FileMetadata build() {
            checkNotBuilt();
            // The flag is raised before the constructor validates, so a build() that throws for a
            // missing locator leaves this builder unusable.
            this._buildInvoked = true;
            return new FileMetadata(
                    locator,
                    sizeInBytes,
                    lastModifiedTime,
                    creationTime,
                    nativePath);
        }

        /**
         * Shared guard that makes each Builder single-use; it is the first call in every mutator
         * and in build().
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
