/*
 * Immutable request that holds four required values: a source id, a media set id, a branch name
 * and an extract config. Instances come only from the Builder, which Jackson also uses for
 * deserialization while ignoring unknown JSON properties. Each setter rejects null at once; build
 * passes the collected fields to the constructor, which checks that every field was set and
 * reports all missing ones together. A builder produces one object, and any call on it after build
 * throws.
 */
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

@Unsafe
@JsonDeserialize(builder = CreateMediaExtractRequest.Builder.class)
public final class CreateMediaExtractRequest {
    private final SourceId sourceId;

    private final MediaSetId mediaSetId;

    private final String branchName;

    private final MediaExtractConfig mediaExtractConfig;

    private CreateMediaExtractRequest(
            SourceId sourceId, MediaSetId mediaSetId, String branchName, MediaExtractConfig mediaExtractConfig) {
        // Validation runs before any field is assigned, so a request with a null field is never
        // created.
        validateFields(sourceId, mediaSetId, branchName, mediaExtractConfig);
        this.sourceId = sourceId;
        this.mediaSetId = mediaSetId;
        this.branchName = branchName;
        this.mediaExtractConfig = mediaExtractConfig;
    }

    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return sourceId;
    }

    @JsonProperty("mediaSetId")
    public MediaSetId getMediaSetId() {
        return mediaSetId;
    }

    @JsonProperty("branchName")
    @Unsafe
    public String getBranchName() {
        return branchName;
    }

    @JsonProperty("mediaExtractConfig")
    public MediaExtractConfig getMediaExtractConfig() {
        return mediaExtractConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof CreateMediaExtractRequest && equalTo((CreateMediaExtractRequest)
                other));
    }

    private boolean equalTo(CreateMediaExtractRequest other) {
        // Hashes are cached lazily and zero means not yet computed, so two different non-zero
        // cached hashes prove inequality without comparing fields; otherwise all four fields are
        // compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceId.equals(other.sourceId)
                && mediaSetId.equals(other.mediaSetId)
                && branchName.equals(other.branchName)
                && mediaExtractConfig.equals(other.mediaExtractConfig);
    }

    @Override
    public int hashCode() {
        // Combines the four field hashes with the usual 31 multiplier in declaration order and
        // caches the result. A combination that happens to equal zero is recomputed on every call,
        // since zero marks the cache as empty.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + (sourceId.hashCode());
            hash = 31 * hash + (mediaSetId.hashCode());
            hash = 31 * hash + (branchName.hashCode());
            hash = 31 * hash + (mediaExtractConfig.hashCode());
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    private int memoizedHashCode;

    @Override
    @Unsafe
    public String toString() {
        return "CreateMediaExtractRequest{sourceId: " + sourceId + ", mediaSetId: " + mediaSetId + ", branchName: "
                + branchName + ", mediaExtractConfig: " + mediaExtractConfig + "}";
    }

    private static void validateFields(
            SourceId sourceId, MediaSetId mediaSetId, String branchName, MediaExtractConfig mediaExtractConfig) {
        // Collects the name of every null field before throwing, so a builder given only sourceId
        // fails with missingFields [mediaSetId, branchName, mediaExtractConfig] rather than
        // stopping at the first gap.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, mediaSetId, "mediaSetId");
        missingFields = addFieldIfMissing(missingFields, branchName, "branchName");
        missingFields = addFieldIfMissing(missingFields, mediaExtractConfig, "mediaExtractConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated only when the first null is found, so the common all-present path
     * creates none; the result, possibly still null, is handed to the next call to extend.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
        private SourceId sourceId;

        private MediaSetId mediaSetId;

        @Unsafe
        private String branchName;

        private MediaExtractConfig mediaExtractConfig;

        private Builder() {}

        /**
         * Copies each field of an existing request through the normal setters; it fails if this
         * builder has already been built.
         */
        public Builder from(CreateMediaExtractRequest other) {
            checkNotBuilt();
            sourceId(other.getSourceId());
            mediaSetId(other.getMediaSetId());
            branchName(other.getBranchName());
            mediaExtractConfig(other.getMediaExtractConfig());
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        @JsonSetter("mediaSetId")
        public Builder mediaSetId(@Nonnull MediaSetId mediaSetId) {
            checkNotBuilt();
            this.mediaSetId = Preconditions.checkNotNull(mediaSetId, "mediaSetId cannot be null");
            return this;
        }

        @JsonSetter("branchName")
        public Builder branchName(@Nonnull @Unsafe String branchName) {
            checkNotBuilt();
            this.branchName = Preconditions.checkNotNull(branchName, "branchName cannot be null");
            return this;
        }

        @JsonSetter("mediaExtractConfig")
        public Builder mediaExtractConfig(@Nonnull MediaExtractConfig mediaExtractConfig) {
            checkNotBuilt();
            this.mediaExtractConfig =
                    Preconditions.checkNotNull(mediaExtractConfig, "mediaExtractConfig cannot be null");
            return this;
        }

        @CheckReturnValue
        public CreateMediaExtractRequest build() {
            checkNotBuilt();
            // The builder is marked as used before construction, so it stays unusable even if the
            // constructor then throws for a missing field.
            this._buildInvoked = true;
            return new CreateMediaExtractRequest(sourceId, mediaSetId, branchName, mediaExtractConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Set by build; from then on checkNotBuilt makes every setter, from and build fail the
         * state check.
         */
        boolean _buildInvoked;
    }
}
