/*
 * Holds an immutable pair of version strings, fromVersion and toVersion, built only through the
 * nested Builder. Jackson also uses that builder to read JSON, and it ignores unknown properties.
 * Null is refused twice: each setter throws on a null argument, and the constructor throws one
 * SafeIllegalArgumentException listing every field never set. The strings are kept exactly as
 * given, with no parsing, trimming or ordering check, so any two non-null strings, even empty
 * ones, form a range. The hash is cached after first use and lets equals reject unequal values
 * early.
 */
package com.palantir.magritte.coordinator.agent.recalledbundles;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = VersionRange.Builder.class)
public final class VersionRange {
    private final String fromVersion;

    private final String toVersion;

    /**
     * Zero means not yet computed, so a hash that really comes out as 0 is recomputed on every
     * call.
     */
    private int memoizedHashCode;

    private VersionRange(String fromVersion, String toVersion) {
        validateFields(fromVersion, toVersion);
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    @Safe
    @JsonProperty("fromVersion")
    public String getFromVersion() {
        return fromVersion;
    }

    @Safe
    @JsonProperty("toVersion")
    public String getToVersion() {
        return toVersion;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof VersionRange && equalTo((VersionRange) other));
    }

    private boolean equalTo(VersionRange other) {
        // Differing cached hash codes mean the values differ
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Compares with case-sensitive String equality, so "1.0" and "1.0.0" count as different
        // versions.
        return fromVersion.equals(other.fromVersion) && toVersion.equals(other.toVersion);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Worked example: with fromVersion "a" (hash 97) and toVersion "b" (hash 98), the
            // result is 31*(31+97)+98 = 4066.
            int hash = 1;
            hash = 31 * hash + fromVersion.hashCode();
            hash = 31 * hash + toVersion.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        // Embeds the raw strings; null cannot appear here, since construction rejects it.
        return "VersionRange{fromVersion: " + fromVersion + ", toVersion: " + toVersion + "}";
    }

    /**
     * A null argument fails in the matching setter with "fromVersion cannot be null" or "toVersion
     * cannot be null" before build runs.
     */
    public static VersionRange of(@Safe String fromVersion, @Safe String toVersion) {
        return builder().fromVersion(fromVersion).toVersion(toVersion).build();
    }

    private static void validateFields(String fromVersion, String toVersion) {
        List<String> missingFields = null;
        // Both fields are checked before throwing, so an empty builder's error lists [fromVersion,
        // toVersion] together.
        missingFields = addFieldIfMissing(missingFields, fromVersion, "fromVersion");
        missingFields = addFieldIfMissing(missingFields, toVersion, "toVersion");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        @Safe
        private String fromVersion;

        @Safe
        private String toVersion;

        private Builder() {}

        /**
         * Copies through the setters; the other instance's fields are non-null, so these calls
         * fail only if this builder was already built.
         */
        public Builder from(VersionRange other) {
            checkNotBuilt();
            fromVersion(other.getFromVersion());
            toVersion(other.getToVersion());
            return this;
        }

        @JsonSetter("fromVersion")
        public Builder fromVersion(@Nonnull @Safe String fromVersion) {
            checkNotBuilt();
            this.fromVersion = Preconditions.checkNotNull(fromVersion, "fromVersion cannot be null");
            return this;
        }

        @JsonSetter("toVersion")
        public Builder toVersion(@Nonnull @Safe String toVersion) {
            checkNotBuilt();
            this.toVersion = Preconditions.checkNotNull(toVersion, "toVersion cannot be null");
            return this;
        }

        @CheckReturnValue
        public VersionRange build() {
            checkNotBuilt();
            // Set before constructor validation, so a build that throws for a missing field still
            // locks this builder.
            this._buildInvoked = true;
            return new VersionRange(fromVersion, toVersion);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
