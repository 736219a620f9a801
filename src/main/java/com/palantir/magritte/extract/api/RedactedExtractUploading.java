/*
 * Wraps an extract's upload progress in an immutable value that Jackson reads through the nested
 * Builder and writes through the annotated getter. The Builder collects the one required progress
 * value, and build hands it to the private constructor. The constructor checks it again, so no
 * instance exists without progress. Equality, hashing and the string form all delegate to the
 * wrapped progress, and the static of method takes the same builder path.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings({"all", "deprecation", "nullness"})
@Safe
@JsonDeserialize(builder = RedactedExtractUploading.Builder.class)
public final class RedactedExtractUploading {
    private final RedactedUploadProgress progress;

    private RedactedExtractUploading(RedactedUploadProgress progress) {
        // Only a builder whose progress was never set gets here with null, because the setter
        // rejects null. For example, builder().build() with no setter call throws with
        // missingFields ["progress"].
        validateFields(progress);

        this.progress = progress;
    }

    /**
     * Returns the upload progress.
     */
    @JsonProperty("progress")
    public RedactedUploadProgress getProgress() {
        return progress;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof RedactedExtractUploading && equalTo((RedactedExtractUploading) other);
    }

    private boolean equalTo(RedactedExtractUploading other) {
        // progress cannot be null here because the constructor validated it, so no null check is
        // needed.
        return progress.equals(other.progress);
    }

    @Override
    public int hashCode() {
        // Returns exactly the progress hash, so two wrappers hash equally whenever their progress
        // values are equal.
        return progress.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "RedactedExtractUploading{" + "progress: " + progress + "}";
    }

    /**
     * Constructs an immutable {@link RedactedExtractUploading} instance.
     */
    public static RedactedExtractUploading of(RedactedUploadProgress progress) {
        // Goes through the builder, so a null argument fails the setter's not-null check with
        // "progress cannot be null" and never reaches the constructor.
        return builder().progress(progress).build();
    }

    /**
     * Throws {@link SafeIllegalArgumentException} listing any required uninitialized fields.
     */
    private static void validateFields(RedactedUploadProgress progress) {
        // The list stays null until a field is found missing, so a valid object allocates nothing
        // on this path.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, progress, "progress");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    // Threads one lazily created list through successive calls and returns either the list it was
    // given or a new one, so callers must reassign the result as validateFields does.
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 1 matches the single required field, the most that can be missing.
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
        /**
         * Set by the first build call; after that every setter, from and build itself fail the
         * state check, so one builder yields at most one instance.
         */
        boolean _buildInvoked;
        private RedactedUploadProgress progress;

        private Builder() {}

        public Builder from(RedactedExtractUploading other) {
            checkNotBuilt();
            // Copies through the public setter, so it applies the same not-null and not-built
            // checks as a direct call.
            progress(other.getProgress());
            return this;
        }

        /**
         * Required field by default.
         *
         * <pre>
         * {@code property=progress without default}
         * </pre>
         *
         * @param progress Initializes the value for the {@link RedactedExtractUploading#getProgress() progress}
         *     attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("progress")
        public Builder progress(@Nonnull RedactedUploadProgress progress) {
            checkNotBuilt();
            this.progress = Preconditions.checkNotNull(progress, "progress cannot be null");
            return this;
        }

        @SuppressWarnings("MemberName")
        public @CheckReturnValue RedactedExtractUploading build() {
            checkNotBuilt();
            // Marked before the constructor runs, so a builder whose build threw for a missing
            // field cannot be reused either.
            _buildInvoked = true;
            return new RedactedExtractUploading(progress);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
