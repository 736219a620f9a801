/*
 * Records upload counts as an immutable value in which each count may be absent: files uploaded,
 * total files, bytes uploaded and estimated total bytes. The nested Builder starts every field
 * empty, so any subset can be set and build succeeds with none. Jackson deserializes through the
 * builder, skipping JSON nulls and ignoring unknown properties. Each field has two setters: one
 * takes the optional wrapper, and one takes a plain value and wraps it. Equality compares all four
 * fields, and a cached hash lets equalTo reject unequal pairs early.
 */
package com.palantir.magritte.extract.api;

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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings({"all", "deprecation", "nullness"})
@Safe
@JsonDeserialize(builder = RedactedUploadProgress.Builder.class)
public final class RedactedUploadProgress {
    private final OptionalInt uploadedFiles;
    private final OptionalInt totalFiles;
    private final Optional<SafeLong> uploadedBytes;
    private final Optional<SafeLong> estimatedTotalBytes;

    private RedactedUploadProgress(
            OptionalInt uploadedFiles,
            OptionalInt totalFiles,
            Optional<SafeLong> uploadedBytes,
            Optional<SafeLong> estimatedTotalBytes) {
        // The constructor is private and only build calls it, and the builder fields start empty
        // and reject null, so this check finds nothing missing on that path.
        validateFields(uploadedFiles, totalFiles, uploadedBytes, estimatedTotalBytes);

        this.uploadedFiles = uploadedFiles;
        this.totalFiles = totalFiles;
        this.uploadedBytes = uploadedBytes;
        this.estimatedTotalBytes = estimatedTotalBytes;
    }

    /** Returns the number of files successfully uploaded. */
    @JsonProperty("uploadedFiles")
    @Safe
    public OptionalInt getUploadedFiles() {
        return uploadedFiles;
    }

    /** Returns the number of files to upload. */
    @JsonProperty("totalFiles")
    @Safe
    public OptionalInt getTotalFiles() {
        return totalFiles;
    }

    /** Returns the number of bytes successfully uploaded. */
    @JsonProperty("uploadedBytes")
    @Safe
    public Optional<SafeLong> getUploadedBytes() {
        return uploadedBytes;
    }

    /** Returns the estimated number of bytes to upload. */
    @JsonProperty("estimatedTotalBytes")
    @Safe
    public Optional<SafeLong> getEstimatedTotalBytes() {
        return estimatedTotalBytes;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof RedactedUploadProgress && equalTo((RedactedUploadProgress) other);
    }

    @SuppressWarnings({"CheckReturnValue", "MethodInputParametersMustBeAnnotated"})
    private boolean equalTo(RedactedUploadProgress other) {
        // Equal objects must hash equally, so two computed hashes that differ prove the objects
        // differ without comparing the four fields. A zero cache means not yet computed and skips
        // this step.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional and OptionalInt compare by presence and contained value. Empty equals empty,
        // OptionalInt.of(3) equals OptionalInt.of(3), and empty never equals a present zero.
        return uploadedFiles.equals(other.uploadedFiles)
                && totalFiles.equals(other.totalFiles)
                && uploadedBytes.equals(other.uploadedBytes)
                && estimatedTotalBytes.equals(other.estimatedTotalBytes);
    }

