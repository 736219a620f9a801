/*
 * Describes a plugin by two required strings, artifactId and version, as an immutable value that
 * Jackson deserializes through the nested Builder and serializes via the annotated getters. The
 * setters reject null, build() marks the builder spent and passes both fields to the private
 * constructor, which reports every field still missing in one exception. The hash code is cached
 * after its first computation, and equalTo uses the cached values to rule out unequal pairs
 * cheaply.
 */
package com.palantir.magritte.multiple.api;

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
        builder = Plugin.Builder.class)
public final class Plugin {
    private final String artifactId;

    private final String version;

    /**
     * Zero marks an uncomputed hash; fields are final, so once stored the cached value never goes
     * stale.
     */
    private int memoizedHashCode;

    private Plugin(String artifactId, String version) {
        this.validateFields(artifactId, version);
        this.artifactId = artifactId;
        this.version = version;
    }

    @JsonProperty("artifactId")
    @Safe
    public String getArtifactId() {
        return this.artifactId;
    }

    @JsonProperty("version")
    @Safe
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof Plugin && this.equalTo((Plugin) other);
    }

    private boolean equalTo(Plugin other) {
        // Differing cached hashes prove inequality without comparing strings; if either side has
        // not been hashed yet, the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.artifactId.equals(other.artifactId) && this.version.equals(other.version);
    }

    @Override
    public int hashCode() {
        // Equals 961 + 31*artifactId + version under int overflow; Plugin("a", "b") gives 31*(31 +
        // 97) + 98 = 4066.
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + this.artifactId.hashCode();
            hash = 31 * hash + this.version.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "Plugin{" + "artifactId: " + artifactId + ", version: " + version + "}";
    }

    public static Plugin of(@Safe String artifactId, @Safe String version) {
        return builder().artifactId(artifactId).version(version).build();
    }

    /**
     * Both fields are checked before throwing, so a builder with neither set reports missingFields
     * [artifactId, version] rather than stopping at the first.
     */
    private static void validateFields(String artifactId, String version) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, artifactId, "artifactId");
        missingFields = addFieldIfMissing(missingFields, version, "version");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Null prev plus a present value returns null, the "nothing missing" signal; the list is
     * allocated only when needed, with capacity for both fields.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Plugin.Builder builder() {
        return new Plugin.Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private String artifactId;

        @Safe
        private String version;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copying via the checked setters keeps the non-null rule, so from() followed by
         * version(...) derives a changed plugin without touching the original.
         */
        public Plugin.Builder from(Plugin other) {
            this.checkNotBuilt();
            this.artifactId(other.getArtifactId());
            this.version(other.getVersion());
            return this;
        }

        @JsonSetter("artifactId")
        public Plugin.Builder artifactId(@Nonnull @Safe String artifactId) {
            this.checkNotBuilt();
            this.artifactId = Preconditions.checkNotNull(artifactId, "artifactId cannot be null");
            return this;
        }

        @JsonSetter("version")
        public Plugin.Builder version(@Nonnull @Safe String version) {
            this.checkNotBuilt();
            this.version = Preconditions.checkNotNull(version, "version cannot be null");
            return this;
        }

        @CheckReturnValue
        public Plugin build() {
            this.checkNotBuilt();
            // After this line every setter and build() fails, even if the constructor below throws
            // for a missing field.
            this._buildInvoked = true;
            return new Plugin(this.artifactId, this.version);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }
    }
}
