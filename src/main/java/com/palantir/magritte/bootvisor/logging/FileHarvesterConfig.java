/*
 * Holds three required settings, two SafeLong numbers and a FileHarvesterLogType, in an immutable
 * value type built through a single-use builder that Jackson also uses for JSON input. No field
 * has a default, so build succeeds only after all three setters have run; the constructor reports
 * every unset field at once. Equality compares all three fields, and the hash is computed on first
 * use and cached.
 */
package com.palantir.magritte.bootvisor.logging;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = FileHarvesterConfig.Builder.class)
public final class FileHarvesterConfig {

    private final SafeLong harvestPeriodMs;

    private final SafeLong bufferSizeBytes;

    private final FileHarvesterLogType harvesterLogType;

    private FileHarvesterConfig(
            SafeLong harvestPeriodMs,
            SafeLong bufferSizeBytes,
            FileHarvesterLogType harvesterLogType) {
        // Runs before the fields are assigned, so a partially set builder never yields an
        // instance.
        validateFields(harvestPeriodMs, bufferSizeBytes, harvesterLogType);

        this.harvestPeriodMs = harvestPeriodMs;
        this.bufferSizeBytes = bufferSizeBytes;
        this.harvesterLogType = harvesterLogType;
    }

    @JsonProperty("harvestPeriodMs")
    @Safe
    public SafeLong getHarvestPeriodMs() {
        return harvestPeriodMs;
    }

    @JsonProperty("bufferSizeBytes")
    @Safe
    public SafeLong getBufferSizeBytes() {
        return bufferSizeBytes;
    }

    @JsonProperty("harvesterLogType")
    public FileHarvesterLogType getHarvesterLogType() {
        return harvesterLogType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof FileHarvesterConfig && equalTo((FileHarvesterConfig) other));
    }

    /**
     * Zero marks the hash as not yet computed; a true hash of 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private boolean equalTo(FileHarvesterConfig other) {
        // Distinct cached hashes prove inequality cheaply; in every other case all three fields
        // are compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return harvestPeriodMs.equals(other.harvestPeriodMs)
                && bufferSizeBytes.equals(other.bufferSizeBytes)
                && harvesterLogType.equals(other.harvesterLogType);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Each field folds in as hash = 31 * hash + field; with field hashes a, b, c the
            // result is 31 * (31 * (31 + a) + b) + c.
            hash = 31 * hash + harvestPeriodMs.hashCode();
            hash = 31 * hash + bufferSizeBytes.hashCode();
            hash = 31 * hash + harvesterLogType.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "FileHarvesterConfig{" + "harvestPeriodMs: "
                + harvestPeriodMs + ", bufferSizeBytes: "
                + bufferSizeBytes + ", harvesterLogType: "
                + harvesterLogType + "}";
    }

    /**
     * All three arguments pass the setters' null checks, so a null argument throws before build.
     */
    public static FileHarvesterConfig of(
            @Safe SafeLong harvestPeriodMs,
            @Safe SafeLong bufferSizeBytes,
            FileHarvesterLogType harvesterLogType) {
        return builder()
                .harvestPeriodMs(harvestPeriodMs)
                .bufferSizeBytes(bufferSizeBytes)
                .harvesterLogType(harvesterLogType)
                .build();
    }

    private static void validateFields(
            SafeLong harvestPeriodMs, SafeLong bufferSizeBytes, FileHarvesterLogType harvesterLogType) {
        List<String> missingFields = null;
        // Fields are checked in declaration order; with only harvestPeriodMs set, the exception
        // lists bufferSizeBytes then harvesterLogType.
        missingFields = addFieldIfMissing(missingFields, harvestPeriodMs, "harvestPeriodMs");
        missingFields = addFieldIfMissing(missingFields, bufferSizeBytes, "bufferSizeBytes");
        missingFields = addFieldIfMissing(missingFields, harvesterLogType, "harvesterLogType");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 3 matches the largest possible count, all three fields unset.
                missingFields = new ArrayList<>(3);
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
        @Safe
        private SafeLong harvestPeriodMs;

        @Safe
        private SafeLong bufferSizeBytes;

        private FileHarvesterLogType harvesterLogType;

        private Builder() {}

        /**
         * Goes through the public setters, so each copied value is null-checked again and the
         * built-state check applies.
         */
        public Builder from(FileHarvesterConfig other) {
            checkNotBuilt();
            harvestPeriodMs(other.getHarvestPeriodMs());
            bufferSizeBytes(other.getBufferSizeBytes());
            harvesterLogType(other.getHarvesterLogType());
            return this;
        }

        @JsonSetter("harvestPeriodMs")
        public Builder harvestPeriodMs(@Nonnull @Safe SafeLong harvestPeriodMs) {
            checkNotBuilt();
            // Null is refused here, so validateFields only ever sees null for a field whose setter
            // was never called.
            this.harvestPeriodMs = Preconditions.checkNotNull(harvestPeriodMs, "harvestPeriodMs cannot be null");
            return this;
        }

        @JsonSetter("bufferSizeBytes")
        public Builder bufferSizeBytes(@Nonnull @Safe SafeLong bufferSizeBytes) {
            checkNotBuilt();
            this.bufferSizeBytes = Preconditions.checkNotNull(bufferSizeBytes, "bufferSizeBytes cannot be null");
            return this;
        }

        @JsonSetter("harvesterLogType")
        public Builder harvesterLogType(@Nonnull FileHarvesterLogType harvesterLogType) {
            checkNotBuilt();
            this.harvesterLogType = Preconditions.checkNotNull(harvesterLogType, "harvesterLogType cannot be null");
            return this;
        }

        @CheckReturnValue
        public FileHarvesterConfig build() {
            checkNotBuilt();
            // Marked built before the constructor runs, so a failed validation still blocks any
            // retry on this builder.
            _buildInvoked = true;
            return new FileHarvesterConfig(harvestPeriodMs, bufferSizeBytes, harvesterLogType);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * False until build runs; checkNotBuilt reads it in every setter and in build itself.
         */
        boolean _buildInvoked;
    }
}
