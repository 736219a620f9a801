/*
 * Pairs a streaming extract status with the time it was reported, as an immutable value built
 * through a single-use Builder, either directly or by Jackson from JSON. Both fields are required:
 * the setters reject null, and the constructor's validation rejects a builder on which either
 * field was never set. Equality and hashing treat the report time as an instant, so the same
 * moment written with different offsets counts as equal.
 */
package com.palantir.magritte.streaming.api;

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

@Unsafe
@JsonDeserialize(builder = ReportedStreamingExtractStatus.Builder.class)
public final class ReportedStreamingExtractStatus {
    private final StreamingExtractStatus status;

    /**
     * Keeps the offset as given. toString shows it, but equality and hashing ignore it.
     */
    private final OffsetDateTime reportedAt;

    /**
     * Cached hash, where zero means not yet computed.
     */
    private int memoizedHashCode;

    private ReportedStreamingExtractStatus(StreamingExtractStatus status, OffsetDateTime reportedAt) {
        validateFields(status, reportedAt);
        this.status = status;
        this.reportedAt = reportedAt;
    }

    @JsonProperty("status")
    public StreamingExtractStatus getStatus() {
        return status;
    }

    @JsonProperty("reportedAt")
    @Safe
    public OffsetDateTime getReportedAt() {
        return reportedAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (other instanceof ReportedStreamingExtractStatus
                && equalTo((ReportedStreamingExtractStatus) other));
    }

    private boolean equalTo(ReportedStreamingExtractStatus other) {
        // If both cached hashes exist and differ, the objects cannot be equal, so the field checks
        // are skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants, so 10:00+01:00 and 09:00Z are equal here, although
        // OffsetDateTime.equals would call them different.
        return status.equals(other.status) && reportedAt.isEqual(other.reportedAt);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines the fields with the usual multiplier of 31. The time contributes through
            // its Instant, so equal instants with different offsets hash alike, as equals
            // requires.
            int hash = 1;
            hash = 31 * hash + status.hashCode();
            hash = 31 * hash + reportedAt.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints the time with its original offset, so two equal objects can print differently.
        return "ReportedStreamingExtractStatus{status: " + status + ", reportedAt: " + reportedAt + "}";
    }

    public static ReportedStreamingExtractStatus of(StreamingExtractStatus status, @Safe OffsetDateTime reportedAt) {
        return builder()
                .status(status)
                .reportedAt(reportedAt)
                .build();
    }

    /**
     * A builder with only status set throws with missingFields [reportedAt]. With neither field
     * set, the list is [status, reportedAt].
     */
    private static void validateFields(StreamingExtractStatus status, OffsetDateTime reportedAt) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, reportedAt, "reportedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Adds the field name to the list, creating the list if needed, when the value is null;
     * otherwise returns the given list as is.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 holds both required fields if both are missing.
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
     * Unknown JSON properties are ignored instead of failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private StreamingExtractStatus status;

        @Safe
        private OffsetDateTime reportedAt;

        boolean _buildInvoked;

        /**
         * There are no defaults: both fields stay null until set, and validateFields catches that
         * at build.
         */
        private Builder() {
        }

        public Builder from(ReportedStreamingExtractStatus other) {
            // Copies both fields through the null-checking setters, overwriting anything set
            // earlier.
            checkNotBuilt();
            status(other.getStatus());
            reportedAt(other.getReportedAt());
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull StreamingExtractStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        @JsonSetter("reportedAt")
        public Builder reportedAt(@Nonnull @Safe OffsetDateTime reportedAt) {
            checkNotBuilt();
            this.reportedAt = Preconditions.checkNotNull(reportedAt, "reportedAt cannot be null");
            return this;
        }

        @CheckReturnValue
        public ReportedStreamingExtractStatus build() {
            checkNotBuilt();
            // Marked before constructing, so a second build or any setter call after this throws.
            _buildInvoked = true;
            return new ReportedStreamingExtractStatus(status, reportedAt);
        }

        private void checkNotBuilt() {
            // Throws an illegal-state exception once build has run; every setter and build call
            // this first.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
