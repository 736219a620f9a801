/*
 * Holds one required boolean, enabled, as an immutable value built only through the nested
 * Builder, which Jackson also uses to deserialize through the enabled setter. A primitive boolean
 * defaults to false, so the builder records whether enabled was set. build() rejects a builder
 * where it was not, so a JSON object without enabled fails instead of silently meaning false. A
 * builder produces at most one object; after that, every mutator and build() fails.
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

import javax.annotation.Nullable;

@Safe
@JsonDeserialize(
        builder = DirectorySourceTypeConfig.Builder.class)
public final class DirectorySourceTypeConfig {
    private final boolean enabled;

    private DirectorySourceTypeConfig(
            boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("enabled")
    @Safe
    public boolean getEnabled() {
        return enabled;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other || (other instanceof DirectorySourceTypeConfig && equalTo((DirectorySourceTypeConfig) other));
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    private boolean equalTo(DirectorySourceTypeConfig other) {
        return enabled == other.enabled;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, which matches equals comparing
        // only enabled.
        return Boolean.hashCode(enabled);
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("checkstyle:all")
    @Safe
    public String toString() {
        return "DirectorySourceTypeConfig{enabled: " + enabled + "}";
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static DirectorySourceTypeConfig of(@Safe boolean enabled) {
        return builder()
                .enabled(enabled)
                .build();
    }

    @java.lang.SuppressWarnings("checkstyle:all")
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private boolean enabled;

        private Builder() {
        }

        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder from(DirectorySourceTypeConfig other) {
            checkNotBuilt();
            enabled(other.getEnabled());
            return this;
        }

        @JsonSetter("enabled")
        @java.lang.SuppressWarnings("checkstyle:all")
        public Builder enabled(@Safe boolean enabled) {
            checkNotBuilt();
            this.enabled = enabled;
            _enabledInitialized = true;
            return this;
        }

        /**
         * Reports all unset primitive fields at once by name. With one field, the list is either
         * null or [enabled].
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _enabledInitialized, "enabled");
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
        public DirectorySourceTypeConfig build() {
            checkNotBuilt();
            // The flag is set before validation, so a build() that throws for a missing field
            // still leaves this builder unusable.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new DirectorySourceTypeConfig(enabled);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;

        private boolean _enabledInitialized = false;
    }
}
