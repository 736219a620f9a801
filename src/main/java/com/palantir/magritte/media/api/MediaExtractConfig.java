package com.palantir.magritte.media.api;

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
 * Immutable pair of adapter and output options. Both fields are required and non-null once built.
 * Deserialized through the builder, so JSON input goes through the same null checks.
 */
@JsonDeserialize(builder = MediaExtractConfig.Builder.class)
public final class MediaExtractConfig {
    private final MediaSourceAdapter mediaSourceAdapter;
    private final MediaOutputOptions mediaOutputOptions;
    /**
     * Caches hashCode; 0 means "not yet computed". If the real hash is 0 it is simply recomputed
     * on each call. The field is not volatile, but a racing thread can only recompute the same
     * value.
     */
    private int memoizedHashCode;

    private MediaExtractConfig(
            MediaSourceAdapter mediaSourceAdapter,
            MediaOutputOptions mediaOutputOptions) {
        validateFields(mediaSourceAdapter, mediaOutputOptions);
        this.mediaSourceAdapter = mediaSourceAdapter;
        this.mediaOutputOptions = mediaOutputOptions;
    }

    /**
     * Get the media source adapter of this media extract
     * @return media source adapter
     */
    @JsonProperty("mediaSourceAdapter")
    public MediaSourceAdapter getMediaSourceAdapter() {
        return mediaSourceAdapter;
    }

    /**
     * Get the media output options of this media extract
     * @return Media output options used in this extract
     */
    @JsonProperty("mediaOutputOptions")
    public MediaOutputOptions getMediaOutputOptions() {
        return mediaOutputOptions;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MediaExtractConfig && equalTo((MediaExtractConfig) other));
    }

    private boolean equalTo(MediaExtractConfig other) {
        // Shortcut applies only when both hashes are cached and differ. An uncached side (0) or an
        // equal hash falls through to the full field comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return mediaSourceAdapter.equals(other.mediaSourceAdapter)
                && mediaOutputOptions.equals(other.mediaOutputOptions);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Equivalent to 961 + 31 * adapterHash + optionsHash, with int overflow wrapping. For
            // example, hashes 2 and 5 give 961 + 62 + 5 = 1028.
            int h = 1;
            h *= 31;
            h += mediaSourceAdapter.hashCode();
            h *= 31;
            h += mediaOutputOptions.hashCode();
            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MediaExtractConfig{mediaSourceAdapter: " + mediaSourceAdapter
                + ", mediaOutputOptions: " + mediaOutputOptions
                + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in the setter's null check rather than in
     * validateFields.
     */
    public static MediaExtractConfig of(
            MediaSourceAdapter mediaSourceAdapter,
            MediaOutputOptions mediaOutputOptions) {
        return builder()
                .mediaSourceAdapter(mediaSourceAdapter)
                .mediaOutputOptions(mediaOutputOptions)
                .build();
    }

    private static void validateFields(
            MediaSourceAdapter mediaSourceAdapter, MediaOutputOptions mediaOutputOptions) {
        // The list is allocated only on the first missing field. It stays null when everything is
        // set, so the common path allocates nothing.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, mediaSourceAdapter, "mediaSourceAdapter");
        missingFields = addFieldIfMissing(missingFields, mediaOutputOptions, "mediaOutputOptions");
        // Throws once, listing every missing field, rather than failing on the first.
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
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link MediaExtractConfig MediaExtractConfig}.
     * @return A new MediaExtractConfig builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link MediaExtractConfig MediaExtractConfig}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Single-use flag. After build() every call on this builder, including build() again,
         * fails with an IllegalStateException.
         */
        boolean _buildInvoked;
        private MediaSourceAdapter mediaSourceAdapter;
        private MediaOutputOptions mediaOutputOptions;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code MediaExtractConfig} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(MediaExtractConfig instance) {
            // Overwrites both fields. A null instance fails on the first getter call.
            checkNotBuilt();
            mediaSourceAdapter(instance.getMediaSourceAdapter());
            mediaOutputOptions(instance.getMediaOutputOptions());
            return this;
        }

        /**
         * Initializes the {@code mediaSourceAdapter} attribute.
         * @param mediaSourceAdapter The value for {@code mediaSourceAdapter}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("mediaSourceAdapter")
        public Builder mediaSourceAdapter(@Nonnull MediaSourceAdapter mediaSourceAdapter) {
            checkNotBuilt();
            this.mediaSourceAdapter =
                    Preconditions.checkNotNull(mediaSourceAdapter, "mediaSourceAdapter cannot be null");
            return this;
        }

        /**
         * Initializes the {@code mediaOutputOptions} attribute.
         * @param mediaOutputOptions The value for {@code mediaOutputOptions}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("mediaOutputOptions")
        public Builder mediaOutputOptions(@Nonnull MediaOutputOptions mediaOutputOptions) {
            checkNotBuilt();
            this.mediaOutputOptions =
                    Preconditions.checkNotNull(mediaOutputOptions, "mediaOutputOptions cannot be null");
            return this;
        }

        /**
         * Builds a new {@link MediaExtractConfig MediaExtractConfig}.
         * @return An immutable instance of MediaExtractConfig
         */
        @CheckReturnValue
        public MediaExtractConfig build() {
            checkNotBuilt();
            // Set before the constructor runs. A build that throws for missing fields still uses
            // up the builder, so a new builder is needed to retry.
            _buildInvoked = true;
            return new MediaExtractConfig(mediaSourceAdapter, mediaOutputOptions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
