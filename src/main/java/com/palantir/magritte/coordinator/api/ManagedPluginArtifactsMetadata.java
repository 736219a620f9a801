/*
 * Pairs Maven coordinates with the resource identifier of an artifacts repository as an immutable
 * value, read and written as a JSON object through the nested Builder. The static of method and
 * Jackson both go through Builder.build, so each instance passes the constructor's check that
 * neither field is null. Equality and hashing cover both fields, with the hash cached after first
 * use. Only the repository identifier is marked Safe for logging; the coordinates carry no such
 * mark.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ManagedPluginArtifactsMetadata.Builder.class)
public final class ManagedPluginArtifactsMetadata {
    private final MavenCoordinates mavenCoordinates;

    private final ResourceIdentifier artifactsRepoRid;

    /**
     * Cached result of hashCode, where 0 means not yet computed; a real hash of 0 is recomputed on
     * each call because it looks unset.
     */
    private int memoizedHashCode;

    private ManagedPluginArtifactsMetadata(MavenCoordinates mavenCoordinates, ResourceIdentifier artifactsRepoRid) {
        // Checks both arguments before assigning, so an instance never holds a null field; a
        // builder built without either setter fails here.
        validateFields(mavenCoordinates, artifactsRepoRid);
        this.mavenCoordinates = mavenCoordinates;
        this.artifactsRepoRid = artifactsRepoRid;
    }

    @JsonProperty("mavenCoordinates")
    public MavenCoordinates getMavenCoordinates() {
        return this.mavenCoordinates;
    }

    @JsonProperty("artifactsRepoRid")
    @Safe
    public ResourceIdentifier getArtifactsRepoRid() {
        return this.artifactsRepoRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ManagedPluginArtifactsMetadata
                        && equalTo((ManagedPluginArtifactsMetadata) other));
    }

    private boolean equalTo(ManagedPluginArtifactsMetadata other) {
        // If both objects have cached nonzero hashes that differ, they are unequal and the field
        // comparison is skipped; a 0 on either side means not computed, so it falls through to the
        // full check.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Both fields must match by their own equals; coordinates are compared first, so a
        // coordinate mismatch skips the identifier comparison.
        return this.mavenCoordinates.equals(other.mavenCoordinates)
                && this.artifactsRepoRid.equals(other.artifactsRepoRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Standard 31-multiplier combination starting from 1, in field order, matching the
            // fields equalTo compares so equal objects hash alike.
            hash = 31 * hash + this.mavenCoordinates.hashCode();
            hash = 31 * hash + this.artifactsRepoRid.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ManagedPluginArtifactsMetadata{mavenCoordinates: " + mavenCoordinates + ", artifactsRepoRid: "
                + artifactsRepoRid + '}';
    }

    public static ManagedPluginArtifactsMetadata of(
            MavenCoordinates mavenCoordinates,
            @Safe ResourceIdentifier artifactsRepoRid) {
        return ManagedPluginArtifactsMetadata.builder()
                .mavenCoordinates(mavenCoordinates)
                .artifactsRepoRid(artifactsRepoRid)
                .build();
    }

    /**
     * Checks every field before throwing, so one exception lists all missing names, for example
     * [mavenCoordinates, artifactsRepoRid] when both are null.
     */
    private static void validateFields(MavenCoordinates mavenCoordinates, ResourceIdentifier artifactsRepoRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, mavenCoordinates, "mavenCoordinates");
        missingFields = addFieldIfMissing(missingFields, artifactsRepoRid, "artifactsRepoRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", new Arg[] {SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Returns the incoming list unchanged when the value is present; the list is allocated, with
     * room for the two fields, only on the first null.
     */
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

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Single-use builder that Jackson uses for deserialization, ignoring unknown JSON properties;
     * after build, every further call throws through checkNotBuilt.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        private MavenCoordinates mavenCoordinates;

        @Safe
        private ResourceIdentifier artifactsRepoRid;

        private Builder() {}

        /**
         * Copies both fields through the checked setters, so it fails like them if this builder
         * has already been built.
         */
        public Builder from(ManagedPluginArtifactsMetadata other) {
            checkNotBuilt();
            mavenCoordinates(other.getMavenCoordinates());
            artifactsRepoRid(other.getArtifactsRepoRid());
            return this;
        }

        @JsonSetter("mavenCoordinates")
        public Builder mavenCoordinates(@Nonnull MavenCoordinates mavenCoordinates) {
            checkNotBuilt();
            this.mavenCoordinates = Preconditions.checkNotNull(mavenCoordinates, "mavenCoordinates cannot be null");
            return this;
        }

        @JsonSetter("artifactsRepoRid")
        public Builder artifactsRepoRid(@Nonnull @Safe ResourceIdentifier artifactsRepoRid) {
            checkNotBuilt();
            this.artifactsRepoRid = Preconditions.checkNotNull(artifactsRepoRid, "artifactsRepoRid cannot be null");
            return this;
        }

        /**
         * CheckReturnValue flags callers that drop the result, since the builder is spent
         * afterwards and cannot build again.
         */
        @CheckReturnValue
        public ManagedPluginArtifactsMetadata build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new ManagedPluginArtifactsMetadata(mavenCoordinates, artifactsRepoRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
