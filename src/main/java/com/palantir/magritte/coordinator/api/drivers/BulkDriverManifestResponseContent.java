/*
 * Pairs one driver's Maven coordinate with its manifest as an immutable entry of a bulk manifest
 * response, built through a one-shot builder that Jackson also uses when deserializing. Builder
 * setters reject null, but either field may still be unset at build time, and the constructor then
 * lists every missing field in one exception. Equality and hashing cover both fields, with a
 * lazily cached hash that lets unequal pairs be rejected early.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Response entry for bulk driver manifest retrieval.
 */
@JsonDeserialize(builder = BulkDriverManifestResponseContent.Builder.class)
public final class BulkDriverManifestResponseContent {
    private final MavenCoordinate mavenCoordinate;

    private final MagritteProvidedDriverManifest manifest;

    /**
     * Zero marks the hash as not yet computed, so a true hash of zero is recomputed on every call.
     */
    private int memoizedHashCode;

    private BulkDriverManifestResponseContent(MavenCoordinate mavenCoordinate, MagritteProvidedDriverManifest manifest) {
        // Both fields are checked before any assignment; for example builder().build() with
        // nothing set throws one exception naming mavenCoordinate and manifest.
        validateFields(mavenCoordinate, manifest);
        this.mavenCoordinate = mavenCoordinate;
        this.manifest = manifest;
    }

    /**
     * Maven coordinate of the driver.
     */
    @JsonProperty("mavenCoordinate")
    public MavenCoordinate getMavenCoordinate() {
        return mavenCoordinate;
    }

    /**
     * driver manifest.
     */
    @JsonProperty("manifest")
    public MagritteProvidedDriverManifest getManifest() {
        return manifest;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof BulkDriverManifestResponseContent)
                        && equalTo((BulkDriverManifestResponseContent) other));
    }

    private boolean equalTo(BulkDriverManifestResponseContent other) {
        // Cached hashes that are both set and differ prove inequality without comparing the
        // coordinate and manifest.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return mavenCoordinate.equals(other.mavenCoordinate) && manifest.equals(other.manifest);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the fields as 31 * (31 + coordinate hash) + manifest hash, so with hashes 2
            // and 5 the result is 31 * 33 + 5 = 1028.
            int hash = 1;
            hash = 31 * hash + mavenCoordinate.hashCode();
            hash = 31 * hash + manifest.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "BulkDriverManifestResponseContent{" + "mavenCoordinate: "
                + mavenCoordinate + ", " + "manifest: " + manifest + "}";
    }

    /**
     * Constructs an instance of {@link BulkDriverManifestResponseContent}.
     *
     * @param mavenCoordinate Maven coordinate of the driver.
     * @param manifest driver manifest.
     * @return constructed {@link BulkDriverManifestResponseContent}
     */
    public static BulkDriverManifestResponseContent of(
            MavenCoordinate mavenCoordinate, MagritteProvidedDriverManifest manifest) {
        // Routes through the builder, so a null argument fails at the setter's null check rather
        // than in validateFields.
        return builder().mavenCoordinate(mavenCoordinate).manifest(manifest).build();
    }

    private static void validateFields(MavenCoordinate mavenCoordinate, MagritteProvidedDriverManifest manifest) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, mavenCoordinate, "mavenCoordinate");
        missingFields = addFieldIfMissing(missingFields, manifest, "manifest");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity two fits the case where both fields are missing.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link BulkDriverManifestResponseContent}.
     *
     *  @return created builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for {@link BulkDriverManifestResponseContent}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set once build runs; every setter and from check it, so the builder cannot be reused or
         * changed afterwards.
         */
        boolean _buildInvoked;

        /**
         * Stays null until its setter is called; the setter refuses null, so null here only means
         * unset.
         */
        private MavenCoordinate mavenCoordinate;

        private MagritteProvidedDriverManifest manifest;

        private Builder() {}

        /**
         * Copies both fields from an existing instance; they are non-null there, so the setter
         * checks pass.
         */
        public Builder from(BulkDriverManifestResponseContent other) {
            checkNotBuilt();
            mavenCoordinate(other.getMavenCoordinate());
            manifest(other.getManifest());
            return this;
        }

        /**
        * Maven coordinate of the driver.
        * <p>
        * Required field
        */
        @JsonSetter("mavenCoordinate")
        public Builder mavenCoordinate(@Nonnull MavenCoordinate mavenCoordinate) {
            checkNotBuilt();
            this.mavenCoordinate =
                    Preconditions.checkNotNull(mavenCoordinate, "mavenCoordinate cannot be null");
            return this;
        }

        /**
        * driver manifest.
        * <p>
        * Required field
        */
        @JsonSetter("manifest")
        public Builder manifest(@Nonnull MagritteProvidedDriverManifest manifest) {
            checkNotBuilt();
            this.manifest = Preconditions.checkNotNull(manifest, "manifest cannot be null");
            return this;
        }

        @CheckReturnValue
        public BulkDriverManifestResponseContent build() {
            checkNotBuilt();
            _buildInvoked = true;
            // The flag is already set when the constructor validates, so a build that throws for
            // missing fields still spends the builder.
            return new BulkDriverManifestResponseContent(mavenCoordinate, manifest);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
