/*
 * Pairs a driver identifier with a MagritteProvidedDriverManifest, and both values are required.
 * Instances come only from a single-use Builder, which Jackson uses for JSON and which of() wraps.
 * build() passes both values to the private constructor, which rejects any that are still null and
 * reports all missing names at once. equals and hashCode use both fields in declaration order, and
 * the hash is cached after first use in memoizedHashCode.
 */
package com.palantir.magritte.coordinator.api.drivers;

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

@JsonDeserialize(
        builder = BulkLatestManifestForDriverResponseContent.Builder.class)
public final class BulkLatestManifestForDriverResponseContent {
    private final DriverIdentifier driverIdentifier;

    private final MagritteProvidedDriverManifest manifest;

    /**
     * Zero marks "not computed"; a genuine zero hash is simply recomputed each time.
     */
    private int memoizedHashCode;

    private BulkLatestManifestForDriverResponseContent(
            DriverIdentifier driverIdentifier, MagritteProvidedDriverManifest manifest) {
        validateFields(driverIdentifier, manifest);
        this.driverIdentifier = driverIdentifier;
        this.manifest = manifest;
    }

    @JsonProperty("driverIdentifier")
    public DriverIdentifier getDriverIdentifier() {
        return driverIdentifier;
    }

    @JsonProperty("manifest")
    public MagritteProvidedDriverManifest getManifest() {
        return manifest;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BulkLatestManifestForDriverResponseContent
                        && equalTo((BulkLatestManifestForDriverResponseContent) other));
    }

    /**
     * Differing nonzero cached hashes prove inequality without comparing fields; otherwise
     * driverIdentifier is compared first and manifest only if that matches.
     */
    private boolean equalTo(BulkLatestManifestForDriverResponseContent other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return driverIdentifier.equals(other.driverIdentifier) && manifest.equals(other.manifest);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Fields are combined with a multiplier of 31 in order: field hashes 1 and 2 give 31 *
            // (31 * 1 + 1) + 2 = 994, while swapping them gives 31 * (31 + 2) + 1 = 1024, so field
            // order matters.
            int hash = 1;
            hash = (31 * hash) + driverIdentifier.hashCode();
            hash = (31 * hash) + manifest.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "BulkLatestManifestForDriverResponseContent{driverIdentifier: " + driverIdentifier + ", manifest: "
                + manifest + "}";
    }

    public static BulkLatestManifestForDriverResponseContent of(
            DriverIdentifier driverIdentifier, MagritteProvidedDriverManifest manifest) {
        return builder().driverIdentifier(driverIdentifier).manifest(manifest).build();
    }

    /**
     * Both fields are checked before throwing, so a builder with neither set reports missingFields
     * as [driverIdentifier, manifest] in one exception instead of stopping at the first.
     */
    private static void validateFields(DriverIdentifier driverIdentifier, MagritteProvidedDriverManifest manifest) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverIdentifier, "driverIdentifier");
        missingFields = addFieldIfMissing(missingFields, manifest, "manifest");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Lazily allocated on the first null field, with a capacity equal to the two fields this class
     * validates.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2 - 1 + 1);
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
         * Null until set; a JSON object that lacks this key leaves it null, and build() then fails
         * validation.
         */
        private DriverIdentifier driverIdentifier;

        private MagritteProvidedDriverManifest manifest;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Goes through the null-checking setters; values taken from a built instance are non-null,
         * so a fresh builder copies without error.
         */
        public Builder from(BulkLatestManifestForDriverResponseContent other) {
            checkNotBuilt();
            driverIdentifier(other.getDriverIdentifier());
            manifest(other.getManifest());
            return this;
        }

        /**
         * Jackson passes an explicit JSON null to this setter, where it fails with
         * "driverIdentifier cannot be null" rather than the missing-fields message that an absent
         * key produces.
         */
        @JsonSetter("driverIdentifier")
        public Builder driverIdentifier(@Nonnull DriverIdentifier driverIdentifier) {
            checkNotBuilt();
            this.driverIdentifier = Preconditions.checkNotNull(driverIdentifier, "driverIdentifier cannot be null");
            return this;
        }

        @JsonSetter("manifest")
        public Builder manifest(@Nonnull MagritteProvidedDriverManifest manifest) {
            checkNotBuilt();
            this.manifest = Preconditions.checkNotNull(manifest, "manifest cannot be null");
            return this;
        }

        /**
         * The flag is set before construction, so a build that fails validation still uses up the
         * builder.
         */
        @CheckReturnValue
        public BulkLatestManifestForDriverResponseContent build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new BulkLatestManifestForDriverResponseContent(driverIdentifier, manifest);
        }

        /**
         * Guards each setter, from() and build(), limiting a builder to one instance.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
