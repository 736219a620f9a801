/*
 * Pairs an ArtifactLocator with its ArtifactLocatorType in an immutable value that is read from
 * JSON through Builder. Each setter rejects null at once. A field that is never set stays null in
 * the builder until build() passes it to the private constructor, where validateFields names every
 * missing field in a single exception. The static of factory takes the same path, and a builder
 * may build only once. Equality compares both fields, with a shortcut based on the cached hash.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = StoredArtifactLocator.Builder.class)
public final class StoredArtifactLocator {
    private final ArtifactLocator artifactLocator;

    private final ArtifactLocatorType locatorType;

    /**
     * 0 means not computed yet, so a combined hash of exactly 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private StoredArtifactLocator(ArtifactLocator artifactLocator, ArtifactLocatorType locatorType) {
        validateFields(artifactLocator, locatorType);
        this.artifactLocator = artifactLocator;
        this.locatorType = locatorType;
    }

    @JsonProperty("artifactLocator")
    public ArtifactLocator getArtifactLocator() {
        return artifactLocator;
    }

    @JsonProperty("locatorType")
    public ArtifactLocatorType getLocatorType() {
        return locatorType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof StoredArtifactLocator && equalTo((StoredArtifactLocator) other);
    }

    private boolean equalTo(StoredArtifactLocator other) {
        // Only two cached hashes that differ prove inequality; in every other case both fields are
        // compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return artifactLocator.equals(other.artifactLocator) && locatorType.equals(other.locatorType);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // A fold with multiplier 31 starting at 1: for field hashes a and b the result is 31 *
            // (31 + a) + b, so a = 2 and b = 3 give 31 * 33 + 3 = 1026.
            hash = 31 * hash + artifactLocator.hashCode();
            hash = 31 * hash + locatorType.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "StoredArtifactLocator{" + "artifactLocator: " + artifactLocator + ", locatorType: " + locatorType + "}";
    }

    public static StoredArtifactLocator of(ArtifactLocator artifactLocator, ArtifactLocatorType locatorType) {
        return builder()
                .artifactLocator(artifactLocator)
                .locatorType(locatorType)
                .build();
    }

    private static void validateFields(ArtifactLocator artifactLocator, ArtifactLocatorType locatorType) {
        // Collects the names of null fields so that one exception reports them all: if neither
        // field was set, missingFields ends as [artifactLocator, locatorType].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, artifactLocator, "artifactLocator");
        missingFields = addFieldIfMissing(missingFields, locatorType, "locatorType");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the two fields this class can report.
                missingFields = new ArrayList<>(2);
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
         * Flips to true in build(), after which checkNotBuilt makes every later call on this
         * builder throw.
         */
        boolean _buildInvoked;

        private ArtifactLocator artifactLocator;

        private ArtifactLocatorType locatorType;

        private Builder() {}

        /**
         * Takes both values from an existing locator through the normal setters, so their null
         * checks and the built-once check still apply.
         */
        public Builder from(StoredArtifactLocator other) {
            checkNotBuilt();
            artifactLocator(other.getArtifactLocator());
            locatorType(other.getLocatorType());
            return this;
        }

        /**
         * There is no Nulls.SKIP here, so an explicit JSON null reaches the setter and
         * checkNotNull refuses it. An absent property leaves the field null for validateFields to
         * report.
         */
        @JsonSetter("artifactLocator")
        public Builder artifactLocator(@Nonnull ArtifactLocator artifactLocator) {
            checkNotBuilt();
            this.artifactLocator = Preconditions.checkNotNull(artifactLocator, "artifactLocator cannot be null");
            return this;
        }

        @JsonSetter("locatorType")
        public Builder locatorType(@Nonnull ArtifactLocatorType locatorType) {
            checkNotBuilt();
            this.locatorType = Preconditions.checkNotNull(locatorType, "locatorType cannot be null");
            return this;
        }

        @CheckReturnValue
        public StoredArtifactLocator build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new StoredArtifactLocator(this.artifactLocator, this.locatorType);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
