package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value type with a single required, non-null exportConfig; deserialization goes through Builder.
 */
@JsonDeserialize(builder = UpdateExportRequest.Builder.class)
public final class UpdateExportRequest {
    private final ExportConfig exportConfig;

    private UpdateExportRequest(ExportConfig exportConfig) {
        // Runs in the constructor, so a builder that never had exportConfig set fails here with
        // the field named, rather than producing an instance holding null.
        validateFields(exportConfig);
        this.exportConfig = exportConfig;
    }

    @JsonProperty("exportConfig")
    public ExportConfig getExportConfig() {
        return exportConfig;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof UpdateExportRequest && equalTo((UpdateExportRequest) other));
    }

    private boolean equalTo(UpdateExportRequest other) {
        // Safe without a null check because the constructor rejects a null exportConfig.
        return exportConfig.equals(other.exportConfig);
    }

    @Override
    public int hashCode() {
        return exportConfig.hashCode();
    }

    @Override
    public String toString() {
        return "UpdateExportRequest{exportConfig: " + exportConfig + "}";
    }

    /**
     * This instance is equal to all instances of {@code UpdateExportRequest}
     * that have equal attribute values.
     * @return A newly constructed instance of this type
     */
    public static UpdateExportRequest of(ExportConfig exportConfig) {
        return builder().exportConfig(exportConfig).build();
    }

    private static void validateFields(ExportConfig exportConfig) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, exportConfig, "exportConfig");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns null when the value is present and a list of missing names otherwise; the caller
     * treats null as "nothing missing".
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Prefer the {@link #of} static factory when possible, as it type-safely requires all of this type's
     * fields to be provided.
     * @return A new builder to construct an instance of this type
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        private ExportConfig exportConfig;

        private Builder() {
            // noop
        }

        /**
         * Fill a builder with attribute values from the provided {@code UpdateExportRequest} instance.
         * @param other The instance from which to copy values
         * @return A modified builder instance
         */
        public Builder from(UpdateExportRequest other) {
            checkNotBuilt();
            exportConfig(other.getExportConfig());
            return this;
        }

        @JsonSetter("exportConfig")
        public Builder exportConfig(@Nonnull ExportConfig exportConfig) {
            checkNotBuilt();
            // Null is rejected at set time, so an explicit JSON null or a null argument fails
            // immediately instead of at build().
            this.exportConfig = Preconditions.checkNotNull(exportConfig, "exportConfig cannot be null");
            return this;
        }

        /**
         * Builds a new {@link UpdateExportRequest}.
         * @return An immutable instance of UpdateExportRequest
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public UpdateExportRequest build() {
            checkNotBuilt();
            // Set before the constructor validates, so a failed build() still leaves this builder
            // unusable.
            _buildInvoked = true;
            return new UpdateExportRequest(this.exportConfig);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
