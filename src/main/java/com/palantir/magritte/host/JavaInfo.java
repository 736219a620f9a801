/*
 * Immutable, log-safe description of a Java runtime, made of a required version string and an
 * optional default-JDK flag. Instances come from a single-use Builder, which Jackson also drives.
 * build() hands the fields to the private constructor, whose validateFields throws if either field
 * is null. equals and hashCode cover both fields, with the hash computed lazily and cached, and
 * equals uses cached hashes to reject mismatches early.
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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = JavaInfo.Builder.class)
public final class JavaInfo {
    private final String version;

    /**
     * Never null after construction; Optional.empty() means the flag was not supplied.
     */
    private final Optional<Boolean> isDefaultJdk;

    /**
     * 0 means not yet computed, so a real hash of 0 is recomputed on each call.
     */
    private int memoizedHashCode;

    private JavaInfo(String version, Optional<Boolean> isDefaultJdk) {
        validateFields(version, isDefaultJdk);
        this.version = version;
        this.isDefaultJdk = isDefaultJdk;
    }

    @Safe
    @JsonProperty("version")
    public String getVersion() {
        return version;
    }

    @Safe
    @JsonProperty("isDefaultJdk")
    public Optional<Boolean> getIsDefaultJdk() {
        return isDefaultJdk;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof JavaInfo && equalTo((JavaInfo) other));
    }

    private boolean equalTo(JavaInfo other) {
        // Only a mismatch between two hashes that are both already cached proves inequality.
        // Otherwise the field comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return version.equals(other.version)
                && isDefaultJdk.equals(other.isDefaultJdk);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Uses the usual 31-multiplier fold, e.g. version "17" with Optional.empty() gives 31
            // * (31 * 1 + "17".hashCode()) + 0, since an empty Optional hashes to 0.
            int hash = 1;
            hash = 31 * hash + version.hashCode();
            hash = 31 * hash + isDefaultJdk.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Safe
    @Override
    public String toString() {
        return "JavaInfo{"
                + "version: " + version
                + ", isDefaultJdk: " + isDefaultJdk
                + "}";
    }

    /**
     * Wraps the primitive flag in Optional.of, so instances from this factory always carry a
     * present flag.
     */
    public static JavaInfo of(@Safe String version, @Safe boolean isDefaultJdk) {
        return builder()
                .version(version)
                .isDefaultJdk(Optional.of(isDefaultJdk))
                .build();
    }

    /**
     * Only version can actually be missing here. The builder leaves it null until version() is
     * called, so build() without it throws with missingFields ["version"]. isDefaultJdk defaults
     * to empty and cannot be set to null.
     */
    private static void validateFields(String version, Optional<Boolean> isDefaultJdk) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, version, "version");
        missingFields = addFieldIfMissing(missingFields, isDefaultJdk, "isDefaultJdk");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of checked fields.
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
        @Safe
        private String version;

        /**
         * Defaults to empty, so the flag may be left out of input.
         */
        private Optional<@Safe Boolean> isDefaultJdk = Optional.empty();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(JavaInfo other) {
            checkNotBuilt();
            version(other.getVersion());
            isDefaultJdk(other.getIsDefaultJdk());
            return this;
        }

        @JsonSetter("version")
        public Builder version(@Nonnull @Safe String version) {
            checkNotBuilt();
            this.version = Preconditions.checkNotNull(version, "version cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for isDefaultJdk keeps the empty default instead of failing
         * the null check.
         */
        @JsonSetter(value = "isDefaultJdk", nulls = Nulls.SKIP)
        public Builder isDefaultJdk(@Nonnull Optional<@Safe Boolean> isDefaultJdk) {
            checkNotBuilt();
            this.isDefaultJdk = Preconditions.checkNotNull(isDefaultJdk, "isDefaultJdk cannot be null");
            return this;
        }

        /**
         * Primitive overload that cannot receive null and always stores a present value.
         */
        public Builder isDefaultJdk(@Safe boolean isDefaultJdk) {
            checkNotBuilt();
            this.isDefaultJdk = Optional.of(isDefaultJdk);
            return this;
        }

        @CheckReturnValue
        public JavaInfo build() {
            checkNotBuilt();
            // Set before construction, so a builder whose build() throws cannot be reused.
            _buildInvoked = true;
            return new JavaInfo(version, isDefaultJdk);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
