/*
 * An immutable pair of a required agentProxyEnabled flag and a required nested
 * DirectorySourceTypeConfig, created only through the nested Builder, which Jackson also uses to
 * read JSON. Required fields are checked in two places: build() checks that the primitive flag was
 * explicitly set, and the constructor checks that the object field is non-null. Either failure
 * throws SafeIllegalArgumentException naming the field. The hash code is cached after first use,
 * which lets equals skip the field comparison when two cached hashes differ.
 */
package com.palantir.magritte.enrollment.config.api;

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
@JsonDeserialize(
        builder = EnrollmentConfig.Builder.class)
public final class EnrollmentConfig {
    private final boolean agentProxyEnabled;

    private final DirectorySourceTypeConfig directorySourceTypeConfig;

    private EnrollmentConfig(
            boolean agentProxyEnabled,
            DirectorySourceTypeConfig directorySourceTypeConfig) {
        // Validation runs in the constructor, so it guards every path to an instance, including
        // builds where directorySourceTypeConfig was never set.
        validateFields(directorySourceTypeConfig);
        this.agentProxyEnabled = agentProxyEnabled;
        this.directorySourceTypeConfig = directorySourceTypeConfig;
    }

    @JsonProperty("agentProxyEnabled")
    @Safe
    public boolean getAgentProxyEnabled() {
        return agentProxyEnabled;
    }

    @JsonProperty("directorySourceTypeConfig")
    public DirectorySourceTypeConfig getDirectorySourceTypeConfig() {
        return directorySourceTypeConfig;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof EnrollmentConfig && equalTo((EnrollmentConfig) other));
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private boolean equalTo(EnrollmentConfig other) {
        // Zero means not yet computed, so this shortcut applies only when both sides have cached
        // nonzero hashes. Unequal hashes then prove the objects differ without comparing fields.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return agentProxyEnabled == other.agentProxyEnabled
                && directorySourceTypeConfig.equals(other.directorySourceTypeConfig);
    }

    /**
     * A lazily filled cache for hashCode, where zero stands for not computed. The fields it
     * derives from are final, so any recomputation yields the same value.
     */
    private int memoizedHashCode;

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public int hashCode() {
        int result = memoizedHashCode;
        // Example: agentProxyEnabled true with a directory config whose enabled is false gives 31
        // * (31 * 1 + 1231) + 1237 = 40359, which is then stored. A true hash of zero would be
        // recomputed on every call.
        if (result == 0) {
            result = 1;
            result = 31 * result + Boolean.hashCode(agentProxyEnabled);
            result = 31 * result + directorySourceTypeConfig.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    @Safe
    public String toString() {
        return "EnrollmentConfig{agentProxyEnabled: " + agentProxyEnabled + ", directorySourceTypeConfig: " + directorySourceTypeConfig + "}";
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static EnrollmentConfig of(@Safe boolean agentProxyEnabled, DirectorySourceTypeConfig directorySourceTypeConfig) {
        return builder()
                .agentProxyEnabled(agentProxyEnabled)
                .directorySourceTypeConfig(directorySourceTypeConfig)
                .build();
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private static void validateFields(DirectorySourceTypeConfig directorySourceTypeConfig) {
        List<String> missingFields = null;
        // Adds the name only when the value is null, so a null config yields missingFields
        // [directorySourceTypeConfig] in the thrown exception.
        missingFields = addFieldIfMissing(missingFields, directorySourceTypeConfig, "directorySourceTypeConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, java.lang.String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private boolean agentProxyEnabled;

        /**
         * Stays null until its setter runs. The builder does not check it; the constructor rejects
         * a null here during build().
         */
        private DirectorySourceTypeConfig directorySourceTypeConfig;

        private Builder() {
        }

        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder from(EnrollmentConfig other) {
            checkNotBuilt();
            // Copying through the setters marks agentProxyEnabled as initialized and re-checks the
            // nested config for null, so a builder seeded from a valid value builds without more
            // calls.
            agentProxyEnabled(other.getAgentProxyEnabled());
            directorySourceTypeConfig(other.getDirectorySourceTypeConfig());
            return this;
        }

        @JsonSetter("agentProxyEnabled")
        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder agentProxyEnabled(@Safe boolean agentProxyEnabled) {
            checkNotBuilt();
            this.agentProxyEnabled = agentProxyEnabled;
            _agentProxyEnabledInitialized = true;
            return this;
        }

        @JsonSetter("directorySourceTypeConfig")
        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder directorySourceTypeConfig(@Nonnull DirectorySourceTypeConfig directorySourceTypeConfig) {
            checkNotBuilt();
            // Null is rejected at set time, so a null argument fails here, before build() is
            // reached.
            this.directorySourceTypeConfig = Preconditions.checkNotNull(directorySourceTypeConfig, "directorySourceTypeConfig cannot be null");
            return this;
        }

        /**
         * Only the primitive flag needs this tracking, because its default false cannot be told
         * apart from an explicit false. A missing object field shows up as null instead.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _agentProxyEnabledInitialized, "agentProxyEnabled");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        @java.lang.SuppressWarnings("checkstyle:all")
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, java.lang.String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        @CheckReturnValue
        @java.lang.SuppressWarnings("checkstyle:all")
        public EnrollmentConfig build() {
            checkNotBuilt();
            // Marked built before validation and construction, so a failed build still locks the
            // builder. Because of this order, a missing flag is reported before a null config.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new EnrollmentConfig(agentProxyEnabled, directorySourceTypeConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;

        private boolean _agentProxyEnabledInitialized = false;
    }
}
