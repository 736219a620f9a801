/*
 * Holds a relative path, a resource identifier and a MavenCoordinates value as an immutable
 * triple, read from JSON through the nested Builder. The builder rejects nulls on each setter and
 * serves one build only; the constructor then lists every field that was never set in a single
 * exception. Equality and the lazily cached hash cover all three fields.
 */
package com.palantir.magritte.bootvisor.files;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.bootvisor.MavenCoordinates;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A plugin jar fetched from the maven repository of the given plugin rid.
 */
@JsonDeserialize(builder = MavenManagedFile.Builder.class)
public final class MavenManagedFile {
    private final RelativePath relativePath;

    private final ResourceIdentifier rid;

    /**
     * Typed as MavenCoordinates, unlike the MavenCoordinate used by MavenArtifact, so the two
     * kinds do not share a coordinate type.
     */
    private final MavenCoordinates coordinate;

    /**
     * Stays 0 until the first hashCode call; a true hash of 0 looks the same as not-yet-computed
     * and is recomputed each time.
     */
    private int memoizedHashCode;

    private MavenManagedFile(RelativePath relativePath, ResourceIdentifier rid, MavenCoordinates coordinate) {
        validateFields(relativePath, rid, coordinate);
        this.relativePath = relativePath;
        this.rid = rid;
        this.coordinate = coordinate;
    }

    @JsonProperty("relativePath")
    public RelativePath getRelativePath() {
        return relativePath;
    }

    @JsonProperty("rid")
    public ResourceIdentifier getRid() {
        return rid;
    }

    @JsonProperty("coordinate")
    public MavenCoordinates getCoordinate() {
        return coordinate;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof MavenManagedFile && equalTo((MavenManagedFile) other));
    }

    private boolean equalTo(MavenManagedFile other) {
        // Early exit only when both sides already cached unequal hashes; otherwise path, rid and
        // coordinate are compared in that order.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return relativePath.equals(other.relativePath)
                && rid.equals(other.rid)
                && coordinate.equals(other.coordinate);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        // Seed 1, then 31 * result + hash for path, rid and coordinate; hashes 0, 0 and 1 give 31,
        // 961 and 29792.
        if (result == 0) {
            result = 1;
            result = 31 * result + relativePath.hashCode();
            result = 31 * result + rid.hashCode();
            result = 31 * result + coordinate.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "MavenManagedFile{" + "relativePath: " + relativePath + ", rid: " + rid + ", coordinate: " + coordinate + "}";
    }

    /**
     * Collects all absent fields before throwing, e.g. only rid unset gives missingFields [rid].
     */
    private static void validateFields(RelativePath relativePath, ResourceIdentifier rid, MavenCoordinates coordinate) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, relativePath, "relativePath");
        missingFields = addFieldIfMissing(missingFields, rid, "rid");
        missingFields = addFieldIfMissing(missingFields, coordinate, "coordinate");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Lazily creates the list, sized for the three checked fields, on the first null value and
     * appends to it afterwards.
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
     * Properties the builder has no setter for are ignored, so extra JSON keys do not fail
     * deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private RelativePath relativePath;

        private ResourceIdentifier rid;

        private MavenCoordinates coordinate;

        private Builder() {}

        /**
         * Reuses the setters, so copying into an already built builder fails the state check.
         */
        public Builder from(MavenManagedFile other) {
            checkNotBuilt();
            relativePath(other.getRelativePath());
            rid(other.getRid());
            coordinate(other.getCoordinate());
            return this;
        }

        @JsonSetter("relativePath")
        public Builder relativePath(@Nonnull RelativePath relativePath) {
            checkNotBuilt();
            this.relativePath = Preconditions.checkNotNull(relativePath, "relativePath cannot be null");
            return this;
        }

        /**
         * Maps the JSON key rid; a null value fails immediately.
         */
        @JsonSetter("rid")
        public Builder rid(@Nonnull ResourceIdentifier rid) {
            checkNotBuilt();
            this.rid = Preconditions.checkNotNull(rid, "rid cannot be null");
            return this;
        }

        @JsonSetter("coordinate")
        public Builder coordinate(@Nonnull MavenCoordinates coordinate) {
            checkNotBuilt();
            this.coordinate = Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
            return this;
        }

        @CheckReturnValue
        public MavenManagedFile build() {
            checkNotBuilt();
            // Flagged before construction, so a build that fails validation cannot be retried on
            // the same builder.
            _buildInvoked = true;
            return new MavenManagedFile(relativePath, rid, coordinate);
        }

        boolean _buildInvoked;

        /**
         * Guards every mutator and build, making a builder single-use after build.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
