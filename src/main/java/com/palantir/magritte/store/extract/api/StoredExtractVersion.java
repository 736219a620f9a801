/*
 * Represents one version of a stored extract as an immutable value with three required parts: the
 * StoredExtract, its Attribution metadata and its ExtractVersionNumber. It is built through a
 * Builder, either by Jackson from JSON or through of(). Each setter rejects null right away.
 * build(), which may run only once per builder, passes the values to the constructor, and the
 * constructor reports every field that was never set. Equality compares all three parts, and the
 * hash is computed once and cached.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.resource.metadata.Attribution;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = StoredExtractVersion.Builder.class)
public final class StoredExtractVersion {
    private final StoredExtract storedExtract;

    private final Attribution versionMetadata;

    private final ExtractVersionNumber extractVersionNumber;

    /**
     * Zero marks a hash not computed yet, and equalTo relies on that meaning.
     */
    private int memoizedHashCode;

    private StoredExtractVersion(
            StoredExtract storedExtract,
            Attribution versionMetadata,
            ExtractVersionNumber extractVersionNumber) {
        validateFields(storedExtract, versionMetadata, extractVersionNumber);
        this.storedExtract = storedExtract;
        this.versionMetadata = versionMetadata;
        this.extractVersionNumber = extractVersionNumber;
    }

    @JsonProperty("storedExtract")
    public StoredExtract getStoredExtract() {
        return storedExtract;
    }

    @JsonProperty("versionMetadata")
    public Attribution getVersionMetadata() {
        return versionMetadata;
    }

    @JsonProperty("extractVersionNumber")
    public ExtractVersionNumber getExtractVersionNumber() {
        return extractVersionNumber;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof StoredExtractVersion && equalTo((StoredExtractVersion) other));
    }

    private boolean equalTo(StoredExtractVersion other) {
        // Two versions that both have cached, differing hashes cannot be equal, so the field
        // comparisons are skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // No null checks are needed, because the constructor guarantees all three fields are
        // non-null.
        return storedExtract.equals(other.storedExtract)
                && versionMetadata.equals(other.versionMetadata)
                && extractVersionNumber.equals(other.extractVersionNumber);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-based combination. With part hashes a, b and c, the result is
            // 31*(31*(31+a)+b)+c, and int overflow simply wraps.
            int h = 1;
            h = 31 * h + storedExtract.hashCode();
            h = 31 * h + versionMetadata.hashCode();
            h = 31 * h + extractVersionNumber.hashCode();
            result = h;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "StoredExtractVersion{" + "storedExtract: "
                + storedExtract + ", versionMetadata: "
                + versionMetadata + ", extractVersionNumber: "
                + extractVersionNumber + "}";
    }

    /**
     * A shorthand for the builder chain. Any null argument fails inside the matching setter before
     * build() is reached.
     */
    public static StoredExtractVersion of(
            StoredExtract storedExtract,
            Attribution versionMetadata,
            ExtractVersionNumber extractVersionNumber) {
        return builder()
                .storedExtract(storedExtract)
                .versionMetadata(versionMetadata)
                .extractVersionNumber(extractVersionNumber)
                .build();
    }

    private static void validateFields(
            StoredExtract storedExtract, Attribution versionMetadata, ExtractVersionNumber extractVersionNumber) {
        // Collects every unset name before throwing, so one error lists them all. For example, a
        // builder with only storedExtract set reports versionMetadata and extractVersionNumber.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, storedExtract, "storedExtract");
        missingFields = addFieldIfMissing(missingFields, versionMetadata, "versionMetadata");
        missingFields = addFieldIfMissing(missingFields, extractVersionNumber, "extractVersionNumber");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the three fields, the most that can be missing.
                missingFields = new ArrayList<>(3);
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
         * These stay null until their setters run. A field that is never set is what
         * validateFields reports as missing.
         */
        private StoredExtract storedExtract;

        private Attribution versionMetadata;

        private ExtractVersionNumber extractVersionNumber;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so it also fails if this builder has already built.
         */
        public Builder from(StoredExtractVersion other) {
            checkNotBuilt();
            storedExtract(other.getStoredExtract());
            versionMetadata(other.getVersionMetadata());
            extractVersionNumber(other.getExtractVersionNumber());
            return this;
        }

        @JsonSetter("storedExtract")
        public Builder storedExtract(@Nonnull StoredExtract storedExtract) {
            checkNotBuilt();
            // A null argument fails here, at the call that supplies it, rather than later in
            // build().
            this.storedExtract = Preconditions.checkNotNull(storedExtract, "storedExtract cannot be null");
            return this;
        }

        @JsonSetter("versionMetadata")
        public Builder versionMetadata(@Nonnull Attribution versionMetadata) {
            checkNotBuilt();
            this.versionMetadata = Preconditions.checkNotNull(versionMetadata, "versionMetadata cannot be null");
            return this;
        }

        @JsonSetter("extractVersionNumber")
        public Builder extractVersionNumber(@Nonnull ExtractVersionNumber extractVersionNumber) {
            checkNotBuilt();
            this.extractVersionNumber =
                    Preconditions.checkNotNull(extractVersionNumber, "extractVersionNumber cannot be null");
            return this;
        }

        @CheckReturnValue
        public StoredExtractVersion build() {
            checkNotBuilt();
            // Flagged before construction, so a build that fails validation still consumes the
            // builder.
            _buildInvoked = true;
            return new StoredExtractVersion(storedExtract, versionMetadata, extractVersionNumber);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
