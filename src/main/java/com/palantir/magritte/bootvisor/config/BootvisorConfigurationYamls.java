/*
 * Immutable pair of required install and runtime YAML texts, built through of, the builder, or
 * Jackson via the builder's annotated setters, with unknown properties ignored. Setters reject
 * null values one at a time, and the constructor then reports every field still unset together. A
 * builder serves one build, and the cached hash feeds a fast negative path in equals.
 */
package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The install and runtime configuration files of a bootvisor.
 */
@JsonDeserialize(builder = BootvisorConfigurationYamls.Builder.class)
@Unsafe
public final class BootvisorConfigurationYamls {
    private final String installYaml;

    private final String runtimeYaml;

    /**
     * 0 marks the hash as not computed yet; a true hash of 0 is simply recomputed each time.
     */
    private int memoizedHashCode;

    private BootvisorConfigurationYamls(String installYaml, String runtimeYaml) {
        // Fails with missingFields listing both names when build runs on a fresh builder, or just
        // runtimeYaml when only installYaml was set.
        validateFields(installYaml, runtimeYaml);
        this.installYaml = installYaml;
        this.runtimeYaml = runtimeYaml;
    }

    @JsonProperty("installYaml")
    public String getInstallYaml() {
        return installYaml;
    }

    @JsonProperty("runtimeYaml")
    public String getRuntimeYaml() {
        return runtimeYaml;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof BootvisorConfigurationYamls && equalTo((BootvisorConfigurationYamls) other));
    }

    private boolean equalTo(BootvisorConfigurationYamls other) {
        // Skips comparing the two YAML strings when both cached hashes exist and differ.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return installYaml.equals(other.installYaml)
                && runtimeYaml.equals(other.runtimeYaml);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Computes 31*(31 + i) + r with int overflow, where i and r are the two strings'
            // hashes.
            hash = 31 * hash + installYaml.hashCode();
            hash = 31 * hash + runtimeYaml.hashCode();
            result = hash;
            // Stored without synchronisation; threads racing here write the same value derived
            // from the final strings.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "BootvisorConfigurationYamls{"
                + "installYaml: " + installYaml
                + ", runtimeYaml: " + runtimeYaml
                + "}";
    }

    public static BootvisorConfigurationYamls of(String installYaml, String runtimeYaml) {
        // A null argument fails in its setter via checkNotNull before build runs.
        return builder()
                .installYaml(installYaml)
                .runtimeYaml(runtimeYaml)
                .build();
    }

    private static void validateFields(String installYaml, String runtimeYaml) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, installYaml, "installYaml");
        missingFields = addFieldIfMissing(missingFields, runtimeYaml, "runtimeYaml");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 covers both fields missing at once.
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
        private String installYaml;

        private String runtimeYaml;

        /**
         * Flipped by build; from, both setters and build check it first.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies via the setters, so it obeys the single-use rule; the source's strings are
         * non-null by construction.
         */
        public Builder from(BootvisorConfigurationYamls other) {
            checkNotBuilt();
            installYaml(other.getInstallYaml());
            runtimeYaml(other.getRuntimeYaml());
            return this;
        }

        @JsonSetter("installYaml")
        public Builder installYaml(@Nonnull String installYaml) {
            checkNotBuilt();
            this.installYaml = Preconditions.checkNotNull(installYaml, "installYaml cannot be null");
            return this;
        }

        @JsonSetter("runtimeYaml")
        public Builder runtimeYaml(@Nonnull String runtimeYaml) {
            checkNotBuilt();
            this.runtimeYaml = Preconditions.checkNotNull(runtimeYaml, "runtimeYaml cannot be null");
            return this;
        }

        @CheckReturnValue
        public BootvisorConfigurationYamls build() {
            checkNotBuilt();
            // Set before construction, so a build that throws for missing fields still uses up
            // this builder.
            this._buildInvoked = true;
            return new BootvisorConfigurationYamls(installYaml, runtimeYaml);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
