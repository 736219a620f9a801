/*
 * Wraps a single ExportControlId as an immutable response marked @Safe for logging, which Jackson
 * writes under "exportControlId" and reads through the nested Builder. The id is required. The
 * setter rejects null, and build() throws a SafeIllegalArgumentException if the id was never set.
 * Each builder builds once. Equality and hashing delegate straight to the id, with no cached hash.
 */
package com.palantir.magritte.exports.api;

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
@JsonDeserialize(builder = CreateHiddenExportResourceResponse.Builder.class)
public final class CreateHiddenExportResourceResponse {
    /**
     * Never null after construction, because the constructor validates it before assignment.
     */
    private final ExportControlId exportControlId;

    private CreateHiddenExportResourceResponse(ExportControlId _exportControlId) {
        validateFields(_exportControlId);
        this.exportControlId = _exportControlId;
    }

    @JsonProperty("exportControlId")
    public ExportControlId getExportControlId() {
        return exportControlId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof CreateHiddenExportResourceResponse
                        && equalTo((CreateHiddenExportResourceResponse) other));
    }

    /**
     * Only the one field is compared, so two responses are equal exactly when their ids are equal.
     */
    private boolean equalTo(CreateHiddenExportResourceResponse other) {
        return exportControlId.equals(other.exportControlId);
    }

    @Override
    public int hashCode() {
        // Computed on every call by delegating to the id, so the result always equals
        // exportControlId.hashCode().
        return exportControlId.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "CreateHiddenExportResourceResponse{"
                + "exportControlId: " + exportControlId
                + "}";
    }

    /**
     * Built through the builder, so a null id fails at the setter's null check before construction
     * is reached.
     */
    public static CreateHiddenExportResourceResponse of(ExportControlId exportControlId) {
        return builder()
                .exportControlId(exportControlId)
                .build();
    }

    private static void validateFields(ExportControlId _exportControlId) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, _exportControlId, "exportControlId");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns null while nothing is missing; a null id yields ["exportControlId"] in a list of
     * capacity 1.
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Null until set, which is how validation in build() detects a missing id.
         */
        private ExportControlId exportControlId;

        boolean _buildInvoked;

        private Builder() {}

        public CreateHiddenExportResourceResponse.Builder from(CreateHiddenExportResourceResponse other) {
            checkNotBuilt();
            exportControlId(other.getExportControlId());
            return this;
        }

        /**
         * A JSON null for "exportControlId" reaches this setter and fails here, since no null
         * handling is configured.
         */
        @JsonSetter("exportControlId")
        public CreateHiddenExportResourceResponse.Builder exportControlId(@Nonnull ExportControlId _exportControlId) {
            checkNotBuilt();
            this.exportControlId = Preconditions.checkNotNull(_exportControlId, "exportControlId cannot be null");
            return this;
        }

        @CheckReturnValue
        public CreateHiddenExportResourceResponse build() {
            // The flag is set before the constructor validates, so a failed build still leaves
            // this builder unusable.
            checkNotBuilt();
            _buildInvoked = true;
            return new CreateHiddenExportResourceResponse(exportControlId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
