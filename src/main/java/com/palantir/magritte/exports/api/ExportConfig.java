package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ExportConfig.Builder.class)
public final class ExportConfig {
    /**
     * Absent options are held as Optional.empty(), never null; validateFields would reject a null
     * here.
     */
    private final Optional<ExportOptions> exportOptions;
    private final ExportAdapter exportAdapter;
    private int memoizedHashCode;

    private ExportConfig(
            Optional<ExportOptions> exportOptions,
            ExportAdapter exportAdapter) {
        ExportConfig.validateFields(exportOptions, exportAdapter);
        this.exportOptions = exportOptions;
        this.exportAdapter = exportAdapter;
    }

    @JsonProperty("exportOptions")
    public Optional<ExportOptions> getExportOptions() {
        return exportOptions;
    }

    @JsonProperty("exportAdapter")
    public ExportAdapter getExportAdapter() {
        return exportAdapter;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof ExportConfig && equalTo((ExportConfig) another);
    }

    private boolean equalTo(ExportConfig another) {
        if (memoizedHashCode != 0
                && another.memoizedHashCode != 0
                && memoizedHashCode != another.memoizedHashCode) {
            return false;
        }
        return exportOptions.equals(another.exportOptions) && exportAdapter.equals(another.exportAdapter);
    }

    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            h = 1;
            // Optional.empty() hashes to 0, so absent options add nothing beyond the
            // multiplication by 31.
            h = 31 * h + exportOptions.hashCode();
            h = 31 * h + exportAdapter.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    @Override
    public String toString() {
        return "ExportConfig{"
                + "exportOptions: " + exportOptions
                + ", exportAdapter: " + exportAdapter
                + "}";
    }

    public static ExportConfig of(ExportOptions exportOptions, ExportAdapter exportAdapter) {
        // Optional.of throws on a null exportOptions; use the builder to leave options empty.
        return builder().exportOptions(Optional.of(exportOptions)).exportAdapter(exportAdapter).build();
    }

    private static void validateFields(
            Optional<ExportOptions> exportOptions,
            ExportAdapter exportAdapter) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, exportOptions, "exportOptions");
        missingFields = addFieldIfMissing(missingFields, exportAdapter, "exportAdapter");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> fields, Object fieldValue, String fieldName) {
        List<String> accumulatedFields = fields;
        if (fieldValue == null) {
            accumulatedFields = accumulatedFields == null ? new ArrayList<>(2) : accumulatedFields;
            accumulatedFields.add(fieldName);
        }
        return accumulatedFields;
    }

    /**
     * Creates a builder for {@link ExportConfig ExportConfig}.
     * @return A new ExportConfig builder
     */
    public static ExportConfig.Builder builder() {
        return new ExportConfig.Builder();
    }

    /**
     * Builds instances of type {@link ExportConfig ExportConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private Optional<ExportOptions> exportOptions;
        private ExportAdapter exportAdapter;

        private Builder() {
            // Defaults to empty so options may be left out of both JSON and builder calls.
            exportOptions = Optional.empty();
        }

        /**
         * Fill a builder with attribute values from the provided {@code ExportConfig} instance.
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        public Builder from(ExportConfig instance) {
            checkNotBuilt();
            exportOptions(instance.getExportOptions());
            exportAdapter(instance.getExportAdapter());
            return this;
        }

        /**
         * Initializes the optional value {@link ExportConfig#getExportOptions() exportOptions} to exportOptions.
         * @param exportOptions The value for exportOptions
         * @return A reference to this Builder
         */
        @JsonSetter(value = "exportOptions", nulls = Nulls.SKIP)
        public Builder exportOptions(@Nonnull Optional<ExportOptions> exportOptions) {
            checkNotBuilt();
            this.exportOptions = Preconditions.checkNotNull(exportOptions, "exportOptions cannot be null");
            return this;
        }

        /**
         * Sets or replaces the value for the {@link ExportConfig#getExportOptions() exportOptions} attribute.
         * @param exportOptions The value for exportOptions
         * @return A reference to this Builder
         */
        public Builder exportOptions(@Nonnull ExportOptions exportOptions) {
            checkNotBuilt();
            // Wraps a present value; calling the Optional overload with Optional.empty()
            // afterwards clears it again.
            this.exportOptions = Optional.of(Preconditions.checkNotNull(exportOptions,
                    "exportOptions cannot be null"));
            return this;
        }

        /**
         * Initializes the value for the {@link ExportConfig#getExportAdapter() exportAdapter} attribute.
         * @param exportAdapter The value for exportAdapter 
         * @return A reference to this Builder
         */
        @JsonSetter("exportAdapter")
        public Builder exportAdapter(@Nonnull ExportAdapter exportAdapter) {
            checkNotBuilt();
            this.exportAdapter = Preconditions.checkNotNull(exportAdapter,
                    "exportAdapter cannot be null");
            return this;
        }

        /**
         * Builds a new {@link ExportConfig ExportConfig}.
         * @return An immutable instance of ExportConfig
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public ExportConfig build() {
            checkNotBuilt();
            // Set before construction, so a build that fails for a missing exportAdapter still
            // consumes the builder.
            _buildInvoked = true;
            return new ExportConfig(
                    exportOptions,
                    exportAdapter);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
