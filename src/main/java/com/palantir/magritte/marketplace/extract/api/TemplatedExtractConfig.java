/*
 * Immutable pairing of a templated source adapter configuration with the output options, created
 * through a single-use Builder that Jackson also deserializes with. Builder setters refuse null
 * values at once. The private constructor then requires both fields, so every instance holds two
 * non-null values. equals and hashCode cover both fields, and the hash is cached after the first
 * call.
 */
package com.palantir.magritte.marketplace.extract.api;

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

@Unsafe
@JsonDeserialize(builder = TemplatedExtractConfig.Builder.class)
public final class TemplatedExtractConfig {
    private final TemplatedSourceAdapterConfig sourceAdapter;
    private final FoundryOutputOptions outputOptions;
    /**
     * Zero marks "not computed"; a hash that really equals zero is recomputed each time.
     */
    private int memoizedHashCode;

    private TemplatedExtractConfig(TemplatedSourceAdapterConfig sourceAdapter, FoundryOutputOptions outputOptions) {
        // Reached only from build(); a builder that never had sourceAdapter set fails here with
        // missingFields ["sourceAdapter"].
        validateFields(sourceAdapter, outputOptions);
        this.sourceAdapter = sourceAdapter;
        this.outputOptions = outputOptions;
    }

    /**
     * The templated source adapter to create.
     */
    @JsonProperty("sourceAdapter")
    public TemplatedSourceAdapterConfig getSourceAdapter() {
        return sourceAdapter;
    }

    /**
     * The options to publish the output data.
     */
    @JsonProperty("outputOptions")
    public FoundryOutputOptions getOutputOptions() {
        return outputOptions;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof TemplatedExtractConfig && equalTo((TemplatedExtractConfig) other);
    }

    private boolean equalTo(TemplatedExtractConfig other) {
        // Differing cached hashes prove inequality, so the deeper equals calls on both fields are
        // skipped.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.sourceAdapter.equals(other.sourceAdapter) && this.outputOptions.equals(other.outputOptions);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With two fields this yields (31 + a) * 31 + b = 961 + 31a + b; for field hashes 2
            // and 3 that is 961 + 62 + 3 = 1026.
            int hash = 1;
            hash *= 31;
            hash += sourceAdapter.hashCode();
            hash *= 31;
            hash += outputOptions.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "TemplatedExtractConfig{" + "sourceAdapter: " + sourceAdapter + ", outputOptions: " + outputOptions
                + "}";
    }

    public static TemplatedExtractConfig of(
            TemplatedSourceAdapterConfig sourceAdapter, FoundryOutputOptions outputOptions) {
        // Each chained setter rejects a null argument before build() is reached.
        return builder().sourceAdapter(sourceAdapter).outputOptions(outputOptions).build();
    }

    private static void validateFields(TemplatedSourceAdapterConfig sourceAdapter, FoundryOutputOptions outputOptions) {
        // Collects every missing field before throwing, so one exception names both if neither was
        // set.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceAdapter, "sourceAdapter");
        missingFields = addFieldIfMissing(missingFields, outputOptions, "outputOptions");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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

    /**
     * Unrecognized JSON properties are skipped during deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private TemplatedSourceAdapterConfig sourceAdapter;
        private FoundryOutputOptions outputOptions;
        /**
         * Turns true in build(); after that the builder refuses all further calls.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Fails if build() already ran; otherwise it overwrites both fields with the other
         * instance's values.
         */
        public Builder from(TemplatedExtractConfig other) {
            checkNotBuilt();
            sourceAdapter(other.getSourceAdapter());
            outputOptions(other.getOutputOptions());
            return this;
        }

        /**
         * The templated source adapter to create.
         */
        @JsonSetter(
                value = "sourceAdapter")
        public Builder sourceAdapter(@Nonnull TemplatedSourceAdapterConfig sourceAdapter) {
            checkNotBuilt();
            this.sourceAdapter = Preconditions.checkNotNull(sourceAdapter, "sourceAdapter cannot be null");
            return this;
        }

        /**
         * The options to publish the output data.
         */
        @JsonSetter(
                value = "outputOptions")
        public Builder outputOptions(@Nonnull FoundryOutputOptions outputOptions) {
            checkNotBuilt();
            this.outputOptions = Preconditions.checkNotNull(outputOptions, "outputOptions cannot be null");
            return this;
        }

        @CheckReturnValue
        public TemplatedExtractConfig build() {
            checkNotBuilt();
            // Set before construction, so even a build that throws for missing fields cannot be
            // retried on this builder.
            _buildInvoked = true;
            return new TemplatedExtractConfig(sourceAdapter, outputOptions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
