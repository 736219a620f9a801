/*
 * Holds a major, minor and patch integer as an immutable value. It is built through a single-use
 * Builder, which Jackson also uses for deserialization while ignoring unknown properties. Because
 * the int fields default to zero, the builder keeps one flag per field, and build() throws with
 * the name of every field whose setter was never called. Equality compares the three numbers, and
 * the hash is cached on first use. No range check is applied, so negative numbers are accepted.
 */
package com.palantir.magritte.coordinator;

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

import javax.annotation.Nullable;

/**
 * Simple version value. All fields here are Safe.
 */
@Safe
@JsonDeserialize(builder = Version.Builder.class)
public final class Version {
    private final int major;
    private final int minor;
    private final int patch;
    /**
     * Zero marks a hash that has not been computed yet; see hashCode.
     */
    private int memoizedHashCode;

    private Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @JsonProperty("major")
    @Safe
    public int getMajor() {
        return major;
    }

    @JsonProperty("minor")
    @Safe
    public int getMinor() {
        return minor;
    }

    @JsonProperty("patch")
    @Safe
    public int getPatch() {
        return patch;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Version && equalTo((Version) other);
    }

    private boolean equalTo(Version other) {
        // Differing memoized hash codes mean the values cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached only when either hash is uncached or both cached hashes match.
        return major == other.major && minor == other.minor && patch == other.patch;
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Example: for 1.2.3 the steps give 31+1=32, then 32*31+2=994, then 994*31+3=30817;
            // for large parts the int arithmetic wraps silently.
            int hash = 1;
            hash = 31 * hash + major;
            hash = 31 * hash + minor;
            hash = 31 * hash + patch;
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Version{major: " + major + ", minor: " + minor + ", patch: " + patch + "}";
    }

    /**
     * Sets all three fields, so this call never hits the missing-field error.
     */
    public static Version of(@Safe int major, @Safe int minor, @Safe int patch) {
        return builder().major(major).minor(minor).patch(patch).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @Safe
        private int major;
        @Safe
        private int minor;
        @Safe
        private int patch;
        /**
         * Needed because a primitive cannot be null: calling major(0) and never calling major()
         * leave the same field value, and only these flags tell them apart.
         */
        private boolean _majorInitialized = false;
        private boolean _minorInitialized = false;
        private boolean _patchInitialized = false;

        private Builder() {}

        /**
         * Copies through the setters, so all three flags end up set and build() passes the field
         * check.
         */
        public Builder from(Version other) {
            checkNotBuilt();
            major(other.getMajor());
            minor(other.getMinor());
            patch(other.getPatch());
            return this;
        }

        @JsonSetter("major")
        public Builder major(@Safe int major) {
            checkNotBuilt();
            // A repeated call overwrites the earlier value, and the flag stays set.
            this.major = major;
            _majorInitialized = true;
            return this;
        }

        @JsonSetter("minor")
        public Builder minor(@Safe int minor) {
            checkNotBuilt();
            this.minor = minor;
            _minorInitialized = true;
            return this;
        }

        @JsonSetter("patch")
        public Builder patch(@Safe int patch) {
            checkNotBuilt();
            this.patch = patch;
            _patchInitialized = true;
            return this;
        }

        /**
         * For example, setting only minor makes build() throw with missingFields [major, patch].
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _majorInitialized, "major");
            missingFields = addFieldIfMissing(missingFields, _minorInitialized, "minor");
            missingFields = addFieldIfMissing(missingFields, _patchInitialized, "patch");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(3);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        public Version build() {
            checkNotBuilt();
            // Marked before validation, so a build that fails for missing fields still leaves the
            // builder spent; a retry needs a new builder.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new Version(major, minor, patch);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
