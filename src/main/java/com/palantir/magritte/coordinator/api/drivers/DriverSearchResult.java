/*
 * Describes a driver together with its latest version, given as a display name and a
 * MavenCoordinate, and all three fields are required. Instances are built only through a
 * single-use Builder, which Jackson uses for JSON and which of() wraps. build() passes the three
 * values to the private constructor, which gathers every null field into one exception. Equality
 * and the cached hash cover all three fields in declaration order.
 */
package com.palantir.magritte.coordinator.api.drivers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.artifacts.api.maven.MavenCoordinate;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(
        builder = DriverSearchResult.Builder.class)
public final class DriverSearchResult {
    private final DriverIdentifier driverIdentifier;

    private final @Safe String latestVersionDisplayName;

    private final MavenCoordinate latestVersionMavenCoordinate;

    /**
     * Zero means not yet computed; a real zero hash is recomputed on each call.
     */
    private int memoizedHashCode;

    private DriverSearchResult(
            DriverIdentifier driverIdentifier,
            @Safe String latestVersionDisplayName,
            MavenCoordinate latestVersionMavenCoordinate) {
        validateFields(driverIdentifier, latestVersionDisplayName, latestVersionMavenCoordinate);
        this.driverIdentifier = driverIdentifier;
        this.latestVersionDisplayName = latestVersionDisplayName;
        this.latestVersionMavenCoordinate = latestVersionMavenCoordinate;
    }

    @JsonProperty("driverIdentifier")
    public DriverIdentifier getDriverIdentifier() {
        return driverIdentifier;
    }

    @JsonProperty("latestVersionDisplayName")
    @Safe
    public String getLatestVersionDisplayName() {
        return latestVersionDisplayName;
    }

    @JsonProperty("latestVersionMavenCoordinate")
    public MavenCoordinate getLatestVersionMavenCoordinate() {
        return latestVersionMavenCoordinate;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DriverSearchResult
                        && equalTo((DriverSearchResult) other));
    }

    /**
     * Nonzero, differing cached hashes end the check early; otherwise the fields are compared in
     * order and the comparison stops at the first mismatch.
     */
    private boolean equalTo(DriverSearchResult other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return driverIdentifier.equals(other.driverIdentifier)
                && latestVersionDisplayName.equals(other.latestVersionDisplayName)
                && latestVersionMavenCoordinate.equals(other.latestVersionMavenCoordinate);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Three fields are folded with a multiplier of 31: field hashes 1, 2 and 3 give 32,
            // then 31 * 32 + 2 = 994, then 31 * 994 + 3 = 30817. Larger values overflow int and
            // wrap, which hashing tolerates.
            int hash = 1;
            hash = (31 * hash) + driverIdentifier.hashCode();
            hash = (31 * hash) + latestVersionDisplayName.hashCode();
            hash = (31 * hash) + latestVersionMavenCoordinate.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Relies on the toString of DriverIdentifier and MavenCoordinate for the nested values.
        return "DriverSearchResult{" + "driverIdentifier: " + driverIdentifier + ", latestVersionDisplayName: "
                + latestVersionDisplayName + ", latestVersionMavenCoordinate: " + latestVersionMavenCoordinate + "}";
    }

    /**
     * Each argument passes through its setter, so a null fails with that field's "cannot be null"
     * message before validateFields runs.
     */
    public static DriverSearchResult of(
            DriverIdentifier driverIdentifier,
            @Safe String latestVersionDisplayName,
            MavenCoordinate latestVersionMavenCoordinate) {
        return builder()
                .driverIdentifier(driverIdentifier)
                .latestVersionDisplayName(latestVersionDisplayName)
                .latestVersionMavenCoordinate(latestVersionMavenCoordinate)
                .build();
    }

    /**
     * Reports every unset field together: builder().driverIdentifier(id).build() throws with
     * missingFields [latestVersionDisplayName, latestVersionMavenCoordinate].
     */
    private static void validateFields(
            DriverIdentifier driverIdentifier,
            @Safe String latestVersionDisplayName,
            MavenCoordinate latestVersionMavenCoordinate) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverIdentifier, "driverIdentifier");
        missingFields = addFieldIfMissing(missingFields, latestVersionDisplayName, "latestVersionDisplayName");
        missingFields = addFieldIfMissing(missingFields, latestVersionMavenCoordinate, "latestVersionMavenCoordinate");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocated only on the first null field, with a capacity equal to the three validated fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3 - 1 + 1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON keys are ignored, so payloads that carry extra properties still deserialise
     * into this type.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * The three builder fields stay null until set; a JSON object without a key leaves its
         * field null, and build() then reports it as missing.
         */
        private DriverIdentifier driverIdentifier;

        private @Safe String latestVersionDisplayName;

        private MavenCoordinate latestVersionMavenCoordinate;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all three fields through the null-checking setters, so a build() right after
         * from() passes validation.
         */
        public Builder from(DriverSearchResult other) {
            checkNotBuilt();
            driverIdentifier(other.getDriverIdentifier());
            latestVersionDisplayName(other.getLatestVersionDisplayName());
            latestVersionMavenCoordinate(other.getLatestVersionMavenCoordinate());
            return this;
        }

        @JsonSetter("driverIdentifier")
        public Builder driverIdentifier(@Nonnull DriverIdentifier driverIdentifier) {
            checkNotBuilt();
            this.driverIdentifier = Preconditions.checkNotNull(driverIdentifier, "driverIdentifier cannot be null");
            return this;
        }

        /**
         * An explicit JSON null arrives here and fails the null check, whereas an absent key is
         * caught later by validateFields.
         */
        @JsonSetter("latestVersionDisplayName")
        public Builder latestVersionDisplayName(@Nonnull @Safe String latestVersionDisplayName) {
            checkNotBuilt();
            this.latestVersionDisplayName = Preconditions.checkNotNull(
                    latestVersionDisplayName, "latestVersionDisplayName cannot be null");
            return this;
        }

        @JsonSetter("latestVersionMavenCoordinate")
        public Builder latestVersionMavenCoordinate(@Nonnull MavenCoordinate latestVersionMavenCoordinate) {
            checkNotBuilt();
            this.latestVersionMavenCoordinate = Preconditions.checkNotNull(
                    latestVersionMavenCoordinate, "latestVersionMavenCoordinate cannot be null");
            return this;
        }

        /**
         * The flag is set before the constructor validates, so a failing build still uses up the
         * builder.
         */
        @CheckReturnValue
        public DriverSearchResult build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DriverSearchResult(driverIdentifier, latestVersionDisplayName, latestVersionMavenCoordinate);
        }

        /**
         * Guards each setter, from() and build(), allowing one DriverSearchResult per builder.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
