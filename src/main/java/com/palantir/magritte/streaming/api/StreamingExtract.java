/*
 * Describes a streaming extract as one immutable value: its id, the source and dataset it links, a
 * branch, a name, its configuration and a set of spark profile names. A single-use Builder, filled
 * by code or by Jackson from JSON, collects the fields. Build passes them to the private
 * constructor, which rejects any null field by name and wraps the profile set read-only. The
 * profile set is the only field with a default (empty); the other six must be set before build.
 * Equality compares all seven fields, and hashing combines them and caches the result after first
 * use.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = StreamingExtract.Builder.class)
public final class StreamingExtract {
    private final StreamingExtractId id;

    private final SourceId sourceId;

    private final DatasetId datasetId;

    private final String branchName;

    private final String streamingExtractName;

    private final StreamingExtractConfig streamingExtractConfig;

    /**
     * Read-only view of the set the builder created. Since the builder refuses changes after
     * build, the set stays as it was at build time.
     */
    private final Set<String> sparkProfiles;

    /**
     * Cached hash, where zero means not yet computed; a true hash of zero is recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private StreamingExtract(StreamingExtractId id, SourceId sourceId, DatasetId datasetId, String branchName, String streamingExtractName, StreamingExtractConfig streamingExtractConfig, Set<String> sparkProfiles) {
        // Validation runs before any field is assigned, so a failing build throws without
        // producing an object.
        validateFields(id, sourceId, datasetId, branchName, streamingExtractName, streamingExtractConfig, sparkProfiles);
        this.id = id;
        this.sourceId = sourceId;
        this.datasetId = datasetId;
        this.branchName = branchName;
        this.streamingExtractName = streamingExtractName;
        this.streamingExtractConfig = streamingExtractConfig;
        this.sparkProfiles = Collections.unmodifiableSet(sparkProfiles);
    }

    @JsonProperty("id")
    public StreamingExtractId getId() {
        return id;
    }

    @JsonProperty("sourceId")
    public SourceId getSourceId() {
        return sourceId;
    }

    @JsonProperty("datasetId")
    public DatasetId getDatasetId() {
        return datasetId;
    }

    @JsonProperty("branchName")
    @Unsafe
    public String getBranchName() {
        return branchName;
    }

    @JsonProperty("streamingExtractName")
    @Unsafe
    public String getStreamingExtractName() {
        return streamingExtractName;
    }

    @JsonProperty("streamingExtractConfig")
    public StreamingExtractConfig getStreamingExtractConfig() {
        return streamingExtractConfig;
    }

    @JsonProperty("sparkProfiles")
    @Safe
    public Set<String> getSparkProfiles() {
        return sparkProfiles;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof StreamingExtract
                && equalTo((StreamingExtract) other));
    }

    private boolean equalTo(StreamingExtract other) {
        // When both cached hashes exist and differ, the objects cannot be equal, so the seven
        // field comparisons are skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Fields are compared in declaration order and the check stops at the first mismatch. The
        // profile sets compare as sets, so order is ignored.
        return id.equals(other.id) && sourceId.equals(other.sourceId) && datasetId.equals(other.datasetId) && branchName.equals(other.branchName) && streamingExtractName.equals(other.streamingExtractName) && streamingExtractConfig.equals(other.streamingExtractConfig) && sparkProfiles.equals(other.sparkProfiles);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Starts at 1 and folds each field in as 31 times the running value plus the field
            // hash. After id the value is 31 + id; after sourceId it is 961 + 31·id + sourceId,
            // and so on. Overflow wraps silently, and reordering these lines changes every hash.
            int hash = 1;
            hash = 31 * hash + id.hashCode();
            hash = 31 * hash + sourceId.hashCode();
            hash = 31 * hash + datasetId.hashCode();
            hash = 31 * hash + branchName.hashCode();
            hash = 31 * hash + streamingExtractName.hashCode();
            hash = 31 * hash + streamingExtractConfig.hashCode();
            hash = 31 * hash + sparkProfiles.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Marked @Unsafe because it includes the branch and extract names, which are @Unsafe.
        return "StreamingExtract{id: " + id + ", sourceId: " + sourceId + ", datasetId: " + datasetId + ", branchName: " + branchName + ", streamingExtractName: " + streamingExtractName + ", streamingExtractConfig: " + streamingExtractConfig + ", sparkProfiles: " + sparkProfiles + "}";
    }

    /**
     * A builder given only id and sourceId throws with missingFields [datasetId, branchName,
     * streamingExtractName, streamingExtractConfig]. sparkProfiles is not listed because the
     * builder starts it as an empty set.
     */
    private static void validateFields(StreamingExtractId id, SourceId sourceId, DatasetId datasetId, String branchName, String streamingExtractName, StreamingExtractConfig streamingExtractConfig, Set<String> sparkProfiles) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, id, "id");
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, datasetId, "datasetId");
        missingFields = addFieldIfMissing(missingFields, branchName, "branchName");
        missingFields = addFieldIfMissing(missingFields, streamingExtractName, "streamingExtractName");
        missingFields = addFieldIfMissing(missingFields, streamingExtractConfig, "streamingExtractConfig");
        missingFields = addFieldIfMissing(missingFields, sparkProfiles, "sparkProfiles");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Adds the field name to the list, creating the list if needed, when the value is null;
     * otherwise returns the given list as is.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 7, one slot for each required field.
                missingFields = new ArrayList<>(7);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private StreamingExtractId id;

        private SourceId sourceId;

        private DatasetId datasetId;

        @Unsafe
        private String branchName;

        @Unsafe
        private String streamingExtractName;

        private StreamingExtractConfig streamingExtractConfig;

        private Set<@Safe String> sparkProfiles;

        boolean _buildInvoked;

        private Builder() {
            // Starts as an empty set from ConjureCollections, so a build or JSON without
            // sparkProfiles yields no profiles rather than a missing-field error.
            this.sparkProfiles = ConjureCollections.newSet();
        }

        public Builder from(StreamingExtract other) {
            // Copies all seven fields through the checking setters. Fields set earlier are
            // overwritten, and the profiles are replaced by a copy of the other object's set
            // rather than merged.
            checkNotBuilt();
            id(other.getId());
            sourceId(other.getSourceId());
            datasetId(other.getDatasetId());
            branchName(other.getBranchName());
            streamingExtractName(other.getStreamingExtractName());
            streamingExtractConfig(other.getStreamingExtractConfig());
            sparkProfiles(other.getSparkProfiles());
            return this;
        }

        @JsonSetter("id")
        public Builder id(@Nonnull StreamingExtractId id) {
            checkNotBuilt();
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        @JsonSetter("sourceId")
        public Builder sourceId(@Nonnull SourceId sourceId) {
            checkNotBuilt();
            this.sourceId = Preconditions.checkNotNull(sourceId, "sourceId cannot be null");
            return this;
        }

        @JsonSetter("datasetId")
        public Builder datasetId(@Nonnull DatasetId datasetId) {
            checkNotBuilt();
            this.datasetId = Preconditions.checkNotNull(datasetId, "datasetId cannot be null");
            return this;
        }

        @JsonSetter("branchName")
        public Builder branchName(@Nonnull @Unsafe String branchName) {
            checkNotBuilt();
            this.branchName = Preconditions.checkNotNull(branchName, "branchName cannot be null");
            return this;
        }

        @JsonSetter("streamingExtractName")
        public Builder streamingExtractName(@Nonnull @Unsafe String streamingExtractName) {
            checkNotBuilt();
            this.streamingExtractName = Preconditions.checkNotNull(streamingExtractName, "streamingExtractName cannot be null");
            return this;
        }

        @JsonSetter("streamingExtractConfig")
        public Builder streamingExtractConfig(@Nonnull StreamingExtractConfig streamingExtractConfig) {
            checkNotBuilt();
            this.streamingExtractConfig = Preconditions.checkNotNull(streamingExtractConfig, "streamingExtractConfig cannot be null");
            return this;
        }

        /**
         * A JSON null here is skipped, which keeps the current set instead of reaching the null
         * check below.
         */
        @JsonSetter(
                value = "sparkProfiles",
                nulls = Nulls.SKIP)
        public Builder sparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            checkNotBuilt();
            // Replaces the set with a new one filled from the iterable, so later changes to the
            // caller's collection are not seen.
            this.sparkProfiles = ConjureCollections.newSet(Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        public Builder addAllSparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            checkNotBuilt();
            // Adds to the existing set, so names added earlier stay and a name already present is
            // not duplicated.
            ConjureCollections.addAll(this.sparkProfiles, Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        public Builder sparkProfiles(@Safe String sparkProfiles) {
            checkNotBuilt();
            // Adds one name to the current set; adding a name that is already there leaves the set
            // unchanged.
            this.sparkProfiles.add(sparkProfiles);
            return this;
        }

        @CheckReturnValue
        public StreamingExtract build() {
            checkNotBuilt();
            // Marked before constructing, so any later setter or second build throws. This keeps
            // the profile set wrapped by the built object from changing through this builder.
            _buildInvoked = true;
            return new StreamingExtract(id, sourceId, datasetId, branchName, streamingExtractName, streamingExtractConfig, sparkProfiles);
        }

        private void checkNotBuilt() {
            // Throws an illegal-state exception once build has run; every setter and build call
            // this first.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
