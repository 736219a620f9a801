/*
 * Pairs an extract status with the time it was reported, as an immutable value that Jackson
 * deserializes through the nested Builder. Both fields are required. The builder setters reject
 * null, and the constructor lists every field that was never set before it refuses to create the
 * object. Equality compares reportedAt as a point in time rather than as a local time with an
 * offset, and hashCode hashes that instant to match. The hash is cached after first use, and
 * equalTo uses the cached values as a quick check for inequality.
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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings({"all", "deprecation", "nullness"})
@JsonDeserialize(builder = RedactedReportedExtractStatus.Builder.class)
public final class RedactedReportedExtractStatus {
    private final RedactedExtractStatus status;
    private final OffsetDateTime reportedAt;

    private RedactedReportedExtractStatus(RedactedExtractStatus status, OffsetDateTime reportedAt) {
        // Runs before any assignment, so a failed check leaves no partly built object. If neither
        // setter was called, the exception lists ["status", "reportedAt"] in that order.
        validateFields(status, reportedAt);

        this.status = status;
        this.reportedAt = reportedAt;
    }

    /**
     * Returns the status of the job.
     */
    @JsonProperty("status")
    public RedactedExtractStatus getStatus() {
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
        return this == other
                || other instanceof RedactedReportedExtractStatus
                        && equalTo((RedactedReportedExtractStatus) other);
    }

    @SuppressWarnings({"CheckReturnValue", "MethodInputParametersMustBeAnnotated"})
    private boolean equalTo(RedactedReportedExtractStatus other) {
        // Equal objects always have equal hashes, so two cached hashes that differ prove
        // inequality without comparing fields. A cache still at zero counts as not computed and
        // skips the shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares the instant, so 12:00+01:00 and 11:00Z count as equal even though
        // toString prints them differently.
        return status.equals(other.status) && reportedAt.isEqual(other.reportedAt);
    }

    // Cache for hashCode, filled lazily on first call. Zero means not yet computed, so a value
    // whose real hash is zero is recomputed on every call.
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Seeded with 1 and multiplied by 31 per field. The result is 961 + 31 × status hash +
            // instant hash, with int overflow simply wrapping.
            result = 1;
            result = result * 31 + status.hashCode();
            // Hashes the instant rather than the OffsetDateTime, so values that isEqual treats as
            // equal also hash equally, as equals requires.
            result = result * 31 + reportedAt.toInstant().hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "RedactedReportedExtractStatus{" + "status: " + status + ", reportedAt: " + reportedAt + "}";
    }

    /**
     * Constructs an immutable {@link RedactedReportedExtractStatus} instance.
     */
    public static RedactedReportedExtractStatus of(RedactedExtractStatus status, @Safe OffsetDateTime reportedAt) {
        // Routes through the builder, so a null status or reportedAt fails with that field's
        // not-null message instead of the missing-fields exception.
        return builder().status(status).reportedAt(reportedAt).build();
    }

    /**
     * Throws {@link SafeIllegalArgumentException} listing any required uninitialized fields.
     */
    private static void validateFields(RedactedExtractStatus status, OffsetDateTime reportedAt) {
        // Starts as null and becomes a list only once a field is missing, so the exception is
        // thrown only when at least one name was collected.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, status, "status");
        missingFields = addFieldIfMissing(missingFields, reportedAt, "reportedAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        // Returns the same list it received, created if needed, so validateFields must reassign
        // after each call to keep earlier names.
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 2 matches the number of required fields, the most that can be missing
                // at once.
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
         * Once build sets this, checkNotBuilt makes every later setter, from and build call throw,
         * so each builder produces at most one instance.
         */
        boolean _buildInvoked;
        private RedactedExtractStatus status;
        private @Safe OffsetDateTime reportedAt;

        private Builder() {}

        public Builder from(RedactedReportedExtractStatus other) {
            checkNotBuilt();
            // Copies through the public setters, so both values get the same not-null and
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
         * @param status Initializes the value for the {@link RedactedReportedExtractStatus#getStatus() status}
         *     attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("status")
        public Builder status(@Nonnull RedactedExtractStatus status) {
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
         * @param reportedAt Initializes the value for the {@link RedactedReportedExtractStatus#getReportedAt()
         *     reportedAt} attribute.
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter("reportedAt")
        public Builder reportedAt(@Nonnull @Safe OffsetDateTime reportedAt) {
            checkNotBuilt();
            this.reportedAt = Preconditions.checkNotNull(reportedAt, "reportedAt cannot be null");
            return this;
        }

        @SuppressWarnings("MemberName")
        public @CheckReturnValue RedactedReportedExtractStatus build() {
            checkNotBuilt();
            // Set before construction, so even a build that fails validation leaves this builder
            // unusable.
            _buildInvoked = true;
            return new RedactedReportedExtractStatus(status, reportedAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