    // Lazily filled hash cache. Zero doubles as "not computed", so an object whose real hash is
    // zero recomputes it on each call.
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Empty Optional and OptionalInt hash to 0, so an all-empty progress hashes to 31^4 =
            // 923521. With uploadedFiles 3 and totalFiles 10 it is 923521 + 29791 × 3 + 961 × 10 =
            // 1022504, and larger values wrap on int overflow.
            result = 1;
            result = result * 31 + uploadedFiles.hashCode();
            result = result * 31 + totalFiles.hashCode();
            result = result * 31 + uploadedBytes.hashCode();
            result = result * 31 + estimatedTotalBytes.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // Prints the wrappers' own string forms, for example "uploadedFiles: OptionalInt[3],
        // totalFiles: OptionalInt.empty", so an absent count is visible as such.
        return "RedactedUploadProgress{" + "uploadedFiles: "
                + uploadedFiles + ", totalFiles: "
                + totalFiles + ", uploadedBytes: "
                + uploadedBytes + ", estimatedTotalBytes: "
                + estimatedTotalBytes + "}";
    }

    /**
     * Throws {@link SafeIllegalArgumentException} listing any required uninitialized fields.
     */
    private static void validateFields(
            OptionalInt uploadedFiles,
            OptionalInt totalFiles,
            Optional<SafeLong> uploadedBytes,
            Optional<SafeLong> estimatedTotalBytes) {
        List<String> missingFields = null;
        // Checks the fields in declaration order, so the reported list keeps that order.
        missingFields = addFieldIfMissing(missingFields, uploadedFiles, "uploadedFiles");
        missingFields = addFieldIfMissing(missingFields, totalFiles, "totalFiles");
        missingFields = addFieldIfMissing(missingFields, uploadedBytes, "uploadedBytes");
        missingFields = addFieldIfMissing(missingFields, estimatedTotalBytes, "estimatedTotalBytes");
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
                // Capacity 4, one slot per field, the most that can be missing.
                missingFields = new ArrayList<>(4);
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
        /**
         * Set by build; from then on checkNotBuilt fails every setter, from and build call on this
         * builder.
         */
        boolean _buildInvoked;
        /**
         * Defaults to empty rather than null, so an unset count is simply absent. This is why
         * build needs no setter call.
         */
        private @Safe OptionalInt uploadedFiles = OptionalInt.empty();
        private @Safe OptionalInt totalFiles = OptionalInt.empty();
        private Optional<@Safe SafeLong> uploadedBytes = Optional.empty();
        private Optional<@Safe SafeLong> estimatedTotalBytes = Optional.empty();

        private Builder() {}

        public Builder from(RedactedUploadProgress other) {
            checkNotBuilt();
            // Copies every field, including empty ones, so values set earlier on this builder are
            // overwritten even where other has nothing.
            uploadedFiles(other.getUploadedFiles());
            totalFiles(other.getTotalFiles());
            uploadedBytes(other.getUploadedBytes());
            estimatedTotalBytes(other.getEstimatedTotalBytes());
            return this;
        }

        /**
         * Allows setting field property when it is absent or not{@code null}.
         *
         * <pre>
         * {@code property=uploadedFiles without default}
         * </pre>
         *
         * @param uploadedFiles Initializes the value for the {@link RedactedUploadProgress#getUploadedFiles()
         *     uploadedFiles} attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
                value = "uploadedFiles",
                nulls = Nulls.SKIP)
        public Builder uploadedFiles(@Nonnull @Safe OptionalInt uploadedFiles) {
            checkNotBuilt();
            // Because Nulls.SKIP is set, a JSON null for uploadedFiles never calls this setter and
            // the field keeps its empty default. A Java null passed directly throws here instead.
            this.uploadedFiles = Preconditions.checkNotNull(uploadedFiles, "uploadedFiles cannot be null");
            return this;
        }

        /**
         * Always makes the count present. Any int, including zero or a negative value, is stored
         * as given.
         */
        public Builder uploadedFiles(@Safe int uploadedFiles) {
            checkNotBuilt();
            this.uploadedFiles = OptionalInt.of(uploadedFiles);
            return this;
        }

        /**
         * Allows setting field property when it is absent or not{@code null}.
         *
         * <pre>
         * {@code property=totalFiles without default}
         * </pre>
         *
         * @param totalFiles Initializes the value for the {@link RedactedUploadProgress#getTotalFiles() totalFiles}
         *     attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
                value = "totalFiles",
                nulls = Nulls.SKIP)
        public Builder totalFiles(@Nonnull @Safe OptionalInt totalFiles) {
            checkNotBuilt();
            // Same null handling as uploadedFiles: a JSON null skips the call, and a direct null
            // throws.
            this.totalFiles = Preconditions.checkNotNull(totalFiles, "totalFiles cannot be null");
            return this;
        }

        public Builder totalFiles(@Safe int totalFiles) {
            checkNotBuilt();
            // Wraps the value, so the count becomes present; to clear it, pass OptionalInt.empty()
            // to the other overload.
            this.totalFiles = OptionalInt.of(totalFiles);
            return this;
        }

        /**
         * Allows setting field property when it is absent or not{@code null}.
         *
         * <pre>
         * {@code property=uploadedBytes without default}
         * </pre>
         *
         * @param uploadedBytes Initializes the value for the {@link RedactedUploadProgress#getUploadedBytes()
         *     uploadedBytes} attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
                value = "uploadedBytes",
                nulls = Nulls.SKIP)
        public Builder uploadedBytes(@Nonnull Optional<@Safe SafeLong> uploadedBytes) {
            checkNotBuilt();
            // A JSON null is skipped by Jackson and leaves the field empty. Passing
            // Optional.empty() here explicitly clears a value set earlier.
            this.uploadedBytes = Preconditions.checkNotNull(uploadedBytes, "uploadedBytes cannot be null");
            return this;
        }

        public Builder uploadedBytes(@Nonnull @Safe SafeLong uploadedBytes) {
            checkNotBuilt();
            // The not-null check runs before wrapping, so a null SafeLong fails with this field's
            // message rather than inside Optional.of, and the stored Optional is always present.
            this.uploadedBytes = Optional.of(Preconditions.checkNotNull(uploadedBytes, "uploadedBytes cannot be null"));
            return this;
        }

        /**
         * Allows setting field property when it is absent or not{@code null}.
         *
         * <pre>
         * {@code property=estimatedTotalBytes without default}
         * </pre>
         *
         * @param estimatedTotalBytes Initializes the value for the
         *     {@link RedactedUploadProgress#getEstimatedTotalBytes() estimatedTotalBytes} attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(
                value = "estimatedTotalBytes",
                nulls = Nulls.SKIP)
        public Builder estimatedTotalBytes(@Nonnull Optional<@Safe SafeLong> estimatedTotalBytes) {
            checkNotBuilt();
            // Same contract as the other optional setters: a JSON null is skipped, a direct null
            // throws, and an empty Optional clears the field.
            this.estimatedTotalBytes =
                    Preconditions.checkNotNull(estimatedTotalBytes, "estimatedTotalBytes cannot be null");
            return this;
        }

        public Builder estimatedTotalBytes(@Nonnull @Safe SafeLong estimatedTotalBytes) {
            checkNotBuilt();
            // Stores a present estimate; nothing compares it with uploadedBytes, so an estimate
            // below the uploaded count is kept as given.
            this.estimatedTotalBytes = Optional.of(
                    Preconditions.checkNotNull(estimatedTotalBytes, "estimatedTotalBytes cannot be null"));
            return this;
        }

        @SuppressWarnings("MemberName")
        public @CheckReturnValue RedactedUploadProgress build() {
            checkNotBuilt();
            // Marked before construction, so this builder cannot produce a second instance.
            _buildInvoked = true;
            return new RedactedUploadProgress(uploadedFiles, totalFiles, uploadedBytes, estimatedTotalBytes);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
