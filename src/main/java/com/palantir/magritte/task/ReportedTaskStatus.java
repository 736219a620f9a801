/*
 * Immutable value pairing a TaskStatus with the OffsetDateTime it was reported at. Jackson writes
 * it from the getters' property names and reads it through the nested Builder. Callers use of, or
 * chain builder(), both setters and one build(). The constructor then rejects any field left unset
 * and names every missing field in a single error. Equality and hashing treat reportedAt as an
 * instant, and the hash is cached after its first computation.
 */
package com.palantir.magritte.task;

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
@JsonDeserialize(builder = ReportedTaskStatus.Builder.class)
public final class ReportedTaskStatus {
    private final TaskStatus status;
    private final OffsetDateTime reportedAt;

    /**
     * Validation runs before the fields are assigned, so no instance exists with a null field. The
     * builder's setters already refuse null, so this check catches fields that were never set at
     * all.
     */
    private ReportedTaskStatus(TaskStatus status, OffsetDateTime reportedAt) {
        validateFields(status, reportedAt);
        this.status = status;
        this.reportedAt = reportedAt;
    }

    @JsonProperty("status")
    public TaskStatus getStatus() {
        return status;
    }

    @JsonProperty("reportedAt")
    @Safe
    public OffsetDateTime getReportedAt() {
        return reportedAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ReportedTaskStatus && equalTo((ReportedTaskStatus) other));
    }

    /**
     * Cache for hashCode, where 0 means not yet computed. A hash that really is 0 is therefore
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private boolean equalTo(ReportedTaskStatus other) {
        // When both hashes are cached and differ, the objects cannot be equal, so the field
        // comparison is skipped. An uncached (0) hash on either side falls through to the full
        // check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants and ignores the offset. So 12:00Z and 13:00+01:00 count as
        // equal, even though toString prints them differently.
        return status.equals(other.status) && reportedAt.isEqual(other.reportedAt);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + status.hashCode();
            // Hashes the instant rather than the OffsetDateTime, so values that isEqual treats as
            // equal, like the pair above, also hash alike.
            hash = 31 * hash + reportedAt.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public @Unsafe String toString() {
        return "ReportedTaskStatus{status: " + status + ", reportedAt: " + reportedAt + "}";
    }

    /**
     * Constructs a new {@link ReportedTaskStatus} instance.
     * All parameters must be effectively non-null via {@link Preconditions#checkNotNull} or {@link Nonnull}.
     */
    public static ReportedTaskStatus of(TaskStatus status, @Safe OffsetDateTime reportedAt) {
        return builder()
                .status(status)
                .reportedAt(reportedAt)
                .build();
    }

    /**
     * Collects every missing field before throwing. For example, builder().build() fails once with
     * missingFields [status, reportedAt] rather than stopping at the first null.
     */
    private static void validateFields(TaskStatus status, OffsetDateTime reportedAt) {
        @Nullable List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, reportedAt, "reportedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only when the first missing field is found, and returns it so callers can
     * thread it through successive checks. A null result means nothing was missing.
     */
    private static List<String> addFieldIfMissing(List<String> prev,
            Object fieldValue, String fieldName) {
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
        private TaskStatus status;
        private @Safe OffsetDateTime reportedAt;

        /**
         * Set by the first build(). Every mutating method checks it, so a builder yields at most
         * one instance and later calls throw.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields from an existing instance through the null-checked setters. Setter
         * calls made afterwards overwrite the copied values.
         */
        public Builder from(ReportedTaskStatus other) {
            checkNotBuilt();
            status(other.getStatus());
            reportedAt(other.getReportedAt());
            return this;
        }

        /**
         * Sets the value of the status attribute.
         * This method has a validation check to ensure the argument is not null.
         */
        @JsonSetter("status")
        public Builder status(@Nonnull TaskStatus status) {
            checkNotBuilt();
            this.status = Preconditions.checkNotNull(status, "status cannot be null");
            return this;
        }

        /**
         * Sets the value of the reportedAt attribute.
         * This method has a validation check to ensure the argument is not null.
         */
        @JsonSetter("reportedAt")
        public Builder reportedAt(@Nonnull @Safe OffsetDateTime reportedAt) {
            checkNotBuilt();
            this.reportedAt = Preconditions.checkNotNull(reportedAt, "reportedAt cannot be null");
            return this;
        }

        @CheckReturnValue
        public ReportedTaskStatus build() {
            checkNotBuilt();
            // Marked as built before the constructor runs. A build that fails validation therefore
            // still uses up the builder, and a retry reports that build was already called.
            _buildInvoked = true;
            return new ReportedTaskStatus(status, reportedAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
