/*
 * Carries an immutable request of six required values: an artifact rid, the PortableExtractV2 to
 * apply, an existing extract id, the deployed source and dataset ids, and a dataset branch name.
 * It follows the same pattern as PortableExtractV2. Jackson or a caller fills the nested Builder
 * field by field, and build() runs once. The private constructor then rejects any field still
 * null, naming all of them in one exception. Because one field is itself a PortableExtractV2,
 * equality and hashing here recurse into that object's own cached hash and field comparison.
 */
package com.palantir.magritte.artifact.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.foundry.templates.api.ArtifactRid;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.DatasetId;
import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.magritte.store.source.api.SourceId;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = UpdatePortableExtractRequestV2.Builder.class)
public final class UpdatePortableExtractRequestV2 {
    /**
     * Every field is non-null after construction; equals, hashCode and toString rely on that.
     */
    private final ArtifactRid artifactRid;
    private final PortableExtractV2 portableExtract;
    private final ExtractId existingRid;
    private final SourceId deployedSourceId;
    private final DatasetId deployedDatasetId;
    private final String datasetBranch;

    /**
     * Cached hash, with 0 meaning not yet computed; a request whose fields fold to 0 recomputes on
     * every call, which costs time but gives the same answer.
     */
    private int memoizedHashCode;

    private UpdatePortableExtractRequestV2(
            ArtifactRid artifactRid,
            PortableExtractV2 portableExtract,
            ExtractId existingRid,
            SourceId deployedSourceId,
            DatasetId deployedDatasetId,
            @Unsafe String datasetBranch) {
        // Validation happens before any field is written, so a failed build never exposes a partly
        // set request.
        validateFields(
                artifactRid, portableExtract, existingRid, deployedSourceId, deployedDatasetId, datasetBranch);
        this.artifactRid = artifactRid;
        this.portableExtract = portableExtract;
        this.existingRid = existingRid;
        this.deployedSourceId = deployedSourceId;
        this.deployedDatasetId = deployedDatasetId;
        this.datasetBranch = datasetBranch;
    }

    @JsonProperty("artifactRid")
    public ArtifactRid getArtifactRid() {
        return this.artifactRid;
    }

    @JsonProperty("portableExtract")
    public PortableExtractV2 getPortableExtract() {
        return this.portableExtract;
    }

    @JsonProperty("existingRid")
    public ExtractId getExistingRid() {
        return this.existingRid;
    }

    @JsonProperty("deployedSourceId")
    public SourceId getDeployedSourceId() {
        return this.deployedSourceId;
    }

    @JsonProperty("deployedDatasetId")
    public DatasetId getDeployedDatasetId() {
        return this.deployedDatasetId;
    }

