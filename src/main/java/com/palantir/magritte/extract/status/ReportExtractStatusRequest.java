/*
 * Immutable request that holds one required ReportedExtractStatus. Its Builder creates it, and
 * Jackson also uses that Builder to deserialize it. Builder setters reject null, build() may run
 * only once, and the private constructor then checks that the field was set, so an instance never
 * holds null. Equality and the hash code delegate to the single field.
 */
package com.palantir.magritte.extract.status;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.extract.api.ReportedExtractStatus;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request to report the status of an extract.
 */
@Unsafe
@JsonDeserialize(builder = ReportExtractStatusRequest.Builder.class)
public final class ReportExtractStatusRequest {
    private final ReportedExtractStatus reportedExtractStatus;

    /**
     * Reached only from Builder.build(); validateFields throws SafeIllegalArgumentException naming
     * reportedExtractStatus when build() ran before the setter.
     */
    private ReportExtractStatusRequest(ReportedExtractStatus reportedExtractStatus) {
        validateFields(reportedExtractStatus);
        this.reportedExtractStatus = reportedExtractStatus;
    }

    @JsonProperty("reportedExtractStatus")
    public ReportedExtractStatus getReportedExtractStatus() {
        return reportedExtractStatus;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ReportExtractStatusRequest && equalTo((ReportExtractStatusRequest) other));
    }

    private boolean equalTo(ReportExtractStatusRequest other) {
        return reportedExtractStatus.equals(other.reportedExtractStatus);
    }

    @Override
    public int hashCode() {
        return reportedExtractStatus.hashCode();
    }

    @Override
    @Unsafe
    public String toString() {
        return "ReportExtractStatusRequest" + "{reportedExtractStatus: " + reportedExtractStatus + "}";
    }

    /**
     * Goes through the builder, so a null status fails in the setter's checkNotNull before
     * validation is reached.
     */
    public static ReportExtractStatusRequest of(ReportedExtractStatus reportedExtractStatus) {
        return builder().reportedExtractStatus(reportedExtractStatus).build();
    }

    /**
     * Collects the names of unset fields and throws once with all of them; when the field is set,
     * missingFields stays null and nothing is thrown.
     */
    private static void validateFields(ReportedExtractStatus reportedExtractStatus) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, reportedExtractStatus, "reportedExtractStatus");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field, sized for this class's one field. When
     * fieldValue is non-null it returns prev unchanged, so null keeps meaning nothing is missing.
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

    /**
     * Unknown JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private ReportedExtractStatus reportedExtractStatus;

        /**
         * Set by build(); after that every setter, from() and build() fail in checkNotBuilt, so
         * one builder yields at most one instance.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(ReportExtractStatusRequest other) {
            checkNotBuilt();
            // Copies through the public setter, so the not-built and null checks still apply.
            reportedExtractStatus(other.getReportedExtractStatus());
            return this;
        }

        @JsonSetter("reportedExtractStatus")
        public Builder reportedExtractStatus(@Nonnull ReportedExtractStatus reportedExtractStatus) {
            checkNotBuilt();
            this.reportedExtractStatus = Preconditions.checkNotNull(reportedExtractStatus, "reportedExtractStatus cannot be null");
            return this;
        }

        @CheckReturnValue
        public ReportExtractStatusRequest build() {
            checkNotBuilt();
            // Set before construction, so the builder is spent even when validation throws.
            _buildInvoked = true;
            return new ReportExtractStatusRequest(reportedExtractStatus);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
