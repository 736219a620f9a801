/*
 * Immutable value that holds two required strings, version and directory. It is created through a
 * one-use Builder, which Jackson also uses to read it from JSON. Setters reject null and the
 * private constructor reports every field left unset, so both fields are non-null in any instance.
 * The hash code is computed on first use and cached, and equals uses the cached hashes to reject
 * unequal pairs early. toString prints directory, which is marked @Unsafe, so toString carries
 * @Unsafe too.
 */
package com.palantir.magritte.host;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = BootstrapperInfo.Builder.class)
public final class BootstrapperInfo {
    private final String version;

    private final String directory;

    private BootstrapperInfo(String version, String directory) {
        validateFields(version, directory);
        this.version = version;
        this.directory = directory;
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

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof BootstrapperInfo && equalTo((BootstrapperInfo) other));
    }

    private boolean equalTo(BootstrapperInfo other) {
        // Shortcut: when both hashes are cached and differ, the values cannot be equal. A hash of
        // 0 means it has not been computed yet, and then the fields are compared directly.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return version.equals(other.version)
                && directory.equals(other.directory);
    }

    /**
     * 0 means not yet computed; the fields are final, so a cached value never goes stale. A value
     * whose real hash is 0 is recomputed on each call. The field is not volatile, so two threads
     * may both compute it, and both store the same number.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the field hashes as result = 31*result + h, starting from 1; with a version
            // hash of 2 and a directory hash of 3 the result is 31*(31*1+2)+3 = 1026, and overflow
            // wraps as int arithmetic.
            result = 1;
            result = 31 * result + version.hashCode();
            result = 31 * result + directory.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "BootstrapperInfo"
                + "{version: " + version
                + ", directory: " + directory
                + "}";
    }

    /**
     * Goes through the builder, so a null argument fails in its setter's checkNotNull before
     * validation is reached.
     */
    public static BootstrapperInfo of(@Safe String version, @Unsafe String directory) {
        return builder().version(version).directory(directory).build();
    }

    /**
     * Throws once, listing every unset field; for example, a builder with only version set fails
     * with missingFields [directory].
     */
    private static void validateFields(String version, String directory) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, version, "version");
        missingFields = addFieldIfMissing(missingFields, directory, "directory");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily, with room for both fields. It stays null when nothing is missing,
     * which validateFields treats as success.
     */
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

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String version;

        @Unsafe
        private String directory;

        /**
         * Set by build(); after that every setter, from() and build() fail in checkNotBuilt.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the setters, so the not-built and null checks apply; a built instance
         * never returns null from its getters, so those checks pass.
         */
        public Builder from(BootstrapperInfo other) {
            checkNotBuilt();
            version(other.getVersion());
            directory(other.getDirectory());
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

        @CheckReturnValue
        public BootstrapperInfo build() {
            checkNotBuilt();
            // Set before construction, so the builder is spent even when validation throws.
            _buildInvoked = true;
            return new BootstrapperInfo(version, directory);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
