/*
 * Pairs an extract status with the time it was reported, as an immutable value that Jackson
 * deserializes through the nested Builder. Both fields are required. The setters reject null, and
 * the constructor reports any field that was never set before it refuses to build. Equality treats
 * reportedAt as an instant, and hashCode hashes that instant to stay consistent with it. The hash
 * is cached lazily and reused by equalTo as a fast inequality test.
 */
package com.palantir.magritte.extract.api;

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

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings({"all", "deprecation", "nullness"})
@Unsafe
@JsonDeserialize(builder = ReportedExtractStatus.Builder.class)
public final class ReportedExtractStatus {
    private final ExtractStatus status;
    private final OffsetDateTime reportedAt;

    private ReportedExtractStatus(ExtractStatus status, OffsetDateTime reportedAt) {
        // Fires only for a builder field that was never set. For example,
        // builder().status(s).build() throws with missingFields ["reportedAt"].
        validateFields(status, reportedAt);

        this.status = status;
        this.reportedAt = reportedAt;
    }

    /** Returns the status of the job. */
    @JsonProperty("status")
    public ExtractStatus getStatus() {
        return status;
    }

    /** Returns the timestamp indicating when the status of the job was reported. */
    @JsonProperty("reportedAt")
    @Safe
    public OffsetDateTime getReportedAt() {
        return reportedAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ReportedExtractStatus && equalTo((ReportedExtractStatus) other);
    }

    @SuppressWarnings({"CheckReturnValue", "MethodInputParametersMustBeAnnotated"})
    private boolean equalTo(ReportedExtractStatus other) {
        // Differing cached hashes prove inequality, because equal objects must hash equally. A
        // zero on either side means not computed, so the full comparison runs.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares points in time, so 09:00-02:00 and 11:00Z are equal here even though
        // their offsets, and their toString output, differ.
        return status.equals(other.status) && reportedAt.isEqual(other.reportedAt);
    }

    // Hash cache written on first hashCode call. Zero means not computed, so a genuine hash of
    // zero is recomputed each time.
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = 1;
            // Starting from 1 and multiplying by 31 per field gives 961 + 31 × status hash +
            // instant hash, with int overflow wrapping.
            result = result * 31 + status.hashCode();
            // Uses the instant's hash so that values equal under isEqual also hash equally.
            result = result * 31 + reportedAt.toInstant().hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ReportedExtractStatus{" + "status: " + status + ", reportedAt: " + reportedAt + "}";
    }

    /**
     * Constructs an immutable {@link ReportedExtractStatus} instance.
     */
    public static ReportedExtractStatus of(ExtractStatus status, @Safe OffsetDateTime reportedAt) {
        // Goes through the builder, so null arguments fail in the setters with a per-field
        // message.
        return builder().status(status).reportedAt(reportedAt).build();
    }

    /**
     * Throws {@link SafeIllegalArgumentException} listing any required uninitialized fields.
     */
    private static void validateFields(ExtractStatus status, OffsetDateTime reportedAt) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, reportedAt, "reportedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    // Returns the given list, created on the first missing field, so validateFields reassigns the
    // result after each call to keep names already collected.
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2, one slot for each required field.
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
        /**
         * Set by build; after that, checkNotBuilt makes every further call on this builder throw.
         */
        boolean _buildInvoked;
        private ExtractStatus status;
        private @Safe OffsetDateTime reportedAt;

        private Builder() {}

        public Builder from(ReportedExtractStatus other) {
            checkNotBuilt();
            // Copies through the public setters, so both values pass the same not-null and
            // not-built checks as direct calls.
            status(other.getStatus());
            reportedAt(other.getReportedAt());
            return this;
        }

        /**
         * Required field by default.
         *
         * <pre>
         * {@code property=status without default}
         * </pre>
         *
         * @param status Initializes the value for the {@link ReportedExtractStatus#getStatus() status} attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("status")
        public Builder status(@Nonnull ExtractStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        /**
         * Required field by default.
         *
         * <pre>
         * {@code property=reportedAt without default}
         * </pre>
         *
         * @param reportedAt Initializes the value for the {@link ReportedExtractStatus#getReportedAt() reportedAt}
         *     attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("reportedAt")
        public Builder reportedAt(@Nonnull @Safe OffsetDateTime reportedAt) {
            checkNotBuilt();
            // Stores the OffsetDateTime with its offset, and the getter returns it that way, while
            // equality and hashing use only the instant.
            this.reportedAt = Preconditions.checkNotNull(reportedAt, "reportedAt cannot be null");
            return this;
        }

        @SuppressWarnings("MemberName")
        public @CheckReturnValue ReportedExtractStatus build() {
            checkNotBuilt();
            // Set before the constructor runs, so a builder whose build failed for a missing field
            // is also spent.
            _buildInvoked = true;
            return new ReportedExtractStatus(status, reportedAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
