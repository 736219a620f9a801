/*
 * Combines a RuntimePlatform with a SourceConfig, both required, as an immutable value marked
 * DoNotLog for logsafe. Jackson and of() both fill the single-use Builder, and build() passes the
 * two fields to the private constructor, where validateFields lists whichever are null. The hash
 * is cached lazily in memoizedHashCode, and equalTo compares cached hashes before comparing
 * fields.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.palantir.logsafe.DoNotLog;
import com.palantir.magritte.store.source.api.RuntimePlatform;
import com.palantir.magritte.store.source.api.SourceConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DoNotLog
@JsonDeserialize(builder = ValidateSourceRequestV2.Builder.class)
public final class ValidateSourceRequestV2 {
    private final RuntimePlatform runtimePlatform;
    private final SourceConfig sourceConfig;

    /**
     * Zero also means not yet computed, so a hash that is truly 0 is recomputed on each call,
     * giving the same result from the final fields.
     */
    private int memoizedHashCode;

    private ValidateSourceRequestV2(RuntimePlatform runtimePlatform, SourceConfig sourceConfig) {
        validateFields(runtimePlatform, sourceConfig);
        this.runtimePlatform = runtimePlatform;
        this.sourceConfig = sourceConfig;
    }

    @JsonProperty("runtimePlatform")
    public RuntimePlatform getRuntimePlatform() {
        return runtimePlatform;
    }

    @JsonProperty("sourceConfig")
    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    @java.lang.Override
    public boolean equals(@Nullable java.lang.Object other) {
        return this == other
                || (other instanceof ValidateSourceRequestV2 && equalTo((ValidateSourceRequestV2) other));
    }

    private boolean equalTo(final ValidateSourceRequestV2 other) {
        // Only when both sides have a cached hash can a mismatch prove inequality; a zero on
        // either side falls through to the field comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return runtimePlatform.equals(other.runtimePlatform) && sourceConfig.equals(other.sourceConfig);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // Platform first, then config: h = 961 + 31*platformHash + configHash. Swapping the
            // order would change every hash but not equality.
            h = 31 * h + runtimePlatform.hashCode();
            h = 31 * h + sourceConfig.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @com.palantir.logsafe.DoNotLog
    @java.lang.Override
    public String toString() {
        // Shows both fields even though the class and this method carry DoNotLog.
        return "ValidateSourceRequestV2{" + "runtimePlatform: "
                + runtimePlatform + ", sourceConfig: "
                + sourceConfig + "}";
    }

    /**
     * A null argument fails in its setter with a message naming the field, before build() or
     * validateFields is reached.
     */
    public static ValidateSourceRequestV2 of(RuntimePlatform runtimePlatform, SourceConfig sourceConfig) {
        return builder().runtimePlatform(runtimePlatform).sourceConfig(sourceConfig).build();
    }

    /**
     * Reports both names if both fields are null, in field order: [runtimePlatform, sourceConfig].
     */
    private static void validateFields(RuntimePlatform runtimePlatform, SourceConfig sourceConfig) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, runtimePlatform, "runtimePlatform");
        missingFields = addFieldIfMissing(missingFields, sourceConfig, "sourceConfig");
        if (missingFields != null) {
            throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    com.palantir.logsafe.SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a non-null value; otherwise it creates the list on first use,
     * with room for both fields, and appends the name.
     */
    private static java.util.List<String> addFieldIfMissing(
            java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new java.util.ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored, so extra fields in a request body do not make
     * deserialization fail.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private RuntimePlatform runtimePlatform;

        private SourceConfig sourceConfig;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies each field through its setter, so it fails if the builder has already been used
         * to build.
         */
        public Builder from(ValidateSourceRequestV2 other) {
            checkNotBuilt();
            runtimePlatform(other.getRuntimePlatform());
            sourceConfig(other.getSourceConfig());
            return this;
        }

        @JsonSetter("runtimePlatform")
        public Builder runtimePlatform(@Nonnull RuntimePlatform runtimePlatform) {
            checkNotBuilt();
            this.runtimePlatform =
                    com.palantir.logsafe.Preconditions.checkNotNull(runtimePlatform, "runtimePlatform cannot be null");
            return this;
        }

        @JsonSetter("sourceConfig")
        public Builder sourceConfig(@Nonnull SourceConfig sourceConfig) {
            checkNotBuilt();
            this.sourceConfig =
                    com.palantir.logsafe.Preconditions.checkNotNull(sourceConfig, "sourceConfig cannot be null");
            return this;
        }

        @com.google.errorprone.annotations.CheckReturnValue
        public ValidateSourceRequestV2 build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ValidateSourceRequestV2(runtimePlatform, sourceConfig);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