    @JsonProperty("datasetBranch")
    @Unsafe
    public String getDatasetBranch() {
        return this.datasetBranch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdatePortableExtractRequestV2
                        && this.equalTo((UpdatePortableExtractRequestV2) other));
    }

    private boolean equalTo(UpdatePortableExtractRequestV2 other) {
        // A cheap reject: if both sides already cached their hashes and those differ, the requests
        // differ. Otherwise the six fields are compared in order, stopping at the first mismatch.
        // The portableExtract comparison goes through PortableExtractV2 equality, with its own
        // cached-hash shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.artifactRid.equals(other.artifactRid)
                && this.portableExtract.equals(other.portableExtract)
                && this.existingRid.equals(other.existingRid)
                && this.deployedSourceId.equals(other.deployedSourceId)
                && this.deployedDatasetId.equals(other.deployedDatasetId)
                && this.datasetBranch.equals(other.datasetBranch);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds six field hashes with multiplier 31 starting from 1, over the same fields
            // equalTo compares, so equal requests always hash alike; int overflow wraps without
            // error.
            int h = 1;
            h = 31 * h + this.artifactRid.hashCode();
            h = 31 * h + this.portableExtract.hashCode();
            h = 31 * h + this.existingRid.hashCode();
            h = 31 * h + this.deployedSourceId.hashCode();
            h = 31 * h + this.deployedDatasetId.hashCode();
            h = 31 * h + this.datasetBranch.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "UpdatePortableExtractRequestV2{"
                + "artifactRid: " + this.artifactRid
                + ", portableExtract: " + this.portableExtract
                + ", existingRid: " + this.existingRid
                + ", deployedSourceId: " + this.deployedSourceId
                + ", deployedDatasetId: " + this.deployedDatasetId
                + ", datasetBranch: " + this.datasetBranch
                + "}";
    }

    private static void validateFields(
            ArtifactRid artifactRid,
            PortableExtractV2 portableExtract,
            ExtractId existingRid,
            SourceId deployedSourceId,
            DatasetId deployedDatasetId,
            String datasetBranch) {
        // Each call returns the list it was given or, on the first null, a new one. If only
        // artifactRid and datasetBranch were set, missingFields ends as [portableExtract,
        // existingRid, deployedSourceId, deployedDatasetId]. That list is attached to the
        // exception as the missingFields argument.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, artifactRid, "artifactRid");
        missingFields = addFieldIfMissing(missingFields, portableExtract, "portableExtract");
        missingFields = addFieldIfMissing(missingFields, existingRid, "existingRid");
        missingFields = addFieldIfMissing(missingFields, deployedSourceId, "deployedSourceId");
        missingFields = addFieldIfMissing(missingFields, deployedDatasetId, "deployedDatasetId");
        missingFields = addFieldIfMissing(missingFields, datasetBranch, "datasetBranch");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
        List<String> missing = prev;
        if (fieldValue == null) {
            if (missing == null) {
                // Capacity 6 matches the number of checked fields, the most that can ever be
                // missing.
                missing = new ArrayList<>(6);
            }
            missing.add(fieldName);
        }
        return missing;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored, so payloads carrying extra keys still deserialize.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        private ArtifactRid artifactRid;
        private PortableExtractV2 portableExtract;
        private ExtractId existingRid;
        private SourceId deployedSourceId;
        private DatasetId deployedDatasetId;
        private @Unsafe String datasetBranch;

        /**
         * Flipped by build(); from then on checkNotBuilt makes every setter, from and a second
         * build throw, so one builder yields at most one request.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all six fields of an existing request, e.g.
         * builder().from(r).datasetBranch(x).build() changes only the branch. Since r's fields are
         * never null, the setters' null checks pass. The new request holds the same
         * PortableExtractV2 instance as r.
         */
        public Builder from(UpdatePortableExtractRequestV2 other) {
            checkNotBuilt();
            artifactRid(other.getArtifactRid());
            portableExtract(other.getPortableExtract());
            existingRid(other.getExistingRid());
            deployedSourceId(other.getDeployedSourceId());
            deployedDatasetId(other.getDeployedDatasetId());
            datasetBranch(other.getDatasetBranch());
            return this;
        }

        @JsonSetter("artifactRid")
        public Builder artifactRid(@Nonnull ArtifactRid artifactRid) {
            checkNotBuilt();
            this.artifactRid = Preconditions.checkNotNull(artifactRid, "artifactRid cannot be null");
            return this;
        }

        @JsonSetter("portableExtract")
        public Builder portableExtract(@Nonnull PortableExtractV2 portableExtract) {
            checkNotBuilt();
            // Null is refused immediately with a message naming the field; leaving the field unset
            // instead is caught later by validateFields in build.
            this.portableExtract = Preconditions.checkNotNull(portableExtract, "portableExtract cannot be null");
            return this;
        }

        @JsonSetter("existingRid")
        public Builder existingRid(@Nonnull ExtractId existingRid) {
            checkNotBuilt();
            this.existingRid = Preconditions.checkNotNull(existingRid, "existingRid cannot be null");
            return this;
        }

        @JsonSetter("deployedSourceId")
        public Builder deployedSourceId(@Nonnull SourceId deployedSourceId) {
            checkNotBuilt();
            this.deployedSourceId = Preconditions.checkNotNull(deployedSourceId, "deployedSourceId cannot be null");
            return this;
        }

        @JsonSetter("deployedDatasetId")
        public Builder deployedDatasetId(@Nonnull DatasetId deployedDatasetId) {
            checkNotBuilt();
            this.deployedDatasetId = Preconditions.checkNotNull(deployedDatasetId, "deployedDatasetId cannot be null");
            return this;
        }

        @JsonSetter("datasetBranch")
        public Builder datasetBranch(@Unsafe @Nonnull String datasetBranch) {
            checkNotBuilt();
            this.datasetBranch = Preconditions.checkNotNull(datasetBranch, "datasetBranch cannot be null");
            return this;
        }

        @CheckReturnValue
        public UpdatePortableExtractRequestV2 build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that fails validation still locks
            // this builder; retrying needs a new builder.
            _buildInvoked = true;
            return new UpdatePortableExtractRequestV2(
                    artifactRid, portableExtract, existingRid, deployedSourceId, deployedDatasetId, datasetBranch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
