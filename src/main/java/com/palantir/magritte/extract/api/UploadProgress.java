/*
 * Holds an immutable progress snapshot of five optional values: a message, uploaded and total file
 * counts, and uploaded and estimated total byte counts. Builder starts each field empty and
 * accepts either an Optional or a bare value per field, and build passes them to the private
 * constructor, which checks that none is null. Jackson deserializes through the same Builder,
 * ignores unknown keys, and leaves a field empty when its JSON value is absent or null. Equality
 * and a lazily cached hash both cover all five fields.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.Unsafe;

import java.util.Optional;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = UploadProgress.Builder.class)
public final class UploadProgress {
    private final Optional<@Unsafe String> message;

    /**
     * No check relates uploadedFiles to totalFiles or uploadedBytes to estimatedTotalBytes, so a
     * count may exceed its total.
     */
    private final OptionalInt uploadedFiles;

    private final OptionalInt totalFiles;

    private final Optional<@Safe SafeLong> uploadedBytes;

    private final Optional<@Safe SafeLong> estimatedTotalBytes;

    /**
     * Zero marks the hash as not yet computed.
     */
    private int memoizedHashCode;

    private UploadProgress(
            Optional<@Unsafe String> message,
            OptionalInt uploadedFiles,
            OptionalInt totalFiles,
            Optional<@Safe SafeLong> uploadedBytes,
            Optional<@Safe SafeLong> estimatedTotalBytes) {
        // Fields hold Optional and OptionalInt wrappers, so absence is an empty value; a null here
        // would be reported by name as missing.
        validateFields(message, uploadedFiles, totalFiles, uploadedBytes, estimatedTotalBytes);
        this.message = message;
        this.uploadedFiles = uploadedFiles;
        this.totalFiles = totalFiles;
        this.uploadedBytes = uploadedBytes;
        this.estimatedTotalBytes = estimatedTotalBytes;
    }

    private static void validateFields(
            Optional<@Unsafe String> message,
            OptionalInt uploadedFiles,
            OptionalInt totalFiles,
            Optional<@Safe SafeLong> uploadedBytes,
            Optional<@Safe SafeLong> estimatedTotalBytes) {
        // Stays null until a missing field is found, so the usual path allocates nothing.
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, message, "message");
        missingFields = addFieldIfMissing(missingFields, uploadedFiles, "uploadedFiles");
        missingFields = addFieldIfMissing(missingFields, totalFiles, "totalFiles");
        missingFields = addFieldIfMissing(missingFields, uploadedBytes, "uploadedBytes");
        missingFields = addFieldIfMissing(missingFields, estimatedTotalBytes, "estimatedTotalBytes");
        if (missingFields != null) {
            throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    private static java.util.List<String> addFieldIfMissing(java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity five matches the number of fields.
                missingFields = new java.util.ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    @JsonProperty(value = "message")
    @Unsafe
    public Optional<@Unsafe String> getMessage() {
        return message;
    }

    @JsonProperty(value = "uploadedFiles")
    @Safe
    public OptionalInt getUploadedFiles() {
        return uploadedFiles;
    }

    @JsonProperty(value = "totalFiles")
    @Safe
    public OptionalInt getTotalFiles() {
        return totalFiles;
    }

    @JsonProperty(value = "uploadedBytes")
    @Safe
    public Optional<@Safe SafeLong> getUploadedBytes() {
        return uploadedBytes;
    }

    @JsonProperty(value = "estimatedTotalBytes")
    @Safe
    public Optional<@Safe SafeLong> getEstimatedTotalBytes() {
        return estimatedTotalBytes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UploadProgress && equalTo((UploadProgress) other));
    }

    private boolean equalTo(UploadProgress other) {
        // Cached hashes are compared only when both are nonzero; unequal hashes prove inequality,
        // but equal ones still need the field-by-field check because distinct values can collide.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // OptionalInt.equals compares presence as well as value, so an empty count and a present 0
        // are unequal.
        return message.equals(other.message) && uploadedFiles.equals(other.uploadedFiles) && totalFiles.equals(other.totalFiles) && uploadedBytes.equals(other.uploadedBytes) && estimatedTotalBytes.equals(other.estimatedTotalBytes);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // With all five fields empty, each hashCode is 0 and the result is 31^5 = 28629151; a
            // message alone adds 31^4 times its hash.
            h *= 31;
            h += message.hashCode();
            h *= 31;
            h += uploadedFiles.hashCode();
            h *= 31;
            h += totalFiles.hashCode();
            h *= 31;
            h += uploadedBytes.hashCode();
            h *= 31;
            h += estimatedTotalBytes.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Includes the message text, which is why this method is marked Unsafe; each Optional
        // prints in its own wrapped form.
        return "UploadProgress{message: " + message + ", uploadedFiles: " + uploadedFiles + ", totalFiles: " + totalFiles + ", uploadedBytes: " + uploadedBytes + ", estimatedTotalBytes: " + estimatedTotalBytes + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Empty defaults mean that an unset field builds as absent rather than failing validation.
         */
        private Optional<@Unsafe String> message = Optional.empty();

        @Safe
        private OptionalInt uploadedFiles = OptionalInt.empty();

        @Safe
        private OptionalInt totalFiles = OptionalInt.empty();

        private Optional<@Safe SafeLong> uploadedBytes = Optional.empty();

        private Optional<@Safe SafeLong> estimatedTotalBytes = Optional.empty();

        /**
         * Set by build; afterwards any setter, from or build fails the state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all five fields, so a field set earlier on this builder becomes empty when
         * other has it empty.
         */
        public Builder from(UploadProgress other) {
            checkNotBuilt();
            message(other.getMessage());
            uploadedFiles(other.getUploadedFiles());
            totalFiles(other.getTotalFiles());
            uploadedBytes(other.getUploadedBytes());
            estimatedTotalBytes(other.getEstimatedTotalBytes());
            return this;
        }

        /**
         * Jackson uses this overload; Nulls.SKIP keeps the current value for a JSON null, so a
         * null and a missing key both leave the field empty.
         */
        @JsonSetter(value = "message", nulls = Nulls.SKIP)
        public Builder message(@Nonnull Optional<@Unsafe String> message) {
            checkNotBuilt();
            this.message = com.palantir.logsafe.Preconditions.checkNotNull(message, "message cannot be null");
            return this;
        }

        /**
         * Wraps a non-null string; to clear the message, pass Optional.empty() to the Optional
         * overload.
         */
        public Builder message(@Nonnull @Unsafe String message) {
            checkNotBuilt();
            this.message = Optional.of(com.palantir.logsafe.Preconditions.checkNotNull(message, "message cannot be null"));
            return this;
        }

        @JsonSetter(value = "uploadedFiles", nulls = Nulls.SKIP)
        public Builder uploadedFiles(@Nonnull @Safe OptionalInt uploadedFiles) {
            checkNotBuilt();
            this.uploadedFiles = com.palantir.logsafe.Preconditions.checkNotNull(uploadedFiles, "uploadedFiles cannot be null");
            return this;
        }

        /**
         * Accepts any int, including negatives, with no range check.
         */
        public Builder uploadedFiles(@Safe int uploadedFiles) {
            checkNotBuilt();
            this.uploadedFiles = OptionalInt.of(uploadedFiles);
            return this;
        }

        @JsonSetter(value = "totalFiles", nulls = Nulls.SKIP)
        public Builder totalFiles(@Nonnull @Safe OptionalInt totalFiles) {
            checkNotBuilt();
            this.totalFiles = com.palantir.logsafe.Preconditions.checkNotNull(totalFiles, "totalFiles cannot be null");
            return this;
        }

        public Builder totalFiles(@Safe int totalFiles) {
            checkNotBuilt();
            this.totalFiles = OptionalInt.of(totalFiles);
            return this;
        }

        @JsonSetter(value = "uploadedBytes", nulls = Nulls.SKIP)
        public Builder uploadedBytes(@Nonnull Optional<@Safe SafeLong> uploadedBytes) {
            checkNotBuilt();
            this.uploadedBytes = com.palantir.logsafe.Preconditions.checkNotNull(uploadedBytes, "uploadedBytes cannot be null");
            return this;
        }

        /**
         * A null argument fails here rather than being stored as an empty Optional.
         */
        public Builder uploadedBytes(@Nonnull @Safe SafeLong uploadedBytes) {
            checkNotBuilt();
            this.uploadedBytes = Optional.of(com.palantir.logsafe.Preconditions.checkNotNull(uploadedBytes, "uploadedBytes cannot be null"));
            return this;
        }

        @JsonSetter(value = "estimatedTotalBytes", nulls = Nulls.SKIP)
        public Builder estimatedTotalBytes(@Nonnull Optional<@Safe SafeLong> estimatedTotalBytes) {
            checkNotBuilt();
            this.estimatedTotalBytes = com.palantir.logsafe.Preconditions.checkNotNull(estimatedTotalBytes, "estimatedTotalBytes cannot be null");
            return this;
        }

        public Builder estimatedTotalBytes(@Nonnull @Safe SafeLong estimatedTotalBytes) {
            checkNotBuilt();
            this.estimatedTotalBytes = Optional.of(com.palantir.logsafe.Preconditions.checkNotNull(estimatedTotalBytes, "estimatedTotalBytes cannot be null"));
            return this;
        }

        @com.google.errorprone.annotations.CheckReturnValue
        public UploadProgress build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UploadProgress(message, uploadedFiles, totalFiles, uploadedBytes, estimatedTotalBytes);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
