/*
 * An immutable value that pairs an ExportStatus with the OffsetDateTime it was reported at. It is
 * built through a single-use Builder, which Jackson also uses for deserialization. Each builder
 * setter rejects null, and build() marks the builder spent before passing its fields to the
 * private constructor. The constructor throws a SafeIllegalArgumentException naming every field
 * that is still unset. Equality compares reportedAt as an instant, so the hash uses its Instant
 * and is cached after the first call.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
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

/**
 * An object containing the export status at the time it was reported.
 */
@Unsafe
@JsonDeserialize(builder = ReportedExportStatus.Builder.class)
public final class ReportedExportStatus {
    private final ExportStatus status;
    private final OffsetDateTime reportedAt;
    /**
     * Cached hash, where 0 means not yet computed. A value whose real hash is 0 is recomputed on
     * every call, which costs time but gives the same answer.
     */
    private int memoizedHashCode;

    private ReportedExportStatus(ExportStatus status, OffsetDateTime reportedAt) {
        validateFields(status, reportedAt);
        this.status = status;
        this.reportedAt = reportedAt;
    }

    @JsonProperty("status")
    public ExportStatus getStatus() {
        return status;
    }

    @JsonProperty("reportedAt")
    @Safe
    public OffsetDateTime getReportedAt() {
        return reportedAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof ReportedExportStatus && equalTo((ReportedExportStatus) other);
    }

    private boolean equalTo(ReportedExportStatus other) {
        // Shortcut: if both sides have cached hashes and they differ, the objects cannot be equal.
        // A 0 on either side means unknown, so the check falls through to the field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares the point in time and ignores the offset, so 10:00+01:00 equals 09:00Z.
        return status.equals(other.status) && reportedAt.isEqual(other.reportedAt);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + status.hashCode();
            // Hashing the Instant rather than the OffsetDateTime keeps hashCode consistent with
            // isEqual. Two values for the same instant with different offsets would otherwise hash
            // differently while still being equal.
            hash = 31 * hash + reportedAt.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ReportedExportStatus{status: " + status + ", reportedAt: " + reportedAt + "}";
    }

    public static ReportedExportStatus of(
            ExportStatus status,
            @Safe OffsetDateTime reportedAt) {
        // Routing through the builder means a null argument fails at that setter's null check
        // before construction.
        return builder().status(status).reportedAt(reportedAt).build();
    }

    /**
     * Collects every missing field name before throwing, so one exception reports all of them. For
     * example, a builder on which neither setter was called fails listing [status, reportedAt].
     */
    private static void validateFields(ExportStatus status, OffsetDateTime reportedAt) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, reportedAt, "reportedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    /**
     * Threads the list through successive calls and creates it only when a field is null, so the
     * all-present path allocates nothing. Otherwise prev is returned unchanged.
     */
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(). Every later setter or build() call then fails checkState, so one builder
         * yields at most one instance.
         */
        boolean _buildInvoked;
        private ExportStatus status;
        @Safe
        private OffsetDateTime reportedAt;

        private Builder() {}

        /**
         * Copies through the public setters, so the copied values pass the same null and
         * built-state checks.
         */
        public Builder from(ReportedExportStatus other) {
            checkNotBuilt();
            status(other.getStatus());
            reportedAt(other.getReportedAt());
            return this;
        }

        @JsonSetter("status")
        public Builder status(@Nonnull ExportStatus status) {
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
        public ReportedExportStatus build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so the builder is spent even if
            // construction throws for missing fields.
            _buildInvoked = true;
            return new ReportedExportStatus(status, reportedAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
