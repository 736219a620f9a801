/*
 * Immutable value that describes a version, a directory, an environment and two optional flags. It
 * is created through a one-use Builder, which Jackson also uses for JSON. version, directory and
 * environment are required. The two Optional<Boolean> flags start as Optional.empty() in the
 * builder, so only the required three can ever be reported missing. Setters reject null, and the
 * private constructor lists unset fields in one SafeIllegalArgumentException. The hash code is
 * cached on first use, and equals uses it to reject unequal pairs early.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = BootvisorInfo.Builder.class)
public final class BootvisorInfo {
    private final String version;

    private final String directory;

    /**
     * Required; ServiceEnvironment's own equals and hashCode feed into this class's equality and
     * hash.
     */
    private final ServiceEnvironment environment;

    /**
     * Three states: empty when never set or sent as JSON null, otherwise true or false.
     * Optional.empty() is not equal to Optional.of(false), so two values that differ only there
     * are unequal.
     */
    private final Optional<Boolean> downloadBeforeRestartsEnabled;

    private final Optional<Boolean> managedPluginsSupported;

    private BootvisorInfo(
            String version,
            String directory,
            ServiceEnvironment environment,
            Optional<Boolean> downloadBeforeRestartsEnabled,
            Optional<Boolean> managedPluginsSupported) {
        validateFields(version, directory, environment, downloadBeforeRestartsEnabled, managedPluginsSupported);
        this.version = version;
        this.directory = directory;
        this.environment = environment;
        this.downloadBeforeRestartsEnabled = downloadBeforeRestartsEnabled;
        this.managedPluginsSupported = managedPluginsSupported;
    }

    @JsonProperty("version")
    @Safe
    public String getVersion() {
        return version;
    }

    @JsonProperty("directory")
    @Unsafe
    public String getDirectory() {
        return directory;
    }

    @JsonProperty("environment")
    public ServiceEnvironment getEnvironment() {
        return environment;
    }

    @JsonProperty("downloadBeforeRestartsEnabled")
    @Safe
    public Optional<Boolean> getDownloadBeforeRestartsEnabled() {
        return downloadBeforeRestartsEnabled;
    }

    @JsonProperty("managedPluginsSupported")
    @Safe
    public Optional<Boolean> getManagedPluginsSupported() {
        return managedPluginsSupported;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof BootvisorInfo && equalTo((BootvisorInfo) other));
    }

    private boolean equalTo(BootvisorInfo other) {
        // Shortcut: when both hashes are cached and differ, the values cannot be equal; a hash of
        // 0 means not yet computed, and then every field is compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return version.equals(other.version)
                && directory.equals(other.directory)
                && environment.equals(other.environment)
                && downloadBeforeRestartsEnabled.equals(other.downloadBeforeRestartsEnabled)
                && managedPluginsSupported.equals(other.managedPluginsSupported);
    }

    /**
     * 0 means not yet computed, and a real hash of 0 is recomputed each call. It is not volatile,
     * so concurrent callers may each compute the hash, but the fields are final, so they store the
     * same number.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds five field hashes left to right as 31*result + h, starting from 1. For
            // example, hashes 1, 2, 3, 4 and 5 give 32, then 994, 30817, 955331 and finally
            // 29615266. Optional.empty() contributes 0, and Optional.of(true) contributes 1231.
            result = 1;
            result = 31 * result + version.hashCode();
            result = 31 * result + directory.hashCode();
            result = 31 * result + environment.hashCode();
            result = 31 * result + downloadBeforeRestartsEnabled.hashCode();
            result = 31 * result + managedPluginsSupported.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "BootvisorInfo"
                + "{version: " + version
                + ", directory: " + directory
                + ", environment: " + environment
                + ", downloadBeforeRestartsEnabled: " + downloadBeforeRestartsEnabled
                + ", managedPluginsSupported: " + managedPluginsSupported
                + "}";
    }

    /**
     * The Optional fields are checked as well, but through the builder they start as empty and
     * their setters refuse null, so only version, directory or environment can be listed; setting
     * only version gives [directory, environment].
     */
    private static void validateFields(String version, String directory, ServiceEnvironment environment, Optional<Boolean> downloadBeforeRestartsEnabled, Optional<Boolean> managedPluginsSupported) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, version, "version");
        missingFields = addFieldIfMissing(missingFields, directory, "directory");
        missingFields = addFieldIfMissing(missingFields, environment, "environment");
        missingFields = addFieldIfMissing(missingFields, downloadBeforeRestartsEnabled, "downloadBeforeRestartsEnabled");
        missingFields = addFieldIfMissing(missingFields, managedPluginsSupported, "managedPluginsSupported");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, sized for all five fields; it stays null when nothing is missing,
     * which validateFields treats as success.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(5);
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
        @Safe
        private String version;

        @Unsafe
        private String directory;

        private ServiceEnvironment environment;

        /**
         * Defaults to empty, so JSON that omits this property, or sends it as null, still builds.
         */
        private Optional<@Safe Boolean> downloadBeforeRestartsEnabled = Optional.empty();

        private Optional<@Safe Boolean> managedPluginsSupported = Optional.empty();

        /**
         * Set by build(); after that every setter, from() and build() fail in checkNotBuilt, so
         * one builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies every field through the setters; the Optional overloads are chosen, so an empty
         * flag stays empty in the copy.
         */
        public Builder from(BootvisorInfo other) {
            checkNotBuilt();
            version(other.getVersion());
            directory(other.getDirectory());
            environment(other.getEnvironment());
            downloadBeforeRestartsEnabled(other.getDownloadBeforeRestartsEnabled());
            managedPluginsSupported(other.getManagedPluginsSupported());
            return this;
        }

        @JsonSetter("version")
        public Builder version(@Nonnull @Safe String version) {
            checkNotBuilt();
            this.version = Preconditions.checkNotNull(version, "version cannot be null");
            return this;
        }

        @JsonSetter("directory")
        public Builder directory(@Nonnull @Unsafe String directory) {
            checkNotBuilt();
            this.directory = Preconditions.checkNotNull(directory, "directory cannot be null");
            return this;
        }

        @JsonSetter("environment")
        public Builder environment(@Nonnull ServiceEnvironment environment) {
            checkNotBuilt();
            this.environment = Preconditions.checkNotNull(environment, "environment cannot be null");
            return this;
        }

        /**
         * Because of Nulls.SKIP, Jackson does not call this setter for a JSON null. The current
         * value, empty by default, is kept instead of failing checkNotNull.
         */
        @JsonSetter(value = "downloadBeforeRestartsEnabled", nulls = Nulls.SKIP)
        public Builder downloadBeforeRestartsEnabled(@Nonnull Optional<@Safe Boolean> downloadBeforeRestartsEnabled) {
            checkNotBuilt();
            this.downloadBeforeRestartsEnabled = Preconditions.checkNotNull(downloadBeforeRestartsEnabled, "downloadBeforeRestartsEnabled cannot be null");
            return this;
        }

        public Builder downloadBeforeRestartsEnabled(@Safe boolean downloadBeforeRestartsEnabled) {
            checkNotBuilt();
            this.downloadBeforeRestartsEnabled = Optional.of(downloadBeforeRestartsEnabled);
            return this;
        }

        @JsonSetter(value = "managedPluginsSupported", nulls = Nulls.SKIP)
        public Builder managedPluginsSupported(@Nonnull Optional<@Safe Boolean> managedPluginsSupported) {
            checkNotBuilt();
            this.managedPluginsSupported = Preconditions.checkNotNull(managedPluginsSupported, "managedPluginsSupported cannot be null");
            return this;
        }

        public Builder managedPluginsSupported(@Safe boolean managedPluginsSupported) {
            checkNotBuilt();
            this.managedPluginsSupported = Optional.of(managedPluginsSupported);
            return this;
        }

        @CheckReturnValue
        public BootvisorInfo build() {
            checkNotBuilt();
            // Set before construction, so the builder is spent even when validation throws.
            _buildInvoked = true;
            return new BootvisorInfo(version, directory, environment, downloadBeforeRestartsEnabled, managedPluginsSupported);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
