/*
 * Immutable request carrying an artifact rid, a portable extract and a dataset branch, created in
 * code through of or builder, or by Jackson through the builder's annotated setters. Each setter
 * rejects a null value on its own, and build hands the values to the private constructor, which
 * reports every field still unset in one SafeIllegalArgumentException. A builder serves a single
 * build, after which any further call fails. The hash is cached in memoizedHashCode, and equals
 * uses cached hashes as a fast path for proving inequality.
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

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request to deploy a portable extract from an artifact.
 */
@JsonDeserialize(builder = DeployPortableExtractRequestV2.Builder.class)
@Unsafe
public final class DeployPortableExtractRequestV2 {
    private final ArtifactRid artifactRid;

    private final PortableExtractV2 portableExtract;

    private final String datasetBranch;

    /**
     * Cached hash; 0 means not yet computed, so a value whose real hash is 0 recomputes it on
     * every call.
     */
    private int memoizedHashCode;

    private DeployPortableExtractRequestV2(ArtifactRid artifactRid, PortableExtractV2 portableExtract, String datasetBranch) {
        // Runs before any assignment and reports every missing field at once: a builder given only
        // artifactRid fails with missingFields [portableExtract, datasetBranch].
        validateFields(artifactRid, portableExtract, datasetBranch);
        this.artifactRid = artifactRid;
        this.portableExtract = portableExtract;
        this.datasetBranch = datasetBranch;
    }

    @JsonProperty("artifactRid")
    public ArtifactRid getArtifactRid() {
        return artifactRid;
    }

    @JsonProperty("portableExtract")
    public PortableExtractV2 getPortableExtract() {
        return portableExtract;
    }

    @JsonProperty("datasetBranch")
    public String getDatasetBranch() {
        return datasetBranch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DeployPortableExtractRequestV2 && equalTo((DeployPortableExtractRequestV2) other));
    }

    private boolean equalTo(DeployPortableExtractRequestV2 other) {
        // Unequal cached hashes prove inequality without comparing fields; the shortcut applies
        // only when both sides have already computed theirs, since 0 means unknown.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return artifactRid.equals(other.artifactRid)
                && portableExtract.equals(other.portableExtract)
                && datasetBranch.equals(other.datasetBranch);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Folds each field in with multiplier 31 starting from 1, giving 31*(31*(31 + a) + p)
            // + d with int overflow wrapping, where a, p and d are the field hashes.
            hash = 31 * hash + artifactRid.hashCode();
            hash = 31 * hash + portableExtract.hashCode();
            hash = 31 * hash + datasetBranch.hashCode();
            result = hash;
            // Unsynchronised write; racing threads each compute and store the same value when the
            // field hashes are stable.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "DeployPortableExtractRequestV2{"
                + "artifactRid: " + artifactRid
                + ", portableExtract: " + portableExtract
                + ", datasetBranch: " + datasetBranch
                + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in its setter with a cannot-be-null
     * message rather than in the missing-fields check.
     */
    public static DeployPortableExtractRequestV2 of(ArtifactRid artifactRid, PortableExtractV2 portableExtract, String datasetBranch) {
        return builder()
                .artifactRid(artifactRid)
                .portableExtract(portableExtract)
                .datasetBranch(datasetBranch)
                .build();
    }

    private static void validateFields(ArtifactRid artifactRid, PortableExtractV2 portableExtract, String datasetBranch) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, artifactRid, "artifactRid");
        missingFields = addFieldIfMissing(missingFields, portableExtract, "portableExtract");
        missingFields = addFieldIfMissing(missingFields, datasetBranch, "datasetBranch");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Creates the list only on the first missing field, so the usual all-present case allocates
     * nothing; a non-null value returns prev unchanged.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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
        private ArtifactRid artifactRid;

        private PortableExtractV2 portableExtract;

        private String datasetBranch;

        /**
         * Set by build; every setter, from and build check it first, making a builder single-use.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so it too fails after build; the source's fields are
         * non-null by construction, so the setters' null checks pass.
         */
        public Builder from(DeployPortableExtractRequestV2 other) {
            checkNotBuilt();
            artifactRid(other.getArtifactRid());
            portableExtract(other.getPortableExtract());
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
            this.portableExtract = Preconditions.checkNotNull(portableExtract, "portableExtract cannot be null");
            return this;
        }

        @JsonSetter("datasetBranch")
        public Builder datasetBranch(@Nonnull String datasetBranch) {
            checkNotBuilt();
            this.datasetBranch = Preconditions.checkNotNull(datasetBranch, "datasetBranch cannot be null");
            return this;
        }

        @CheckReturnValue
        public DeployPortableExtractRequestV2 build() {
            checkNotBuilt();
            // The flag is set before construction, so a build that fails for missing fields still
            // leaves this builder unusable, and a second build call fails the state check.
            this._buildInvoked = true;
            return new DeployPortableExtractRequestV2(artifactRid, portableExtract, datasetBranch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
