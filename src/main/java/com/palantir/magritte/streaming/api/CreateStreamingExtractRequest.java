/*
 * Holds an immutable request to create a streaming extract. It names the source and the dataset,
 * the branch and the extract, and carries the extract configuration, a set of Spark profile names
 * and an optional runNewSdk flag. Jackson and callers fill a Builder, and its build() hands the
 * values to the private constructor. That constructor reports all missing fields in one exception
 * and wraps the profile set read-only. Every builder method fails once build() has run. Log-safety
 * annotations mark the class and the branch and extract names as unsafe, and the profiles and the
 * flag as safe.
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
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = CreateStreamingExtractRequest.Builder.class)
public final class CreateStreamingExtractRequest {
    private final SourceId sourceId;

    private final DatasetId datasetId;

    private final String branchName;

    private final String streamingExtractName;

    private final StreamingExtractConfig streamingExtractConfig;

    private final Set<String> sparkProfiles;

    private final Optional<Boolean> runNewSdk;

    /**
     * Cached hash, with 0 meaning not yet computed; both hashCode() and the equality shortcut read
     * it.
     */
    private int memoizedHashCode;

    private CreateStreamingExtractRequest(
            SourceId sourceId,
            DatasetId datasetId,
            String branchName,
            String streamingExtractName,
            StreamingExtractConfig streamingExtractConfig,
            Set<String> sparkProfiles,
            Optional<Boolean> runNewSdk) {
        // Validation comes before assignment, so a request with gaps never exists, and all missing
        // names are reported together.
        validateFields(
                sourceId, datasetId, branchName, streamingExtractName, streamingExtractConfig, sparkProfiles, runNewSdk);
        this.sourceId = sourceId;
        this.datasetId = datasetId;
        this.branchName = branchName;
        this.streamingExtractName = streamingExtractName;
        this.streamingExtractConfig = streamingExtractConfig;
        // Wraps the builder's set rather than copying it; the builder can no longer change that
        // set after build().
        this.sparkProfiles = Collections.unmodifiableSet(sparkProfiles);
        // Stored as given: Optional.empty() means the flag was not supplied, and equals() treats
        // it as different from Optional.of(false).
        this.runNewSdk = runNewSdk;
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

    @JsonProperty("runNewSdk")
    @Safe
    public Optional<Boolean> getRunNewSdk() {
        return runNewSdk;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateStreamingExtractRequest && equalTo((CreateStreamingExtractRequest) other));
    }

    private boolean equalTo(CreateStreamingExtractRequest other) {
        // Inequality is decided without comparing fields only when both hashes are cached and they
        // differ.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceId.equals(other.sourceId)
                && datasetId.equals(other.datasetId)
                && branchName.equals(other.branchName)
                && streamingExtractName.equals(other.streamingExtractName)
                && streamingExtractConfig.equals(other.streamingExtractConfig)
                && sparkProfiles.equals(other.sparkProfiles)
                && runNewSdk.equals(other.runNewSdk);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Folds the seven field hashes with multiplier 31 in declaration order; equal requests
            // give equal hashes because equals() compares the same seven fields.
            hash = 31 * hash + sourceId.hashCode();
            hash = 31 * hash + datasetId.hashCode();
            hash = 31 * hash + branchName.hashCode();
            hash = 31 * hash + streamingExtractName.hashCode();
            hash = 31 * hash + streamingExtractConfig.hashCode();
            hash = 31 * hash + sparkProfiles.hashCode();
            hash = 31 * hash + runNewSdk.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        // The text contains the @Unsafe branch and extract names, and the method is marked @Unsafe
        // as well.
        return "CreateStreamingExtractRequest{"
                + "sourceId: " + sourceId
                + ", datasetId: " + datasetId
                + ", branchName: " + branchName
                + ", streamingExtractName: " + streamingExtractName
                + ", streamingExtractConfig: " + streamingExtractConfig
                + ", sparkProfiles: " + sparkProfiles
                + ", runNewSdk: " + runNewSdk
                + "}";
    }

    private static void validateFields(
            SourceId sourceId,
            DatasetId datasetId,
            String branchName,
            String streamingExtractName,
            StreamingExtractConfig streamingExtractConfig,
            Set<String> sparkProfiles,
            Optional<Boolean> runNewSdk) {
        // For example, a builder given only sourceId and datasetId fails with missingFields
        // [branchName, streamingExtractName, streamingExtractConfig]. The builder defaults
        // sparkProfiles to an empty set and runNewSdk to Optional.empty(), so through the builder
        // those two are not reported.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceId, "sourceId");
        missingFields = addFieldIfMissing(missingFields, datasetId, "datasetId");
        missingFields = addFieldIfMissing(missingFields, branchName, "branchName");
        missingFields = addFieldIfMissing(missingFields, streamingExtractName, "streamingExtractName");
        missingFields = addFieldIfMissing(missingFields, streamingExtractConfig, "streamingExtractConfig");
        missingFields = addFieldIfMissing(missingFields, sparkProfiles, "sparkProfiles");
        missingFields = addFieldIfMissing(missingFields, runNewSdk, "runNewSdk");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Adds fieldName when the value is null, creating the list on first use with room for all
     * seven fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
        private SourceId sourceId;

        private DatasetId datasetId;

        @Unsafe
        private String branchName;

        @Unsafe
        private String streamingExtractName;

        private StreamingExtractConfig streamingExtractConfig;

        /**
         * Defaults to an empty set, so a request without profiles is valid; because it is a set, a
         * name added twice is kept once.
         */
        private Set<@Safe String> sparkProfiles = ConjureCollections.newSet();

        /**
         * Defaults to empty, so leaving the flag out never fails validation.
         */
        private Optional<@Safe Boolean> runNewSdk = Optional.empty();

        /**
         * Becomes true in build(); checkNotBuilt() then rejects every later call, including a
         * second build().
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Replaces each field through its setter, reusing the setters' null checks; the profile
         * set is copied into a new set, not shared with other.
         */
        public Builder from(CreateStreamingExtractRequest other) {
            checkNotBuilt();
            sourceId(other.getSourceId());
            datasetId(other.getDatasetId());
            branchName(other.getBranchName());
            streamingExtractName(other.getStreamingExtractName());
            streamingExtractConfig(other.getStreamingExtractConfig());
            sparkProfiles(other.getSparkProfiles());
            runNewSdk(other.getRunNewSdk());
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
            // Null is rejected here rather than at build(), so the failure points at the call that
            // passed it.
            this.branchName = Preconditions.checkNotNull(branchName, "branchName cannot be null");
            return this;
        }

        @JsonSetter("streamingExtractName")
        public Builder streamingExtractName(@Nonnull @Unsafe String streamingExtractName) {
            checkNotBuilt();
            this.streamingExtractName =
                    Preconditions.checkNotNull(streamingExtractName, "streamingExtractName cannot be null");
            return this;
        }

        @JsonSetter("streamingExtractConfig")
        public Builder streamingExtractConfig(@Nonnull StreamingExtractConfig streamingExtractConfig) {
            checkNotBuilt();
            this.streamingExtractConfig =
                    Preconditions.checkNotNull(streamingExtractConfig, "streamingExtractConfig cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP keeps the current set when the JSON holds null for sparkProfiles, rather than
         * calling this setter with null and throwing.
         */
        @JsonSetter(value = "sparkProfiles", nulls = Nulls.SKIP)
        public Builder sparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            checkNotBuilt();
            // Builds a new set from the iterable, replacing any profiles added before.
            this.sparkProfiles =
                    ConjureCollections.newSet(Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        public Builder addAllSparkProfiles(@Nonnull Iterable<@Safe String> sparkProfiles) {
            checkNotBuilt();
            // Adds to the profiles already present instead of replacing them; names already in the
            // set are not duplicated.
            ConjureCollections.addAll(
                    this.sparkProfiles, Preconditions.checkNotNull(sparkProfiles, "sparkProfiles cannot be null"));
            return this;
        }

        public Builder sparkProfiles(@Safe String sparkProfiles) {
            checkNotBuilt();
            this.sparkProfiles.add(sparkProfiles);
            return this;
        }

        /**
         * JSON binds to this Optional form, and Nulls.SKIP leaves the default Optional.empty() in
         * place when the JSON value is null.
         */
        @JsonSetter(value = "runNewSdk", nulls = Nulls.SKIP)
        public Builder runNewSdk(@Nonnull Optional<@Safe Boolean> runNewSdk) {
            checkNotBuilt();
            this.runNewSdk = Preconditions.checkNotNull(runNewSdk, "runNewSdk cannot be null");
            return this;
        }

        public Builder runNewSdk(@Safe boolean runNewSdk) {
            checkNotBuilt();
            // Wraps a plain boolean, so after this call the flag is always present.
            this.runNewSdk = Optional.of(runNewSdk);
            return this;
        }

        @CheckReturnValue
        public CreateStreamingExtractRequest build() {
            checkNotBuilt();
            // Marked before the constructor validates, so a build() that throws still leaves the
            // builder unusable.
            _buildInvoked = true;
            return new CreateStreamingExtractRequest(
                    sourceId,
                    datasetId,
                    branchName,
                    streamingExtractName,
                    streamingExtractConfig,
                    sparkProfiles,
                    runNewSdk);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
