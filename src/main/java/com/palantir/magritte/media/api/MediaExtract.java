package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked unsafe for logging, as is toString, because the branch name is unsafe data.
 */
@Unsafe
@JsonDeserialize(builder = MediaExtract.Builder.class)
public final class MediaExtract {
    private final MediaExtractId id;
    private final SourceId sourceId;
    private final MediaSetId mediaSetId;
    private final String branchName;
    private final MediaExtractConfig mediaExtractConfig;
    /**
     * Caches hashCode; 0 means "not computed". A true hash of 0 is recomputed on each call. The
     * race without volatile is harmless because the value is deterministic.
     */
    private int memoizedHashCode;

    private MediaExtract(
            MediaExtractId id,
            SourceId sourceId,
            MediaSetId mediaSetId,
            String branchName,
            MediaExtractConfig mediaExtractConfig) {
        validateFields(id, sourceId, mediaSetId, branchName, mediaExtractConfig);
        this.id = id;
        this.sourceId = sourceId;
        this.mediaSetId = mediaSetId;
        this.branchName = branchName;
        this.mediaExtractConfig = mediaExtractConfig;
    }

    /**
     * Get a Media Extract ID
     * @return ID of the Media Extract
     */
    @JsonProperty("id")
    public MediaExtractId getId() {
        return id;
    }

    /**
     * Get the source ID for this media extract
     * @return source ID
     */
    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return sourceId;
    }

    /**
     * Get the media set ID for this media extract
     * @return media set ID
     */
    @JsonProperty("mediaSetId")
    public MediaSetId getMediaSetId() {
        return mediaSetId;
    }

    /**
     * Get the name of the branch for this media extract
     * @return the branch name
     */
    @JsonProperty("branchName")
    public @Unsafe String getBranchName() {
        return branchName;
    }

    /**
     * Get the config of this media extract
     * @return media extract config
     */
    @JsonProperty("mediaExtractConfig")
    public MediaExtractConfig getMediaExtractConfig() {
        return mediaExtractConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MediaExtract && equalTo((MediaExtract) other));
    }

    private boolean equalTo(MediaExtract other) {
        // Rejects early only when both sides have cached, differing hashes. Otherwise all five
        // fields are compared.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return id.equals(other.id)
                && sourceId.equals(other.sourceId)
                && mediaSetId.equals(other.mediaSetId)
                && branchName.equals(other.branchName)
                && mediaExtractConfig.equals(other.mediaExtractConfig);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier fold over the five fields in declaration order. Changing the
            // order changes every hash. Overflow wraps silently.
            int h = 1;
            h *= 31;
            h += id.hashCode();
            h *= 31;
            h += sourceId.hashCode();
            h *= 31;
            h += mediaSetId.hashCode();
            h *= 31;
            h += branchName.hashCode();
            h *= 31;
            h += mediaExtractConfig.hashCode();
            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    public @Unsafe String toString() {
        return "MediaExtract{id: " + id
                + ", sourceId: " + sourceId
                + ", mediaSetId: " + mediaSetId
                + ", branchName: " + branchName
                + ", mediaExtractConfig: " + mediaExtractConfig
                + "}";
    }

    private static void validateFields(
            MediaExtractId id,
            SourceId sourceId,
            MediaSetId mediaSetId,
            String branchName,
            MediaExtractConfig mediaExtractConfig) {
        // The lazily created list stays null when nothing is missing. Its capacity of 5 matches
        // the number of required fields.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, id, "id");
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, mediaSetId, "mediaSetId");
        missingFields = addFieldIfMissing(missingFields, branchName, "branchName");
        missingFields = addFieldIfMissing(missingFields, mediaExtractConfig, "mediaExtractConfig");
        // Reports all missing fields at once. Setters already reject null, so a field is missing
        // only if its setter was never called.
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
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link MediaExtract MediaExtract}.
     * @return A new MediaExtract builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link MediaExtract MediaExtract}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once build() has run, all setters, from() and build() throw.
         */
        boolean _buildInvoked;
        private MediaExtractId id;
        private SourceId sourceId;
        private MediaSetId mediaSetId;
        private @Unsafe String branchName;
        private MediaExtractConfig mediaExtractConfig;

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code MediaExtract} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(MediaExtract instance) {
            // Replaces every field, reusing the setters' null checks. A null instance throws when
            // its getter is called.
            checkNotBuilt();
            id(instance.getId());
            sourceId(instance.getSourceId());
            mediaSetId(instance.getMediaSetId());
            branchName(instance.getBranchName());
            mediaExtractConfig(instance.getMediaExtractConfig());
            return this;
        }

        /**
         * Initializes the {@code id} attribute.
         * @param id The value for {@code id}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("id")
        public Builder id(@Nonnull MediaExtractId id) {
            checkNotBuilt();
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        /**
         * Initializes the {@code sourceId} attribute.
         * @param sourceId The value for {@code sourceId}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        /**
         * Initializes the {@code mediaSetId} attribute.
         * @param mediaSetId The value for {@code mediaSetId}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("mediaSetId")
        public Builder mediaSetId(@Nonnull MediaSetId mediaSetId) {
            checkNotBuilt();
            this.mediaSetId = Preconditions.checkNotNull(mediaSetId, "mediaSetId cannot be null");
            return this;
        }

        /**
         * Initializes the {@code branchName} attribute.
         * @param branchName The value for {@code branchName}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("branchName")
        public Builder branchName(@Nonnull @Unsafe String branchName) {
            checkNotBuilt();
            this.branchName = Preconditions.checkNotNull(branchName, "branchName cannot be null");
            return this;
        }

        /**
         * Initializes the {@code mediaExtractConfig} attribute.
         * @param mediaExtractConfig The value for {@code mediaExtractConfig}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("mediaExtractConfig")
        public Builder mediaExtractConfig(@Nonnull MediaExtractConfig mediaExtractConfig) {
            checkNotBuilt();
            this.mediaExtractConfig =
                    Preconditions.checkNotNull(mediaExtractConfig, "mediaExtractConfig cannot be null");
            return this;
        }

        /**
         * Builds a new {@link MediaExtract MediaExtract}.
         * @return An immutable instance of MediaExtract
         */
        @CheckReturnValue
        public MediaExtract build() {
            checkNotBuilt();
            // Flag set before construction, so a failed build still leaves this builder unusable.
            _buildInvoked = true;
            return new MediaExtract(
                    id,
                    sourceId,
                    mediaSetId,
                    branchName,
                    mediaExtractConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
