/*
 * Records the deployment of a portable extract as an audit event. It carries an extract name and
 * source, dataset and artifact resource identifiers, all of them required. Values enter only
 * through the nested Builder, which Jackson also uses when reading JSON. build() hands the four
 * fields to the private constructor, where validateFields rejects any that are still null before
 * they are stored. Instances are immutable; hashCode caches its result in memoizedHashCode, and
 * equalTo reads that cache to rule out unequal pairs cheaply.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(
        builder = DeployPortableExtractEvent.Builder.class)
public final class DeployPortableExtractEvent {
    private final String extractName;

    private final ResourceIdentifier sourceRid;

    private final ResourceIdentifier datasetRid;

    private final ResourceIdentifier artifactRid;

    /**
     * Filled lazily by hashCode, with 0 meaning not yet computed, so an event whose combined hash
     * is exactly 0 is recomputed each time.
     */
    private int memoizedHashCode;

    private DeployPortableExtractEvent(
            String extractName,
            ResourceIdentifier sourceRid,
            ResourceIdentifier datasetRid,
            ResourceIdentifier artifactRid) {
        // Validation runs before any field is assigned, so a half-filled builder produces an
        // exception, never an object with null fields.
        validateFields(extractName, sourceRid, datasetRid, artifactRid);
        this.extractName = extractName;
        this.sourceRid = sourceRid;
        this.datasetRid = datasetRid;
        this.artifactRid = artifactRid;
    }

    @JsonProperty("extractName")
    @Unsafe
    public String getExtractName() {
        return extractName;
    }

    @JsonProperty("sourceRid")
    @Safe
    public ResourceIdentifier getSourceRid() {
        return sourceRid;
    }

    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @JsonProperty("artifactRid")
    @Unsafe
    public ResourceIdentifier getArtifactRid() {
        return artifactRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof DeployPortableExtractEvent && equalTo((DeployPortableExtractEvent) other));
    }

    private boolean equalTo(DeployPortableExtractEvent other) {
        // When both sides have cached different hashes they cannot be equal, so the four field
        // comparisons are skipped.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return extractName.equals(other.extractName)
                && sourceRid.equals(other.sourceRid)
                && datasetRid.equals(other.datasetRid)
                && artifactRid.equals(other.artifactRid);
        
    }

    @Override
    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // Combines the fields in order with multiplier 31. With field hashes a, b, c, d the
            // result is ((31 + a) * 31 + b) * 31 + c) * 31 + d, wrapping on int overflow, so the
            // field order affects the value.
            int hash = 1;
            hash = 31 * hash + extractName.hashCode();
            hash = 31 * hash + sourceRid.hashCode();
            hash = 31 * hash + datasetRid.hashCode();
            hash = 31 * hash + artifactRid.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Concatenates every field, the unsafe ones included, which is why this method carries
        // @Unsafe.
        return "DeployPortableExtractEvent{"
                + "extractName: " + extractName
                + ", sourceRid: " + sourceRid
                + ", datasetRid: " + datasetRid
                + ", artifactRid: " + artifactRid
                + "}";
    }

    private static void validateFields(
            String extractName, ResourceIdentifier sourceRid, ResourceIdentifier datasetRid, ResourceIdentifier artifactRid) {
        // Each field is checked in turn so that the exception names every missing one at once. For
        // example, a builder given only extractName and datasetRid fails with missingFields
        // [sourceRid, artifactRid].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, extractName, "extractName");
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, artifactRid, "artifactRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 4 matches the number of required fields, which is the most that can be
                // missing.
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
         * Package-private flag recording that build() has run; checkNotBuilt reads it on every
         * mutation and on build().
         */
        boolean _buildInvoked;
        @Unsafe
        private String extractName;

        @Safe
        private ResourceIdentifier sourceRid;

        @Safe
        private ResourceIdentifier datasetRid;

        @Unsafe
        private ResourceIdentifier artifactRid;

        private Builder() {}

        /**
         * Copies all four values from an existing event through the public setters, so the same
         * null checks apply; single fields can then be overridden before build().
         */
        public Builder from(DeployPortableExtractEvent other) {
            checkNotBuilt();
            extractName(other.getExtractName());
            sourceRid(other.getSourceRid());
            datasetRid(other.getDatasetRid());
            artifactRid(other.getArtifactRid());
            return this;
        }

        @JsonSetter("extractName")
        public Builder extractName(@Nonnull @Unsafe String extractName) {
            checkNotBuilt();
            // A null fails here immediately with the field's name, rather than showing up later as
            // a missing field in build().
            this.extractName = Preconditions.checkNotNull(extractName, "extractName cannot be null");
            return this;
        }

        @JsonSetter("sourceRid")
        public Builder sourceRid(@Nonnull @Safe ResourceIdentifier sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @JsonSetter("artifactRid")
        public Builder artifactRid(@Nonnull @Unsafe ResourceIdentifier artifactRid) {
            checkNotBuilt();
            this.artifactRid = Preconditions.checkNotNull(artifactRid, "artifactRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public DeployPortableExtractEvent build() {
            checkNotBuilt();
            // Set before construction, so a build() that fails validation still leaves the builder
            // unusable.
            this._buildInvoked = true;
            return new DeployPortableExtractEvent(extractName, sourceRid, datasetRid, artifactRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
