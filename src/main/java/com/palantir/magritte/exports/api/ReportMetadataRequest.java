/*
 * Immutable request carrying one required ExportInputViewMetadata, read and written as JSON
 * through its getter and the nested Builder. The private constructor is called only from
 * Builder.build, so validateFields always runs and rejects metadata the builder never received.
 * The setter rejects null up front. A builder builds once, and any call after build fails its
 * state check.
 */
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

@SuppressWarnings({"unused", "checkstyle:all", "deprecation"})
@JsonDeserialize(builder = ReportMetadataRequest.Builder.class)
public final class ReportMetadataRequest {
    // Never null once constructed, because validation precedes the assignment.
    private final ExportInputViewMetadata metadata;

    private ReportMetadataRequest(ExportInputViewMetadata metadata) {
        // A builder that never set metadata fails here with missingFields ["metadata"].
        validateFields(metadata);
        this.metadata = metadata;
    }

    @JsonProperty(value = "metadata")
    public ExportInputViewMetadata getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ReportMetadataRequest && equalTo((ReportMetadataRequest) other));
    }

    private boolean equalTo(ReportMetadataRequest other) {
        return metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        // Delegates to metadata and recomputes on every call, matching equalTo's single
        // comparison.
        return metadata.hashCode();
    }

    @Override
    public String toString() {
        return "ReportMetadataRequest{" + "metadata: " + metadata + "}";
    }

    public static ReportMetadataRequest of(ExportInputViewMetadata metadata) {
        // A null argument fails in the builder's setter with "metadata cannot be null".
        return builder().metadata(metadata).build();
    }

    private static void validateFields(ExportInputViewMetadata metadata) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        // The list is non-null only when a field was missing.
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    // Creates the list lazily and adds fieldName only for a null value.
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

    // Unknown JSON properties are ignored rather than rejected.
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private ExportInputViewMetadata metadata;

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ReportMetadataRequest other) {
            checkNotBuilt();
            // other's metadata is non-null, so copying it cannot fail the null check.
            metadata(other.getMetadata());
            return this;
        }

        @JsonSetter(
                value = "metadata")
        public Builder metadata(@Nonnull ExportInputViewMetadata metadata) {
            checkNotBuilt();
            // Null is rejected here, so build sees null only when this setter was never called.
            this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");
            return this;
        }

        @CheckReturnValue
        public ReportMetadataRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even if validation
            // throws.
            _buildInvoked = true;
            return new ReportMetadataRequest(metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
