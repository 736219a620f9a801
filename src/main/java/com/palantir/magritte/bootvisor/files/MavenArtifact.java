/*
 * Combines a relative path, a repository resource identifier and a Maven coordinate into an
 * immutable value. Instances come only from the nested Builder, which Jackson uses for JSON. Null
 * setter arguments fail immediately, and the constructor reports every field left unset in a
 * single exception. equals and hashCode span all three fields, with the hash cached after first
 * use.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An artifact fetched from the given maven repository.
 */
@JsonDeserialize(builder = MavenArtifact.Builder.class)
public final class MavenArtifact {
    private final RelativePath relativePath;

    private final ResourceIdentifier repositoryRid;

    private final MavenCoordinate coordinate;

    /**
     * 0 until hashCode stores its result; equalTo reads it to reject unequal pairs early.
     */
    private int memoizedHashCode;

    private MavenArtifact(RelativePath relativePath, ResourceIdentifier repositoryRid, MavenCoordinate coordinate) {
        validateFields(relativePath, repositoryRid, coordinate);
        this.relativePath = relativePath;
        this.repositoryRid = repositoryRid;
        this.coordinate = coordinate;
    }

    @JsonProperty("relativePath")
    public RelativePath getRelativePath() {
        return relativePath;
    }

    @JsonProperty("repositoryRid")
    public ResourceIdentifier getRepositoryRid() {
        return repositoryRid;
    }

    @JsonProperty("coordinate")
    public MavenCoordinate getCoordinate() {
        return coordinate;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MavenArtifact && equalTo((MavenArtifact) other));
    }

    private boolean equalTo(MavenArtifact other) {
        // Differing cached hashes settle inequality; otherwise the three fields are compared in
        // order, stopping at the first mismatch.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return relativePath.equals(other.relativePath)
                && repositoryRid.equals(other.repositoryRid)
                && coordinate.equals(other.coordinate);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Three rounds of 31 * result + field hash from a seed of 1; field hashes 1, 2 and 3 give
        // 32, 994 and 30817, and real hashes wrap past Integer.MAX_VALUE.
        if (result == 0) {
            result = 1;
            result = 31 * result + relativePath.hashCode();
            result = 31 * result + repositoryRid.hashCode();
            result = 31 * result + coordinate.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MavenArtifact{" + "relativePath: " + relativePath + ", repositoryRid: " + repositoryRid + ", coordinate: " + coordinate + "}";
    }

    /**
     * Every field is checked before throwing, so leaving repositoryRid and coordinate unset yields
     * missingFields [repositoryRid, coordinate].
     */
    private static void validateFields(RelativePath relativePath, ResourceIdentifier repositoryRid, MavenCoordinate coordinate) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, relativePath, "relativePath");
        missingFields = addFieldIfMissing(missingFields, repositoryRid, "repositoryRid");
        missingFields = addFieldIfMissing(missingFields, coordinate, "coordinate");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Builds the missing list only on demand, with capacity three to hold every field; a null
     * return means nothing is missing.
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

    /**
     * Unknown JSON properties are dropped; missing ones leave fields null for build to report.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private RelativePath relativePath;

        private ResourceIdentifier repositoryRid;

        private MavenCoordinate coordinate;

        private Builder() {}

        /**
         * Goes through the checked setters, so a spent builder cannot be refilled this way, and
         * values from a built instance always pass the null checks.
         */
        public Builder from(MavenArtifact other) {
            checkNotBuilt();
            relativePath(other.getRelativePath());
            repositoryRid(other.getRepositoryRid());
            coordinate(other.getCoordinate());
            return this;
        }

        /**
         * Later calls overwrite earlier values; only null is refused.
         */
        @JsonSetter("relativePath")
        public Builder relativePath(@Nonnull RelativePath relativePath) {
            checkNotBuilt();
            this.relativePath = Preconditions.checkNotNull(relativePath, "relativePath cannot be null");
            return this;
        }

        @JsonSetter("repositoryRid")
        public Builder repositoryRid(@Nonnull ResourceIdentifier repositoryRid) {
            checkNotBuilt();
            this.repositoryRid = Preconditions.checkNotNull(repositoryRid, "repositoryRid cannot be null");
            return this;
        }

        @JsonSetter("coordinate")
        public Builder coordinate(@Nonnull MavenCoordinate coordinate) {
            checkNotBuilt();
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            return this;
        }

        @CheckReturnValue
        public MavenArtifact build() {
            checkNotBuilt();
            // Setting the flag first means the builder is spent even when the constructor throws
            // for missing fields.
            _buildInvoked = true;
            return new MavenArtifact(relativePath, repositoryRid, coordinate);
        }

        /**
         * Once true, every method that calls checkNotBuilt throws; nothing resets it.
         */
        boolean _buildInvoked;

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
